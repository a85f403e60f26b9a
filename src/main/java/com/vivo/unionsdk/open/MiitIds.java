package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** The device's advertising ids, read once a call that needs them is made. */
public final class MiitIds {
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null && context != null) {
            ids = Device.getDeviceAvalidIds(context);
        }
        return ids;
    }
}
