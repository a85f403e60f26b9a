package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Null-safe readers of JSON fields. */
public final class JsonParser {
    public static String getString(JSONObject o, String key) {
        return o == null ? null : o.optString(key, null);
    }

    public static int getInt(JSONObject o, String key) {
        return o == null ? 0 : o.optInt(key);
    }

    public static long getLong(JSONObject o, String key) {
        return o == null ? 0L : o.optLong(key);
    }

    public static boolean getBoolean(JSONObject o, String key) {
        return o != null && o.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject o, String key) {
        return o == null ? null : o.optJSONObject(key);
    }
}
