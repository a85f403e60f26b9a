package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.BackUrlInfo;

/** Small helpers the ad views share: installed apps, bit flags, opening an ad's page or app. */
public class CommonHelper {

    public static boolean isAppInstalled(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) return false;
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static int getPackageVersionCode(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Bit {@code index} (0-based) of a server flag word. */
    public static int getBit(int value, int index) { return (value >> index) & 1; }

    /** Whether request control word {@code ctl} lets request kind {@code bit} (1-based) go out; 0 lets all go. */
    public static boolean isNeedRequest(int ctl, int bit) { return ctl == 0 || getBit(ctl, bit - 1) == 1; }

    public static boolean activeOpenApp(String pkg) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || TextUtils.isEmpty(pkg)) return false;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent == null) return false;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens the ad's landing page. */
    public static boolean openUrlInWebView(Context context, ADItemData adItemData, boolean isAuto, boolean isEnd, BackUrlInfo backUrlInfo,
                                           String sourceAppend, int position, int clickArea, int renderType, boolean isFinish,
                                           String endingReason, int currentPosition, boolean jumpTypeEnd, int jumpType) {
        if (context == null || adItemData == null || TextUtils.isEmpty(adItemData.getLinkUrl())) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adItemData.getLinkUrl()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            VADLog.w("CommonHelper", "no page viewer: " + e.getMessage());
            return false;
        }
    }

    public static boolean openUrlInWebView(Context context, ADItemData adItemData, boolean isAuto, boolean isEnd, BackUrlInfo backUrlInfo,
                                           String sourceAppend, int position, int clickArea, int renderType, boolean isFinish,
                                           String endingReason, int currentPosition, boolean jumpTypeEnd) {
        return openUrlInWebView(context, adItemData, isAuto, isEnd, backUrlInfo, sourceAppend, position, clickArea, renderType,
                isFinish, endingReason, currentPosition, jumpTypeEnd, 1);
    }
}
