package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.ResponseBean;

/** The TT source of the native express union: the TT stand-in serves no native express ad, so it reports no fill. */
public class TTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {

    public TTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long timeout) {
        mIsBidding = true;
        loadAd();
    }

    @Override
    public void loadAd() {
        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(false)
                .setCode(402114).setError(""));
    }
}
