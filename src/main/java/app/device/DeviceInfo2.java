package app.device;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

import app.data.StatsManager;

/** Adds the device's model and system to the parameters sent with each stats event. */
public class DeviceInfo2 {
    private static final DeviceInfo2 instance = new DeviceInfo2();

    public static DeviceInfo2 getInstance() {
        return instance;
    }

    public void collectDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os_version", Build.VERSION.RELEASE);
        StatsManager.getInstance().updateUserInfo(info);
    }
}
