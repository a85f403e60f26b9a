package com.vivo.ad.model;

import org.json.JSONObject;

/** The quick-app link of an ad. */
public class RpkDeeplink extends JsonModel {
    public RpkDeeplink(JSONObject json) { super(json); }

    public int getStatus() { return i("status"); }
    public String getUrl() { return s("url"); }
}
