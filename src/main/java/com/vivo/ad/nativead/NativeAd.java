package com.vivo.ad.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.util.MainHandlerManager;

import java.util.ArrayList;
import java.util.List;

// The native ad of the SDK's own server: asks for ads and hands them to the listener as NativeResponses.
public class NativeAd extends BaseNativeAd {

    public NativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams, adListener);
    }

    @Override
    public void loadAd() {
        fetchAd(getAdType(), null);
    }

    @Override
    public void fetchADSuccess(List<ADItemData> list) {
        if (list == null || list.isEmpty()) {
            fetchADFailure(new AdError(40218, "no ad", null, null));
            return;
        }
        reportRequestSuccess(list, false);
        handleVivoResponse(list);
    }

    @Override
    public void handleVivoResponse(List<ADItemData> adItemDataList) {
        final List<NativeResponse> responses = new ArrayList<>();
        for (ADItemData data : adItemDataList) {
            responses.add(new NativeResponseImpl(mContext, data, mAdListener));
        }
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onADLoaded(responses);
                }
            }
        });
    }

    @Override
    public void fetchADFailure(final AdError error) {
        reportAdRequestFailed(error, 1, 2, false);
        MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(error);
                }
            }
        });
    }
}
