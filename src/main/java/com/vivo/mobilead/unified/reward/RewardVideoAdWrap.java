/*
 * Shows a reward video ad through the base class and turns any exception thrown while showing into
 * a failure callback. On failure it clears the playing flag in RequestLimit, then reports error
 * code 402129 to the listener, if one was given.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import app.device.codec.XorDecoder;

public class RewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * The listener is kept for later callbacks and may be null, which showAd checks before
     * reporting a failure.
     */
    public RewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super(context, adParams);
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    @Override
    public void showAd(Activity activity) {
        try {
            super.showAd(activity);
        } catch (Exception e) {
            // The flag is cleared before the listener is called, so the playing state is not left
            // set after a show that threw.
            RequestLimit.from().setPlaying(false);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(402129, XorDecoder.decodeString(new byte[]{}, 0xc2)));
            }
        }
    }
}
