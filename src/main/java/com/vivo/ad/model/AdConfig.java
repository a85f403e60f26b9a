package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** The per-ad display and behaviour switches the server sends. */
public class AdConfig extends JsonModel {
    public AdConfig(JSONObject json) { super(json); }

    public int getActivityControl() { return i("activityControl"); }
    public long getAdCacheEffectiveTime() { return l("adCacheEffectiveTime"); }
    public String getBoxTitle() { return s("boxTitle"); }
    public int getClickableCtl() { return i("clickableCtl"); }
    public int getDepartureTopCardTimes() { return i("departureTopCardTimes"); }
    public int getH5CloseBtnDelayShowTime() { return i("h5CloseBtnDelayShowTime"); }
    public int getIncentiveVideoGetRewardSec() { return i("incentiveVideoGetRewardSec"); }
    public String getInstallText() { return s("installText"); }
    public int getInterstitialStyle() { return i("interstitialStyle"); }
    public int getPlayEndInteraction() { return i("playEndInteraction"); }
    public int getPlayPercentCloseBtn() { return i("playPercentCloseBtn"); }
    public int getShowActiveReminder() { return i("showActiveReminder"); }
    public int getActiveReminderInterval() { return i("activeReminderInterval"); }
    public int getShowCloseBtnCountDownSec() { return i("showCloseBtnCountDownSec"); }
    public int getShowTopCardTimes() { return i("showTopCardTimes"); }
    public int getSpRenderType() { return i("spRenderType"); }
    public int getClickRewardChangeClickTime() { return i("clickRewardChangeClickTime"); }
    public int getClickRewardStyleType() { return i("clickRewardStyleType"); }
    public int getIconRequestInterval() { return i("iconRequestInterval"); }
    public int getMonetVideoPlayType() { return i("monetVideoPlayType"); }
    public int getShowContentIncentiveAdType() { return i("showContentIncentiveAdType"); }
    public ButtonStyle getButtonStyle() { JSONObject b = o("buttonStyle"); return b == null ? null : new ButtonStyle(b); }
    public int getVideoBtnStyle() { return i("videoBtnStyle"); }
    public int getVideoLoadCloseBtn() { return i("videoLoadCloseBtn"); }
    public boolean isTransDld() { return b("transDld"); }
    public boolean isShowAdTagInteractive() { return b("showAdTagInteractive"); }
    public boolean isTriggerClickAfterSlide() { return b("triggerClickAfterSlide"); }

    /** The e-commerce marks of the ad, by their type. */
    public HashMap<Integer, ECommerce> getECommerceList() {
        HashMap<Integer, ECommerce> map = new HashMap<>();
        JSONArray arr = a("eCommerce");
        for (int k = 0; arr != null && k < arr.length(); k++) {
            ECommerce e = new ECommerce(arr.optJSONObject(k));
            map.put(e.getType(), e);
        }
        return map;
    }

    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() {
        List<RetentionPopWinStyleConfig> list = new ArrayList<>();
        JSONArray arr = a("clickRewardStyles");
        for (int k = 0; arr != null && k < arr.length(); k++) list.add(new RetentionPopWinStyleConfig(arr.optJSONObject(k)));
        return list;
    }

    public Map<String, String> getTrigActionMap() {
        Map<String, String> map = new HashMap<>();
        JSONObject m = o("trigActions");
        for (Iterator<String> it = m == null ? null : m.keys(); it != null && it.hasNext(); ) {
            String key = it.next();
            map.put(key, m.optString(key));
        }
        return map;
    }
}
