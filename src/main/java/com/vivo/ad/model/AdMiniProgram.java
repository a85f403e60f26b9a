/*
 * Reads two public strings from a JSONObject using keys decoded at run time. With no accessors,
 * callers read and write originId and path directly.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class AdMiniProgram implements Serializable {

    public String originId;
    public String path;

    public AdMiniProgram(JSONObject object) {
        originId = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 70), object);
        path = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 83), object);
    }
}
