/*
 * Holds one monitoring URL with an int type and level, read from a JSONObject. It implements
 * Comparable so that instances order by level, lowest first.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class AdMonitorUrl implements Comparable<AdMonitorUrl>, Serializable {

    private int type;
    private int level;
    private String url;

    public AdMonitorUrl(JSONObject object) {
        // All three keys come from StringDecoder, and type and level are read as ints through
        // JsonParserUtil.getInt.
        type = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 10), object);
        level = JsonParserUtil.getInt(StringDecoder.decodeString(new byte[]{}, 138), object);
        url = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 15), object);
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints type and level without quotes and the url inside single quotes, closing with a
        // brace.
        return XorDecoder.decodeString(new byte[]{}, 225) + this.type + StringDecoder.decodeString(new byte[]{}, 38) + this.level
                + "'" + XorDecoder.decodeString(new byte[]{}, 70) + this.url + "'}";
    }

    @Override
    public int compareTo(AdMonitorUrl another) {
        // Subtracts the levels, so a lower level on this object gives a negative result and sorts
        // first; for example, levels 1 and 3 give -2.
        return getLevel() - another.getLevel();
    }
}
