package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The ad's animated call-to-action: its type says how it is triggered
 * (1, 2, 4, 7 slide; 3, 5, 6 shake; 8 wipe; 1 shows a hand), with its areas and trigger thresholds.
 */
public class ActiveButton implements Serializable {
    private int type, layout;
    private boolean usable = true;
    private String url;
    private AreaSize buttonArea, clickArea, slideArea;
    private TriggerThreshold triggerThreshold;

    public ActiveButton() {}

    public ActiveButton(JSONObject json) {
        type = json.optInt("type");
        layout = json.optInt("layout");
        usable = json.optInt("usable", 1) == 1;
        url = json.optString("url", null);
        JSONObject o;
        if ((o = json.optJSONObject("buttonArea")) != null) buttonArea = new AreaSize(o);
        if ((o = json.optJSONObject("clickArea")) != null) clickArea = new AreaSize(o);
        if ((o = json.optJSONObject("slideArea")) != null) slideArea = new AreaSize(o);
        if ((o = json.optJSONObject("threshold")) != null) triggerThreshold = new TriggerThreshold(o);
    }

    public static boolean isSlideType(int type) { return type == 1 || type == 2 || type == 4 || type == 7; }
    public static boolean isShakeType(int type) { return type == 3 || type == 5 || type == 6; }
    public static boolean isHandType(int type) { return type == 1; }
    /** Pure shake buttons (5, 6) take no tap. */
    public static boolean allowClick(int type) { return type != 5 && type != 6; }

    public boolean isSlideType() { return isSlideType(type); }
    public boolean isShakeType() { return isShakeType(type); }
    public boolean isWipeType() { return type == 8; }
    public boolean allowClick() { return allowClick(type); }
    public boolean isUsable() { return usable; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getLayout() { return layout; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public AreaSize getButtonArea() { return buttonArea; }
    public AreaSize getClickArea() { return clickArea; }
    public void setClickArea(AreaSize clickArea) { this.clickArea = clickArea; }
    public AreaSize getSlideArea() { return slideArea; }
    public TriggerThreshold getTriggerThreshold() { return triggerThreshold; }
    public void setTriggerThreshold(TriggerThreshold triggerThreshold) { this.triggerThreshold = triggerThreshold; }
}
