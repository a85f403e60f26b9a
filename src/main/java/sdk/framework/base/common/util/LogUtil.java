package sdk.framework.base.common.util;

import app.assets.loader.LogUtils;

/** Log calls of the SDK framework, handed to the app's logger. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
    }
}
