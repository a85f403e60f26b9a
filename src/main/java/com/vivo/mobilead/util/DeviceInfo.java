package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.vivo.mobilead.manager.VivoAdHelper;

/** Device and host-app facts the SDK puts in its requests. */
public class DeviceInfo {

    private static Context ctx() { return VivoAdHelper.from().getContext(); }

    private static DisplayMetrics metrics() {
        Context c = ctx();
        return c != null ? c.getResources().getDisplayMetrics() : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int getDeviceWidth() { return metrics().widthPixels; }

    public static int getDeviceHeight() { return metrics().heightPixels; }

    public static float getDeviceDensity() { return metrics().density; }

    public static int getPPI() { return metrics().densityDpi; }

    public static int getScreenWidth(Context context) { return context.getResources().getDisplayMetrics().widthPixels; }

    public static int getPortraitScreenWidth(Context context) {
        DisplayMetrics m = context.getResources().getDisplayMetrics();
        return Math.min(m.widthPixels, m.heightPixels);
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isWindowModeFreeForm(Activity activity) {
        return Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode();
    }

    public static int[] getLeftTop(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getRightBottom(View view) {
        int[] location = getLeftTop(view);
        return new int[]{location[0] + view.getWidth(), location[1] + view.getHeight()};
    }

    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    public static String getBattery(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return battery == null ? "" : String.valueOf(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
    }

    public static String getSysVersion() { return Build.VERSION.RELEASE; }

    public static long elapsedRealtime() { return SystemClock.elapsedRealtime(); }

    public static String getPkgName() { return ctx() == null ? "" : ctx().getPackageName(); }

    /** The host app's own package facts. */
    public static class PackageUtil {
        private static PackageInfo info() {
            try {
                return ctx().getPackageManager().getPackageInfo(ctx().getPackageName(), 0);
            } catch (Exception e) {
                return null;
            }
        }

        public static int getVerCode() { PackageInfo p = info(); return p == null ? 0 : p.versionCode; }

        public static String getVerName() { PackageInfo p = info(); return p == null ? "" : p.versionName; }

        public static long getFirstInstallTime() { PackageInfo p = info(); return p == null ? 0 : p.firstInstallTime; }

        public static long getLastUpdateTime() { PackageInfo p = info(); return p == null ? 0 : p.lastUpdateTime; }
    }
}
