/*
 * Runs one native express ad request across up to four sources at once and delivers the one the
 * filter task picks. loadAd builds one third-party wrap for each source that has a position unit
 * and passes its SDK check, and stores the wraps in adWraps by source key. It points each wrap at
 * the shared FilterTask, starts them all, then schedules that task on a worker thread with a
 * timeout. The task answers through filterCallback: onAdReady hands the winning wrap the listener
 * and token, and onFailed forwards the error. Both call destroyUnusedWraps, with the winning key
 * or with null. onReport keeps the latest non-empty token so the winner receives it.
 */
package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.FilterTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativeexpress.GDTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.KsThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.TTThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativeexpress.VivoThirdNativeExpressAdWrap;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UnionNativeExpressAdWrap extends BaseNativeExpressAdWrap {

    /**
     * Position units per source key, looked up once from the placement id; loadAd only builds
     * wraps for sources present here.
     */
    private HashMap<Integer, PositionUnit> positionUnits;
    // 存放不同渠道广告的容器
    private SparseArray<ThirdNativeExpressAdWrap> adWraps;
    /**
     * The wrap chosen by the filter task, set only in onAdReady and read by showToast, so it stays
     * null until a source wins.
     */
    private ThirdNativeExpressAdWrap adWrap;
    /**
     * Shares the request id and position id that loadAd also sets on each wrap.
     */
    private FilterTask filterTask;

    public UnionNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams, nativeExpressListener);
        positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
        adWraps = new SparseArray<>();
        filterTask = new FilterTask(positionUnits, reqId, adParams.getPositionId());
    }

    /**
     * Receives the outcome of filterTask; it is installed in loadAd only when at least one wrap
     * exists, so the zero-source failure never passes through here.
     */
    private FilterCallback filterCallback = new FilterCallback() {

        @Override
        public void onFailed(int code, String msg) {
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(code, msg));
            }
            // Null as the kept key means no wrap is spared on failure.
            Utils.destroyUnusedWraps(null, adWraps);
        }

        @Override
        public void onAdReady(Integer sourceKey) {
            // A key with no stored wrap skips delivery but still runs the cleanup below.
            adWrap = adWraps.get(sourceKey);
            if (adWrap != null) {
                // The token saved by onReport is passed on, and clearing the extend callback
                // unhooks the filter task attached in loadAd before the app listener is attached.
                adWrap.setToken(token);
                adWrap.setExtendCallback(null);
                adWrap.setAdListener(nativeExpressListener);
                adWrap.setAdReadyTime(System.currentTimeMillis());
                adWrap.notifyAdReady();
                showToast();
            }
            Utils.destroyUnusedWraps(sourceKey, adWraps);
        }

        @Override
        public void onReport(UnionReportData data) {
            // Only a non-empty token replaces the stored one, so a later report with an empty
            // token keeps the earlier value.
            if (!TextUtils.isEmpty(data.token)) {
                token = data.token;
            }
            // The final false marks this as the non-bidding report; the bidding wrapper passes
            // true.
            ReportUtil.reportMoreResponse(StringDecoder.decodeString(new byte[]{}, 53),
                    data.result, String.valueOf(data.winSdk), data.acWinSdk, data.adId, data.token, data.posId,
                    data.reqId, data.linkErrCode,
                    false);

        }
    };

    /**
     * Shows the testMap text for the winning wrap's source; a wrap of any other class, or a null
     * field, shows nothing.
     */
    private void showToast(){
        if(adWrap instanceof VivoThirdNativeExpressAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
        }else if(adWrap instanceof TTThirdNativeExpressAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.TT));
        }else if(adWrap instanceof GDTThirdNativeExpressAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.GDT));
        }else if(adWrap instanceof KsThirdNativeExpressAdWrap){
            TestToast.show(testMap.get(ParserField.MediaSource.KS));
        }

    }

    @Override
    public void loadAd() {
        // Collects the key of each source that gets a wrap, each followed by an appended string,
        // for the request report.
        StringBuilder thirdSdkValue = new StringBuilder();
        // VIVO needs only a position unit, while the other three also need their SDK check to
        // pass; only VIVO carries the floor price and WxAppid into its own params.
        if (positionUnits.get(ParserField.MediaSource.VIVO) != null) {
            // Each source gets fresh params keyed by its own posId, copying video policy and
            // express size from the caller's params.
            AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.VIVO).posId)
                    .setVideoPolicy(this.adParams.getVideoPolicy())
                    .setFloorPrice(this.adParams.getFloorPrice())
                    .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                    .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                    .setWxAppid(this.adParams.getWxAppId())
                    .build();
            VivoThirdNativeExpressAdWrap vivoThirdNativeExpressAdWrap = new VivoThirdNativeExpressAdWrap(context, adParams);
            adWraps.put(ParserField.MediaSource.VIVO, vivoThirdNativeExpressAdWrap);
            thirdSdkValue.append(ParserField.MediaSource.VIVO).append(StringDecoder.decodeString(new byte[]{}, 98));
        }
        if (PackageCheckUtil.ttNativeExpressCheck()) {
            if (positionUnits.get(ParserField.MediaSource.TT) != null) {
                AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.TT).posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .build();
                TTThirdNativeExpressAdWrap ttThirdNativeExpressAdWrap = new TTThirdNativeExpressAdWrap(context, adParams);
                adWraps.put(ParserField.MediaSource.TT, ttThirdNativeExpressAdWrap);
                thirdSdkValue.append(ParserField.MediaSource.TT).append(StringDecoder.decodeString(new byte[]{}, 225));
            }
        }
        if (PackageCheckUtil.gdtNativeExpressCheck()) {
            if (positionUnits.get(ParserField.MediaSource.GDT) != null) {
                AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.GDT).posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .build();
                GDTThirdNativeExpressAdWrap gdtThirdNativeExpressAdWrap = new GDTThirdNativeExpressAdWrap(context, adParams);
                adWraps.put(ParserField.MediaSource.GDT, gdtThirdNativeExpressAdWrap);
                thirdSdkValue.append(ParserField.MediaSource.GDT).append(XorDecoder.decodeString(new byte[]{}, 68));
            }
        }

        //仅支持竖屏
        if (PackageCheckUtil.ksNativeExpressCheck()) {
            // Orientation is read at load time, so a landscape request never includes KS even if
            // its unit exists.
            if (positionUnits.get(ParserField.MediaSource.KS) != null
                    && (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT)) {
                AdParams adParams = new AdParams.Builder(positionUnits.get(ParserField.MediaSource.KS).posId)
                        .setVideoPolicy(this.adParams.getVideoPolicy())
                        .setNativeExpressWidth(this.adParams.getNativeExpressWidth())
                        .setNativeExpressHegiht(this.adParams.getNativeExpressHegiht())
                        .build();
                KsThirdNativeExpressAdWrap ksThirdNativeExpressAdWrap = new KsThirdNativeExpressAdWrap(context, adParams);
                adWraps.put(ParserField.MediaSource.KS, ksThirdNativeExpressAdWrap);
                thirdSdkValue.append(ParserField.MediaSource.KS).append(XorDecoder.decodeString(new byte[]{}, 171));
            }
        }


        // Example: units for VIVO and GDT with the GDT check passing give adSize 2, so the filter
        // task is told to expect two requests.
        int adSize = adWraps.size();
        if (adSize > 0) {
            // Callback and count are set before any wrap's loadAd runs, so results reaching
            // filterTask find them in place.
            filterTask.setCallback(filterCallback);
            filterTask.setRequestCount(adSize);
            for (int i = 0; i < adSize; i++) {
                // This local shadows the adWrap field, which is left untouched here.
                ThirdNativeExpressAdWrap adWrap = adWraps.valueAt(i);
                if (adWrap != null) {
                    adWrap.setPosId(this.adParams.getPositionId());
                    adWrap.setReqId(reqId);
                    adWrap.setExtendCallback(filterTask);
                    adWrap.loadAd();
                }
            }
            // The filter task is scheduled only after every wrap has started, with the timeout
            // from PositionHelper.getTimeout(5).
            WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
            // adSize is above zero here, so at least one key was appended and dropping the last
            // character cannot fail on an empty builder.
            ReportUtil.reportMoreRequest(StringDecoder.decodeString(new byte[]{}, 23),
                    thirdSdkValue.substring(0, thirdSdkValue.length() - 1),
                    reqId, adParams.getPositionId());
        } else {
            // With no eligible source the listener gets error 40212 directly and the filter task
            // is never started.
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdFailed(new VivoAdError(40212,
                        XorDecoder.decodeString(new byte[]{}, 134)));
            }
        }
    }
}
