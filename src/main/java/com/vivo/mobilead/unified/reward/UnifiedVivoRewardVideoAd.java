package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** Public entry of the reward video format: loads through the union wrap and its filter task. */
public class UnifiedVivoRewardVideoAd {
    private final UnionRewardVideoAdWrap adWrap;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.listener = listener;
        adWrap = context == null || adParams == null ? null
                : new UnionRewardVideoAdWrap(context, adParams, new SafeUnifiedVivoRewardVideoAdListener(listener));
    }

    public void setMediaListener(MediaListener mediaListener) {
        if (adWrap != null) {
            adWrap.setMediaListener(mediaListener);
        }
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

    public void destroy() {
        if (adWrap != null) {
            adWrap.destroy();
        }
    }
}
