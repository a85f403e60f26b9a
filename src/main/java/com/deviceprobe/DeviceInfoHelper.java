package com.deviceprobe;

import android.os.Build;
import android.os.SystemClock;

// The device values of com.deviceinfo.DeviceInfoHelper, with the build properties the device-id probe reads.
public class DeviceInfoHelper extends com.deviceinfo.DeviceInfoHelper {
    public static String getHardware() {
        return Build.HARDWARE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getBuildId() {
        return Build.ID;
    }

    public static String getCachedUuid() {
        return getOrCreateFallbackId();
    }

    // Boot time in ms since the epoch.
    public static String getBootTime() {
        return String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime());
    }

    // A system property ("" when unset or unreadable).
    public static String getBuildPropertyValue(String key) {
        try {
            Object v = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialViaProperties() {
        return getBuildPropertyValue("ro.serialno");
    }
}
