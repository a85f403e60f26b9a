/*
 * Runs one splash request across several ad networks and lets a FilterTask pick the ad to show.
 * The constructor looks up the position units for the position id and creates the FilterTask.
 * loadAd builds one ThirdSplashAdWrap per usable network into adWraps, keyed by media source,
 * wires each wrap's results into filterTask, starts all loads and then schedules filterTask on a
 * worker thread with a timeout. filterCallback receives the outcome: on a chosen index it makes
 * that wrap adWrap, passes it the token and listener and calls notifyAdReady; on failure it tells
 * the listener. Bid notifications, price queries and destroy are delegated to adWrap once one is
 * chosen.
 */
package com.vivo.mobilead.unified.splash;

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

/**
 * @Description: 聚合开屏广告
 */

public class UnionSplashAdWrap extends BaseSplashAdWrap {

    /**
     * Keyed by media source; when it is null or empty, loadAd fails at once with 40212.
     */
    private HashMap<Integer, PositionUnit> positionUnits;

    /**
     * Keyed by media source, the same key that FilterCallback.onAdReady passes as index.
     */
    private SparseArray<ThirdSplashAdWrap> adWraps;

    /**
     * The chosen wrap; it stays null until onAdReady finds a wrap for the index, and the price and
     * bid methods fall back to defaults while it is null.
     */
    private ThirdSplashAdWrap adWrap;

