package core.sdk.base.lib.utils;

import app.assets.loader.LogUtils;

public class LogUtil {
    public static void log(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
    }
}
