/*
 * Describes an e-commerce target made of a type, a target type and a URL, built either directly or
 * from JSON. When parsing JSON with targetType 2, a string array is turned into color ints through
 * ColorUtil.parseColor; in every other case colors stays null unless a constructor or the setter
 * supplies it.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.ColorUtil;

import java.io.Serializable;
import java.util.List;

import app.device.codec.StringDecoder;

import org.json.JSONObject;

public class ECommerce implements Serializable {

    private int type;

    private int targetType;

    private String url;

    private int[] colors;

    public ECommerce(int type, int targetType, String url) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
    }

    public ECommerce(int type, int targetType, String url, int[] colors) {
        this.type = type;
        this.targetType = targetType;
        this.url = url;
        this.colors = colors;
    }

    public ECommerce(JSONObject obj) {
        // No default is passed to getInt here, so what a missing key yields depends on
        // JsonParserUtil.
        this.type = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[0], 231), obj);
        this.targetType = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[0], 59), obj);
        this.url = JsonParserUtil.getString(StringDecoder.decodeString(new byte[0], 109), obj);
        // 颜色字符串转 int
        if (this.targetType == 2) {
            // A null or empty list leaves colors null; otherwise the array has one entry per
            // string, in list order.
            List<String> lists = JsonParserUtil.getStringArray(StringDecoder.decodeString(new byte[0], 61), obj);
            if (lists != null && !lists.isEmpty()) {
                colors = new int[lists.size()];
                int k = 0;
                for (String ss : lists) {
                    colors[k] = ColorUtil.parseColor(ss);
                    k++;
                }
            }
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }
}
