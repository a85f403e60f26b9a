/*
 * Abstract base for native ads that keeps the listener given at construction, leaves loading to
 * subclasses, and reports the fixed type code 5 for every native ad built on it.
 */
package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.nativead.NativeAdParams;

import java.util.List;

import app.device.codec.XorDecoder;

public abstract class BaseNativeAd extends BaseAd {


    public NativeAdListener mAdListener;


    public BaseNativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams);
        this.mAdListener = adListener;
    }

    public abstract void loadAd();


    // Does nothing by default; subclasses handle the response items.
    public void handleVivoResponse(List<ADItemData> adItemDataList) {

    }


    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return XorDecoder.decode(new byte[]{-3}, 201);
    }
}
