package com.devicebridge;

/** com.deviceinfo.DeviceInfoHelper with the pay layer's reads of the remote config. */
public class DeviceInfoHelper extends com.deviceinfo.DeviceInfoHelper {
    public static String getConfigValue(String key, String def) {
        return app.config.remote.ConfigManager.getInstance().getString(key, def);
    }
}
