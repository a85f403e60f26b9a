package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MaterialRequestCallback;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** View helpers of the ad formats: ids, exposure, and fetching an ad's images before it shows. */
public class ViewUtils {

    public static int generateViewId() { return View.generateViewId(); }

    /** The translucent dark rounded background of the SDK's small dialogs. */
    public static Drawable dynamicDrawable(Context context) { return DynamicUtil.getDynamicDrawable(context, 8f, "#B3000000"); }

    /** Whether at least {@code percent} percent of the view's area is on the screen. */
    public static boolean checkExposureArea(View view, int percent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) return false;
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) return false;
        long visible = (long) rect.width() * rect.height();
        return visible * 100 >= (long) view.getWidth() * view.getHeight() * percent;
    }

    /** Starts downloading the ad's images (and video preview) into the material cache. */
    public static void fetchMaterial(ADItemData ad) {
        List<String> urls = new ArrayList<>();
        if (ad.getAdMaterial() != null) urls.addAll(ad.getAdMaterial().getImageUrls());
        if (ad.getVideo() != null && !TextUtils.isEmpty(ad.getVideo().getPreviewImgUrl())) urls.add(ad.getVideo().getPreviewImgUrl());
        if (!urls.isEmpty()) {
            WorkerThread.runOnExecutor(MaterialRequestTask.build().setAdItemData(ad).setMaterialUrls(urls).setRequestMdTimeout(10000L));
        }
    }

    public static void fetchADMarkLogo(ADItemData ad, RequestTaskUtil.ADMarkLogoLoadListener listener) {
        fetchImage(ad, ad == null ? null : ad.getAdLogo(), System.currentTimeMillis(), listener);
    }

    /** Downloads one image of the ad into the material cache, then tells the listener. */
    public static void fetchImage(final ADItemData ad, final String url, long beginTime, final RequestTaskUtil.ADMarkLogoLoadListener listener) {
        if (TextUtils.isEmpty(url) || MaterialHelper.from().isMaterialDownload(url)) {
            if (listener != null) {
                if (TextUtils.isEmpty(url)) listener.onFail(new AdError(40219, "no image", null, null));
                else listener.onSuccess();
            }
            return;
        }
        WorkerThread.runOnExecutor(MaterialRequestTask.build().setAdItemData(ad).setMaterialUrls(Collections.singletonList(url))
                .setRequestMdTimeout(10000L).setRequestCallback(new MaterialRequestCallback() {
                    @Override
                    public void onMaterialSuccess(ADItemData adItemData) { if (listener != null) listener.onSuccess(); }

                    @Override
                    public void onMaterialFailed(AdError error) { if (listener != null) listener.onFail(error); }
                }));
    }

    public static CommonWebView getLightInteractiveComponents(Context context, ADItemData ad, String url, String sourceAppend,
                                                              LightComponentsListener listener) {
        LightComponentsWebView view = new LightComponentsWebView(context);
        view.setData(ad, sourceAppend);
        view.setLightComponentsListener(listener);
        if (!TextUtils.isEmpty(url)) view.loadUrl(url);
        return view;
    }
}
