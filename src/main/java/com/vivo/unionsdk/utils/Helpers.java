package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import java.security.MessageDigest;

public final class Helpers {
    /** Maker name of the phones the union service ships on; a setting, empty by default. */
    public static String vendor = System.getProperty("unionsdk.vendor", "");

    public static boolean isVivoMobile() {
        return !TextUtils.isEmpty(vendor) && vendor.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the SDK runs inside a game rather than inside the union service app. */
    public static boolean isThirdApp() {
        return true;
    }

    /** True when this code was loaded from a downloaded plugin rather than built in. */
    public static boolean isDynamicEnv() {
        return Helpers.class.getClassLoader() != Context.class.getClassLoader()
                && Helpers.class.getClassLoader().getClass().getName().startsWith("dalvik.system.Dex");
    }

    public static int getAppVersionCode(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName(Context context, String pkg) {
        PackageInfo info = packageInfo(context, pkg);
        return info == null ? "" : info.versionName;
    }

    /** "package_versionCode" of the running app. */
    public static String formatPackageVersion(Context context) {
        return context.getPackageName() + "_" + getAppVersionCode(context, context.getPackageName());
    }

    public static String getCurrentProcessNameNew(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo p : am.getRunningAppProcesses()) {
                if (p.pid == Process.myPid()) {
                    return p.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    public static String getSignatureSha256(String text) {
        if (text == null) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("Helpers", "no browser", e);
        }
    }

    public static boolean stringToBoolean(String s, boolean def) {
        return TextUtils.isEmpty(s) ? def : Boolean.parseBoolean(s.trim());
    }

    public static int stringToInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static PackageInfo packageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            return null;
        }
    }
}
