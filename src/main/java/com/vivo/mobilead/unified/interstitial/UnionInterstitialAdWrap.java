/*
 * Runs one interstitial request across several ad sources and keeps the one chosen. load builds a
 * ThirdInterstitialAdWrap for each media source that has a position unit; TT, GDT and KS also need
 * their PackageCheckUtil check to pass. Each wrap goes into adWraps, sends its results to a shared
 * FilterTask, and starts loading. FilterTask answers through filterCallback: onAdReady stores the
 * chosen wrap in adWrap and hands it the token and listeners, while onFailed forwards the error,
 * and both pass the wraps to Utils.destroyNewUnusedWraps. Price, show and win or loss calls are
 * then delegated to adWrap and do nothing while it is null.
 */
package com.vivo.mobilead.unified.interstitial;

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
import app.device.codec.XorDecoder;

public class UnionInterstitialAdWrap extends BaseInterstitialAdWrap {
    /**
     * Keyed by media source value, so each source holds one wrap; onAdReady looks up the reported
     * type here.
     */
    private SparseArray<ThirdInterstitialAdWrap> adWraps;
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;
    /**
     * Null until onAdReady finds a wrap for the reported type.
     */
    private ThirdInterstitialAdWrap adWrap;
    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer type) {
            // If the type has no wrap, nothing is set up and no ready signal is sent, but the
            // wraps are still passed for destruction below.
            adWrap = adWraps.get(type);
            if (adWrap != null) {
                adWrap.setToken(token);
                // The winner is detached from the FilterTask and given this object's listeners, so
                // its later events go straight to the app's listeners.
                adWrap.setExtendCallback(null);
                adWrap.setInterstitialAdListener(interstitialListener);
                adWrap.setMediaListener(mediaListener);
                // TTThirdInterstitialAdWrap subtracts this timestamp when reporting its show time.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                // Vivo and KS wraps get the cached signal through the media listener here; TT and
                // GDT wraps go through notifyCahce.
                if (adWrap instanceof VivoThirdInterstitialAdWrap || adWrap instanceof KsThirdInterstitialAdWrap) {
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }
                showToast();
            }
//            取消
            Utils.destroyNewUnusedWraps(type, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (interstitialListener != null) {
                interstitialListener.onAdFailed(new VivoAdError(code, msg));
            }
            // null is passed in place of a winning type, so no wrap is singled out as the winner.
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData ur) {
            // An empty token never replaces the current one; the kept token is what onAdReady
            // passes to the winner.
            if (!TextUtils.isEmpty(ur.token)) {
                token = ur.token;
            }
            ReportUtil.reportMoreResponse(XorDecoder.decodeString(new byte[]{58}, 11), ur.result, String.valueOf(ur.winSdk), ur.acWinSdk, ur.adId, ur.token, ur.posId, ur.reqId, ur.linkErrCode, false);
        }
    };

    public UnionInterstitialAdWrap(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener adListener) {
        super(activity, adParams);
        interstitialListener = adListener;
        // One unit per media source for this position id; load creates a wrap only where a unit
        // exists.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    @Override
    public int getPrice() {
        // Before a wrap is chosen, -3 and an empty price level are returned.
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {
        // Material type 1 here and 2 in loadVideoAd; each wrap's loadAd(int) receives it, and the
        // TT wrap sends 2 to its video path.
        load(1);
    }

    @Override
    public void loadVideoAd() {
        load(2);
    }

    @Override
    public void sendLossNotification(int lossPrice, int loseReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(lossPrice, loseReason);
        }
    }

    @Override
    public void sendWinNotification(int winPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(winPrice);
        }
    }

    @Override
    public void showAd() {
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


    private void load(int materialType) {
        StringBuilder stringBuilder = new StringBuilder();
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Only the Vivo source gets the caller's floor price and wx app id, and it is the only
            // source without a package check; the others get just their own position id.
            AdParams vivoParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId).setFloorPrice(adParams.getFloorPrice()).setWxAppid(adParams.getWxAppId()).build();
            VivoThirdInterstitialAdWrap vivoAdWrap = new VivoThirdInterstitialAdWrap(activity, vivoParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
            stringBuilder.append(ParserField.MediaSource.VIVO).append(StringDecoder.decodeString(new byte[]{}, 41));
        }
        if (PackageCheckUtil.ttInterstitialCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            // This local adParams hides the field inside the block; the field is used again after
            // the blocks.
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdInterstitialAdWrap ttAdWrap = new TTThirdInterstitialAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.TT, ttAdWrap);
            stringBuilder.append(ParserField.MediaSource.TT).append(XorDecoder.decodeString(new byte[]{2}, 46));
        }
        if (PackageCheckUtil.gdtInterstitialCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdInterstitialAdWrap gdtAdWrap = new GDTThirdInterstitialAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.GDT, gdtAdWrap);
            stringBuilder.append(ParserField.MediaSource.GDT).append(StringDecoder.decodeString(new byte[]{}, 33));
        }
        if (PackageCheckUtil.ksInterstitialVideoCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdInterstitialAdWrap ksAdWrap = new KsThirdInterstitialAdWrap(activity, adParams);
            adWraps.put(ParserField.MediaSource.KS, ksAdWrap);
            stringBuilder.append(ParserField.MediaSource.KS).append(StringDecoder.decodeString(new byte[]{}, 163));
        }
        int size = adWraps.size();
        if (size > 0) {
            // The callback and request count are set on the FilterTask before any wrap starts
            // loading.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);
            for (int i = 0; i < size; i++) {
                ThirdInterstitialAdWrap wrap = adWraps.valueAt(i);
                if (wrap != null) {
                    wrap.setExtendCallback(filterTask);
                    // Each wrap reports with the union position id as puuid and this request id,
                    // while its own AdParams holds the per-source position id.
                    wrap.setPuuid(adParams.getPositionId());
                    wrap.setReqId(reqId);
                    wrap.loadAd(materialType);
                }
            }
            // Runs after every load has started, with the value PositionHelper.getTimeout(4)
            // returns.
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(4).longValue());
            // Drops the last character of the joined source list before reporting it.
            String mediaSource = stringBuilder.substring(0, stringBuilder.length() - 1);
            ReportUtil.reportMoreRequest(XorDecoder.decodeString(new byte[]{-81}, 158), mediaSource, reqId, adParams.getPositionId());
        } else {
            if (interstitialListener != null) {
                // With no source available, the listener gets error 40212 and no request report is
                // sent.
                interstitialListener.onAdFailed(new VivoAdError(40212, StringDecoder.decodeString(new byte[]{}, 171)));
            }
        }
    }

    private void showToast() {
        // Shows the testMap entry for the winning wrap's source; a null adWrap matches no branch.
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
}
