package com.vivo.mobilead.unified.banner;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Public entry of the banner format: loads through the union wrap and its filter task. */
public class UnifiedVivoBannerAd {
    private final BaseBannerAdWrap adWrap;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.listener = listener;
        adWrap = activity == null || adParams == null ? null
                : new UnionBannerAdWrap(activity, adParams, new SafeUnifiedVivoBannerAdListener(listener));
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
