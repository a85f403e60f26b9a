package ad.base.sdk.app.config;

import app.config.remote.ConfigManager;

/** The ad layer's view of the app's config values. */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public static SdkConfig getInstance() {
        return instance;
    }

    public String getConfig(String key) {
        return ConfigManager.getInstance().getString(key, "");
    }
}
