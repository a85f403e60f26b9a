/*
 * Loads banners from several sources in parallel and keeps one. loadAd creates a child wrap for
 * each configured source: vivo whenever it has a position unit, and TT and GDT only when their
 * package checks also pass. It makes filterTask each child's extend callback, starts every load,
 * then runs filterTask on a worker thread with a timeout. filterTask answers through
 * filterCallback: onAdReady shows the chosen child, onFailed passes the error to the app, and both
 * hand adWraps to Utils.destroyNewUnusedWraps. destroy and the callback share adWrap and
 * isDestroy.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import app.device.codec.StringDecoder;

public class UnionBannerAdWrap extends BaseBannerAdWrap {

    /**
     * Position units keyed by media source id; loadAd creates a child only for a source present
     * here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    /**
     * Every child created by loadAd, keyed by source id; the callback looks the winner up here.
     */
    private SparseArray<ThirdBannerAdWrap> adWraps;
    private FilterTask filterTask;
    /**
     * Only the winning child, set in onAdReady; destroy acts on this one.
     */
    private ThirdBannerAdWrap adWrap;
    /**
     * Volatile so the flag written by destroy() is visible to whichever thread delivers the filter
     * callback.
     */
    private volatile boolean isDestroy = false;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sdk) {
            // A winner id missing from adWraps shows nothing, but the remaining wraps are still
            // passed on for destruction below.
            adWrap = adWraps.get(sdk);
            if (adWrap != null) {
                // A destroy() that came before the winner arrived means the winner is torn down
                // instead of shown.
                if (isDestroy) {
                    adWrap.destroy();
                } else {
                    adWrap.setToken(token);
                    // Detaching filterTask stops the winner's later responses from reaching it;
                    // the app listener and the token taken from onReport replace them.
                    adWrap.setExtendCallback(null);
                    adWrap.setBannerAdListener(bannerAdListener);
                    adWrap.setAdReadyTime(System.currentTimeMillis());
                    adWrap.notifyAdReady();
                    showToast();
                }
            }

            // Receives the winning id on both the shown and the destroyed paths.
            Utils.destroyNewUnusedWraps(sdk,adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            // A null id is passed because there is no winner.
            Utils.destroyNewUnusedWraps(null,adWraps);
        }

        @Override
        public void onReport(UnionReportData reportData) {
            // An empty token in a report keeps the previous one, so onAdReady hands the winner the
            // latest non-empty token.
            if (!TextUtils.isEmpty(reportData.token)) {
                token = reportData.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decodeString(new byte[]{}, 12), reportData.result, String.valueOf(reportData.winSdk),
                    reportData.acWinSdk, reportData.adId, reportData.token, reportData.posId, reportData.reqId,
                    reportData.linkErrCode, false);
        }
    };

    public UnionBannerAdWrap(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener adListener) {
        super(activity, adParams);
        this.bannerAdListener = adListener;

        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());

        adWraps = new SparseArray<>();

        // The filter task is bound to the same position units and request id as the children it
        // will judge.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private void showToast() {
        // The test message is chosen by the winner's class; any other type, or no winner, shows
        // nothing.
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
        // Setting the flag first makes a later onAdReady destroy its winner; an already shown
        // winner loses its listener before destroy, so no further events reach the app.
        isDestroy = true;
        if(adWrap != null){
            adWrap.setBannerAdListener(null);
            adWrap.destroy();
        }
    }

    @Override
    public void loadAd() {
        StringBuilder builder = new StringBuilder();

        // Each created source appends its id and a separator to builder for the request report.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds())
                    .setWxAppid(this.adParams.getWxAppId()).build();
            VivoThirdBannerAdWrap adWrap = new VivoThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);

            builder.append(ParserField.MediaSource.VIVO);
            builder.append(StringDecoder.decodeString(new byte[]{}, 135));
        }

        if (PackageCheckUtil.ttBannerCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds()).build();
            TTThirdBannerAdWrap adWrap = new TTThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.TT, adWrap);

            builder.append(ParserField.MediaSource.TT);
            builder.append(StringDecoder.decodeString(new byte[]{}, 96));
        }

        if (PackageCheckUtil.gdtBannerCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                    .setRefreshIntervalSeconds(this.adParams.getRefreshIntervalSeconds()).build();
            GDTThirdBannerAdWrap adWrap = new GDTThirdBannerAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.GDT, adWrap);

            builder.append(ParserField.MediaSource.GDT);
            builder.append(StringDecoder.decodeString(new byte[]{}, 201));
        }


        // One expected response per created child; for example vivo and GDT configured with the TT
        // check failing gives 2.
        int requestCount = adWraps.size();
        if (requestCount > 0) {
            // The callback and count are set before any child starts loading, so an early response
            // finds them in place.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(requestCount);
            for (int i = 0; i < requestCount; i++) {
                ThirdBannerAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.loadAd();
                }
            }
            // filterTask runs on the worker thread, bounded by the timeout from
            // PositionHelper.getTimeout(3).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(3));
            // builder is non-empty here because each child appended to it; substring drops its
            // final character.
            ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 12), builder.substring(0, builder.length() - 1), reqId, adParams.getPositionId());
        } else {
            // No source could be created, so the app gets 40212 and nothing is loaded.
            if (bannerAdListener != null) {
                bannerAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decodeString(new byte[]{}, 199)));
            }
        }
    }
}
