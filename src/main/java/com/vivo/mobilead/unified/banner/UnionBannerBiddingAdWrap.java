/*
 * Bidding variant of the union banner loader. loadAd runs on the common executor, requires a vivo
 * position unit, gathers SDK tokens for TT and GDT when their checks pass, and sends one request
 * through the base loadAd overload. It then schedules the BiddingFilterTask on a worker thread.
 * onSuccess turns each returned item into a child wrap for the item's source and feeds it the bid
 * response through handleBidResponse. filterTask records each item's index and, as the children
 * report through it, picks a result via filterCallback. As in the non-bidding loader,
 * filterCallback shows the winner or reports failure, then releases the other wraps.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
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
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.GDTAdManagerHolder;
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

public class UnionBannerBiddingAdWrap extends BaseBannerAdWrap {
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Children built from bid responses, keyed by source type; filled in onSuccess, not in loadAd.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    /**
     * Serves both as the judge of the responses and as each child's extend callback.
     */
    private BiddingFilterTask filterTask;
    private ThirdBannerAdWrap adWrap;
    /**
     * Volatile so destroy() on one thread is seen by a filter callback delivered on another.
     */
    private volatile boolean isDestroy = false;

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sdk) {
            // A winner id absent from adWraps shows nothing; the remaining wraps are still
            // released below.
            adWrap = adWraps.get(sdk);
            if (adWrap != null) {
                // A destroy() that came earlier means the winner is torn down instead of shown.
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // The winner stops reporting to filterTask and reports to the app listener
                    // from now on.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }
            Utils.destroyNewUnusedWraps(sdk, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token keeps the previous one, so onAdReady sets the latest non-empty token.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            // The final true marks this report as coming from the bidding path.
            ReportUtil.reportMoreResponse(XorDecoder.decodeString(new byte[]{}, 208), reportData.result, String.valueOf(reportData.winSdk),
                    reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId,
                    reportData.linkErrCode, true);
        }
    };

    public UnionBannerBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener adListener) {
        super(activity, adParams);
        this.bannerAdListener = adListener;

        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());

        adWraps = new SparseArray<>();

        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public boolean isBidding() {
        return true;
    }

    /**
     * Builds a fresh child for a source id, or null when the id matches none of the three sources,
     * the unit is missing, or the package check fails; for example TT with ttBannerCheck false
     * gives null and the item is skipped. Only the vivo child gets the WeChat app id.
     */
    private ThirdBannerAdWrap getBiddingThirdAdWrap(int sdkSource) {
        if (sdkSource == ParserField.MediaSource.VIVO.intValue()) {

            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);

            if (positionUnit != null) {
                AdParams params = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds())
                        .setWxAppid(adParams.getWxAppId()).build();
                return new VivoThirdBannerAdWrap(activity, params);
            }
        } else if (sdkSource == ParserField.MediaSource.TT.intValue()) {

            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);

            if (PackageCheckUtil.ttBannerCheck() && positionUnit != null) {
                AdParams params = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                return new TTThirdBannerAdWrap(activity, params);
            }
        } else if (sdkSource == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);

            if (PackageCheckUtil.gdtBannerCheck() && positionUnit != null) {
                AdParams params = new AdParams.Builder(positionUnit.posId)
                        .setRefreshIntervalSeconds(adParams.getRefreshIntervalSeconds()).build();
                return new GDTThirdBannerAdWrap(activity, params);
            }
        }
        return null;
    }

    private void showToast() {
        // The test message follows the winner's class; other types show nothing.
        if (adWrap instanceof VivoThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdBannerAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void destroy() {
        // Set before touching adWrap, so a later onAdReady destroys its winner; a shown winner
        // loses its listener before being destroyed.
        isDestroy = true;
        if (adWrap != null) {
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        // The work runs on the common executor, so a 40212 failure below reaches the listener on
        // that thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
                // The bid request goes out only with a vivo unit; without one the app gets 40212
                // and no task is scheduled.
                if (vivoPositionUnit == null) {
                    if (bannerAdListener != null) {
                        bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decodeString(new byte[]{}, 165)));
                    }
                    return;
                }

                StringBuilder builder = new StringBuilder();
                builder.append(ParserField.MediaSource.VIVO);
                // Tokens from the TT and GDT holders are merged here and sent with the request.
                HashMap<String, String> sdkSourceMap = new HashMap<String, String>();
                PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttBannerCheck() && positionUnit != null) {
                    sdkSourceMap.putAll(TTAdManagerHolder.getSdkToken(positionUnit.posId,1));
                    // A separator is added before each extra id, so the list starts with vivo and
                    // has no trailing separator.
                    builder.append(StringDecoder.decodeString(new byte[]{}, 224));
                    builder.append(ParserField.MediaSource.TT);
                }
                positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtBannerCheck() && positionUnit != null) {
                    sdkSourceMap.putAll(GDTAdManagerHolder.getSdkToken(positionUnit.posId));
                    builder.append(XorDecoder.decodeString(new byte[]{}, 252));
                    builder.append(ParserField.MediaSource.GDT);
                }

                // Issues the single bid request carrying the collected tokens; onSuccess below
                // handles the returned items.
                loadAd(1, 1, -1, true, sdkSourceMap);

                // Scheduled right after the request; the callback and request count are set only
                // later, in onSuccess.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
                ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 222), builder.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@com.vivo.mobilead.unified.base.annotation.NonNull AdError adError) {
        super.onFailed(adError);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adItem, long startTime) {
        // Only the first element is null-checked; an empty list or a null first item fails with
        // 40218 and no token.
        if (adItem.size() != 0 && adItem.get(0) != null) {

            // The success report is sent before any child is built.
            reportResponseSuccess(adItem);

            filterTask.setCallback(filterCallback);
            // The count includes items whose source yields no child; for example 3 items with one
            // unsupported source gives a count of 3 but 2 wraps.
            filterTask.setRequestCount(adItem.size());
            for (int i = 0; i < adItem.size(); i++) {
                ADItemData adItemData = adItem.get(i);

                int sourceType = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
                ThirdBannerAdWrap adWrap = getBiddingThirdAdWrap(sourceType);
                if (adWrap != null) {
                    // Links the source type to the item's position i in the response.
                    filterTask.setBiddingSourceIndex(sourceType, i);
                    // SparseArray.put replaces, so when two items share a source type only the
                    // later child stays in adWraps.
                    adWraps.put(sourceType, adWrap);
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    // startTime goes into the parameter the base class names duration.
                    adWrap.handleBidResponse(adItemData, startTime);
                }
            }
            // Items came back but none produced a child, so this failure carries the current
            // token.
            if (adWraps.size() == 0) {
                onFailed(new AdError(40218, StringDecoder.decodeString(new byte[]{}, 126), reqId, token, null));
            }
        } else {
            onFailed(new AdError(40218, XorDecoder.decodeString(new byte[]{}, 91), reqId, null, null));
        }
    }
}
