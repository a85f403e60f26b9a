package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** One source's reward video inside the union wrap: reports its load to the filter task. */
public abstract class ThirdRewardVideoAdWrap extends BaseRewardVideoAdWrap {
    public boolean isBidding;
    private boolean videoCached;

    public ThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    public abstract void handleBidResponse(ADItemData adItemData, long timeout);

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    public void notifyAdReady() {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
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
