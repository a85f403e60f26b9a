/*
 * Runs a splash-ad bidding round across several ad sources and exposes the winning source's ad as
 * its own. loadAd reads the position units for the position id, collects SDK tokens from each
 * eligible non-VIVO source and sends one combined request. onSuccess then builds one
 * ThirdSplashAdWrap per bid in the response. Each wrap reports to a shared BiddingFilterTask,
 * which picks a result and calls filterCallback. That callback stores the winner in adWrap and
 * hands it the app listener. Price queries, win/loss notices and destroy all delegate to adWrap,
 * so they do nothing useful until a winner exists.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DeviceInfo;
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

public class UnionSplashBiddingAdWrap extends BaseSplashAdWrap {

    /**
     * The winning source's wrap; it stays null until filterCallback.onAdReady runs, and every
     * delegating method checks for that.
     */
    private ThirdSplashAdWrap adWrap;
    /**
     * Collects the per-source results and decides the outcome; it gets the same positionUnits map,
     * so it knows the same source set as this class.
     */
    private BiddingFilterTask filterTask;
    /**
     * Candidate wraps keyed by the source code from the bid item. A second bid with the same code
     * replaces the first entry.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;
    /**
     * Configured ad units keyed by media source; VIVO must be present for a request to go out.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    public UnionSplashBiddingAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener listener) {
        super(activity, adParams);
        this.splashAdListener = listener;
        adWraps = new SparseArray<>();
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    @Override
    public int getPrice() {
        // Before a winner is chosen, this returns the fixed value -3 instead of a price.
        if (adWrap == null) {
            return -3;
        }
        return adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        if (adWrap == null) {
            return "";
        }
        return adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        // The whole request is built on the common executor, so the listener's failure callbacks
        // below arrive off the calling thread.
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // With no configured units at all, the round fails at once with 40212 and no
                // request is sent.
                if (positionUnits == null || positionUnits.isEmpty()) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decodeString(new byte[]{}, 215)));
                    }
                    return;
                }

                // A VIVO unit is required; without it the round fails even when other sources are
                // configured.
                PositionUnit posIdVivo = positionUnits.get(ParserField.MediaSource.VIVO);
                if (posIdVivo == null) {
                    if (splashAdListener != null) {
                        splashAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decodeString(new byte[]{}, 173)));
                    }
                    return;
                }

                // Records which sources joined this request, in order and with separators between
                // them, for the report sent at the end.
                StringBuilder adSource = new StringBuilder();
                adSource.append(ParserField.MediaSource.VIVO);

                HashMap<String, String> firstLoadToken = new HashMap<>();
                PositionUnit positionUnitTT = positionUnits.get(ParserField.MediaSource.TT);
                // A non-VIVO source joins only if its SDK check passes, it has a unit, and the
                // splash orientation is 1. getBiddingThirdAd applies the same unit and orientation
                // rule later.
                if (PackageCheckUtil.ttSplashCheck() && positionUnitTT != null && adParams.getSplashOrientation() == 1) {
                    // The guard already requires orientation 1, so this yields 1 here.
                    int orientation = adParams.getSplashOrientation() == 1 ? 1 : 2;

                    AdSlot adSlot = new AdSlot.Builder()
                            .setCodeId(positionUnitTT.posId)
                            .setSupportDeepLink(true)
                            .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                            .setOrientation(orientation)
                            .build();
                    // All sources' tokens go into one map. putAll lets a later source overwrite an
                    // earlier one on a shared key.
                    firstLoadToken.putAll(TTAdManagerHolder.getSdkToken(adSlot, 3));
                    adSource.append(StringDecoder.decodeString(new byte[]{}, 98));
                    adSource.append(ParserField.MediaSource.TT);
                }

                PositionUnit positionUnitGDT = positionUnits.get(ParserField.MediaSource.GDT);
                if (PackageCheckUtil.gdtSplashCheck() && positionUnitGDT != null && adParams.getSplashOrientation() == 1) {
                    firstLoadToken.putAll(GDTAdManagerHolder.getSdkToken(positionUnitGDT.posId));
                    adSource.append(XorDecoder.decodeString(new byte[]{}, 163));
                    adSource.append(ParserField.MediaSource.GDT);
                }

                PositionUnit positionUnitKS = positionUnits.get(ParserField.MediaSource.KS);
                if (PackageCheckUtil.ksSplashCheck() && positionUnitKS != null && adParams.getSplashOrientation() == 1) {
                    firstLoadToken.putAll(KSAdManagerHolder.getSdkToken(positionUnitKS.posId));
                    adSource.append(StringDecoder.decodeString(new byte[]{}, 120));
                    adSource.append(ParserField.MediaSource.KS);
                }

                // One request carries the tokens of every joined source.
                loadAd(1, 1, -1, true, firstLoadToken);

                // The filter task goes to the worker thread with the timeout from
                // PositionHelper.getTimeout(2). The wraps created in onSuccess report into this
                // same instance.
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2));

                ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 170), adSource.toString(), reqId, adParams.getPositionId(), 1, true);
            }
        });
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
    }

    @Override
    public void onSuccess(@NonNull List<ADItemData> adList, long timeStart) {
        // An empty response, or a null first item, fails with 40218 before any wrap is created.
        if (adList.size() == 0 || adList.get(0) == null) {
            onFailed(new AdError(40218, XorDecoder.decodeString(new byte[]{}, 85), reqId, null, null));
            return;
        }

        reportResponseSuccess(adList);

        // Callback and count are set before any wrap starts loading, so early reports from
        // handleBidResponse find them in place.
        filterTask.setCallback(filterCallback);
        // The count is the full list size, including items that get no wrap below. For example,
        // three bids with one unknown source give a count of 3 but only two wraps.
        filterTask.setRequestCount(adList.size());

        for (int i = 0; i < adList.size(); i++) {
            ADItemData adItemData = adList.get(i);
            // The source type picks the wrap class. An unknown or ineligible source gives null,
            // and that bid is skipped.
            int adCode = AdItemDataUtil.getBiddingResponseSourceType(adItemData);
            ThirdSplashAdWrap adWrap = getBiddingThirdAd(adCode);
            if (adWrap != null) {
                // Maps the source to its position in the response list; the filter task uses this
                // to relate results to bids.
                filterTask.setBiddingSourceIndex(adCode, i);
                adWraps.put(adCode, adWrap);
                // Each candidate reports its load result to the filter task, not to the app
                // listener.
                adWrap.setExtendCallback(filterTask);
                adWrap.setPuuid(adParams.getPositionId());
                adWrap.setReqId(reqId);
                adWrap.handleBidResponse(adItemData, timeStart);
            }
        }

        // If no bid matched an eligible source, the round fails with the token current at this
        // point.
        if (adWraps.size() == 0) {
            onFailed(new AdError(40218, XorDecoder.decodeString(new byte[]{}, 33), reqId, token, null));
        }
    }


    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer adCode) {
            // The winner is looked up by source code. Its extend callback is cleared so later
            // reports no longer reach the filter task, and the app listener is attached before
            // notifyAdReady fires.
            adWrap = adWraps.get(adCode);
            if (adWrap != null) {
                // The token set here is the latest non-empty one seen by onReport.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // This runs even when the lookup found nothing; the winning code is passed so that
            // wrap is treated apart from the rest.
            Utils.destroyNewUnusedWraps(adCode, adWraps);
        }

        @Override
        public void onFailed(int code, String reason) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(code, reason));
            }
            // Passing null means no wrap is exempt on failure.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token never overwrites a token already received.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(StringDecoder.decodeString(new byte[]{}, 171), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, true);
        }
    };

    private void showToast() {
        // Any wrap that is not VIVO, TT or GDT, including a null adWrap, falls through to the KS
        // entry.
        if (adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }

    /**
     * Builds per-source params from this wrap's own params; the local adParams shadows the field,
     * hence the explicit this.adParams reads. Only the VIVO wrap also carries the WxAppid.
     */
    private ThirdSplashAdWrap getBiddingThirdAd(int adCode) {
        if (adCode == ParserField.MediaSource.VIVO.intValue()) {
            PositionUnit vivoPos = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPos != null) {
                AdParams adParams = new AdParams.Builder(vivoPos.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice())
                        .setWxAppid(this.adParams.getWxAppId()).build();
                return new VivoThirdSplashAdWrap(activity, adParams);
            }
        } else if (adCode == ParserField.MediaSource.TT.intValue()) {
            PositionUnit ttPos = positionUnits.get(ParserField.MediaSource.TT);
            // Non-VIVO sources again require orientation 1, matching loadAd; otherwise null is
            // returned and the bid is skipped.
            if (ttPos != null && adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(ttPos.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice()).build();
                return new TTThirdSplashAdWrap(activity, adParams);
            }
        } else if (adCode == ParserField.MediaSource.GDT.intValue()) {
            PositionUnit gdtPos = positionUnits.get(ParserField.MediaSource.GDT);
            if (gdtPos != null && adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(gdtPos.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice()).build();
                return new GDTThirdSplashAdWrap(activity, adParams);
            }
        } else if (adCode == ParserField.MediaSource.KS.intValue()) {
            PositionUnit ksPos = positionUnits.get(ParserField.MediaSource.KS);
            if (ksPos != null && adParams.getSplashOrientation() == 1) {
                AdParams adParams = new AdParams.Builder(ksPos.posId)
                        .setSplashOrientation(this.adParams.getSplashOrientation())
                        .setFloorPrice(this.adParams.getFloorPrice()).build();
                return new KsThirdSplashAdWrap(activity, adParams);
            }
        }
        return null;
    }

    @Override
    public void sendLossNotification(int price, int lossReason) {
        // Both notifications are silently dropped while no winner exists.
        if (adWrap != null) {
            adWrap.sendLossNotification(price, lossReason);
        }
    }

    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    @Override
    public boolean isBidding() {
        return true;
    }
}
