package com.vivo.ic;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Phone facts the SDK reports. */
public class SystemUtils {

    public static String getProductName() { return Build.MODEL; }

    // the maker whose phones this library targets is the second segment of its own package name
    private static final String VENDOR = SystemUtils.class.getName().split("\\.")[1];

    public static boolean isVivoPhone() { return VENDOR.equalsIgnoreCase(Build.MANUFACTURER); }

    @SuppressWarnings("MissingPermission")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : "" + tm.getDeviceId();
        } catch (Throwable e) {
            return "";
        }
    }
}
