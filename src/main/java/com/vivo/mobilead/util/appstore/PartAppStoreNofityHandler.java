package com.vivo.mobilead.util.appstore;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.CommonHelper;

/**
 * Acts on app store notices: once the ad's app is installed (status 1) it is opened. While the ad shows, its view
 * does this; after the ad has closed, part2Global hands the ad to a global watcher.
 */
public class PartAppStoreNofityHandler {

    public static void handlerJump(AppStoreNotifyData data, ADItemData ad, Activity activity) {
        if (data == null || ad == null || data.getStatus() != 1 || ad.getNormalAppInfo() == null) return;
        String pkg = ad.getNormalAppInfo().getAppPackage();
        Intent intent = pkg == null || activity == null ? null : activity.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) activity.startActivity(intent);
        else CommonHelper.activeOpenApp(pkg);
    }

    /** Gives the ad a callback id and lets the callback watch its notices. */
    public static void register(ADItemData ad, AppStoreNotifyCallback callback) {
        AppStoreUtil.setAppStoreCallBackId(ad);
        if (ad != null) AppStoreNotifyUtil.getInstance().observeAppStoreNotify(ad.getAppStoreStatusCallbackId(), callback);
    }

    public static void part2Global(final ADItemData ad) {
        if (ad == null || ad.getAppStoreStatusCallbackId() == null) return;
        AppStoreNotifyUtil.getInstance().observeAppStoreNotify(ad.getAppStoreStatusCallbackId(), new AppStoreNotifyCallback() {
            @Override
            public void onAppStoreNotifyData(AppStoreNotifyData data) {
                if (data.getStatus() == 1 && ad.getNormalAppInfo() != null) CommonHelper.activeOpenApp(ad.getNormalAppInfo().getAppPackage());
            }
        });
    }
}
