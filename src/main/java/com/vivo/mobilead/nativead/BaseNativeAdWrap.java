/*
 * Gives native-ad loaders a shared base. A subclass implements loadAd and reports its outcome
 * through the notify methods, and each of those forwards to the NativeAdListener given at
 * construction when one is present. The ad parameters and the listener sit in public fields for
 * subclasses to use.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.util.VADLog;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public abstract class BaseNativeAdWrap extends BaseAdWrap {

    private static final String TAG = null;
    public NativeAdParams mNativeAdParams;
    public NativeAdListener mAdListener;

    public BaseNativeAdWrap(Activity activity, NativeAdParams nativeAdParam,
                            NativeAdListener nativeAdListener) {
        // The position id is read from the params here, so nativeAdParam must not be null.
        super(activity, nativeAdParam.getPositionId(), null);
        this.mAdListener = nativeAdListener;
        this.mNativeAdParams = nativeAdParam;
    }

    public abstract void loadAd();

    public void setAdReadyTime(long time) {

    }

    /**
     * A null error is not logged but is still passed on to onNoAD.
     */
    public void notifyAdFailure(AdError error) {
        if (error != null) {
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 82),
                    XorDecoder.decodeString(new byte[]{}, 190) + error);
        }
        if (mAdListener != null) {
            mAdListener.onNoAD(error);
        }
    }

    public void notifyAdSuccess(List<NativeResponse> nativeResponseList) {
        if (mAdListener != null) {
            mAdListener.onADLoaded(nativeResponseList);
        }
    }

    public void notifyAdClick(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onClick(nativeResponse);
        }
    }

    public void notifyAdShow(NativeResponse nativeResponse) {
        if (mAdListener != null) {
            mAdListener.onAdShow(nativeResponse);
        }
    }
}
