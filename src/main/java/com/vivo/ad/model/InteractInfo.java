/*
 * Carries an interaction URL and a screen orientation parsed from JSON. The orientation defaults
 * to 0 when absent and is boxed into an Integer; the public isZkUrl flag is not set here and
 * starts false.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;

import org.json.JSONObject;

public class InteractInfo implements Serializable {
    private String interactUrl;
    private Integer screenOrientation;
    public boolean isZkUrl;

    public InteractInfo(JSONObject jsonObject) {
        this.screenOrientation = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[0], 202), jsonObject, 0);
        this.interactUrl = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 190), jsonObject);
    }

    public String getInteractUrl() {
        return interactUrl;
    }

    public Integer getScreenOrientation() {
        return screenOrientation;
    }
}
