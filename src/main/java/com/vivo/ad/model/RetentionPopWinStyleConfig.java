package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** The reward video's retention popup and click-reward style. */
public class RetentionPopWinStyleConfig implements Serializable {
    private String awardHintPrefix;
    private int triggeringBehavior, storeCallbackFailSecAward;

    public RetentionPopWinStyleConfig(JSONObject json) {
        if (json == null) return;
        awardHintPrefix = json.optString("awardHintPrefix", null);
        triggeringBehavior = json.optInt("triggeringBehavior");
        storeCallbackFailSecAward = json.optInt("storeCallbackFailSecAward");
    }

    public String getAwardHintPrefix() { return awardHintPrefix; }
    public void setAwardHintPrefix(String v) { awardHintPrefix = v; }
    public int getTriggeringBehavior() { return triggeringBehavior; }
    public void setTriggeringBehavior(int v) { triggeringBehavior = v; }
    public int getStoreCallbackFailSecAward() { return storeCallbackFailSecAward; }
}
