package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Public entry of the native express format: loads through the union wrap and its filter task. */
public class UnifiedVivoNativeExpressAd {
    private final BaseNativeExpressAdWrap adWrap;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.listener = listener;
        adWrap = activity == null || adParams == null ? null
                : new UnionNativeExpressAdWrap(activity, adParams, new SafeUnifiedVivoNativeExpressAdListener(listener));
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
