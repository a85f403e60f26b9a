/*
 * Reads a bidding source type and its load parameter string from JSON once at construction; both
 * stay fixed afterwards because the class has no setters.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import app.device.codec.XorDecoder;

import org.json.JSONObject;

/**
 * bidding参数信息
 */
public class IntegrationBiddingInfo {
    // 渠道类型
    private int sourceType;
    // 渠道参数
    private String loadParam;

    public IntegrationBiddingInfo(JSONObject jsonObject) {
        // Unlike most readers in this package, no default value is passed to getInt.
        this.sourceType = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[0], 72), jsonObject);
        this.loadParam = JsonParserUtil.getString(XorDecoder.decodeString(new byte[0], 218), jsonObject);
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getLoadParam() {
        return loadParam;
    }
}
