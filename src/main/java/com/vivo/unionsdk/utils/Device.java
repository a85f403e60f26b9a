package com.vivo.unionsdk.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.config.IdInfoImpl;
import com.vivo.unionsdk.open.IdInfo;

public final class Device {
    public static String getProductName() {
        return Build.MODEL;
    }

    /** The phone's IMEI is not readable by apps on current Android: empty. */
    public static String getImei(Context context) {
        return "";
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return IdInfoImpl.load(context);
    }
}
