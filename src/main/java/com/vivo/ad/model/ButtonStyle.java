/*
 * Reads a button's animation code and colour string from a JSONObject using keys decoded by
 * XorDecoder, and exposes both through getters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class ButtonStyle implements Serializable {

    private int btnAnim;
    private String btnColor;

    public ButtonStyle(JSONObject jSONObject) {
        // Passes -1 as the fallback for btnAnim, whereas btnColor is read with no explicit
        // default.
        btnAnim = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[]{}, 47), jSONObject, -1);
        btnColor = JsonParserUtil.getString(XorDecoder.decodeString(new byte[]{}, 249), jSONObject);
    }

    public int getBtnAnim() {
        return btnAnim;
    }

    public String getBtnColor() {
        return btnColor;
    }
}
