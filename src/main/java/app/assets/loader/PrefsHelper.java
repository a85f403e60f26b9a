package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.metrics.SdkCore;

// SharedPreferences by file name; maps are kept as JSON text.
public class PrefsHelper {
    public static final String DEFAULT_FILE = "app_prefs";
    private static Context appContext;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    public static SharedPreferences prefs(String name) {
        Context context = appContext != null ? appContext : SdkCore.sharedInstance().getContext();
        return context.getSharedPreferences(name == null || name.isEmpty() ? DEFAULT_FILE : name, Context.MODE_PRIVATE);
    }

    public static boolean containsKey(String name, String key) {
        return prefs(name).contains(key);
    }

    public static int getInt(String name, String key, int def) {
        return prefs(name).getInt(key, def);
    }

    public static void putInt(String name, String key, int value) {
        prefs(name).edit().putInt(key, value).apply();
    }

    public static void putInt2(String name, String key, int value) {
        putInt(name, key, value);
    }

    public static boolean getBoolean(String name, String key, boolean def) {
        return prefs(name).getBoolean(key, def);
    }

    public static void putBoolean(String name, String key, boolean value) {
        prefs(name).edit().putBoolean(key, value).apply();
    }

    public static void putBoolean2(String name, String key, boolean value) {
        putBoolean(name, key, value);
    }

    public static long getLong(String name, String key, long def) {
        return prefs(name).getLong(key, def);
    }

    public static void putLong2(String name, String key, long value) {
        prefs(name).edit().putLong(key, value).apply();
    }

    public static String getString(String name, String key, String def) {
        return prefs(name).getString(key, def);
    }

    public static void putString2(String name, String key, String value) {
        prefs(name).edit().putString(key, value).apply();
    }

    public static void saveMap(String key, HashMap<String, JSONObject> map) {
        prefs(DEFAULT_FILE).edit().putString(key, new JSONObject(map).toString()).apply();
    }

    public static HashMap<String, HashMap<String, String>> readNestedMap(String key) {
        HashMap<String, HashMap<String, String>> result = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(prefs(DEFAULT_FILE).getString(key, "{}"));
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                result.put(k, parseStringMap(obj.getJSONObject(k).toString()));
            }
        } catch (Exception e) {
            LogUtils.logDebug("PrefsHelper", e.toString());
        }
        return result;
    }

    public static HashMap<String, String> parseStringMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, obj.optString(k));
            }
        } catch (Exception e) {
            LogUtils.logDebug("PrefsHelper", e.toString());
        }
        return map;
    }
}
