package com.vivo.mobilead.unified.icon;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Public entry of the float icon format. */
public class UnifiedVivoFloatIconAd {
    private final BaseFloatIconAdWrap adWrap;
    private final UnifiedVivoFloatIconAdListener listener;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.listener = listener;
        adWrap = activity == null || adParams == null ? null
                : new BaseFloatIconAdWrap(activity, adParams, new SafeUnifiedVivoFloatIconAdListener(listener));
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

    public void showAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showAd(activity);
        }
    }

    public void showAd(Activity activity, int x, int y) {
        if (adWrap != null) {
            adWrap.showAd(activity, x, y);
        }
    }

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
