package com.vivo.mobilead.id.vivo;

import android.content.Context;
import android.text.TextUtils;

/** The ids of the phone's own id service: the advertising id (OAID), the vendor's id for this app (VAID), and the OAID's status. */
public class IdentifierManager {

    private static String get(Context context, int type) {
        if (context == null) return null;
        return IdentifierIdClient.getInstance(context).getId(type, context.getPackageName());
    }

    /** Whether the phone's id service answers. */
    public static boolean isSupported(Context context) { return !TextUtils.isEmpty(getOAIDStatus(context)); }

    public static String getOAID(Context context) { return get(context, IdentifierIdClient.TYPE_OAID); }

    public static String getVAID(Context context) { return get(context, IdentifierIdClient.TYPE_VAID); }

    public static String getOAIDStatus(Context context) { return get(context, IdentifierIdClient.TYPE_OAIDSTATUS); }
}
