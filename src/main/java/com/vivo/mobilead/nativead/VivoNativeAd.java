package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

/** Public entry of the native (self rendered) format: loads through the union wrap. */
public class VivoNativeAd {
    private final BaseNativeAdWrap adWrap;

    public VivoNativeAd(Activity activity, NativeAdParams nativeAdParams, NativeAdListener listener) {
        if (activity == null || nativeAdParams == null) {
            adWrap = new EmptyNativeAd(activity, nativeAdParams == null ? new NativeAdParams.Builder("").build()
                    : nativeAdParams, listener, "", 40215);
        } else {
            adWrap = new UnionNativeAdWrap(activity, nativeAdParams, listener);
        }
    }

    public void loadAd() {
        adWrap.loadAd();
    }
}
