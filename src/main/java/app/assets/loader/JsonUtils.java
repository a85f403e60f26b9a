package app.assets.loader;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    public static String getStringOrDefault(JSONObject obj, String key, String def) {
        return obj != null && obj.has(key) ? obj.optString(key, def) : def;
    }

    public static int getIntOrDefault(JSONObject obj, String key, int def) {
        return obj != null && obj.has(key) ? obj.optInt(key, def) : def;
    }

    public static void putString(JSONObject obj, String key, String value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            LogUtils.logError("JsonUtils", e.toString());
        }
    }

    public static void putJSONObject(JSONObject obj, String key, JSONObject value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            LogUtils.logError("JsonUtils", e.toString());
        }
    }
}
