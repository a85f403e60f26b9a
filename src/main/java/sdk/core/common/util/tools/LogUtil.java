package sdk.core.common.util.tools;

import app.assets.loader.LogUtils;

/** Log calls of the native ad manager, handed to the app's logger. */
public final class LogUtil {
    private LogUtil() {
    }

    public static void debug(String tag, String msg) { LogUtils.logDebug(tag, msg); }
    public static void info(String tag, String msg) { LogUtils.logMessage(tag, msg); }
    public static void warn(String tag, String msg) { LogUtils.logError(tag, msg); }
    public static void error(String tag, String msg, Throwable t) { LogUtils.logDebugWithThrowable(tag, msg, t); }
}
