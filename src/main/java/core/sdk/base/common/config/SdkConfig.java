package core.sdk.base.common.config;

import android.text.TextUtils;

import com.app.config.ConfigManager;

// The pay SDK's settings: values of the app's config JSON (com.app.config.ConfigManager).
public class SdkConfig {
    private static final SdkConfig shared = new SdkConfig();

    public static SdkConfig getShared() {
        return shared;
    }

    public String getString(String key, String def) {
        String value = ConfigManager.getValue(key);
        return TextUtils.isEmpty(value) ? def : value;
    }
}
