package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ResponseBean;

/** The GDT source of the native union: its stand-in serves no self rendered native ads, so it reports no fill. */
public class GDTNativeAdWrap extends ThirdNativeAdWrap {

    public GDTNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener listener) {
        super(activity, params, listener);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData) {
        loadAd();
    }

    @Override
    public void loadAd() {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(false)
                .setCode(402116).setError(""));
    }
}
