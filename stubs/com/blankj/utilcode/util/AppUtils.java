package com.blankj.utilcode.util;

import android.app.Application;
import android.os.Process;

/** Stand-in for AndroidUtilCode's AppUtils (an AAR): the app's version name and leaving the app. */
public final class AppUtils {
    private AppUtils() {
    }

    private static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        Application app = app();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void exitApp() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }
}
