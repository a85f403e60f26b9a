/*
 * Builds one ad request from chained setters and runs it as a SafeRunnable. safelyRun records
 * progress markers under splashLinkTaskKey in SplashLinkManager and reports the request. It then
 * moves to a worker thread, submits a RequestTaskUtil.ADRequest and blocks on its Future for up to
 * mRequestTimeOut milliseconds. The returned items are filtered through a chain of validity
 * checks, and the RequestCallback gets either the surviving list or an AdError on the UI thread.
 * Both error paths check and set the shared volatile isReport before calling onAdError, and each
 * dropped item is reported through reportLink.
 */
package com.vivo.mobilead.util;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ADRequestTask extends SafeRunnable {
    private static final String TAG = null;
    private String mPositionId;
    private String mSourceAppend;
    /**
     * Wait limit in milliseconds for the request Future; safelyRun replaces zero or negative
     * values with Long.MAX_VALUE.
     */
    private long mRequestTimeOut;
    private String mRequestId;
    private String mReportAdType;
    private String splashLinkTaskKey;
    private int adCount;
    /**
     * Also steers the flow: 2 takes orientation from FPSetting, 9 turns on the material-type
     * checks, and 2 and 10 both compare against item type 2.
     */
    private int mAdType;
    private int renderType = 1;
    private int materialType = 1;
    private int reqType = 1;
    /**
     * Read and written from the listener thread and from UI-thread runnables, hence volatile; once
     * true, later onAdError deliveries are skipped.
     */
    private volatile boolean isReport = false;
    /**
     * -1 unless set; passed unchanged to both the request report and the ADRequest.
     */
    private int floorPrice = -1;
    /**
     * Rebuilt on every run inside the try or catch, and read by the finally runnable when no item
     * is valid.
     */
    private AdError mAdError;

    private String fingerprintId;
    private int browserVersion;

    private RequestCallback mCallback;
    private String pkgName;
    /**
     * Its keys are matched by isContainsSourceType; whether it is non-null is also passed to the
     * request report.
     */
    private Map<String, String> sdkTokens;

    private String wxAppId;

    private boolean wxAppSupportAPI;


    /**
     * 构建者模式
     */
    public static ADRequestTask build(){
        // Returns a fresh task with the field defaults (render, material and request type 1, floor
        // price -1); setters must run before safelyRun.
        return new ADRequestTask();
    }

    /**
     * The callback is only invoked from runnables posted to the UI thread.
     */
    public ADRequestTask setCallback(RequestCallback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * 设置请求广告数量
     *
     * @param adCount 广告数量
     */
    public ADRequestTask setAdCount(int adCount) {
        this.adCount= adCount;
        return this;
    }
    /**
     * 设置广告位ID
     *
     * @param positionId 广告位ID
     */
    public ADRequestTask setPositionId(String positionId) {
        this.mPositionId = positionId;
        return this;
    }
    /**
     * 设置广告来源
     *
     * @param source 来源
     */
    public ADRequestTask setSourceAppend(String source) {
        this.mSourceAppend = source;
        return this;
    }
    /**
     * 设置广告类型
     *
     * @param adType 类型
     */
    public ADRequestTask setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }

    /**
     * 设置开屏广告跳转链接任务唯一key
     *
     */
    public ADRequestTask setSplashLinkTaskKey(String splashLinkTaskKey) {
        this.splashLinkTaskKey = splashLinkTaskKey;
        return this;
    }
    /**
     * 设置请求超时时长
     *
     * @param requestTimeOut 请求超时时长
     */
    public ADRequestTask setRequestTimeOut(long requestTimeOut) {
        this.mRequestTimeOut = requestTimeOut;
        return this;
    }

    /**
     * 设置广告请求请求ID
     *
     * @param requestId 请求ID
     */
    public ADRequestTask setReqId(String requestId) {
        this.mRequestId = requestId;
        return this;
    }

    /**
     * 设置广告位上报类型
     *
     * @param type 上报类型
     */
    public ADRequestTask setReportAdType(String type) {
        this.mReportAdType = type;
        return this;
    }

    /**
     * 设置请求类型
     *
     * @param type 请求类型
     */
    public ADRequestTask setReqType(int type) {
        this.reqType = type;
        return this;
    }

    /**
     * 设置包名
     *
     * @param name 包名
     */
    public ADRequestTask setPkgName(String name) {
        this.pkgName = name;
        return this;
    }

    /**
     * 设置第三方sdk请求token
     *
     * @param tokens 第三方sdk请求token
     */
    public ADRequestTask setSdkTokens(Map<String, String> tokens) {
        this.sdkTokens = tokens;
        return this;
    }

    /**
     * 设置渲染类型
     *
     * @param rendertype 渲染类型
     */
    public ADRequestTask setRenderType(int rendertype) {
        this.renderType= rendertype;
        return this;
    }

    /**
     * 设置素材类型
     *
     * @param type 素材类型
     */
    public ADRequestTask setMaterialType(int type) {
        this.materialType= type;
        return this;
    }

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public ADRequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public ADRequestTask setWxAppid(String wxAppid) {
        this.wxAppId = wxAppid;
        return this;
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setWxAppSupportAPI(boolean wxAppSupportApi){
        this.wxAppSupportAPI = wxAppSupportApi;
    }


    /**
     * 设置底价
     *
     * @param floorPrice 底价
     */
    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }


    /**
     * Collapses 10 onto 2, e.g. mAdType 10 gives 2 and 5 gives 5; items whose own ad type differs
     * from this are dropped.
     */
    private int getRealAdType(){
        if (mAdType == 10 || mAdType == 2){
            return 2;
        }
        return mAdType;
    }

    /**
     * True only when sourceType is the TT, GDT or KS media source and sdkTokens holds the key tied
     * to that source; a null or empty map, or any other source type, gives false.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (sdkTokens != null && !sdkTokens.isEmpty()) {
            Set<String> set = sdkTokens.keySet();
            for (String tokenId : set) {
                if (sourceType == ParserField.MediaSource.TT.intValue() && StringDecoder.decodeString(new byte[]{},11).equals(tokenId)) {
                    return true;
                }
                if (sourceType == ParserField.MediaSource.GDT.intValue() && StringDecoder.decodeString(new byte[]{},239).equals(tokenId)) {
                    return true;
                }
                if (sourceType == ParserField.MediaSource.KS.intValue() && StringDecoder.decodeString(new byte[]{},33).equals(tokenId)) {
                    return true;
                }
            }
        }
        return false;
    }


    private void reportLink(ADItemData data, String error){
        // With null data both adStyle and tokenId become empty strings, as used by the
        // request-level failures.
        String adStyle = data == null ? "" : data.getAdStyle() + "";
        // Stays "0" unless the item's normal deeplink exists with status 1.
        String isSupport = 0 + "";
        if (data != null){
            Deeplink deeplink = data.getNormalDeeplink();
            if (deeplink != null){
                if (1 == deeplink.getStatus()){
                    isSupport =  1 + "";
                }
            }
        }
        String tokenId = data == null ? "" : data.getAdId();
        LinkReportUtil.reportLinkLoadResponse(mPositionId, pkgName, adStyle, isSupport, mRequestId,
                tokenId, error, renderType + "", 0 + "", mAdType + "");
    }

    /**
     * Caller must pass a non-null item; a null AdConfig leaves the install toast helper unchanged.
     */
    private void setShowToast(ADItemData data){
        AdConfig adConfig = data.getAdConfig();
        if(adConfig != null){
            // Zero turns the reminder off and unregisters its receiver; any other value turns it
            // on and re-registers.
            if(adConfig.getShowActiveReminder() == 0){
                InstallToastHelper.from().setShow(false);
                InstallToastHelper.from().removeReceiver();
            } else{
                InstallToastHelper.from().setShow(true);
                InstallToastHelper.from().addReceiver();
                // Interval arrives in seconds and is stored in milliseconds, e.g. 30 becomes
                // 30000.
                InstallToastHelper.from().setIntervalTime((adConfig.getActiveReminderInterval())*1000);
            }
        }

    }

    @Override
    public void safelyRun() {
        // First of several progress markers written under the same task key as the run advances.
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decodeString(new byte[]{},198));
        // 如果错误时min，修正
        if (mRequestTimeOut <= 0) {
            // future.get with Long.MAX_VALUE milliseconds effectively waits without a limit.
            mRequestTimeOut = Long.MAX_VALUE;
        }

        int orientation;
        if (mAdType == 2) {
            // Only ad type 2 reads orientation from stored settings, defaulting to 1; other types
            // ask Utils.
            orientation = FPSetting.getInstance().getInt(XorDecoder.decodeString(new byte[]{},254), 1);
        } else {
            orientation = Utils.getRequestOrientation();
        }

        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, XorDecoder.decodeString(new byte[]{},229));
        // The request is reported before any network work, always with the VIVO media source and a
        // second value of -1.
        ReportUtil.reportAdRequest(mReportAdType, mRequestId, mPositionId, mSourceAppend, orientation, materialType, reqType,
                0, renderType, -1, floorPrice, ParserField.MediaSource.VIVO.intValue(), sdkTokens != null);

        VADLog.d(StringDecoder.decodeString(new byte[]{},198), StringDecoder.decodeString(new byte[]{},12) + mRequestTimeOut);

        // The blocking Future wait below runs on a worker thread, so safelyRun returns to its
        // caller at once.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Map<String, String> paramMap = new HashMap<>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                // Only positive install and update times are sent; zero or negative values leave
                // the key out.
                if (firstInstallTime > 0) {
                    paramMap.put(StringDecoder.decodeString(new byte[]{},163), firstInstallTime + "");
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    paramMap.put(XorDecoder.decodeString(new byte[]{},167), lastUpdateTime + "");
                }

                // The listener's onGet is empty, so successful results arrive only through this
                // Future's return value.
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(mPositionId,
                        mSourceAppend, mAdType, materialType, renderType, adCount,
                        1, sdkTokens, paramMap,
                        new RequestTaskUtil.ADRequestListener() {
                            @Override
                            public void onFail(int code, String msg) {
                                VOpenLog.d(XorDecoder.decodeString(new byte[]{},141), XorDecoder.decodeString(new byte[]{},139) + code + XorDecoder.decodeString(new byte[]{},47) + msg);
                                SplashLinkManager.getInstance().putLink(splashLinkTaskKey, XorDecoder.decodeString(new byte[]{},204));
                                // If an error was already delivered, the callback is skipped, but
                                // the link report below still runs.
                                if (!isReport) {
                                    isReport = true;
                                    final AdError error=new AdError(code,msg,null,null);
                                    error.setRequestId(mRequestId);
                                    if (mCallback != null) {
                                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                                // Delivered on the UI thread with the server code
                                                // and message and the request id, with no token or
                                                // priority.
                                                mCallback.onAdError(error);
                                            }
                                        });
                                    }
                                }
                                reportLink(null, StringDecoder.decodeString(new byte[]{},63));
                            }

                            @Override
                            public void onGet(List<ADItemData> data) {
                            }
                        }, -1, floorPrice, fingerprintId, wxAppId, browserVersion, wxAppSupportAPI ? 1 : 0));

                // Declared outside the try so the finally runnable can read it; token and priority
                // keep the values of the last item examined.
                List<ADItemData> validItemDatas = new ArrayList<>();
                String token = null;
                int[] priority = null;
                try {
                    // A timeout, interruption or failure inside the request throws here and falls
                    // to the catch, which sets error 40213.
                    List<ADItemData> data = future.get(mRequestTimeOut, TimeUnit.MILLISECONDS);

                    // Stamps the request id on each item before any filtering, so dropped items
                    // carry it too.
                    initMarkInfo(data);

                    //初始化广告错误
                    mAdError = new AdError(40218, StringDecoder.decodeString(new byte[]{},166), mRequestId, null, null);


                    // mAdError now holds code 40218, the error delivered when nothing survives
                    // filtering unless a sub-code overrides it.
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, XorDecoder.decodeString(new byte[]{},218));
                    if (data != null && !data.isEmpty()) {
                        // Each item passes through the checks in order; the first one that fails
                        // logs, reports through reportLink and drops the item, and later checks
                        // are not tried.
                        for (ADItemData tmp : data) {
                            // Overwritten on every pass, so when no item is valid the error
                            // carries the last item's token and priority.
                            token = tmp.getToken();
                            priority = tmp.getShowPriority();
                            // A sub-code other than 1 replaces the error code and message with
                            // converted ones; with several such items the last one wins.
                            if (tmp.getSubCode() != 1) {
                                VADLog.e(StringDecoder.decodeString(new byte[]{},40), XorDecoder.decodeString(new byte[]{},134) + tmp.getSubCode());
                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(tmp.getSubCode()));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(tmp.getSubCode()));
                                reportLink(tmp, StringDecoder.decodeString(new byte[]{},99));
                            } else if (tmp.isIntegrationBiddingAd()) {
                                if (tmp.getIntegrationBiddingInfo() != null
                                        && !TextUtils.isEmpty(tmp.getIntegrationBiddingInfo().getLoadParam())) {
                                    if (isContainsSourceType(tmp.getIntegrationBiddingInfo().getSourceType())) {
                                        validItemDatas.add(tmp);
                                    } else {
                                        VADLog.e(XorDecoder.decodeString(new byte[]{-118,-21,-115,-24,-70,-49,-95,-49,
                                                -82,-52,-96,-59},217), StringDecoder.decodeString(new byte[]{},118));
                                        reportLink(tmp, StringDecoder.decodeString(new byte[]{},85));
                                    }
                                } else {
                                    VADLog.e(StringDecoder.decodeString(new byte[]{},85), XorDecoder.decodeString(new byte[]{},182));
                                    reportLink(tmp, XorDecoder.decodeString(new byte[]{},25));
                                }
                            } else if (tmp.getAdType() != getRealAdType()) {
                                VADLog.e(StringDecoder.decodeString(new byte[]{},56), XorDecoder.decodeString(new byte[]{},7));
                                reportLink(tmp, StringDecoder.decodeString(new byte[]{},82));
                            } else if ((tmp.getAdStyle() == 2 || tmp.getAdStyle() == 12) && tmp.getNormalAppInfo() == null) {
                                VADLog.e(XorDecoder.decodeString(new byte[]{},53), StringDecoder.decodeString(new byte[]{},189));
                                reportLink(tmp, StringDecoder.decodeString(new byte[]{},117));
                            } else if (tmp.isAppointmentAd() && (tmp.getNormalAppInfo() == null || tmp.getNormalDeeplink() == null)) {
                                VADLog.e(XorDecoder.decodeString(new byte[]{0x65,0x04,0x62,0x07,0x55,0x20,0x4E,0x20,0x41,0x23,0x4F,0x2A},54), StringDecoder.decodeString(new byte[]{},127));
                                reportLink(tmp, StringDecoder.decodeString(new byte[]{},62));
                            } else if (tmp.getAdStyle() == 1 && TextUtils.isEmpty(tmp.getLinkUrl())) {
                                VADLog.e(StringDecoder.decodeString(new byte[]{},212), XorDecoder.decodeString(new byte[]{},196));
                                reportLink(tmp, XorDecoder.decodeString(new byte[]{},44));
                            } else if (tmp.getAdStyle() == 8 && tmp.getNormalDeeplink() == null
                                    && tmp.getRpkDeeplink() == null && tmp.getNormalAppInfo() == null) {
                                VADLog.e(XorDecoder.decodeString(new byte[]{-23,-120,-18,-117,-39,-84,-62,-84,-51,-81,-61,-90},186), XorDecoder.decodeString(new byte[]{},189));
                                reportLink(tmp, StringDecoder.decodeString(new byte[]{},202));
                            }
                            else if (9 == mAdType) {
                                // Material 44 needs an interact URL, 7 needs a video URL, and 45
                                // needs both.
                                if (44 == tmp.getMaterialType()
                                        && (tmp.getInteractInfo() == null
                                        || TextUtils.isEmpty(tmp.getInteractInfo().getInteractUrl()))) {
                                    VADLog.e(StringDecoder.decodeString(new byte[]{},35), XorDecoder.decodeString(new byte[]{},38));
                                    reportLink(tmp, StringDecoder.decodeString(new byte[]{},191));
                                } else if (7 == tmp.getMaterialType()) {
                                    // 校验视频素材下载url
                                    if (tmp.getVideo() == null || TextUtils.isEmpty(tmp.getVideo().getVideoUrl())) {
                                        VADLog.e(XorDecoder.decodeString(new byte[]{0x7A,0x1B,0x7D,0x18,0x4A,0x3F,0x51,0x3F,0x5E,0x3C,0x50,0x35},41), XorDecoder.decodeString(new byte[]{},239));
                                        reportLink(tmp, XorDecoder.decodeString(new byte[]{},142));
                                    } else {
                                        validItemDatas.add(tmp);
                                    }
                                } else if (45 == tmp.getMaterialType()) {
                                    // 校验视频素材下载url和交互url
                                    if (tmp.getVideo() == null || TextUtils.isEmpty(tmp.getVideo().getVideoUrl())
                                            || tmp.getInteractInfo() == null || TextUtils.isEmpty(tmp.getInteractInfo().getInteractUrl())) {
                                        VADLog.e(XorDecoder.decodeString(new byte[]{0x1C,0x7D,0x1B,0x7E,0x2C,0x59,0x37,0x59,0x38,0x5A,0x36,0x53},79), XorDecoder.decodeString(new byte[]{},182));
                                        reportLink(tmp, XorDecoder.decodeString(new byte[]{},204));
                                    } else {
                                        validItemDatas.add(tmp);
                                    }
                                } else {
                                    validItemDatas.add(tmp);
                                }
                            } else if (tmp.getAdMaterial() != null || (tmp.getVideo() != null && !TextUtils.isEmpty(tmp.getVideo().getVideoUrl()))){
                                if (tmp.getVideo() == null && materialType == 2) {
                                    reportLink(tmp, StringDecoder.decodeString(new byte[]{},178));
                                } else {
                                    validItemDatas.add(tmp);
                                }
                            }else {
                                VADLog.e(XorDecoder.decodeString(new byte[]{-84,-51,-85,-50,-100,-23,-121,-23,-120,-22,-122,-29},255), XorDecoder.decodeString(new byte[]{},55));
                                reportLink(tmp, XorDecoder.decodeString(new byte[]{},85));
                            }
                        }
                        // Nothing passed, so the pending error takes the last item's token and
                        // priority.
                        if (validItemDatas.size() == 0) {
                            mAdError.setToken(token);
                            mAdError.setShowPriority(priority);
                        }else {
                            //只取广告list中的第一个广告做弹窗
                            ADItemData itemData = validItemDatas.get(0);
                            // Only the first valid item drives the install-reminder setting.
                            if(itemData != null){
                                setShowToast(itemData);
                            }
                            // 根据交互链接的参数设置isZkUrl
                            if (itemData != null && itemData.getInteractInfo() != null
                                    && itemData.getInteractInfo().getInteractUrl() != null) {
                                // Parses the first valid item's interact URL and sets isZkUrl on
                                // that item in place, so the callback sees the flag.
                                String queryParameter = Uri.parse(itemData.getInteractInfo().getInteractUrl())
                                        .getQueryParameter(XorDecoder.decodeString(new byte[]{},184));
                                itemData.getInteractInfo().isZkUrl = TextUtils.equals(queryParameter,
                                        XorDecoder.decodeString(new byte[]{},55));
                            }
                        }


                    } else {
                        // A null or empty list is reported once with no item and leaves the 40218
                        // error for delivery.
                        reportLink(null, XorDecoder.decodeString(new byte[]{},109));
                    }
                } catch (Exception e) {
                    // Catches any exception from the wait or the filtering; items already judged
                    // valid stay in the list.
                    VADLog.e(XorDecoder.decodeString(new byte[]{},139), XorDecoder.decodeString(new byte[]{},227), e);
                    //初始化广告错误
                    mAdError = new AdError(40213, StringDecoder.decodeString(new byte[]{},33), mRequestId, token, priority);

                    // Marks the failure under the task key and reports without item data.
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decodeString(new byte[]{},159));
                    reportLink(null, XorDecoder.decodeString(new byte[]{},138));
                } finally {
                    // Runs after success, filtering failure and exception alike; with no callback
                    // the result is discarded.
                    if (mCallback != null) {
                            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable(){
                                @Override
                                public void safelyRun() {
                                    // Success is delivered whenever at least one item is valid,
                                    // even if onFail already reported an error.
                                    if (validItemDatas.size() > 0) {
                                        mCallback.onAdSuccess(validItemDatas);
                                    } else if (mAdError != null && !isReport) {
                                        isReport = true;
                                        mCallback.onAdError(mAdError);
                                    }
                                }
                            });
                        }
                }
            }
        });
    }


    /**
     * Receives the outcome of a run; both methods are called on the UI thread.
     */
    public interface RequestCallback {

        void onAdSuccess(List<ADItemData> data);

        void onAdError(AdError error);

    }

    /**
     * Empty or null lists are ignored; each item must have non-null mark info.
     */
    private void initMarkInfo(List<ADItemData> data){
        if(data == null || data.size() == 0){
            return;
        }
        for (ADItemData itemData : data){
            itemData.getADMarkInfo().setRequestID(mRequestId);
        }
    }
}
