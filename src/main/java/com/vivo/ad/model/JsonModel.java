package com.vivo.ad.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;

/** Base of the small ad parts that read their fields straight from their JSON object. */
abstract class JsonModel implements Serializable {
    private final String json;
    private transient JSONObject obj;

    JsonModel(JSONObject json) { this.json = json == null ? "{}" : json.toString(); }

    JSONObject json() {
        if (obj == null) {
            try { obj = new JSONObject(json); } catch (Exception e) { obj = new JSONObject(); }
        }
        return obj;
    }

    int i(String key) { return json().optInt(key); }
    long l(String key) { return json().optLong(key); }
    float f(String key) { return (float) json().optDouble(key, 0); }
    boolean b(String key) { return json().optInt(key) == 1 || json().optBoolean(key); }
    String s(String key) { return json().isNull(key) ? null : json().optString(key); }
    JSONObject o(String key) { return json().optJSONObject(key); }
    JSONArray a(String key) { return json().optJSONArray(key); }
}
