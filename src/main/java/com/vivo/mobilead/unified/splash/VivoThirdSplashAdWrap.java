/*
 * Takes the VIVO bid in a splash bidding round. handleBidResponse stores the bid item and loads
 * the ad from it. Both success and failure are passed to the extend callback as a ResponseBean
 * tagged VIVO, and that is how the bidding filter learns the outcome. Once this wrap is chosen,
 * notifyAdReady hands its splash view to the listener.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.view.SplashAdView;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.XorDecoder;

public class VivoThirdSplashAdWrap extends ThirdSplashAdWrap {

    public VivoThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData adItemData, long timeStart) {
        // Stored before loading because notifySuccess later reads the ad id, token and priority
        // from it.
        this.adItemData = adItemData;
        // 开始请求广告
        doVivoAdLoad(adItemData, timeStart);
    }

    @Override
    public void notifyAdReady() {
        // With no listener nothing happens. With a listener but no view, the listener gets a 40218
        // failure instead of the ad.
        if (splashAdListener != null) {
            if (splashAdView != null) {
                // The skip view is shown before onAdReady, and showTime is taken after the
                // listener returns.
                splashAdView.showSkipView();
                splashAdListener.onAdReady(splashAdView);
                showTime = System.currentTimeMillis();
            } else {
                splashAdListener.onAdFailed(new VivoAdError(40218, XorDecoder.decodeString(new byte[]{}, 81)));
            }
        }
    }

    @Override
    public void notifySuccess() {
        // The base handling runs first, then the bidding result is sent out.
        super.notifySuccess();
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        // Unlike the success bean, this one carries the error code and message but no request id.
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(error.getADID())
                .setToken(error.getToken())
                .setShowPriority(error.getShowPriority())
                .setCode(error.getErrorCode())
                .setError(error.getErrorMsg()));
    }

}
