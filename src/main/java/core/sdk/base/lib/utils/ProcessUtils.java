package core.sdk.base.lib.utils;

import android.content.Context;

import app.assets.loader.ProcessInfo;

public class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        return ProcessInfo.isMainProcess(context);
    }
}
