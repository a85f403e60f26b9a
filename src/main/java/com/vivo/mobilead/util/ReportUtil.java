package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.db.DBManager;
import com.vivo.mobilead.db.ReportData;
import com.vivo.mobilead.manager.ReportManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's event reports. Each report is a query of name=value pairs on the report address; it is kept in the
 * report database first and sent by ReportManager, which resends it on failure.
 */
public class ReportUtil {

    /** Names for the values after {@code event}: pairs of name, value. */
    private static void send(String event, ADItemData ad, String reqId, String posId, String sourceAppend, Object... kv) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        if (ad != null) {
            params.put("adId", ad.getAdId());
            params.put("token", ad.getToken());
            params.put("dspId", String.valueOf(ad.getDspId()));
            if (reqId == null) reqId = ad.getRequestID();
            if (posId == null) posId = ad.getPositionId();
        }
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) params.put(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
        }
        ReportData data = new ReportData(ReportData.buildUrl("", params), event);
        data.setReqID(reqId);
        data.setPosID(posId);
        data.setSourceAppend(sourceAppend);
        DBManager.getInstance().insertReportData(data);
        ReportManager.getInstance().sendRequest(data);
    }

    private static void send(String event, ADItemData ad, String sourceAppend, Object... kv) {
        send(event, ad, null, null, sourceAppend, kv);
    }

    private static Object[] click(Analysis a) {
        return a == null ? new Object[0] : new Object[]{"x", a.x, "y", a.y, "rawX", a.rawX, "rawY", a.rawY, "trigger", a.triggerAction};
    }

    private static Object[] join(Object[] a, Object... b) {
        Object[] r = new Object[a.length + b.length];
        System.arraycopy(a, 0, r, 0, a.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    // --- requests and responses
    public static void reportAdRequest(String adType, String reqId, String posId, String sourceAppend, int orientation, int materialType,
                                       int reqType, int interfaceVersion, int renderType, int adCount, int floorPrice, int mediaSource, boolean bidding) {
        send("request", null, reqId, posId, sourceAppend, "adType", adType, "orientation", orientation, "materialType", materialType,
                "reqType", reqType, "version", interfaceVersion, "renderType", renderType, "adCount", adCount, "floorPrice", floorPrice,
                "mediaSource", mediaSource, "bidding", bidding);
    }

    public static void reportAdRequest(List<ADItemData> ads, int status, int code, int mediaSource, String reqId, String msg, String sourceAppend,
                                       String adType, int materialType, int renderType, int reqType) {
        send("response", ads == null || ads.isEmpty() ? null : ads.get(0), reqId, null, sourceAppend, "status", status, "code", code,
                "msg", msg, "mediaSource", mediaSource, "count", ads == null ? 0 : ads.size(), "adType", adType,
                "materialType", materialType, "renderType", renderType, "reqType", reqType);
    }

    public static void reportMoreRequest(String adType, String sdks, String reqId, String posId) {
        reportMoreRequest(adType, sdks, reqId, posId, 1, false);
    }

    public static void reportMoreRequest(String adType, String sdks, String reqId, String posId, int adCount, boolean bidding) {
        send("moreRequest", null, reqId, posId, null, "adType", adType, "sdks", sdks, "adCount", adCount, "bidding", bidding);
    }

    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId, String token,
                                          String posId, String reqId, String linkErrCode, boolean bidding) {
        reportMoreResponse(adType, result, winSdk, acWinSdk, adId, token, posId, reqId, linkErrCode, 1, 1, bidding);
    }

    public static void reportMoreResponse(String adType, String result, String winSdk, int acWinSdk, String adId, String token,
                                          String posId, String reqId, String linkErrCode, int acAdCount, int adCount, boolean bidding) {
        send("moreResponse", null, reqId, posId, null, "adType", adType, "result", result, "winSdk", winSdk, "acWinSdk", acWinSdk,
                "adId", adId, "token", token, "linkErrCode", linkErrCode, "acAdCount", acAdCount, "adCount", adCount, "bidding", bidding);
    }

    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int reqType, int materialType,
                                            int mediaSource, int renderType, boolean bidding) {
        reportThirdAdRequest(posId, reqId, adType, adCount, reqType, materialType, mediaSource, renderType, 0, bidding);
    }

    public static void reportThirdAdRequest(String posId, String reqId, String adType, int adCount, int reqType, int materialType,
                                            int mediaSource, int renderType, int timeout, boolean bidding) {
        send("thirdRequest", null, reqId, posId, null, "adType", adType, "adCount", adCount, "reqType", reqType,
                "materialType", materialType, "mediaSource", mediaSource, "renderType", renderType, "timeout", timeout, "bidding", bidding);
    }

    public static void reportThirdAdResponse(String posId, String reqId, String adType, String token, int status, int materialType,
                                             int reqType, int code, String msg, int mediaSource, boolean bidding) {
        send("thirdResponse", null, reqId, posId, null, "adType", adType, "token", token, "status", status, "materialType", materialType,
                "reqType", reqType, "code", code, "msg", msg, "mediaSource", mediaSource, "bidding", bidding);
    }

    public static void reportThirdAdShow(String adType, String mediaSource, String token, String reqId, String puuid, long time, int renderType, boolean bidding) {
        send("thirdShow", null, reqId, null, null, "adType", adType, "mediaSource", mediaSource, "token", token, "puuid", puuid,
                "time", time, "renderType", renderType, "bidding", bidding);
    }

    public static void reportThirdAdClick(String adType, String mediaSource, String token, String reqId, String puuid, int renderType, boolean auto, boolean bidding) {
        send("thirdClick", null, reqId, null, null, "adType", adType, "mediaSource", mediaSource, "token", token, "puuid", puuid,
                "renderType", renderType, "auto", auto, "bidding", bidding);
    }

    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId, String puuid, boolean bidding) {
        reportThirdVideoStart(adType, mediaSource, token, reqId, puuid, 1, bidding);
    }

    public static void reportThirdVideoStart(String adType, String mediaSource, String token, String reqId, String puuid, int renderType, boolean bidding) {
        send("thirdVideoStart", null, reqId, null, null, "adType", adType, "mediaSource", mediaSource, "token", token, "puuid", puuid,
                "renderType", renderType, "bidding", bidding);
    }

    public static void reportMaterialRequest(String adType, List<?> items, int status) {
        send("materialRequest", null, null, null, null, "adType", adType, "count", items == null ? 0 : items.size(), "status", status);
    }

    public static void reportContainerError(ADItemData ad, int code, String sourceAppend) {
        send("containerError", ad, sourceAppend, "code", code);
    }

    public static void reportSplashAdLink(String adType, String link, int timeout, ADItemData ad) {
        send("splashLink", ad, null, "adType", adType, "link", link, "timeout", timeout);
    }

    // --- show, click, close
    public static void reportAdShow(ADItemData ad, int x, int y, int width, int height, String adType, String sourceAppend, int renderType) {
        send("show", ad, sourceAppend, "x", x, "y", y, "w", width, "h", height, "adType", adType, "renderType", renderType);
    }

    public static void reportAdShow(ADItemData ad, int materialStyle, String sourceAppend, String adReportType, String mediaSource, int x, int y) {
        send("show", ad, sourceAppend, "materialStyle", materialStyle, "adType", adReportType, "mediaSource", mediaSource, "x", x, "y", y);
    }

    public static void reportAdShow(ADItemData ad, int materialStyle, String sourceAppend, String adType, String mediaSource, int x, int y, int renderType) {
        send("show", ad, sourceAppend, "materialStyle", materialStyle, "adType", adType, "mediaSource", mediaSource, "x", x, "y", y, "renderType", renderType);
    }

    public static void reportAdShow(String reqId, String adType, int status, int mediaSource, int adCount, int renderStyle, long readyTime) {
        send("show", null, reqId, null, null, "adType", adType, "status", status, "mediaSource", mediaSource, "adCount", adCount,
                "renderStyle", renderStyle, "readyTime", readyTime);
    }

    public static void dynamicReportAdShow(ADItemData ad, String sourceAppend, String adType, String mediaSource, int renderType, String style) {
        send("show", ad, sourceAppend, "adType", adType, "mediaSource", mediaSource, "renderType", renderType, "style", style);
    }

    public static void reportAdClick(ADItemData ad, Analysis analysis) {
        send("click", ad, null, click(analysis));
    }

    public static void reportAdClick(ADItemData ad, Analysis analysis, ShakeData shake, boolean fiveElement) {
        send("click", ad, null, join(click(analysis), "shake", shake == null ? null : shake.getSensorSpeed(), "fiveElement", fiveElement));
    }

    public static void reportAdClick(ADItemData ad, Analysis analysis, ShakeData shake, boolean fiveElement, boolean auto, String sourceAppend, int renderType) {
        send("click", ad, sourceAppend, join(click(analysis), "shake", shake == null ? null : shake.getSensorSpeed(),
                "fiveElement", fiveElement, "auto", auto, "renderType", renderType));
    }

    public static void reportVideoAdClick(ADItemData ad, int iconStatus, Analysis analysis, String mediaSource) {
        reportVideoAdClick(ad, iconStatus, analysis, mediaSource, false, "", 0, null, 0);
    }

    public static void reportVideoAdClick(ADItemData ad, int iconStatus, Analysis analysis, String mediaSource, boolean surface, String sourceAppend, int materialStyle) {
        reportVideoAdClick(ad, iconStatus, analysis, mediaSource, surface, sourceAppend, materialStyle, null, 0);
    }

    public static void reportVideoAdClick(ADItemData ad, int iconStatus, Analysis analysis, String mediaSource, boolean surface, String sourceAppend,
                                          int materialStyle, Map<String, String> extra) {
        reportVideoAdClick(ad, iconStatus, analysis, mediaSource, surface, sourceAppend, materialStyle, extra, 0);
    }

    public static void reportVideoAdClick(ADItemData ad, int iconStatus, Analysis analysis, String mediaSource, boolean surface, String sourceAppend,
                                          int materialStyle, Map<String, String> extra, int clickType) {
        send("videoClick", ad, sourceAppend, join(click(analysis), "iconStatus", iconStatus, "mediaSource", mediaSource, "surface", surface,
                "materialStyle", materialStyle, "extra", extra, "clickType", clickType));
    }

    public static void reportDynamicVideoAdClick(ADItemData ad, Analysis analysis, String poi, String mediaSource, String sourceAppend, int clickType, String buttonUrl) {
        send("videoClick", ad, sourceAppend, join(click(analysis), "poi", poi, "mediaSource", mediaSource, "clickType", clickType, "buttonUrl", buttonUrl));
    }

    public static void reportAdClosed(ADItemData ad, int x, int y, int closeType, String adType, String sourceAppend) {
        send("close", ad, sourceAppend, "x", x, "y", y, "closeType", closeType, "adType", adType);
    }

    public static void reportAdClosed(ADItemData ad, String adType, String sourceAppend, int closeType, int playTime, int playResult) {
        reportAdClosed(ad, adType, sourceAppend, closeType, playTime, playResult, null, 0, null);
    }

    public static void reportAdClosed(ADItemData ad, String sourceAppend, int closeType, int playTime, int playResult, int renderType) {
        send("close", ad, sourceAppend, "closeType", closeType, "playTime", playTime, "playResult", playResult, "renderType", renderType);
    }

    public static void reportAdClosed(ADItemData ad, String adType, String sourceAppend, int closeType, int playTime, int playResult,
                                      String reason, int position, List<Long> stuck) {
        send("close", ad, sourceAppend, "adType", adType, "closeType", closeType, "playTime", playTime, "playResult", playResult,
                "reason", reason, "position", position, "stuck", stuck);
    }

    /** One close report for a group of ads shown together (the exit float). */
    public static void reportAdClosed(List<ADItemData> ads, String adType, int closeType, int renderType, int renderStyle) {
        send("close", ads == null || ads.isEmpty() ? null : ads.get(0), null, "adType", adType, "closeType", closeType,
                "renderType", renderType, "renderStyle", renderStyle, "count", ads == null ? 0 : ads.size());
    }

    public static void reportAdOver(ADItemData ad, String sourceAppend, double angle, double speed, double distance) {
        send("over", ad, sourceAppend, "angle", angle, "speed", speed, "distance", distance);
    }

    public static void reportAdOver(ADItemData ad, String sourceAppend, int angle, int speed, int distance) {
        reportAdOver(ad, sourceAppend, (double) angle, (double) speed, (double) distance);
    }

    public static void reportAdShowFailed(ADItemData ad, int reason, String sourceAppend, String adType) {
        reportAdShowFailed(ad, reason, sourceAppend, adType, null);
    }

    public static void reportAdShowFailed(ADItemData ad, int reason, String sourceAppend, String adType, List<Long> stuck) {
        send("showFailed", ad, sourceAppend, "reason", reason, "adType", adType, "stuck", stuck);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType eventType, String sourceAppend) {
        send("monitor", ad, sourceAppend, "eventType", eventType);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType eventType, int rawX, int rawY, int x, int y, ShakeData shake,
                                               int left, int top, int width, int height, String sourceAppend, Constants.TriggerAction action) {
        send("monitor", ad, sourceAppend, "eventType", eventType, "rawX", rawX, "rawY", rawY, "x", x, "y", y,
                "shake", shake == null ? null : shake.getSensorSpeed(), "left", left, "top", top, "w", width, "h", height, "trigger", action);
    }

    public static void reportAdThirdPartyEvent(ADItemData ad, Constants.AdEventType eventType, int rawX, int rawY, int x, int y,
                                               int left, int top, int width, int height, String sourceAppend, Constants.TriggerAction action) {
        reportAdThirdPartyEvent(ad, eventType, rawX, rawY, x, y, null, left, top, width, height, sourceAppend, action);
    }

    // --- video
    public static void reportVideoPlay(ADItemData ad, int position, int duration, int result, String sourceAppend, String adType) {
        reportVideoPlay(ad, position, duration, result, sourceAppend, adType, null);
    }

    public static void reportVideoPlay(ADItemData ad, int position, int duration, int result, String sourceAppend, String adType, List<Long> stuck) {
        send("videoPlay", ad, sourceAppend, "position", position, "duration", duration, "result", result, "adType", adType, "stuck", stuck);
    }

    public static void reportVideoRemove(ADItemData ad, String sourceAppend) { send("videoRemove", ad, sourceAppend); }

    public static void reportVideoStartPlay(ADItemData ad, String sourceAppend, String adType, String mediaSource) {
        reportVideoStartPlay(ad, sourceAppend, adType, mediaSource, null);
    }

    public static void reportVideoStartPlay(ADItemData ad, String sourceAppend, String adType, String mediaSource, String videoUrl) {
        send("videoStart", ad, sourceAppend, "adType", adType, "mediaSource", mediaSource, "videoUrl", videoUrl);
    }

    public static void reportVideoFirstFrame(ADItemData ad, String sourceAppend, String adType, String mediaSource, long startDuration, String videoUrl) {
        send("videoFirstFrame", ad, sourceAppend, "adType", adType, "mediaSource", mediaSource, "startDuration", startDuration, "videoUrl", videoUrl);
    }

    public static void reportVideoPreload(ADItemData ad, String adType, String token, String posId, String reqId, long loadTime, long cacheTime, long length) {
        send("videoPreload", ad, reqId, posId, null, "adType", adType, "token", token, "loadTime", loadTime, "cacheTime", cacheTime, "length", length);
    }

    public static void reportRewardBannerOrRetainPopupShow(int kind, int clickRewardType, ADItemData ad, String sourceAppend, String adType, String mediaSource, int renderType) {
        send("rewardPopupShow", ad, sourceAppend, "kind", kind, "clickRewardType", clickRewardType, "adType", adType, "mediaSource", mediaSource, "renderType", renderType);
    }

    public static void reportRewardBannerOrRetainPopupShow(int kind, int clickRewardType, ADItemData ad, String sourceAppend, int adType, String mediaSource, int renderType) {
        reportRewardBannerOrRetainPopupShow(kind, clickRewardType, ad, sourceAppend, String.valueOf(adType), mediaSource, renderType);
    }

    // --- pages, dialogs, components
    public static void reportLandingPage(ADItemData ad, String status, String sourceAppend, String reason) {
        send("landingPage", ad, sourceAppend, "status", status, "reason", reason);
    }

    public static void reportLightComponentsError(ADItemData ad, String sourceAppend, int code) {
        send("lightComponentsError", ad, sourceAppend, "code", code);
    }

    public static void reportWebViewDownload(ADItemData ad, String sourceAppend, int clicked) {
        send("webViewDownload", ad, sourceAppend, "clicked", clicked);
    }

    public static void reportZkRender(ADItemData ad, String sourceAppend, String token, String adType, int status, int code) {
        send("zkRender", ad, sourceAppend, "token", token, "adType", adType, "status", status, "code", code);
    }

    public static void reportPrivacyPolicyDialogShow(ADItemData ad, String sourceAppend) { send("privacyShow", ad, sourceAppend); }

    public static void reportPrivacyPolicyDialogClick(ADItemData ad, String sourceAppend) { send("privacyClick", ad, sourceAppend); }

    public static void reportPrivacyPolicyDialogClose(ADItemData ad, String sourceAppend) { send("privacyClose", ad, sourceAppend); }

    // --- app download and install
    public static void reportStartDownload(ADItemData ad, int clickArea, int popup, String taskId) {
        send("downloadStart", ad, null, "clickArea", clickArea, "popup", popup, "taskId", taskId);
    }

    public static void reportPauseDownload(ADItemData ad, String taskId) { send("downloadPause", ad, null, "taskId", taskId); }

    public static void reportResumeDownload(ADItemData ad, int clickArea, String taskId) {
        send("downloadResume", ad, null, "clickArea", clickArea, "taskId", taskId);
    }

    public static void reportCompleteDownload(ADItemData ad, int result, int code, String taskId) {
        send("downloadComplete", ad, null, "result", result, "code", code, "taskId", taskId);
    }

    public static void reportStartInstall(ADItemData ad) { send("installStart", ad, null); }

    public static void reportCompleteInstall(ADItemData ad, int result) { send("installComplete", ad, null, "result", result); }
}
