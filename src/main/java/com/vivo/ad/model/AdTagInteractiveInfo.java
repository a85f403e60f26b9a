/*
 * Read-only holder of four strings taken from a JSONObject. It parses with the JsonParserUtil from
 * the webview package, not the jsonparser one used by the sibling models.
 */
package com.vivo.ad.model;

import com.vivo.ic.webview.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;

import org.json.JSONObject;

public class AdTagInteractiveInfo implements Serializable {
    private String desc;
    private String icon;
    private String id;
    private String name;

    /**
     * Every key comes from StringDecoder. Because there are no setters, the fields stay as parsed
     * here for the object's lifetime.
     */
    public AdTagInteractiveInfo(JSONObject jSONObject) {
        this.id = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 129), jSONObject);
        this.name = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 176), jSONObject);
        this.desc = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 156), jSONObject);
        this.icon = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 174), jSONObject);
    }

    public String getDesc() {
        return this.desc;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }
}
