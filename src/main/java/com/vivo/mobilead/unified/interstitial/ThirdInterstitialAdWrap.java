package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** One source's interstitial inside the union wrap: reports its load to the filter task. */
public abstract class ThirdInterstitialAdWrap extends BaseInterstitialAdWrap {
    public boolean isBidding;
    private boolean videoCached;

    public ThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    public abstract void handleBidResponse(int materialType, ADItemData adItemData, long timeout);

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    public void notifyAdReady() {
        if (interstitialListener != null) {
            interstitialListener.onAdReady();
        }
    }

    /** the video is cached: tells the media listener now if it is set, else when the ad is handed on */
    public void dealCache() {
        videoCached = true;
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    public void notifyCahce() {
        if (videoCached && mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }
}
