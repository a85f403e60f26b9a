package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Public entry of the interstitial format (image and video): loads through the union wrap and its filter task. */
public class UnifiedVivoInterstitialAd {
    private final UnionInterstitialAdWrap adWrap;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.listener = listener;
        adWrap = activity == null || adParams == null ? null
                : new UnionInterstitialAdWrap(activity, adParams, new SafeUnifiedVivoInterstitialAdListener(listener));
    }

    public void setMediaListener(MediaListener mediaListener) {
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
    }

    public void loadAd() {
        if (fail()) {
            return;
        }
        adWrap.loadAd();
    }

    public void loadVideoAd() {
        if (fail()) {
            return;
        }
        adWrap.loadVideoAd();
    }

    public void showAd() {
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    private boolean fail() {
        if (adWrap == null && listener != null) {
            listener.onAdFailed(new VivoAdError(40215, ""));
        }
        return adWrap == null;
    }
}
