package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One ad as the ad server sends it; the nested parts are read from their own objects of the ad's JSON. */
public class ADItemData implements Serializable {
    private String adReportType, adId, positionId, requestID, token, linkUrl, adLogo, adText, tag, sourceAvatar, renderHtml, appStoreStatusCallbackId;
    private int bidMode, price, adType, adStyle, materialType, renderStyle, subCode, showTime, dspId, landscapeLayout, portraitScreenLayout;
    private int[] showPriority;
    private boolean appointmentAd, h5Style, noImage, imageLoaderSwitch, integrationBiddingAd, newActiveButton, fromCache;
    private long materialSize, adReadyTime;
    private AdConfig adConfig;
    private AdMaterial adMaterial;
    private Video video;
    private NormalAppInfo normalAppInfo;
    private AppAdInfo rpkAppInfo;
    private Deeplink normalDeeplink;
    private RpkDeeplink rpkDeeplink;
    private ADMarkInfo adMarkInfo = new ADMarkInfo();
    private ActiveButton activeButton;
    private StyleData styleData;
    private InteractInfo interactInfo;
    private IntegrationBiddingInfo integrationBiddingInfo;
    private DeployClickBtnInfo.DeployBtnInfo deployClickBtn;
    private DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo;
    private final List<ADFeedback> feedbacks = new ArrayList<>();

    public ADItemData(JSONObject json) {
        adId = JsonParserUtil.getString("adId", json);
        positionId = JsonParserUtil.getString("positionId", json);
        requestID = JsonParserUtil.getString("requestId", json);
        token = JsonParserUtil.getString("token", json);
        linkUrl = JsonParserUtil.getString("linkUrl", json);
        adLogo = JsonParserUtil.getString("adLogo", json);
        adText = JsonParserUtil.getString("adText", json);
        tag = JsonParserUtil.getString("tag", json);
        sourceAvatar = JsonParserUtil.getString("sourceAvatar", json);
        renderHtml = JsonParserUtil.getString("renderHtml", json);
        appStoreStatusCallbackId = JsonParserUtil.getString("statusCallbackId", json);
        adType = JsonParserUtil.getInt("adType", json);
        bidMode = JsonParserUtil.getInt("bidMode", json);
        price = JsonParserUtil.getInt("price", json);
        adStyle = JsonParserUtil.getInt("adStyle", json);
        materialType = JsonParserUtil.getInt("materialType", json);
        renderStyle = JsonParserUtil.getInt("renderStyle", json);
        subCode = JsonParserUtil.getInt("subCode", json, 1);
        showTime = JsonParserUtil.getInt("showTime", json, 5);
        dspId = JsonParserUtil.getInt("dspId", json);
        adReportType = JsonParserUtil.getString("adReportType", json);
        landscapeLayout = JsonParserUtil.getInt("landscapeLayout", json);
        portraitScreenLayout = JsonParserUtil.getInt("portraitLayout", json);
        appointmentAd = JsonParserUtil.getInt("appointment", json) == 1;
        h5Style = JsonParserUtil.getInt("h5Style", json) == 1;
        noImage = JsonParserUtil.getInt("noImage", json) == 1;
        imageLoaderSwitch = JsonParserUtil.getInt("imageLoaderSwitch", json) == 1;
        integrationBiddingAd = JsonParserUtil.getInt("integrationBidding", json) == 1;
        JSONArray priority = JsonParserUtil.getJSONArray("showPriority", json);
        if (priority != null) {
            showPriority = new int[priority.length()];
            for (int i = 0; i < showPriority.length; i++) showPriority[i] = priority.optInt(i);
        }
        JSONObject o;
        if ((o = JsonParserUtil.getObject("adConfig", json)) != null) adConfig = new AdConfig(o);
        if ((o = JsonParserUtil.getObject("material", json)) != null) adMaterial = new AdMaterial(o);
        if ((o = JsonParserUtil.getObject("video", json)) != null) video = new Video(o);
        if ((o = JsonParserUtil.getObject("appInfo", json)) != null) normalAppInfo = new NormalAppInfo(o);
        if ((o = JsonParserUtil.getObject("rpkAppInfo", json)) != null) rpkAppInfo = new AppAdInfo(o);
        if ((o = JsonParserUtil.getObject("deeplink", json)) != null) normalDeeplink = new Deeplink(o);
        if ((o = JsonParserUtil.getObject("rpkDeeplink", json)) != null) rpkDeeplink = new RpkDeeplink(o);
        if ((o = JsonParserUtil.getObject("activeButton", json)) != null) activeButton = new ActiveButton(o);
        if ((o = JsonParserUtil.getObject("styleData", json)) != null) styleData = new StyleData(o);
        if ((o = JsonParserUtil.getObject("interactInfo", json)) != null) interactInfo = new InteractInfo(o);
        if ((o = JsonParserUtil.getObject("biddingInfo", json)) != null) integrationBiddingInfo = new IntegrationBiddingInfo(o);
        if ((o = JsonParserUtil.getObject("deployClickBtn", json)) != null) deployClickBtn = new DeployClickBtnInfo.DeployBtnInfo(o);
        if ((o = JsonParserUtil.getObject("deployCloseBtn", json)) != null) deployCloseBtnInfo = new DeployClickBtnInfo.DeployBtnInfo(o);
        JSONArray fb = JsonParserUtil.getJSONArray("feedbacks", json);
        for (int i = 0; fb != null && i < fb.length(); i++) feedbacks.add(new ADFeedback(fb.optJSONObject(i)));
    }

