/*
 * Extends Deeplink with an integer type, read from the same JSON object after the superclass has
 * parsed its own fields; a missing key yields 0.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.device.codec.StringDecoder;

import org.json.JSONObject;

public class DownloadDeepLink extends Deeplink {

    private int type;

    public DownloadDeepLink(JSONObject obj) {
        super(obj);
        type = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[0], 131), obj, 0);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
