package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/**
 * One source's native ads inside the union: reports its load to the union's worker and keeps the
 * ads until the union hands the winner on (notifyAdSuccess(null)).
 */
public abstract class ThirdNativeAdWrap extends BaseNativeAdWrap {
    protected List<NativeResponse> loaded;
    protected long adReadyTime;

    public ThirdNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);
    }

    public abstract void handleBidResponse(ADItemData adItemData);

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    @Override
    public void setAdReadyTime(long time) {
        adReadyTime = time;
    }

    @Override
    public void notifyAdSuccess(List<NativeResponse> nativeResponseList) {
        super.notifyAdSuccess(nativeResponseList != null ? nativeResponseList : loaded);
    }
}