    public String getAdId() { return adId; }
    public String getPositionId() { return positionId; }
    public String getRequestID() { return requestID; }
    public String getToken() { return token; }
    public String getLinkUrl() { return linkUrl; }
    public String getAdLogo() { return adLogo; }
    public String getAdText() { return adText; }
    public String getTag() { return tag; }
    public String getSourceAvatar() { return sourceAvatar; }
    public String getRenderHtml() { return renderHtml; }
    public String getAppStoreStatusCallbackId() { return appStoreStatusCallbackId; }
    public void setAppStoreStatusCallbackId(String id) { appStoreStatusCallbackId = id; }
    public int getAdType() { return adType; }
    public int getBidMode() { return bidMode; }
    public int getPrice() { return price; }
    public int getAdStyle() { return adStyle; }
    public int getMaterialType() { return materialType; }
    public void setMaterialType(int materialType) { this.materialType = materialType; }
    public int getRenderStyle() { return renderStyle; }
    public int getSubCode() { return subCode; }
    public int getShowTime() { return showTime; }
    public int getDspId() { return dspId; }
    public String getAdReportType() { return adReportType; }
    public int getLandscapeLayout() { return landscapeLayout; }
    public int getPortraitScreenLayout() { return portraitScreenLayout; }
    public int[] getShowPriority() { return showPriority; }
    public boolean isAppointmentAd() { return appointmentAd; }
    public boolean isH5Style() { return h5Style; }
    public boolean isNoImage() { return noImage; }
    public boolean getImageLoaderSwitch() { return imageLoaderSwitch; }
    public boolean isIntegrationBiddingAd() { return integrationBiddingAd; }
    /** An app download ad (styles 2 and 12 carry the app). */
    public boolean isAppAd() { return adStyle == 2 || adStyle == 12; }
    public boolean isWebAd() { return adStyle == 1; }
    public boolean isRpkAd() { return adStyle == 8; }
    public boolean isWeChatProgram() { return adStyle == 9; }
    public boolean isDeeplink() { return normalDeeplink != null && normalDeeplink.getStatus() == 1; }
    public long getMaterialSize() { return materialSize; }
    public void setMaterialSize(long materialSize) { this.materialSize = materialSize; }
    public void setFromCache(boolean fromCache) { this.fromCache = fromCache; }
    public void setAdReadyTime(long adReadyTime) { this.adReadyTime = adReadyTime; }
    public void setNewActiveButton(boolean newActiveButton) { this.newActiveButton = newActiveButton; }
    public AdConfig getAdConfig() { return adConfig; }
    public AdMaterial getAdMaterial() { return adMaterial; }
    public Video getVideo() { return video; }
    public NormalAppInfo getNormalAppInfo() { return normalAppInfo; }
    public AppAdInfo getRpkAppInfo() { return rpkAppInfo; }
    public Deeplink getNormalDeeplink() { return normalDeeplink; }
    public RpkDeeplink getRpkDeeplink() { return rpkDeeplink; }
    public ADMarkInfo getADMarkInfo() { return adMarkInfo; }
    public ActiveButton getActiveButton() { return activeButton; }
    public StyleData getStyleData() { return styleData; }
    public InteractInfo getInteractInfo() { return interactInfo; }
    public IntegrationBiddingInfo getIntegrationBiddingInfo() { return integrationBiddingInfo; }
    public DeployClickBtnInfo.DeployBtnInfo getDeployClickBtn() { return deployClickBtn; }
    public DeployClickBtnInfo.DeployBtnInfo getDeployCloseBtnInfo() { return deployCloseBtnInfo; }
    public List<ADFeedback> getFeedbacks() { return feedbacks; }
}
