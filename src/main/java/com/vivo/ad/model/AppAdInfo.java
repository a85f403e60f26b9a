/*
 * Describes the app an ad promotes: its id, name, package, icon URL, version code and description,
 * all read once from a JSONObject. Only getters follow, so the values are fixed after
 * construction, and toString renders them all.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class AppAdInfo implements Serializable {

    private long id;
    private String name;
    private String appPackage;
    private String iconUrl;
    private int versionCode;
    private String description;

    public AppAdInfo(JSONObject jSONObject) {
        // id is read as a long and versionCode as an int, while the remaining four fields are
        // strings. The keys are decoded by a mix of XorDecoder and StringDecoder.
        id = JsonParserUtil.getLong(XorDecoder.decodeString(new byte[]{}, 98), jSONObject);
        name = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 211), jSONObject);
        appPackage = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 52), jSONObject);
        iconUrl = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 92), jSONObject);
        versionCode = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 85), jSONObject);
        description = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 197), jSONObject);
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        // Name, package and iconUrl are wrapped in single quotes, whereas id, versionCode and
        // description are printed bare before the closing brace.
        return XorDecoder.decodeString(new byte[]{}, 23)
                + this.id + StringDecoder.decodeString(new byte[]{}, 208) + this.name + "'" + XorDecoder.decodeString(new byte[]{}, 108) + this.appPackage
                + "'" + StringDecoder.decodeString(new byte[]{}, 101) + this.iconUrl + "'" + StringDecoder.decodeString(new byte[]{}, 37)
                + this.versionCode + StringDecoder.decodeString(new byte[]{}, 226) + this.description + "}";
    }
}
