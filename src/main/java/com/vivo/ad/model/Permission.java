package com.vivo.ad.model;

import org.json.JSONObject;

import java.io.Serializable;

/** One permission an advertised app asks for, as its privacy dialog lists it. */
public class Permission implements Serializable {
    private final String title, describe;

    public Permission(JSONObject json) {
        title = json.optString("title");
        describe = json.optString("describe");
    }

    public String getTitle() { return title; }
    public String getDescribe() { return describe; }
}
