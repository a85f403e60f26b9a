package com.vivo.ad.model;

import org.json.JSONObject;

/** One feedback reason the user can give on an ad, with its sub-reasons. */
public class ADFeedback extends JsonModel {
    public ADFeedback(JSONObject json) { super(json); }

    public String getName() { return s("name"); }
    public String getDesc() { return s("desc"); }
    public String getIcon() { return s("icon"); }
    public java.util.List<ADFeedback> getChildren() {
        java.util.List<ADFeedback> list = new java.util.ArrayList<>();
        org.json.JSONArray arr = a("children");
        for (int k = 0; arr != null && k < arr.length(); k++) list.add(new ADFeedback(arr.optJSONObject(k)));
        return list;
    }
}