    private FilterTask filterTask;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer index) {
            // Clearing the extend callback detaches the chosen wrap from filterTask, so its later
            // load results no longer feed the filter; the listener is set before notifyAdReady,
            // which needs it.
            adWrap = adWraps.get(index);
            if (adWrap != null) {
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setSplashAdListener(splashAdListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            // Called whether or not a wrap was found for index.
            Utils.destroyNewUnusedWraps(index, adWraps);
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
            }
            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token in the report keeps the current token, which onAdReady later hands to
            // the chosen wrap.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(XorDecoder.decodeString(new byte[]{},
                    48), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };


    public UnionSplashAdWrap(Activity activity, AdParams adParams, UnifiedVivoSplashAdListener splashAdListener) {
        super(activity, adParams);
        this.splashAdListener = splashAdListener;
        adWraps = new SparseArray<>();
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Chooses the testMap entry by the chosen wrap's class; any wrap that is not vivo, TT or GDT,
     * and a null adWrap, falls to the KS entry.
     */
    private void showToast() {
        if (this.adWrap instanceof VivoThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (this.adWrap instanceof TTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (this.adWrap instanceof GDTThirdSplashAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        } else {
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }
    }


    @Override
    public void destroy() {
        super.destroy();
        if (adWrap != null) {
            adWrap.destroy();
        }
    }

    /**
     * 上报广告竞价获胜方的价格（CPM）到广告平台。
     *
     * @param price
     */
    @Override
    public void sendWinNotification(int price) {
        if (adWrap != null) {
            adWrap.sendWinNotification(price);
        }
    }

    /**
     * 上报广告竞价失败的价格（CPM）到广告平台。
     *
     * @param winPrice 胜利者出价
     * @param lossReason 竞败原因
     */
    @Override
    public void sendLossNotification(int winPrice,int lossReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(winPrice,lossReason);
        }
    }


    @Override
    public int getPrice() {
        if (adWrap == null) {
            // Returns -3 before a wrap has been chosen.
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
        StringBuilder recordPosition = new StringBuilder();
        if (positionUnits == null || positionUnits.isEmpty()) {
            onFailed(40212,
                    XorDecoder.decodeString(new byte[]{}, 164));
        } else {
            // The vivo wrap is created whenever its position unit exists; unlike the other
            // networks, it needs no package check or orientation 1 and also receives the WeChat
            // app id.
            PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
            if (vivoPositionUnit != null) {
                AdParams vivoParam = new AdParams.Builder(vivoPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .setWxAppid(adParams.getWxAppId()).build();
                VivoThirdSplashAdWrap vivoAdWrap = new VivoThirdSplashAdWrap(activity, vivoParam);
                adWraps.put(ParserField.MediaSource.VIVO, vivoAdWrap);
                // Each network added appends its source id and a separator to the request record.
                recordPosition.append(ParserField.MediaSource.VIVO).append(StringDecoder.decodeString(new byte[]{
                }, 49));
            }

            PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
            // TT, GDT and KS wraps are created only when their package check passes, their unit
            // exists and the splash orientation is 1.
            if (PackageCheckUtil.ttSplashCheck() && ttPositionUnit != null
                    && adParams.getSplashOrientation() == 1) {

                AdParams ttParam = new AdParams.Builder(ttPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                TTThirdSplashAdWrap ttAdWrap = new TTThirdSplashAdWrap(activity, ttParam);
                adWraps.put(ParserField.MediaSource.TT, ttAdWrap);
                recordPosition.append(ParserField.MediaSource.TT).append(StringDecoder.decodeString(new byte[]{
                }, 188));
            }

            PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
            if (PackageCheckUtil.gdtSplashCheck() && gdtPositionUnit != null
                    && adParams.getSplashOrientation() == 1) {

                AdParams gdtParam = new AdParams.Builder(gdtPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                GDTThirdSplashAdWrap gdtAdWrap = new GDTThirdSplashAdWrap(activity, gdtParam);
                adWraps.put(ParserField.MediaSource.GDT, gdtAdWrap);
                recordPosition.append(ParserField.MediaSource.GDT).append(StringDecoder.decodeString(new byte[]{
                }, 121));
            }

            PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
            if (PackageCheckUtil.ksSplashCheck() && ksPositionUnit != null
                    && adParams.getSplashOrientation() == 1) {

                AdParams ksParam = new AdParams.Builder(ksPositionUnit.posId)
                        .setSplashOrientation(adParams.getSplashOrientation())
                        .setFloorPrice(adParams.getFloorPrice())
                        .build();
                KsThirdSplashAdWrap ksAdWrap = new KsThirdSplashAdWrap(activity, ksParam);
                adWraps.put(ParserField.MediaSource.KS, ksAdWrap);
                recordPosition.append(ParserField.MediaSource.KS).append(StringDecoder.decodeString(new byte[]{
                }, 107));
            }

            // Equals the number of wraps created, and filterTask is given this count before any
            // wrap starts loading.
            int validRequestCount = adWraps.size();
            if (validRequestCount > 0) {
                filterTask.setCallback(filterCallback);
                filterTask.setRequestCount(validRequestCount);
                // SparseArray.valueAt walks keys in ascending order; each wrap gets the same
                // reqId, and its puuid is set to the aggregate position id, not to its own
                // network's position id.
                for (int i = 0; i < validRequestCount; i++) {
                    ThirdSplashAdWrap adWrap = adWraps.valueAt(i);
                    if (adWrap != null) {
                        adWrap.setExtendCallback(filterTask);
                        adWrap.setReqId(reqId);
                        adWrap.setPuuid(adParams.getPositionId());
                        adWrap.loadAd();
                    }
                }
                // filterTask runs only after every load has been started, with the timeout
                // returned by PositionHelper.getTimeout(2).
                WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(2).longValue());
                // The substring drops the record's final character; this is reached only when at
                // least one wrap appended to the record.
                ReportUtil.reportMoreRequest(XorDecoder.decodeString(new byte[]{},
                        154), recordPosition.substring(0, recordPosition.length() - 1), reqId, adParams.getPositionId());
            } else {
                // No network passed its checks, so nothing was loaded.
                onFailed(40212,
                        XorDecoder.decodeString(new byte[]{}, 230));
            }

        }
    }

    /**
     * Also used by loadAd for its two early failures; the wraps are cleaned up with a null index,
     * so no wrap is treated as chosen.
     */
    public void onFailed(int errorCode, String errorMsg) {
        if (splashAdListener != null) {
            splashAdListener.onAdFailed(new VivoAdError(errorCode, errorMsg));
        }
        Utils.destroyNewUnusedWraps(null, adWraps);
    }



}
