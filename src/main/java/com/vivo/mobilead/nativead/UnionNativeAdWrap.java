/*
 * Requests a native ad from several ad sources at once and hands the winner's result to the
 * caller. loadAd builds one child wrap per source that has a position unit in the position
 * configuration, with the TT, GDT and KS sources also needing their SDK check to pass. It then
 * starts a UnionWorker shared by every child as its extend callback. The worker calls back
 * onAdReady with the chosen source, onFailed, and onReport. onReport stores the token that
 * onAdReady later passes to the winning child.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.BaseAdWrap;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.UnionWorker;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.string.decode.ByteStringDecoder;
import app.device.codec.StringDecoder;

public class UnionNativeAdWrap extends BaseNativeAdWrap implements UnionWorker.UnionWorkerCallback {
    private UnionWorker<BaseNativeAdWrap> mWorker;
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<Integer, BaseNativeAdWrap>(3);
    private HashMap<Integer, PositionUnit> positionMap;
    /**
     * These initializers run after the super constructor, so they read the params it stored; they
     * are read once per instance, not per loadAd call.
     */
    private int adCount = mNativeAdParams.getAdCount();
    private int floorPrice = mNativeAdParams.getFloorPrice();
    private String wxAppid = mNativeAdParams.getWxAppId();
    private boolean isShowPermission = mNativeAdParams.getmIsUsePrivacyAndPermission();
    public UnionNativeAdWrap(Activity activity, NativeAdParams params, NativeAdListener mAdListener) {
        super(activity, params, mAdListener);
    }

    @Override
    public void loadAd() {
        positionMap = PositionHelper.getPositionUnits(mNativeAdParams.getPositionId());
        // Clears the previous load's children so a reload never reuses them.
        mWraps.clear();
        StringBuilder sb = new StringBuilder();
        // With no position units there is nothing to request, so the caller gets error 40212
        // straight away.
        if(positionMap == null || positionMap.isEmpty()){
            onFailed(40212, StringDecoder.decode(new byte[]{}, 120));
            return;
        }
        if(positionMap.get(ParserField.MediaSource.VIVO) != null) {
            // Only the VIVO child gets floor price, privacy/permission flag and WeChat app id; the
            // other sources get just the position id and ad count.
            EVivoNativeAdWrap vivoNativeAdWrap = new EVivoNativeAdWrap(mActivity, new
                    NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.VIVO).posId).setAdCount(adCount).setFloorPrice(floorPrice).setUsePrivacyAndPermission(isShowPermission).setWxAppId(wxAppid).build(),mAdListener);
            mWraps.put(ParserField.MediaSource.VIVO, vivoNativeAdWrap);
            sb.append(ParserField.MediaSource.VIVO).append(StringDecoder.decode(new byte[]{}, 20));
        }
        // A source is added only when both its SDK check passes and the configuration has a unit
        // for it.
        if(PackageCheckUtil.ttNativeCheck() && positionMap.get(ParserField.MediaSource.TT) != null) {
            TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity, new
                    NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.TT).posId).setAdCount(adCount).build(),mAdListener);
            mWraps.put(ParserField.MediaSource.TT, ttNativeAdWrap);
            sb.append(ParserField.MediaSource.TT).append(ByteStringDecoder.decode(new byte[]{}, 8));
        }
        if(PackageCheckUtil.gdtNativeCheck() && positionMap.get(ParserField.MediaSource.GDT) != null) {
            GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity, new
                    NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.GDT).posId).setAdCount(adCount).build(),mAdListener);
            mWraps.put(ParserField.MediaSource.GDT, gdtNativeAdWrap);
            sb.append(ParserField.MediaSource.GDT).append(ByteStringDecoder.decode(new byte[]{}, 64));
        }
        if(PackageCheckUtil.ksNativeCheck() && positionMap.get(ParserField.MediaSource.KS) != null) {
            KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity, new
                    NativeAdParams.Builder(positionMap.get(ParserField.MediaSource.KS).posId).setAdCount(adCount).build(),mAdListener);
            mWraps.put(ParserField.MediaSource.KS, ksNativeAdWrap);
            sb.append(ParserField.MediaSource.KS).append(StringDecoder.decode(new byte[]{}, 245));
        }
        if(mWraps.size()>0){
            // Entering this branch means at least one child exists, so sb holds at least one
            // appended source id.
            mWorker = new UnionWorker<>(positionMap, mWraps, reqId,mNativeAdParams.getPositionId());
            mWorker.setCallback(this);
            // The worker is told how many children were started, one per map entry.
            mWorker.setRequestCount(mWraps.size());
            // Schedules the worker on the main-thread handler after the configured timeout, before
            // any child starts loading.
            MainHandlerManager.getInstance().getMainThreadHandler()
                    .postDelayed(mWorker, PositionHelper.getTimeout(5).longValue());
            for (Map.Entry<Integer, BaseNativeAdWrap> entry : mWraps.entrySet()) {
                BaseAdWrap BaseNativeAdWrap = entry.getValue();
                if (BaseNativeAdWrap == null) {
                    continue;
                }
                // Each child reports to the shared worker rather than to this wrap, and carries
                // this request's reqId and the union position id.
                BaseNativeAdWrap.setExtendCallback(mWorker);
                BaseNativeAdWrap.setReqId(reqId);
                BaseNativeAdWrap.setPuuid(mNativeAdParams.getPositionId());
                entry.getValue().loadAd();
            }
            // The substring drops the last character appended after the final source id; the
            // request count reported is at least 1 even when adCount is 0.
            ReportUtil.reportMoreRequest(ByteStringDecoder.decode(new byte[]{}, 40),sb.substring(0,sb.length()-1),reqId,mNativeAdParams.getPositionId(),Math.max(1,adCount),false);
        }else{
            // Configured units exist but no source passed its checks, so the load fails with the
            // same code.
            onFailed(40212, ByteStringDecoder.decode(new byte[]{}, 28));
        }
    }

    @Override
    public void onAdReady(Integer adType) {
        TestToast.show(testMap.get(adType.intValue()));
        // adType is the winning source's id, the same key used in mWraps.
        BaseNativeAdWrap sourceAd = mWraps.get(adType.intValue());
        if (sourceAd != null) {
            // Hands over the token last stored by onReport, or the wrap's current token if none
            // was reported.
            sourceAd.setToken(token);
            sourceAd.notifyAdSuccess(null);
        }
        // Clearing means a second onAdReady for this load finds no child and notifies nothing.
        mWraps.clear();
    }

    @Override
    public void onFailed(int code, String errMsg) {
        notifyAdFailure(new AdError(code,errMsg,null,null));
    }

    @Override
    public void onReport(UnionReportData data) {
        // An empty token in a report never overwrites one already stored.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        // Unlike the request report, the raw adCount is sent here, so 0 stays 0.
        ReportUtil.reportMoreResponse(
                ByteStringDecoder.decode(new byte[]{}, 105),
                data.result,
                String.valueOf(data.winSdk),
                data.acWinSdk,
                data.adId,
                data.token,
                data.posId,
                data.reqId,
                data.linkErrCode,
                data.acAdCount,
                adCount,
                false
        );
    }
}
