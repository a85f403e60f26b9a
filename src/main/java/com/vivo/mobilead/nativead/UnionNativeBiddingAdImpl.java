/*
 * Runs one bidding request for a native ad position across several ad sources and delivers the
 * winning source's ad to the caller's listener. loadAd works on a background thread: it checks the
 * position units, gathers SDK tokens from the TT, GDT and KS sources that pass their package
 * check, calls fetchAd and hands filterTask to the worker thread with a timeout. fetchADSuccess
 * turns each bid response into a wrapper keyed by source type and registers it with filterTask.
 * filterTask then calls back into this object: onAdReady for the winner, onFailed, and onReport.
 * mWraps, token and filterTask are the state these steps share, and every listener callback is
 * posted to the UI thread.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;
import android.text.TextUtils;

import com.vivo.ad.BaseAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UnionNativeBiddingAdImpl extends BaseAd implements FilterCallback {

    private static final String TAG = UnionNativeBiddingAdImpl.class.getSimpleName();

    /**
     * Generated once per instance and passed to filterTask, to every wrapper and to the reports,
     * so every loadAd on this object reuses the same request id.
     */
    private final String reqId;

    private final Activity mActivity;
    private final NativeAdParams mAdParams;
    private final NativeAdListener mAdListener;

    /**
     * Starts as a random id and is replaced by any non-empty token from onReport; onAdReady hands
     * whatever value it holds at that moment to the winning wrapper.
     */
    private String token;
    /**
     * Keyed by source type, so there is at most one wrapper per source; a second response from the
     * same source replaces the earlier wrapper. Cleared at the start of loadAd and after
     * onAdReady.
     */
    private HashMap<Integer, BaseNativeAdWrap> mWraps = new HashMap<>(3);
    /**
     * May be null or empty, which loadAd reports as error 40212.
     */
    private HashMap<Integer, PositionUnit> positionMap;
    /**
     * Created once; it learns how many responses to expect and where each source sits in the list,
     * then calls this object back as its FilterCallback.
     */
    private BiddingFilterTask filterTask;
    /**
     * Messages keyed by media id, shown when that source wins in onAdReady.
     */
    private final HashMap<Integer, String> testMap;

    public UnionNativeBiddingAdImpl(Activity ctx, NativeAdParams params, NativeAdListener adListener) {
        super(ctx, params);
        this.mActivity = ctx;
        this.mAdParams = params;
        this.mAdListener = adListener;
        reqId = MD5Util.createReqId();
        token = MD5Util.getRandowID15();
        positionMap = PositionHelper.getPositionUnits(mPosID);
        filterTask = new BiddingFilterTask(positionMap, reqId, mPosID);
        testMap = PositionHelper.getToast();
    }

    /**
     * Returns a wrapper for the source type, or null. VIVO always gets one, built under mPosID
     * with the caller's ad count, floor price, privacy flag and wx app id. TT, GDT and KS need
     * both a passing package check and a position unit; they use that unit's posId and only
     * adCount. Any other type returns null.
     */
    private ThirdNativeAdWrap getBiddingThirdAd(int sourceType) {
        if (sourceType == ParserField.MediaSource.VIVO) {
            NativeAdParams adParams = new NativeAdParams.Builder(mPosID)
                    .setAdCount(mAdParams.getAdCount())
                    .setFloorPrice(mAdParams.getFloorPrice())
                    .setUsePrivacyAndPermission(mAdParams.getmIsUsePrivacyAndPermission())
                    .setWxAppId(mAdParams.getWxAppId())
                    .build();
            EVivoNativeAdWrap evivoNativeAdWrap = new EVivoNativeAdWrap(mActivity, adParams, mAdListener);
            return evivoNativeAdWrap;
        } else if (sourceType == ParserField.MediaSource.TT) {
            if (PackageCheckUtil.ttNativeCheck()) {
                PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.TT);
                if (positionUnit != null) {
                    NativeAdParams adParams = new NativeAdParams.Builder(positionUnit.posId)
                            .setAdCount(adCount)
                            .build();
                    TTNativeAdWrap ttNativeAdWrap = new TTNativeAdWrap(mActivity, adParams, mAdListener);
                    return ttNativeAdWrap;
                }
            }
        } else if (sourceType == ParserField.MediaSource.GDT) {
            if (PackageCheckUtil.gdtNativeCheck()) {
                PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.GDT);
                if (positionUnit != null) {
                    NativeAdParams adParams = new NativeAdParams.Builder(positionUnit.posId)
                            .setAdCount(adCount)
                            .build();
                    GDTNativeAdWrap gdtNativeAdWrap = new GDTNativeAdWrap(mActivity, adParams, mAdListener);
                    return gdtNativeAdWrap;
                }
            }
        } else if (sourceType == ParserField.MediaSource.KS) {
            if (PackageCheckUtil.ksNativeCheck()) {
                PositionUnit positionUnit = positionMap.get(ParserField.MediaSource.KS);
                if (positionUnit != null) {
                    NativeAdParams adParams = new NativeAdParams.Builder(positionUnit.posId)
                            .setAdCount(adCount)
                            .build();
                    KsNativeAdWrap ksNativeAdWrap = new KsNativeAdWrap(mActivity, adParams, mAdListener);
                    return ksNativeAdWrap;
                }
            }
        }
        return null;
    }

    @Override
    public int getRenderType() {
        return 2;
    }
    //没有广告时调用
    @Override
    public void fetchADFailure(AdError adError) {
        VADLog.d(TAG, StringDecoder.decodeString(new byte[]{}, 216));
        reportAdRequestFailed(adError, 1, 2, true);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(adError);
                }
            }
        });
    }

    @Override
    public void fetchADSuccess(final List<ADItemData> listAdItem) {
        // A null or empty list counts as error 40218 and goes through fetchADFailure, so the
        // failure is also reported.
        if (listAdItem == null || listAdItem.size() == 0) {
            fetchADFailure(new AdError(40218, StringDecoder.decodeString(new byte[]{}, 218), null, null));
            return;
        }
        reportRequestSuccess(listAdItem, true);
        // The callback and the expected count are set before any wrapper handles its bid. The
        // count is the full list size, including items that get no wrapper: with 3 items and no TT
        // unit, the count is 3 but only 2 wrappers exist.
        filterTask.setCallback(this);
        filterTask.setRequestCount(listAdItem.size());
        for (int i = 0; i < listAdItem.size(); i++) {
            ADItemData cache = listAdItem.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(cache);
            ThirdNativeAdWrap thirdAd = getBiddingThirdAd(sourceType);
            if (thirdAd != null) {
                // Records each source's index in the response list; for [VIVO, GDT], GDT maps to
                // 1.
                filterTask.setBiddingSourceIndex(sourceType, i);
                mWraps.put(sourceType, thirdAd);
                // The wrapper reports its result to filterTask and carries the caller's position
                // id and the shared reqId before it parses its bid response.
                thirdAd.setExtendCallback(filterTask);
                thirdAd.setPuuid(mAdParams.getPositionId());
                thirdAd.setReqId(reqId);
                thirdAd.handleBidResponse(cache);
            }
        }

        // No response had a usable source. This path calls onFailed directly, so no request
        // failure is reported.
        if (mWraps.size() == 0) {
            onFailed(40218, XorDecoder.decodeString(new byte[]{}, 181));
        }
    }

    @Override
    public int getAdType() {
        // The same 5 is passed to fetchAd, getSdkToken and getTimeout in loadAd.
        return 5;
    }

    @Override
    public String getReportAdType() {
        return XorDecoder.decodeString(new byte[]{}, 52);
    }

    /**
     * Needs a VIVO unit with a non-empty posId; otherwise it fails with 40212. sb starts with the
     * VIVO source and appends a separator and the source for each other source that is included.
     * The token maps are merged with putAll, so a later source overwrites any duplicate key.
     */
    public void loadAd() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mWraps.clear();
                if (positionMap != null && !positionMap.isEmpty()) {
                    PositionUnit vivoPositionUnit = positionMap.get(ParserField.MediaSource.VIVO);
                    if (vivoPositionUnit != null && !TextUtils.isEmpty(vivoPositionUnit.posId)) {
                        HashMap<String, String> sdkTokenMap = new HashMap<>();
                        StringBuilder sb = new StringBuilder();
                        sb.append(ParserField.MediaSource.VIVO);
                        PositionUnit ttUint = positionMap.get(ParserField.MediaSource.TT);
                        if (PackageCheckUtil.ttNativeCheck() && ttUint != null) {
                            sdkTokenMap.putAll(TTAdManagerHolder.getSdkToken(ttUint.posId, 5));
                            sb.append(StringDecoder.decodeString(new byte[]{}, 238));
                            sb.append(ParserField.MediaSource.TT);
                        }
                        PositionUnit gdtUint = positionMap.get(ParserField.MediaSource.GDT);
                        if (PackageCheckUtil.gdtNativeCheck() && gdtUint != null) {
                            sdkTokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtUint.posId));
                            sb.append(StringDecoder.decodeString(new byte[]{}, 241));
                            sb.append(ParserField.MediaSource.GDT);
                        }
                        PositionUnit ksUint = positionMap.get(ParserField.MediaSource.KS);
                        if (PackageCheckUtil.ksNativeCheck() && ksUint != null) {
                            sdkTokenMap.putAll(KSAdManagerHolder.getSdkToken(ksUint.posId));
                            sb.append(XorDecoder.decodeString(new byte[]{}, 253));
                            sb.append(ParserField.MediaSource.KS);
                        }
                        // The request goes out first, then filterTask is handed to the worker
                        // thread with the position's timeout for type 5.
                        fetchAd(5, sdkTokenMap);
                        WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5).longValue());
                        // Math.max makes an adCount of 0 or less report as 1.
                        ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 143), sb.toString(), reqId, mPosID, Math.max(1, adCount), true);
                    } else {
                        onFailed(40212, XorDecoder.decodeString(new byte[]{}, 175));
                    }
                } else {
                    onFailed(40212, XorDecoder.decodeString(new byte[]{}, 124));
                }
            }
        });
    }

    @Override
    public void onAdReady(Integer mediaId) {
        TestToast.show(testMap.get(mediaId));
        // The winner is looked up by media id. If its wrapper is missing, for example because the
        // map was already cleared, nothing is notified.
        BaseNativeAdWrap winWrap = mWraps.get(mediaId);
        if (winWrap != null) {
            // The token and ready time are set before notifyAdSuccess, which is called with a null
            // list.
            winWrap.setToken(token);
            winWrap.setAdReadyTime(System.currentTimeMillis());
            winWrap.notifyAdSuccess(null);
        }
        // Drops the losing wrappers, so a repeated onAdReady finds nothing to notify.
        mWraps.clear();
    }

    @Override
    public void onFailed(final int errorCode, final String errorMsg) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mAdListener != null) {
                    mAdListener.onNoAD(new AdError(errorCode, errorMsg, null, null));
                }
            }
        });
    }

    @Override
    public void onReport(UnionReportData data) {
        // data must be non-null. A non-empty token replaces the stored one, so a later onAdReady
        // passes it to the winner. The report uses the token carried in data, even when it is
        // empty.
        if (!TextUtils.isEmpty(data.token)) {
            token = data.token;
        }
        // 过滤广告上报 埋点
        ReportUtil.reportMoreResponse(StringDecoder.decodeString(new byte[]{}, 38), data.result, String.valueOf(data.winSdk),
                data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, data.acAdCount, adCount, true);
    }
}
