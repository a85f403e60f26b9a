/*
 * Adapts a NativeAd to the BaseNativeAdWrap interface. The constructor creates the NativeAd with
 * the same params and an inner listener that forwards each event to the matching notify method of
 * the wrapper, and loadAd starts the load.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class VivoNativeAdWrap extends BaseNativeAdWrap {

    private static final String TAG = VivoNativeAdWrap.class.getSimpleName();
    /**
     * Created in the constructor and never reassigned in this class.
     */
    private NativeAd mNativeAd;

    public VivoNativeAdWrap(Activity activity, NativeAdParams nativeAdParams,
            NativeAdListener nativeAdListener) {
        super(activity, nativeAdParams, nativeAdListener);

        // Each NativeAd event maps to one wrapper notification: loaded to success, click, no-ad to
        // failure, and show.
        mNativeAd = new NativeAd(activity, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                notifyAdSuccess(list);
            }

            @Override
            public void onClick(NativeResponse response) {
                notifyAdClick(response);
            }

            @Override
            public void onNoAD(AdError adError) {
                // Logs only when an error is present, but notifyAdFailure is still called when
                // adError is null.
                if (adError != null) {
                    VOpenLog.d(TAG, XorDecoder.decodeString(new byte[]{}, 200) + adError.getErrorCode() + StringDecoder.decodeString(new byte[]{}, 137) + adError.getErrorMsg());
                }
                notifyAdFailure(adError);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }
        });
    }

    @Override
    public void loadAd() {
        if(mNativeAd != null) {
            mNativeAd.loadAd();
        }
    }
}
