package com.vivo.mobilead.unified.splash;

import android.app.Activity;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.ResponseBean;

/** The GDT source of the splash union: the GDT stand-in serves no splash, so it reports no fill. */
public class GDTThirdSplashAdWrap extends ThirdSplashAdWrap {

    public GDTThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData bidAdItem, long processStartTime) {
        isBidding = true;
        loadAd();
    }

    @Override
    public void loadAd() {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(false)
                .setCode(402116).setError(""));
    }
}
