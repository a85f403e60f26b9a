package com.config;

/** Static reads of the app's remote config (app.config.remote.ConfigManager). */
public final class ConfigManager {
    public static String getConfigValue(String key) {
        return app.config.remote.ConfigManager.getInstance().getString(key, null);
    }
}
