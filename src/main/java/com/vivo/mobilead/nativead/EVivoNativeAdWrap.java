package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAd;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

/** The vivo source of the native union: the ad server's own native ads. */
public class EVivoNativeAdWrap extends ThirdNativeAdWrap {
    private final NativeAd nativeAd;

    public EVivoNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);
        nativeAd = new NativeAd(activity, params, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                loaded = list;
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO)
                        .setSuccess(list != null && !list.isEmpty()).setReqId(reqId));
            }

            @Override
            public void onNoAD(AdError adError) {
                ResponseBean bean = new ResponseBean().setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false);
                if (adError != null) {
                    bean.setCode(adError.getErrorCode()).setError(adError.getErrorMsg())
                            .setToken(adError.getToken()).setShowPriority(adError.getShowPriority());
                }
                notifyExtend(bean);
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                notifyAdShow(nativeResponse);
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                notifyAdClick(nativeResponse);
            }
        });
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        loadAd();
    }

    @Override
    public void loadAd() {
        nativeAd.loadAd();
    }
}
