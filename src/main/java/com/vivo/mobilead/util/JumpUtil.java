package com.vivo.mobilead.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;

/** What a click on an ad does: open the ad's app link, open or download its app, or open its web page. */
public class JumpUtil {
    public static final int RESPONSE_NONE = -1, RESPONSE_WEB = 0, RESPONSE_DEEPLINK = 1, RESPONSE_DOWNLOAD = 2, RESPONSE_OPEN_APP = 3;

    /** Lets a view show the web page itself instead of the default. */
    public interface JumpListener {
        /** true if the view opened the page. */
        boolean jumpWeb(ADItemData adItemData, boolean fromClick);

        void globalJumpWeb(ADItemData adItemData);
    }

    public static int dealClick(Context context, ADItemData ad, Analysis analysis) { return dealClick(context, ad, analysis, null); }

    public static int dealClick(Context context, ADItemData ad, Analysis analysis, JumpListener listener) {
        if (context == null || ad == null) return RESPONSE_NONE;
        Deeplink deeplink = ad.getNormalDeeplink();
        if (deeplink != null && deeplink.getStatus() == 1 && !TextUtils.isEmpty(deeplink.getUrl()) && open(context, Uri.parse(deeplink.getUrl()))) {
            return RESPONSE_DEEPLINK;
        }
        if (ad.isAppAd() && ad.getNormalAppInfo() != null) {
            String pkg = ad.getNormalAppInfo().getAppPackage();
            if (CommonHelper.isAppInstalled(context, pkg) && CommonHelper.activeOpenApp(pkg)) return RESPONSE_OPEN_APP;
            if (AdDownloadManager.from().download(ad)) return RESPONSE_DOWNLOAD;
        }
        if (listener != null && listener.jumpWeb(ad, true)) return RESPONSE_WEB;
        return CommonHelper.openUrlInWebView(context, ad, false, false, analysis == null ? null : analysis.backUrlInfo, "", -1, 1, 0,
                false, "", -1, false, 1) ? RESPONSE_WEB : RESPONSE_NONE;
    }

    private static boolean open(Context context, Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
