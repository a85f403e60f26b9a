/*
 * Provides shared state and plumbing for the per-network splash wraps. The constructor builds a
 * full-size FrameLayout, splashView, which subclasses fill with their network's ad view. Load
 * results go out through notifyExtend to whatever extendCallback is set at that moment.
 * notifyAdReady hands splashView to splashAdListener and records showTime, so the listener must be
 * set before it is called.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.XorDecoder;

public abstract class ThirdSplashAdWrap extends BaseSplashAdWrap {

    public Activity activity;

    /**
     * Sized MATCH_PARENT in both directions and owned by this wrap; it is the view given to
     * onAdReady.
     */
    public FrameLayout splashView;

    public IExtendCallback extendCallback;

    /**
     * Left false by default; set by subclasses for bid loads and passed into their reports.
     */
    public boolean isBidding;

    public ThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        splashView = new FrameLayout(activity);
        splashView.setLayoutParams(params);
    }

    public void setSplashAdListener(UnifiedVivoSplashAdListener splashAdListener) {
        this.splashAdListener = splashAdListener;
    }

    @Override
    public void setExtendCallback(IExtendCallback callback) {
        this.extendCallback = callback;
    }

    /**
     * Does nothing when no listener is set; showTime is recorded only after onAdReady returns, and
     * a null splashView becomes failure 40218 instead.
     */
    public void notifyAdReady() {
        if (splashAdListener != null) {
            if (splashView != null) {
                splashAdListener.onAdReady(splashView);
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(40218,
                        XorDecoder.decodeString(new byte[]{}, 85)));
            }
        }
    }


    /**
     * When no callback is set the ResponseBean is dropped, which lets an aggregator stop a wrap's
     * later results by clearing it.
     */
    public void notifyExtend(ResponseBean responseBean) {
        if (this.extendCallback != null) {
            this.extendCallback.onAdLoad(responseBean);
        }
    }

    /***
     * 处理竞价广告
     * @param bidAdItem
     */
    public abstract  void handleBidResponse(ADItemData bidAdItem,long processStartTime);


}
