/*
 * A native-ad wrapper that never loads anything: it stores a fixed error and reports it as a
 * failure whenever loadAd runs.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.util.VADLog;

import app.device.codec.StringDecoder;

public class EmptyNativeAd extends BaseNativeAdWrap {

    private static final String TAG = null;
    private AdError mVivoAdError;

    public EmptyNativeAd(Activity activity, NativeAdParams nativeAdParams,
                         NativeAdListener nativeAdListener, String str,
                         int i) {
        super(activity, nativeAdParams, nativeAdListener);
        VADLog.d(StringDecoder.decodeString(new byte[]{}, 147),
                StringDecoder.decodeString(new byte[]{}, 160) + nativeAdParams.getPositionId());
        // The error carries code i and message str, and the same instance is delivered on every
        // loadAd call.
        this.mVivoAdError = new AdError(i, str, null, null);
    }

    @Override
    public void loadAd() {
        notifyAdFailure(this.mVivoAdError);
    }
}
