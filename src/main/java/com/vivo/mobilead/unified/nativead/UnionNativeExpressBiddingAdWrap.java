/*
 * Runs a bidding request for a native express ad, in which one request carries SDK tokens from the
 * third-party sources. loadAd runs on a common executor thread and requires a VIVO position unit
 * with a posId. It gathers tokens for each other eligible source, passes them to the loadAd
 * overload, starts the BiddingFilterTask on a worker thread with a timeout and reports the
 * request. onSuccess turns each returned item into a wrap through getBiddingThirdAd, records its
 * list index in the task and feeds it the bid data. filterCallback then delivers the winner to the
 * app listener or forwards the failure, calling destroyUnusedWraps in both cases.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UnionNativeExpressBiddingAdWrap extends BaseNativeExpressAdWrap {

    // 存放不同渠道广告的容器
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    //filter任务
    private BiddingFilterTask filterTask;
    /**
     * Position units per source key for the placement; both loadAd and getBiddingThirdAd gate each
     * source on an entry here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionNativeExpressBiddingAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams, nativeExpressListener);
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * Builds a fresh wrap for one source key with the same unit, SDK and orientation checks loadAd
     * uses for tokens; an unknown key, a missing unit, a failed check or KS in landscape yields
     * null.
     */
    private ThirdNativeExpressAdWrap getBiddingThirdAd(int key) {
        ThirdNativeExpressAdWrap inStreamAd = null;
        if (key == ParserField.MediaSource.VIVO) {
            PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                // Only the VIVO params carry floor price and WxAppid.
                AdParams adParams = new AdParams.Builder(vivoPositionUnit.posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .setWxAppid(this.adParams.getWxAppId())
                        .build();
                inStreamAd = new VivoThirdNativeExpressAdWrap(context, adParams);
            }
        } else if (key == ParserField.MediaSource.TT) {
            PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttNativeExpressCheck()) {
                if (ttPositionUnit != null) {
                    String ttPosId = ttPositionUnit.posId;
                    // Unlike the other branches, this reads the adParams field without this.
                    // because no local of that name shadows it in this branch.
                    AdParams ttAdParams = new AdParams.Builder(ttPosId)
                            .setVideoPolicy(adParams.getVideoPolicy())
                            .setNativeExpressWidth(adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(adParams.getNativeExpressHegiht())
                            .build();
                    inStreamAd = new TTThirdNativeExpressAdWrap(context, ttAdParams);
                }
            }
        } else if (key == ParserField.MediaSource.GDT) {
            PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtNativeExpressCheck()) {
                if (gdtPositionUnit != null) {
                    AdParams adParams = new AdParams.Builder(gdtPositionUnit.posId)
                            .setVideoPolicy(this.adParams.getVideoPolicy())
                            .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                            .build();
                    inStreamAd = new GDTThirdNativeExpressAdWrap(context, adParams);
                }
            }
        } else if (key == ParserField.MediaSource.KS) {
            PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksNativeExpressCheck()) {
                //ks仅支持竖屏
                if (ksPositionUnit != null && (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT)) {
                    AdParams adParams = new AdParams.Builder(ksPositionUnit.posId)
                            .setVideoPolicy(this.adParams.getVideoPolicy())
                            .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                            .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                            .build();
                    inStreamAd = new KsThirdNativeExpressAdWrap(context, adParams);
                }
            }
        }

        return inStreamAd;
    }

    @Override
    public void onSuccess(@com.vivo.mobilead.unified.base.annotation.NonNull List<ADItemData> dataList, long responseTimeStamp) {
        // An empty list or a null first item fails with 40218 before the response is reported or
        // any wrap is built.
        if (dataList.size() == 0 || dataList.get(0) == null) {
            onFailed(new AdError(40218,
                    StringDecoder.decodeString(new byte[]{}, 183), reqId, null, null));
            return;
        }
        reportResponseSuccess(dataList);
        //BiddingFilterTask 初始化
        filterTask.setCallback(filterCallback);
        filterTask.setRequestCount(dataList.size());
        for (int i = 0; i < dataList.size(); i++) {
            ThirdNativeExpressAdWrap adWrap;
            ADItemData data = dataList.get(i);
            // Example: in a two-item response whose second item maps to GDT, index 1 is recorded
            // for GDT and the wrap is stored under the GDT key; a later item for the same source
            // replaces the earlier wrap in adWraps.
            int thirdSourceType = AdItemDataUtil.getBiddingResponseSourceType(data);
            adWrap = getBiddingThirdAd(thirdSourceType);
            if (adWrap != null) {
                filterTask.setBiddingSourceIndex(thirdSourceType, i);
                adWraps.put(thirdSourceType, adWrap);

                // The task is attached before handleBidResponse so any result the wrap raises from
                // the bid reaches it.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPosId(this.adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(data, responseTimeStamp);
            }
        }
        // No item mapped to an eligible source, so the same 40218 code is sent with a different
        // message.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218,
                    StringDecoder.decodeString(new byte[]{}, 137), reqId, null, null));
        }

    }

    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    @Override
    public void loadAd() {
        // The work runs through ThreadUtils.commonExecute, so loadAd returns before any token is
        // gathered and listener calls below come from that executor thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                StringBuilder thirdSdkValue = new StringBuilder();
                //拉取vivo广告
                PositionUnit suPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // A VIVO unit with a non-empty posId is required; without it the request fails
                // with 40212 and neither the filter task nor the report starts.
                if (suPositionUnit == null || TextUtils.isEmpty(suPositionUnit.posId)) {
                    if (nativeExpressListener != null) {
                        nativeExpressListener.onAdFailed(new VivoAdError(40212,
                                StringDecoder.decodeString(new byte[]{}, 192)));
                    }
                    return;
                }

                // Tokens from every eligible source go into one map, and with putAll a key
                // returned by two sources keeps the later value.
                HashMap<String, String> thirdTokens = new HashMap<>();
                // VIVO is always first in the source list and each further source is preceded by
                // an appended string, so no trimming is needed as in the non-bidding path.
                thirdSdkValue.append(ParserField.MediaSource.VIVO);

                //bidding token
                //拉取tt广告
                PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttNativeExpressCheck()) {
                    if (ttPositionUnit != null) {
                        thirdSdkValue.append(XorDecoder.decodeString(new byte[]{-40}, 244));
                        thirdSdkValue.append(ParserField.MediaSource.TT);
                        thirdTokens.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId, 5));
                    }
                }

                //拉取广点通广告
                PositionUnit gtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtNativeExpressCheck()) {
                    if (gtPositionUnit != null) {
                        thirdSdkValue.append(StringDecoder.decodeString(new byte[]{}, 80)).append(ParserField.MediaSource.GDT);
                        thirdTokens.putAll(GDTAdManagerHolder.getSdkToken(gtPositionUnit.posId));
                    }
                }

                //拉取快手广告
                PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksNativeExpressCheck()) {
                    //ks仅支持竖屏
                    if (ksPositionUnit != null && (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT)) {
                        thirdSdkValue.append(StringDecoder.decodeString(new byte[]{}, 200)).append(ParserField.MediaSource.KS);
                        thirdTokens.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
                    }
                }

                // The gathered tokens go to the loadAd overload that takes a map, then the filter
                // task is scheduled with the timeout from PositionHelper.getTimeout(5), both on
                // this executor thread.
                loadAd(thirdTokens);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
                // Beyond the ids, the report passes 1 and true, unlike the shorter call in the
                // non-bidding path.
                ReportUtil.reportMoreRequest(XorDecoder.decodeString(new byte[]{-73}, 131), thirdSdkValue.toString(), reqId,
                        adParams.getPositionId(), 1, true);
            }

        });

    }

    /**
     * Same per-source test toast as the non-bidding wrapper, but for the wrap passed in, since
     * this class keeps no chosen-wrap field.
     */
    private void showToast(ThirdNativeExpressAdWrap adWrap) {
        if (adWrap instanceof VivoThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdNativeExpressAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    /**
     * Outcome handler for filterTask, installed on the task in onSuccess.
     */
    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceKey) {
            // Looks up the wrap by the source key the task names; a missing wrap skips delivery
            // but still runs the cleanup below.
            ThirdNativeExpressAdWrap adWrap = adWraps.get(sourceKey);
            if (adWrap != null) {
                // The token kept by onReport is handed over, and the task is unhooked before the
                // app listener is attached.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());

                adWrap.notifyAdReady();
                showToast(adWrap);
            }
            Utils.destroyUnusedWraps(sourceKey, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // Null as the kept key spares no wrap.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // Only a non-empty token overwrites the stored one, so an empty report keeps the
            // earlier token.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // The trailing true marks this as the bidding report, where the non-bidding wrapper
            // passes false.
            ReportUtil.reportMoreResponse(StringDecoder.decodeString(new byte[]{}, 196),
                    data.result, String.valueOf(data.winSdk), data.acWinSdk,
                    data.adId, data.token,
                    data.posId, data.reqId, data.linkErrCode,
                    true);
        }
    };
}
