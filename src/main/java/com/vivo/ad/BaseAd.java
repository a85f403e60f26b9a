package com.vivo.ad;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.ADRequestTask;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportHelper;
import com.vivo.mobilead.util.WorkerThread;

import java.util.List;
import java.util.Map;

// An ad of a position: asks the ad server for adCount ads and reports the request's outcome;
// subclasses get the ads in fetchADSuccess, or the error in fetchADFailure.
public abstract class BaseAd {
    protected final Context mContext;
    protected final String mPosID;
    protected final int adCount;
    protected final String mRequestId = MD5Util.createReqId();
    private final int mFloorPrice;

    public BaseAd(Context context, NativeAdParams adParams) {
        mContext = context;
        mPosID = adParams != null ? adParams.getPositionId() : null;
        adCount = adParams != null ? Math.max(1, adParams.getAdCount()) : 1;
        mFloorPrice = adParams != null ? adParams.getFloorPrice() : -1;
    }

    public abstract int getAdType();

    public abstract String getReportAdType();

    public int getRenderType() {
        return 1;
    }

    public void fetchADSuccess(List<ADItemData> listAdItem) {
    }

    public void fetchADFailure(AdError adError) {
    }

    protected void fetchAd(int adType, Map<String, String> sdkTokens) {
        ADRequestTask task = ADRequestTask.build()
                .setPositionId(mPosID)
                .setAdCount(adCount)
                .setAdType(adType)
                .setReqId(mRequestId)
                .setReportAdType(getReportAdType())
                .setRenderType(getRenderType())
                .setFloorPrice(mFloorPrice)
                .setSdkTokens(sdkTokens)
                .setCallback(new ADRequestTask.RequestCallback() {
                    @Override
                    public void onAdSuccess(List<ADItemData> data) {
                        fetchADSuccess(data);
                    }

                    @Override
                    public void onAdError(AdError error) {
                        fetchADFailure(error);
                    }
                });
        WorkerThread.runOnExecutor(task);
    }

    // index: the place of the ad source tried, adState: the stage that failed; the request went to the
    // SDK's own server, also when it was the union (bidding) request
    protected void reportAdRequestFailed(AdError error, int index, int adState, boolean union) {
        ReportHelper.reportAdRequestFailed(error, mPosID, null, getReportAdType(), index, adState,
                ParserField.MediaSource.VIVO.intValue(), 1, getRenderType());
    }

    protected void reportRequestSuccess(List<ADItemData> list, boolean union) {
        for (ADItemData data : list) {
            ReportHelper.reportAdRequestSuccess(data, getReportAdType(), null, 0, list.size(),
                    ParserField.MediaSource.VIVO.intValue(), 1, getRenderType());
        }
    }
}
