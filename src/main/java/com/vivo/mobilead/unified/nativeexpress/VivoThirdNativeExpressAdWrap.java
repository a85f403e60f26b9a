package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ResponseBean;

/** The vivo source of the native express union: the ad server's own ad. */
public class VivoThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    public VivoThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        nativeExpressListener = new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView ad) {
                mNativeExpressView = ad;
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                        .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                        .setShowPriority(adItemData.getShowPriority()).setReqId(adItemData.getRequestID()));
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false)
                        .setCode(error.getCode()).setError(error.getMsg()));
            }

            @Override
            public void onAdShow(VivoNativeExpressView ad) {
                if (mAdListener != null) {
                    mAdListener.onAdShow(mNativeExpressView);
                }
            }

            @Override
            public void onAdClick(VivoNativeExpressView ad) {
                if (mAdListener != null) {
                    mAdListener.onAdClick(mNativeExpressView);
                }
            }

            @Override
            public void onAdClose(VivoNativeExpressView ad) {
                if (mAdListener != null) {
                    mAdListener.onAdClose(mNativeExpressView);
                }
            }
        };
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        mIsBidding = true;
        doVivoAdLoad(adItemData, timeout);
    }
}
