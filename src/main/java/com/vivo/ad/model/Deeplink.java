package com.vivo.ad.model;

import org.json.JSONObject;

/** The app link an ad opens first, if the app is there; status 1 means it is on. */
public class Deeplink extends JsonModel {
    public Deeplink(JSONObject json) { super(json); }

    public int getStatus() { return i("status"); }
    public String getUrl() { return s("url"); }
}
