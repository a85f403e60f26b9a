package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Public entry of the splash format: loads through the union wrap and its filter task. */
public class UnifiedVivoSplashAd {
    private final BaseSplashAdWrap adWrap;
    private final UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.listener = listener;
        adWrap = activity == null || adParams == null ? null : new UnionSplashAdWrap(activity, adParams, listener);
    }

    public void loadAd() {
        if (adWrap == null) {
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(40215, ""));
            }
            return;
        }
        adWrap.loadAd();
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
