package com.vivo.mobilead.unified.nativead;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ResponseBean;

/** One source's native express ad inside the union wrap: reports its load to the filter task. */
public abstract class ThirdNativeExpressAdWrap extends BaseNativeExpressAdWrap {
    public Context mContext;
    public AdParams mAdParams;
    public boolean mIsBidding;
    public VivoNativeExpressView mNativeExpressView;
    public UnifiedVivoNativeExpressAdListener mAdListener;
    public UnionReportData mReport = new UnionReportData();
    public long mAdReadyTime;

    public ThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams, null);
        mContext = context;
        mAdParams = adParams;
        mReport.posId = adParams.getPositionId();
        mReport.reqId = reqId;
    }

    public abstract void handleBidResponse(ADItemData adItemData, long timeout);

    /** builds mNativeExpressView from the loaded ad, before it is handed to the app */
    public void updateView() {
    }

    public void notifyAdReady() {
        updateView();
        if (mAdListener == null) {
            return;
        }
        if (mNativeExpressView != null) {
            mAdListener.onAdReady(mNativeExpressView);
        } else {
            mAdListener.onAdFailed(new VivoAdError(40218, ""));
        }
    }

    public void notifyExtend(ResponseBean responseBean) {
        if (extendCallback != null) {
            extendCallback.onAdLoad(responseBean);
        }
    }

    public void setAdListener(UnifiedVivoNativeExpressAdListener listener) {
        mAdListener = listener;
    }

    public void setPosId(String posId) {
        mReport.posId = posId;
    }

    @Override
    public void setReqId(String reqId) {
        super.setReqId(reqId);
        mReport.reqId = reqId;
    }

    @Override
    public void setToken(String token) {
        super.setToken(token);
        mReport.token = token;
    }

    @Override
    public void setAdReadyTime(long adReadyTime) {
        super.setAdReadyTime(adReadyTime);
        mAdReadyTime = adReadyTime;
    }

    @Override
    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    /** the width asked for, in dp, or -1 when none is set */
    public int getWidth(Context context, int widthPx) {
        return widthPx > 0 ? DensityUtils.px2dip(context, widthPx) : -1;
    }
}
