/*
 * Handles a banner bid won by the ParserField.MediaSource.VIVO source. A bid response starts
 * doVivoAdLoad. Results go out two ways: to bannerAdListener as a wrapped view or an error, and to
 * notifyExtend as a ResponseBean tagged with that source.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.XorDecoder;

/**
 * 处理竞价胜出为 vivo 的情况。
 */
public class VivoThirdBannerAdWrap extends ThirdBannerAdWrap {

    public VivoThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * 触发 vivo 广告加载
     */
    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long cpmPrice) {
        doVivoAdLoad(itemData, cpmPrice);
    }

    @Override
    public void notifyAdReady() {
        if (bannerAdListener != null) {
            // With a listener set, a missing bannerAdView becomes onAdFailed with code 40218
            // instead of an empty container.
            if (bannerAdView != null) {
                // The listener gets a new RelativeLayout holding bannerAdView, not the view
                // itself.
                RelativeLayout bannerView = new RelativeLayout(context);
                bannerView.addView(bannerAdView);
                bannerAdListener.onAdReady(bannerView);
            } else
                bannerAdListener.onAdFailed(new VivoAdError(40218, XorDecoder.decodeString(new byte[]{}, 5)));
        }
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // Copies id, token, show priority, code and message from the AdError. These are the fields
        // the filter tasks read from a VIVO-source bean.
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(false)
                .setId(adError.getADID())
                .setToken(adError.getToken())
                .setShowPriority(adError.getShowPriority())
                .setCode(adError.getErrorCode())
                .setError(adError.getErrorMsg()));
    }

    @Override
    public void notifySuccess() {
        // Reads id, token and show priority from adItemData, so the ad item must already be set
        // when this runs, and adds the request id.
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID()));
    }
}
