/*
 * Mediates a single reward-video position across several ad sources. loadAd creates one
 * ThirdRewardVideoAdWrap for each configured and available source, stores them in adWraps keyed by
 * media source, and points each wrap's extend callback at one shared FilterTask. It then starts
 * every load and runs the FilterTask on a worker thread with a timeout. The task answers through
 * filterCallback: onAdReady installs the wrap for the given key as adWrap and hands it the app
 * listeners, while onFailed reports failure. From then on, showing, pricing and win/loss notices
 * are delegated to adWrap.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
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

public class UnionRewardVideoAdWrap extends BaseRewardVideoAdWrap {

    /**
     * Stays null until onAdReady finds a wrap for the given key; before that, getPrice returns -3,
     * getPriceLevel returns "", and the delegating methods do nothing.
     */
    private ThirdRewardVideoAdWrap adWrap;
    private HashMap<Integer, PositionUnit> positionUnits;
    private FilterTask filterTask;
    /**
     * Keyed by ParserField.MediaSource values, so the priority given to onAdReady is used directly
     * as the key.
     */
    private SparseArray<ThirdRewardVideoAdWrap> adWraps;

    private FilterCallback filterCallback = new FilterCallback() {
        @Override
        public void onAdReady(Integer priority) {
            // If no wrap matches the key, nothing is notified, but destroyNewUnusedWraps still
            // runs.
            adWrap = adWraps.get(priority);

            if (adWrap != null) {
                adWrap.setToken(token);
                // Detaching the filter task stops the winner's later notifyExtend results from
                // reaching the filter, and the app's listeners take over.
                adWrap.setExtendCallback(null);
                adWrap.setRewardVideoAdListener(rewardVideoAdListener);
                adWrap.setMediaListener(mediaListener);
                // This time is the basis for the showDelay the wrap computes in onAdShow.
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();

                // A KS wrap signals cache completion here directly, while the other wraps go
                // through notifyCahce.
                if (adWrap instanceof KsThirdRewardVideoAdWrap) { //KS在此直接回调缓存完成
                    if (mediaListener != null) {
                        mediaListener.onVideoCached();
                    }
                } else {
                    adWrap.notifyCahce();
                }

                // Records the time of a successful fill on the shared RequestLimit.
                RequestLimit.from().setLastRequestTime(System.currentTimeMillis());

                showToast();
            }

            // Receives the winning key here, while onFailed passes null.
            Utils.destroyNewUnusedWraps(priority, adWraps);
        }

        @Override
        public void onFailed(int code, String msg) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(code, msg));
            }

            Utils.destroyNewUnusedWraps(null, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // An empty token never overwrites the stored one, so the token handed to the winner is
            // the last non-empty one reported.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            ReportUtil.reportMoreResponse(XorDecoder.decodeString(new byte[]{}, 198), data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId, data.reqId, data.linkErrCode, false);
        }
    };

    public UnionRewardVideoAdWrap(Context context, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        super(context, adParams);
        this.rewardVideoAdListener = listener;

        // Maps each media source to its position unit; the unit's posId becomes the position id of
        // that source's child wrap.
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        // Created once per instance, while loadAd sets its callback and request count on each
        // call.
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    private void showToast() {
        if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        } else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        } else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }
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
        return adWrap == null ? -3 : adWrap.getPrice();
    }

    @Override
    public String getPriceLevel() {
        return adWrap == null ? "" : adWrap.getPriceLevel();
    }

    @Override
    public void loadAd() {

        StringBuilder sb = new StringBuilder();

        // VIVO is not gated by a package check, and only its params carry the floor price and wx
        // appid; the other sources get only their posId.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId).setFloorPrice(this.adParams.getFloorPrice()).setWxAppid(this.adParams.getWxAppId()).build();
            VivoThirdRewardVideoAdWrap adWrap = new VivoThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, adWrap);
            // Every source appends its key and a separator, and the report later drops the final
            // character with substring(0, length - 1).
            sb.append(ParserField.MediaSource.VIVO).append(XorDecoder.decodeString(new byte[]{}, 136));
        }

        if (PackageCheckUtil.ttRewardCheck() && positionUnits.get(ParserField.MediaSource.TT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId).build();
            TTThirdRewardVideoAdWrap adWrap = new TTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.TT, adWrap);
            sb.append(ParserField.MediaSource.TT).append(StringDecoder.decodeString(new byte[]{}, 204));
        }

        if (PackageCheckUtil.gdtRewardCheck() && positionUnits.get(ParserField.MediaSource.GDT) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId).build();
            GDTThirdRewardVideoAdWrap adWrap = new GDTThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.GDT, adWrap);
            sb.append(ParserField.MediaSource.GDT).append(XorDecoder.decodeString(new byte[]{}, 5));
        }

        if (PackageCheckUtil.ksRewardCheck() && positionUnits.get(ParserField.MediaSource.KS) != null) {
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId).build();
            KsThirdRewardVideoAdWrap adWrap = new KsThirdRewardVideoAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.KS, adWrap);
            sb.append(ParserField.MediaSource.KS).append(XorDecoder.decodeString(new byte[]{}, 75));
        }

        // The number of wraps created is passed to setRequestCount, so two configured sources give
        // a count of 2.
        int size = adWraps.size();
        if (size > 0) {
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(size);

            for (int i = 0; i < size; i++) {
                final ThirdRewardVideoAdWrap adWrap = adWraps.valueAt(i);

                if (adWrap != null) {
                    // Each wrap reports its load result to the shared filter task through
                    // notifyExtend.
                    adWrap.setExtendCallback(filterTask);
                    adWrap.setPuuid(adParams.getPositionId());
                    adWrap.setReqId(reqId);

                    if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
                        // The VIVO wrap uses a four-argument load overload, and all the others use
                        // plain loadAd.
                        adWrap.loadAd(2, 1, -1, false);
                    } else {
                        adWrap.loadAd();
                    }
                }
            }

            // The filter task is queued only after every load has started, with the timeout
            // returned by PositionHelper.getTimeout(9).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(9));
            ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 97), sb.substring(0, sb.length() - 1), reqId, adParams.getPositionId());
        } else {
            // With no usable source, the call fails with 40212 and neither the filter task nor the
            // request report runs.
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdFailed(new VivoAdError(40212, StringDecoder.decodeString(new byte[]{}, 26)));
            }
        }
    }

    @Override
    public void sendLossNotification(int secondPrice, int loseReason) {
        if (adWrap != null) {
            adWrap.sendLossNotification(secondPrice, loseReason);
        }
    }

    @Override
    public void sendWinNotification(int secondPrice) {
        if (adWrap != null) {
            adWrap.sendWinNotification(secondPrice);
        }
    }

    @Override
    public void showAd(Activity activity) {
        if (adWrap != null) {
            try {
                adWrap.showAd(activity);
            } catch (Exception e) {
                // Clears the shared playing flag that a child such as the TT wrap sets before
                // playing, so a failed show does not block later ones, and then reports 402128.
                RequestLimit.from().setPlaying(false);

                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402128, XorDecoder.decodeString(new byte[]{}, 62)));
                }
            }
        }
    }

}
