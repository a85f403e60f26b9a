/*
 * Runs one bidding request for an interstitial ad across several ad sources and forwards the calls
 * the app makes to whichever source wins. load() checks the position units, gathers SDK tokens
 * from each usable third-party source and sends the request. It then schedules filterTask on a
 * worker thread. onSuccess() builds one ThirdInterstitialAdWrap per usable response item and
 * points each at filterTask. filterTask then calls filterCallback, whose onAdReady sets the shared
 * adWrap field that the price, show and win/loss methods read.
 */
package com.vivo.mobilead.unified.interstitial;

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

public class UnionInterstitialBiddingAdWrap extends BaseInterstitialAdWrap {

    /**
     * 1 for loadAd and 2 for loadVideoAd; load() reads this field on another thread, so it must be
     * set before load() is called, as both callers do.
     */
    private int materialType = 1;
    private final BiddingFilterTask filterTask;
    /**
     * Keyed by source type, so only one wrap per source is kept.
     */
    private final SparseArray<ThirdInterstitialAdWrap> adWraps;
    private final HashMap<Integer, PositionUnit> mPositionUnits;
    /**
     * Null until filterCallback.onAdReady picks a winner; every forwarding method below checks it
     * first.
     */
    private ThirdInterstitialAdWrap adWrap;

