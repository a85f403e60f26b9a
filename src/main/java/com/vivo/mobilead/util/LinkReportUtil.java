/*
 * Builds and sends ad tracking reports for ad load requests, load responses, exposures, clicks,
 * and the actions that open an app store, an app, an RPK, a browser, a web view or a deep link.
 * Each public report method first passes the request-control value from the FPSetting singleton to
 * CommonHelper.isNeedRequest with its own report code, and does nothing when that check fails. It
 * then fills a HashMap that maps decoded parameter names to values, passing most values through
 * getDefault. ReportData.buildUrl turns the map into a URL, which is wrapped in a ReportData
 * tagged with a position ID and, in most methods, a request ID, and handed to the ReportManager
 * singleton. The shorter overloads only add an empty trailing argument and delegate to the full
 * versions.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.exitFloat.ExitFloatItemInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description : 广告信息流业务埋点上报
 */

public class LinkReportUtil {

    /**
     * Normalizes a report value: TextUtils.isEmpty treats both null and "" as empty, and either
     * one is replaced by a fixed decoded placeholder, so no parameter built through this helper is
     * ever null or blank. For example, getDefault("3") returns "3", while getDefault(null) and
     * getDefault("") both return the placeholder.
     */
    private static String getDefault(String paramValue) {
        if(TextUtils.isEmpty(paramValue)) {
            return XorDecoder.decode(new byte[] {}, 203);
        }
        return paramValue;
    }

    public static final int DEFAULT_PARAM = -10000;

