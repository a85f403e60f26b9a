package app.device.common.core.config;

/** Pay settings. The age-tier spending limit is always in force: no setting turns it off. */
public final class SdkConfig {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLimitEnabled() {
        return true;
    }
}
