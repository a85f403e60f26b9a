package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The Ks source of the interstitial union: the Ks stand-in serves no interstitial, so it reports no fill. */
public class KsThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    public KsThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long timeout) {
        isBidding = true;
        loadAd(materialType);
    }

    @Override
    public void loadAd(int loadType) {
        this.loadType = loadType;
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(false)
                .setCode(402130).setError(""));
    }
}
