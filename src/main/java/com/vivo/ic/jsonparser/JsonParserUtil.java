package com.vivo.ic.jsonparser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads typed values out of a JSONObject, giving a default where the key is absent or of another type. */
public class JsonParserUtil {

    public static String getString(String key, JSONObject json) {
        if (json == null || json.isNull(key)) return null;
        return json.optString(key, null);
    }

    public static int getInt(String key, JSONObject json) { return getInt(key, json, 0); }

    public static int getInt(String key, JSONObject json, int def) { return json == null ? def : json.optInt(key, def); }

    public static long getLong(String key, JSONObject json) { return getLong(key, json, 0); }

    public static long getLong(String key, JSONObject json, long def) { return json == null ? def : json.optLong(key, def); }

    public static float getFloat(String key, JSONObject json) { return getFloat(key, json, 0f); }

    public static float getFloat(String key, JSONObject json, float def) {
        return json == null ? def : (float) json.optDouble(key, def);
    }

    public static JSONArray getJSONArray(String key, JSONObject json) { return json == null ? null : json.optJSONArray(key); }

    public static JSONObject getObject(String key, JSONObject json) { return json == null ? null : json.optJSONObject(key); }

    public static List<String> getStringArray(String key, JSONObject json) {
        List<String> list = new ArrayList<>();
        JSONArray array = getJSONArray(key, json);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}