    /**
     * 广告刷新埋点
     * @param posId
     * @param totalAd total ad
     * @param availableAd available ad
     * @param validAd valid ad
     * @param lastRefreshTime last RefreshTime
     * @param currentTime current Time
     * @param interval interval
     */
    public static void reportLinkLoadRequest(String posId, String totalAd, String availableAd,
                                             String validAd, String lastRefreshTime, String currentTime,
                                             String interval) {
        // Report code 1 gates load-request reports. If the shared request-control value does not
        // allow it, the method returns before any decoding, map building or network hand-off
        // happens.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }

        // Each call builds a new map, so concurrent reports never share parameter state. Keys are
        // unique per put, and a repeated key would silently replace the earlier value.
        Map<String, String> params = new HashMap<>();
        // The first entry pairs a decoded key with a fixed decoded value rather than a caller
        // value, which marks the report's kind in every request of this method.
        params.put(XorDecoder.decode(new byte[] {}, 151), StringDecoder.decode(new byte[] {}, 99));
        params.put(XorDecoder.decode(new byte[] {}, 134), getDefault(totalAd));
        params.put(XorDecoder.decode(new byte[] {}, 2), getDefault(availableAd));
        params.put(XorDecoder.decode(new byte[] {}, 152), getDefault(validAd));
        params.put(XorDecoder.decode(new byte[] {}, 154), getDefault(lastRefreshTime));
        params.put(StringDecoder.decode(new byte[] {}, 170), getDefault(currentTime));
        // Unlike the other fields, interval skips getDefault, so the empty string passed by the
        // six-argument overload goes into the map unchanged instead of becoming the placeholder.
        params.put(StringDecoder.decode(new byte[] {}, 50), String.valueOf(interval));

        // buildUrl combines a decoded base address with the parameter map. The map must be
        // complete before this call, because later puts would not reach the URL.
        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 220), params);
        // The second constructor argument is another fixed decoded string attached to the report.
        // The position ID is set separately rather than through the URL parameters.
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 239));
        reportData.setPosID(getDefault(posId));
        // Sending goes through the ReportManager singleton. This method neither waits for nor
        // inspects any result, so a failed send leaves no trace here.
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 发送广告刷新服务器的响应情况
     * @param posId
     * @param totoalAdId totoal ad id
     * @param responseAdId response token
     * @param msg msg
     * @param reqId request id
     * @param endRequestTime end Request Time
     * @param startRenderTime start Render Time
     * @param endRenderTime end Render Time
     * @param deviceTime device Time
     * @param api api
     * @param adType ad type
     */
    public static void reportLinkLoadResponse(String posId, String totoalAdId, String responseAdId,
                                              String msg, String reqId, String endRequestTime,
                                              String startRenderTime, String endRenderTime,
                                              String deviceTime, String api, String adType) {
        // Report code 2 gates load-response reports independently of code 1, so request reports
        // can be enabled while response reports are suppressed, or the other way round.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 2)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // As in the other report methods, the first entry holds a fixed decoded value. Every other
        // entry comes from a caller argument normalized by getDefault.
        params.put(StringDecoder.decode(new byte[] {}, 177), StringDecoder.decode(new byte[] {}, 247));
        params.put(StringDecoder.decode(new byte[] {}, 52), getDefault(totoalAdId));
        params.put(XorDecoder.decode(new byte[] {}, 88), getDefault(responseAdId));
        params.put(XorDecoder.decode(new byte[] {}, 90), getDefault(msg));
        params.put(XorDecoder.decode(new byte[] {}, 202), getDefault(endRequestTime));
        params.put(StringDecoder.decode(new byte[] {}, 130), getDefault(startRenderTime));
        params.put(StringDecoder.decode(new byte[] {}, 69), getDefault(endRenderTime));
        params.put(StringDecoder.decode(new byte[] {}, 236), getDefault(deviceTime));
        params.put(StringDecoder.decode(new byte[] {}, 104), getDefault(api));
        // adType is passed through getDefault, so the empty string supplied by the ten-argument
        // overload reaches the URL as the placeholder, not as an empty value.
        params.put(StringDecoder.decode(new byte[] {}, 210), getDefault(adType));

        // reqId is the one argument not placed in the URL parameters; it goes onto the ReportData
        // object through setReqID instead.
        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 109), params);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 26));
        // The request ID and position ID are both normalized, so the ReportData never carries a
        // null or blank ID even when the caller passes one.
        reportData.setReqID(getDefault(reqId));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * A shorter load-request variant that shares report code 1 with the seven-argument method but
     * sends a different parameter set. It has no timing fields and adds api plus one constant
     * field.
     */
    public static void reportLinkLoadRequest(String posId, String totalAd, String availableAd, String validAd, String api) {
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 1)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Keys and values in this variant come from different decode calls than in the
        // seven-argument version, so the two report shapes stay distinct even though they share
        // the same gate.
        params.put(XorDecoder.decode(new byte[] {}, 83), XorDecoder.decode(new byte[] {}, 14));
        params.put(XorDecoder.decode(new byte[] {}, 209), getDefault(totalAd));
        params.put(XorDecoder.decode(new byte[] {}, 216), getDefault(availableAd));
        // This field is always the literal "1", produced by String.valueOf(1), whatever the caller
        // passes.
        params.put(XorDecoder.decode(new byte[] {}, 55), String.valueOf(1));
        params.put(XorDecoder.decode(new byte[] {}, 129), getDefault(validAd));
        params.put(XorDecoder.decode(new byte[] {}, 81), getDefault(api));

        // The base address is decoded separately here, so this variant can go to a different
        // endpoint from the seven-argument method.
        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 23), params);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 251));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * Convenience overload that forwards every argument and supplies "" for interval. Because
     * interval bypasses getDefault, that empty string is what gets sent.
     */
    public static void reportLinkLoadRequest(String posId, String totalAd, String availableAd,
                                             String validAd, String lastRefreshTime, String currentTime) {
        reportLinkLoadRequest(posId, totalAd, availableAd, validAd, lastRefreshTime, currentTime, "");
    }

    /**
     * Convenience overload that forwards every argument and supplies "" for adType. In the full
     * method getDefault turns that "" into the placeholder.
     */
    public static void reportLinkLoadResponse(String posId, String totoalAdId, String responseAdId,
                                              String msg, String reqId, String endRequestTime,
                                              String startRenderTime, String endRenderTime,
                                              String deviceTime, String api) {
        reportLinkLoadResponse(posId, totoalAdId, responseAdId, msg, reqId, endRequestTime, startRenderTime, endRenderTime, deviceTime, api, "");
    }

    /**
     * 广告曝光上报功能
     *
     * @param adItems
     * @param adRequestId
     * @param inner_AdBean
     */
    public static void reportLinkExposureResponse(String adItems, String posId, String adRequestId,
                                                  String inner_AdBean, String api, String reqId, String countTime,
                                                  String urlParam, String adType, String deeplinkType,
                                                  String uuid, String videoSupported) {
        // Report code 3 gates single exposure reports. The batch method below uses the same code,
        // so one switch controls both kinds of exposure report.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }

        // Every caller value except posId and reqId goes into the URL parameters. Those two IDs
        // are attached to the ReportData object after the URL is built.
        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decode(new byte[] {}, 101), StringDecoder.decode(new byte[] {}, 224));
        params.put(StringDecoder.decode(new byte[] {}, 241), getDefault(adItems));
        params.put(StringDecoder.decode(new byte[] {}, 186), getDefault(adRequestId));
        params.put(XorDecoder.decode(new byte[] {}, 186), getDefault(inner_AdBean));
        params.put(StringDecoder.decode(new byte[] {}, 247), getDefault(api));
        params.put(StringDecoder.decode(new byte[] {}, 166), getDefault(countTime));
        params.put(StringDecoder.decode(new byte[] {}, 64), getDefault(urlParam));
        params.put(StringDecoder.decode(new byte[] {}, 255), getDefault(adType));
        params.put(XorDecoder.decode(new byte[] {}, 235), getDefault(deeplinkType));
        params.put(XorDecoder.decode(new byte[] {}, 35), getDefault(uuid));
        params.put(XorDecoder.decode(new byte[] {}, 87), getDefault(videoSupported));

        // The URL is fixed once buildUrl returns. Setting the request and position IDs afterwards
        // affects only the ReportData object, not the query string.
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[] {}, 24), params);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 79));
        reportData.setReqID(getDefault(reqId));
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }


    /**
     * 批量曝光上报功能
     */
    public static void reportLinkExposureResponses(List<ExitFloatItemInfo> exitFloatItemInfos, String posId, String adItems,
                                                   String adRequestId, String api, String countTime,
                                                   String urlParam, String adType, String reqId) {
        // Batch exposures share code 3 with single exposures. When the gate is closed, the item
        // list is never traversed.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 3)) {
            return;
        }

        // The array starts empty. For a null or empty list it stays empty and is still sent, as
        // the two-character text "[]".
        JSONArray nativeItems = new JSONArray();
        // A null list and an empty list are handled the same way: the loop is skipped and only the
        // scalar parameters plus the empty array are reported.
        if(exitFloatItemInfos != null && exitFloatItemInfos.size() > 0){
            for(ExitFloatItemInfo exitFloatItemInfo : exitFloatItemInfos){
                // Null list entries, and entries without ADItemData, are skipped rather than
                // failing the whole batch, so the array can be shorter than the input list.
                if(exitFloatItemInfo == null){
                    continue;
                }
                ADItemData adItemData = exitFloatItemInfo.getAdItemData();
                if(adItemData == null){
                    continue;
                }

                // Each ad gets its own JSON object. Token, request ID and ad ID are added only
                // when non-empty, so items that lack them simply omit those fields.
                JSONObject jsonObject = new JSONObject();
                if (!TextUtils.isEmpty(adItemData.getToken())) {
                    JsonUtil.put(jsonObject, XorDecoder.decode(new byte[] {}, 35), adItemData.getToken());
                }
                if (!TextUtils.isEmpty(adItemData.getRequestID())) {
                    JsonUtil.put(jsonObject, XorDecoder.decode(new byte[] {}, 65), adItemData.getRequestID());
                }
                // Ad style is written for every item, even when it is a default value. For
                // example, style 2 becomes the string "2".
                JsonUtil.put(jsonObject, XorDecoder.decode(new byte[] {}, 248), String.valueOf(adItemData.getAdStyle()));

                if (!TextUtils.isEmpty(adItemData.getAdId())){
                    JsonUtil.put(jsonObject, XorDecoder.decode(new byte[] {}, 115), adItemData.getAdId());
                }

                // The deep-link flag is 1 only when a normal deeplink exists and its status equals
                // 1. For example, status 1 gives "1", status 0 or 2 gives "0", and a null deeplink
                // also gives "0".
                Deeplink deeplink = adItemData.getNormalDeeplink();
                int deeplinkFlag = 0;
                if(deeplink != null){
                    deeplinkFlag =  1 == deeplink.getStatus() ? 1 : 0;
                }

                JsonUtil.put(jsonObject, StringDecoder.decode(new byte[] {}, 182), String.valueOf(deeplinkFlag));

                // The length check keeps objects that received no fields out of the array. It
                // depends on what JsonUtil.put actually stored for this item.
                if(jsonObject.length() > 0){
                    nativeItems.put(jsonObject);
                }
            }

        }

        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decode(new byte[] {}, 99), XorDecoder.decode(new byte[] {}, 49));
        params.put(StringDecoder.decode(new byte[] {}, 36), getDefault(adItems));
        params.put(StringDecoder.decode(new byte[] {}, 82), getDefault(adRequestId));
        params.put(StringDecoder.decode(new byte[] {}, 136), getDefault(api));
        params.put(XorDecoder.decode(new byte[] {}, 9), getDefault(countTime));
        params.put(XorDecoder.decode(new byte[] {}, 222), getDefault(urlParam));
        params.put(XorDecoder.decode(new byte[] {}, 144), getDefault(adType));
        params.put(XorDecoder.decode(new byte[] {}, 107), getDefault(reqId));
        // The array is serialized to a single JSON string and sent as one URL parameter. Because
        // "[]" is not empty, getDefault never replaces an empty batch with the placeholder.
        params.put(XorDecoder.decode(new byte[] {}, 197), getDefault(nativeItems.toString()));
        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 48), params);
        ReportData reportData = new ReportData(url, XorDecoder.decode(new byte[] {}, 133));
        // This method sets only the position ID. The reqId argument travels as a URL parameter
        // rather than through setReqID.
        reportData.setPosID(getDefault(posId));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 广告点击
     */
    public static void reportLinkClickResponse(ADItemData adItemData, String posId, String cUrl) {
        // Report code 4 gates click reports. The control check runs before the null check on
        // adItemData, so with the gate closed even a null item returns quietly.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 4)) {
            return;
        }

        // Every later value is read from adItemData, so a null item ends the method without
        // sending anything.
        if(adItemData == null){
            return;
        }
        // The deeplink field is "1" when AdDataUtil.deeplinkEnable approves the item and "0"
        // otherwise, so it is never empty and getDefault leaves it unchanged.
        String deepLInk = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        // The host app's package name comes from CommonParamUtils, built from the context held by
        // VivoAdHelper. That context has to be available when this runs.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        // With no mark info this yields "", which getDefault later replaces with the placeholder.
        // Otherwise it is the render type as text, for example 1 becomes "1".
        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decode(new byte[] {}, 6), XorDecoder.decode(new byte[] {}, 186));
        params.put(StringDecoder.decode(new byte[] {}, 249), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[] {}, 227), getDefault(appPackageName));
        // Concatenating with "" turns the int ad style into text, so this value is never null and
        // getDefault only keeps it. Style 5, for example, becomes "5".
        params.put(XorDecoder.decode(new byte[] {}, 98), getDefault("" + adItemData.getAdStyle()));
        params.put(StringDecoder.decode(new byte[] {}, 29), getDefault(deepLInk));
        params.put(XorDecoder.decode(new byte[] {}, 104), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[] {}, 199), getDefault(posId));

        // This put uses the same decode call as the token entry above. HashMap keeps one value per
        // key, so when the decoded keys match, this later value is the one that reaches the URL.
        params.put(StringDecoder.decode(new byte[] {}, 249), getDefault(adMarkInfo));
        params.put(StringDecoder.decode(new byte[] {}, 6), getDefault(cUrl));
        params.put(StringDecoder.decode(new byte[] {}, 3), getDefault("" + adItemData.getAdType()));

        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 224), params);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 214));
        // Both IDs on the ReportData come from adItemData. The posId argument appears only as a
        // URL parameter, so the two position values can differ if a caller passes another one.
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 打开应用商店动作埋点上报
     */
    public static void reportLinkAppStoreResponse(ADItemData adItemData, String posId, String cUrl) {

        // Report code 5 is shared by the store, app, RPK, browser, web view and deep-link reports,
        // so one control value turns all of these action reports on or off together.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }

        if(adItemData == null){
            return;
        }
        // The same enable test as the click report, written as two String.valueOf branches. The
        // result is always "1" or "0".
        String deepLInk = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<String, String>();
        // The key and its value come from the same decode call with the same arguments, so this
        // constant entry has identical key and value text.
        params.put(XorDecoder.decode(new byte[] {}, 19), XorDecoder.decode(new byte[] {}, 19));
        params.put(StringDecoder.decode(new byte[] {}, 77), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[] {}, 174), getDefault(appPackageName));
        params.put(XorDecoder.decode(new byte[] {}, 18), getDefault("" + adItemData.getAdStyle()));
        params.put(StringDecoder.decode(new byte[] {}, 165), getDefault(deepLInk));
        params.put(StringDecoder.decode(new byte[] {}, 68), getDefault(adItemData.getAdId()));
        params.put(XorDecoder.decode(new byte[] {}, 0), getDefault(posId));

        params.put(XorDecoder.decode(new byte[] {}, 252), getDefault(adMarkInfo));
        params.put(XorDecoder.decode(new byte[] {}, 91), getDefault(cUrl));
        params.put(XorDecoder.decode(new byte[] {}, 159), getDefault("" + adItemData.getAdType()));

        // Apart from its own decoded key set, endpoint and tag, this report carries the same
        // fields as the click report and takes its IDs from the item the same way.
        String url = ReportData.buildUrl(StringDecoder.decode(new byte[] {}, 117), params);
        ReportData reportData = new ReportData(url, XorDecoder.decode(new byte[] {}, 108));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 打开应用动作埋点上报
     */
    public static void reportLinkAppResponse(ADItemData adItemData, String posId, String cUrl) {

        // Shares code 5 with the other action reports. The structure matches the app-store report,
        // but with a separate set of decoded keys, endpoint and tag.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }

        if(adItemData == null){
            return;
        }
        // The deep-link enable flag is computed here as in the click and app-store reports. The
        // RPK, browser and web-view reports do not include it.
        String deepLInk = AdDataUtil.deeplinkEnable(adItemData) ? String.valueOf(1) : String.valueOf(0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decode(new byte[] {}, 208), StringDecoder.decode(new byte[] {}, 222));
        params.put(XorDecoder.decode(new byte[] {}, 220), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[] {}, 211), getDefault(appPackageName));
        params.put(XorDecoder.decode(new byte[] {}, 240), getDefault("" + adItemData.getAdStyle()));
        params.put(XorDecoder.decode(new byte[] {}, 246), getDefault(deepLInk));
        params.put(StringDecoder.decode(new byte[] {}, 29), getDefault(adItemData.getAdId()));
        params.put(XorDecoder.decode(new byte[] {}, 101), getDefault(posId));

        params.put(StringDecoder.decode(new byte[] {}, 132), getDefault(adMarkInfo));
        params.put(StringDecoder.decode(new byte[] {}, 7), getDefault(cUrl));
        params.put(XorDecoder.decode(new byte[] {}, 100), getDefault("" + adItemData.getAdType()));

        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 88), params);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 123));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 打开RPK
     */
    public static void reportLinkRpkResponse(ADItemData adItemData, String posId, String cUrl) {

        // The RPK report uses code 5 and checks for a null item, like the other action reports.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(adItemData == null){
            return;
        }

        // No deep-link flag is built for this report, so its parameter map has one entry fewer
        // than the click or app-store maps.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();

        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        // The map holds nine entries: a constant marker, token, package name, style, ad ID, posId,
        // mark render type, cUrl and ad type, each normalized to non-empty text.
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[] {}, 157), StringDecoder.decode(new byte[] {}, 11));
        params.put(XorDecoder.decode(new byte[] {}, 93), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[] {}, 242), getDefault(appPackageName));
        params.put(XorDecoder.decode(new byte[] {}, 19), getDefault("" + adItemData.getAdStyle()));
        params.put(XorDecoder.decode(new byte[] {}, 154), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[] {}, 245), getDefault(posId));

        params.put(StringDecoder.decode(new byte[] {}, 220), getDefault(adMarkInfo));
        params.put(XorDecoder.decode(new byte[] {}, 223), getDefault(cUrl));
        params.put(XorDecoder.decode(new byte[] {}, 78), getDefault("" + adItemData.getAdType()));

        String url = ReportData.buildUrl(StringDecoder.decode(new byte[] {}, 120), params);
        ReportData reportData = new ReportData(url, XorDecoder.decode(new byte[] {}, 209));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 打开浏览器动作埋点上报
     */
    public static void reportLinkBrowserResponse(ADItemData adItemData, String posId, String cUrl) {

        // The browser report follows the RPK layout without a deep-link flag, under its own
        // decoded keys and endpoint.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(adItemData == null){
            return;
        }

        // The package name is looked up fresh on every call rather than cached, so it always
        // reflects the current context from VivoAdHelper.
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();

        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<String, String>();
        params.put(XorDecoder.decode(new byte[] {}, 120), XorDecoder.decode(new byte[] {}, 136));
        params.put(StringDecoder.decode(new byte[] {}, 16), getDefault(adItemData.getToken()));
        params.put(StringDecoder.decode(new byte[] {}, 175), getDefault(appPackageName));
        params.put(XorDecoder.decode(new byte[] {}, 87), getDefault("" + adItemData.getAdStyle()));
        params.put(StringDecoder.decode(new byte[] {}, 111), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[] {}, 83), getDefault(posId));

        params.put(XorDecoder.decode(new byte[] {}, 201), getDefault(adMarkInfo));
        params.put(XorDecoder.decode(new byte[] {}, 19), getDefault(cUrl));
        params.put(StringDecoder.decode(new byte[] {}, 26), getDefault("" + adItemData.getAdType()));

        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 44), params);
        ReportData reportData = new ReportData(url, StringDecoder.decode(new byte[] {}, 88));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * 打开WEBVIEW动作埋点上报
     */
    public static void reportLinkWebViewResponse(ADItemData adItemData, String posId, String cUrl) {

        // The web-view report follows the same gate, null check and field set as the browser
        // report.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(adItemData == null){
            return;
        }

        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();

        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<String, String>();
        // The marker value here comes from StringDecoder while the key comes from XorDecoder. Each
        // decode call is independent, so mixing the two decoders is fine.
        params.put(XorDecoder.decode(new byte[] {}, 149), StringDecoder.decode(new byte[] {}, 59));
        params.put(StringDecoder.decode(new byte[] {}, 225), getDefault(adItemData.getToken()));
        params.put(XorDecoder.decode(new byte[] {}, 59), getDefault(appPackageName));
        params.put(XorDecoder.decode(new byte[] {}, 83), getDefault("" + adItemData.getAdStyle()));
        params.put(XorDecoder.decode(new byte[] {}, 208), getDefault(adItemData.getAdId()));
        params.put(XorDecoder.decode(new byte[] {}, 238), getDefault(posId));

        params.put(StringDecoder.decode(new byte[] {}, 156), getDefault(adMarkInfo));
        params.put(XorDecoder.decode(new byte[] {}, 84), getDefault(cUrl));
        params.put(XorDecoder.decode(new byte[] {}, 79), getDefault("" + adItemData.getAdType()));

        String url = ReportData.buildUrl(StringDecoder.decode(new byte[] {}, 171), params);
        // The tag passed to ReportData uses the same decode call as the browser report's tag
        // above.
        ReportData reportData = new ReportData(url, XorDecoder.decode(new byte[] {}, 88));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }

    /**
     * deeplink唤起动作埋点上报
     */
    public static void reportLinkDeeplinkResponse(ADItemData adItemData, String posId, String cUrl) {

        // The deep-link report is the last code-5 action. Unlike the RPK, browser and web-view
        // reports, it includes the deep-link enable flag.
        if (!CommonHelper.isNeedRequest(FPSetting.getInstance().getReqCtl(), 5)) {
            return;
        }
        if(adItemData == null){
            return;
        }
        // The flag records whether AdDataUtil.deeplinkEnable approves this item at report time, as
        // "1" or "0", independent of whether a deep link was actually opened.
        String deepLInk = String.valueOf(AdDataUtil.deeplinkEnable(adItemData) ? 1 : 0);
        String appPackageName = CommonParamUtils.getInstance(VivoAdHelper.from().getContext()).getAppPackageName();
        String adMarkInfo = adItemData.getADMarkInfo() == null ? "" :String.valueOf(adItemData.getADMarkInfo().getRenderType());

        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[] {}, 185), StringDecoder.decode(new byte[] {}, 132));
        params.put(StringDecoder.decode(new byte[] {}, 131), getDefault(adItemData.getToken()));
        params.put(XorDecoder.decode(new byte[] {}, 253), getDefault(appPackageName));
        params.put(StringDecoder.decode(new byte[] {}, 170), getDefault("" + adItemData.getAdStyle()));
        params.put(XorDecoder.decode(new byte[] {}, 164), getDefault(deepLInk));
        params.put(XorDecoder.decode(new byte[] {}, 191), getDefault(adItemData.getAdId()));
        params.put(StringDecoder.decode(new byte[] {}, 94), getDefault(posId));

        params.put(StringDecoder.decode(new byte[] {}, 175), getDefault(adMarkInfo));
        params.put(XorDecoder.decode(new byte[] {}, 132), getDefault(cUrl));
        params.put(StringDecoder.decode(new byte[] {}, 119), getDefault("" + adItemData.getAdType()));

        // Build and dispatch work as in the other action reports: the URL is fixed first, then the
        // request and position IDs from the item are attached, and the report is queued through
        // ReportManager.
        String url = ReportData.buildUrl(XorDecoder.decode(new byte[] {}, 235), params);
        ReportData reportData = new ReportData(url, XorDecoder.decode(new byte[] {}, 107));
        reportData.setReqID(getDefault(adItemData.getRequestID()));
        reportData.setPosID(getDefault(adItemData.getPositionId()));
        ReportManager.getInstance().sendRequest(reportData);
    }
}
