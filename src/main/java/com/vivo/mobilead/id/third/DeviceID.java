package com.vivo.mobilead.id.third;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/** Asks the id service of the phone's maker for the OAID. Services register by maker name; none is here unless one registers. */
public class DeviceID {
    private static final Map<String, IOAID> SERVICES = new HashMap<>();

    public static void register(String manufacturer, IOAID service) { SERVICES.put(manufacturer.toLowerCase(), service); }

    public static void getOAID(Context context, IGetter getter) {
        IOAID service = SERVICES.get(String.valueOf(Build.MANUFACTURER).toLowerCase());
        if (service != null && service.supported()) {
            service.doGet(getter);
        } else if (getter != null) {
            getter.onOAIDGetError(new Exception("no OAID service for " + Build.MANUFACTURER));
        }
    }
}