    private final FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer sourceType) {
            // May be null if the filter task names a source that has no wrap; the cleanup at the
            // end of this method still runs in that case.
            adWrap = adWraps.get(sourceType);
            if (adWrap != null) {
                // The token here is the most recent non-empty one taken from onReport.
                adWrap.setToken(token);
                // Clears the filterTask callback set in onSuccess, so the winner now reports
                // straight to the app listeners set on the next lines instead of back into the
                // filter.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // For Vivo and Ks wraps, the cache event goes to the app directly through
                // mediaListener. The other sources signal it through the wrap's own notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
            // Given the winning source type and the full map of wraps. onFailed below passes null
            // instead, because no source won there.
            Utils.destroyNewUnusedWraps(sourceType, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // Keeps the previous token when the report carries none, so an empty value never
            // overwrites a known token.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decodeString(new byte[]{}, 108), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }
    };

    @Override
    public boolean isBidding() {
        return true;
    }

    public UnionInterstitialBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        super(activity, adParams);
        this.interstitialListener = listener;
        mPositionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        // mPositionUnits may be null here. load() checks for that before any request is made.
        filterTask = new BiddingFilterTask(mPositionUnits, reqId, adParams.getPositionId());
        adWraps = new SparseArray<>();
    }

    /**
     * Maps a response source type to a new wrap, or null when the source is unknown or has no
     * position unit. For TT, GDT and KS the package check must also pass. For example, a TT item
     * with ttInterstitialCheck() false gives null, and onSuccess skips it.
     */
    private ThirdInterstitialAdWrap getBiddingThirdAd(int sourceType) {
        PositionUnit positionUnit;
        if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
            positionUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
            if (positionUnit != null) {
                // Only the Vivo wrap receives the floor price and WeChat app id. The other sources
                // get just their position id.
                AdParams vivoAdParams = new AdParams.Builder(positionUnit.posId)
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId()).build();
                return new VivoThirdInterstitialAdWrap(activity, vivoAdParams);
            }
        } else if (sourceType == ParserField.MediaSource.TT.intValue()) {
            positionUnit = mPositionUnits.get(ParserField.MediaSource.TT);
            if (PackageCheckUtil.ttInterstitialCheck() && positionUnit != null) {
                AdParams ttAdParams = new AdParams.Builder(positionUnit.posId).build();
                return new TTThirdInterstitialAdWrap(activity, ttAdParams);
            }
        } else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
            positionUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtInterstitialCheck() && positionUnit != null) {
                AdParams gdtAdParams = new AdParams.Builder(positionUnit.posId).build();
                return new GDTThirdInterstitialAdWrap(activity, gdtAdParams);
            }
        } else if (sourceType == ParserField.MediaSource.KS.intValue()) {
            positionUnit = mPositionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnit != null) {
                AdParams ksAdParams = new AdParams.Builder(positionUnit.posId).build();
                return new KsThirdInterstitialAdWrap(activity, ksAdParams);
            }
        }
        return null;
    }

    private void load() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // A request is only possible with at least one position unit, and a Vivo unit is
                // required. Either failure reports code 40212 and returns before anything is sent.
                if (mPositionUnits == null || mPositionUnits.isEmpty()) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212, XorDecoder.decodeString(new byte[]{}, 91)));
                    }
                    return;
                }
                PositionUnit vUnit = mPositionUnits.get(ParserField.MediaSource.VIVO);
                if (vUnit == null) {
                    if (interstitialListener != null) {
                        interstitialListener.onAdFailed(new VivoAdError(40212, XorDecoder.decodeString(new byte[]{}, 180)));
                    }
                    return;
                }
                // The map collects SDK tokens from each third-party source that passes its package
                // check. sbTag records which sources joined, starting with Vivo, for the request
                // report.
                HashMap<String, String> map = new HashMap<>();
                StringBuilder sbTag = new StringBuilder();
                sbTag.append(ParserField.MediaSource.VIVO);
                PositionUnit tUnit = mPositionUnits.get(ParserField.MediaSource.TT);
                if (PackageCheckUtil.ttInterstitialCheck() && tUnit != null) {
                    map.putAll(TTAdManagerHolder.getSdkToken(tUnit.posId, 8));
                    sbTag.append(StringDecoder.decodeString(new byte[]{}, 56));
                    sbTag.append(ParserField.MediaSource.TT);
                }
                PositionUnit gUnit = mPositionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtInterstitialCheck() && gUnit != null) {
                    map.putAll(GDTAdManagerHolder.getSdkToken(gUnit.posId));
                    sbTag.append(XorDecoder.decodeString(new byte[]{}, 101));
                    sbTag.append(ParserField.MediaSource.GDT);
                }
                PositionUnit gUnit2 = mPositionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksInterstitialVideoCheck() && gUnit2 != null) {
                    map.putAll(KSAdManagerHolder.getSdkToken(gUnit2.posId));
                    sbTag.append(StringDecoder.decodeString(new byte[]{}, 40));
                    sbTag.append(ParserField.MediaSource.KS);
                }
                // The request is sent before the filter task is scheduled with the timeout from
                // PositionHelper.getTimeout(4). That timeout bounds how long filterTask waits for
                // wraps to report.
                loadAdReal(materialType, map);
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
                ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 85), sbTag.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    private void showToast() {
        if (adWrap instanceof VivoThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else if (adWrap instanceof KsThirdInterstitialAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    @Override
    public int getPrice() {
        // -3 is returned until a winner exists.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        this.materialType = 1;
        load();
    }

    @Override
    public void loadVideoAd() {
        this.materialType = 2;
        load();
    }

    /**
     * No extra handling here; the base class handles the failure.
     */
    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }


    @Override
    public void onSuccess(@NonNull List<ADItemData> adData, long latestCacheTime) {
        // An empty list, or a null first item, fails with 40218 before the filter task is
        // configured.
        if (adData.size() == 0 || adData.get(0) == null) {
            AdError error = new AdError(40218, XorDecoder.decodeString(new byte[]{}, 111), reqId, null, null);
            onFailed(error);
            return;
        }
        reportResponseSuccess(adData);
        filterTask.setCallback(filterCallback);
        // The count covers all returned items, including ones later skipped because no wrap could
        // be built for them.
        filterTask.setRequestCount(adData.size());

        for (int i = 0; i < adData.size(); i++) {
            ADItemData itemData = adData.get(i);
            int sourceType = AdItemDataUtil.getBiddingResponseSourceType(itemData);
            ThirdInterstitialAdWrap adWrap = getBiddingThirdAd(sourceType);
            if (adWrap != null) {
                // Links the source type to its position i in the response, so the filter task can
                // tie results back to items.
                filterTask.setBiddingSourceIndex(sourceType, i);
                // If two items share a source type, the later wrap replaces the earlier one in
                // adWraps. The earlier wrap has still received its own bid response.
                adWraps.put(sourceType, adWrap);
                // Each candidate reports to filterTask until one wins; onAdReady then clears this
                // callback on the winner.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(materialType, itemData, latestCacheTime);
            }
        }
        // Every item was skipped, so no wrap exists to report to the filter task, and the load
        // fails with 40218.
        if (adWraps.size() == 0) {
            AdError error = new AdError(40218, XorDecoder.decodeString(new byte[]{}, 212), reqId, null, null);
            onFailed(error);
        }
    }

    @Override
    public void showAd() {
        // Does nothing before a winner is chosen; showVideoAd below works the same way.
        if (adWrap != null) {
            adWrap.showAd();
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (adWrap != null) {
            adWrap.showVideoAd(activity);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void sendLossNotification(int winPrice, int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice, lossReason);
        }
    }
}
