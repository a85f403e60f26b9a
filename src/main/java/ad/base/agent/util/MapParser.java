package ad.base.agent.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** Turns the game's flat ad JSON into a string map; remembers the last few it parsed. */
public final class MapParser {
    private static final HashMap<String, HashMap<String, String>> cache = new HashMap<String, HashMap<String, String>>();

    private MapParser() {
    }

    public static synchronized HashMap<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        HashMap<String, String> cached = cache.get(json);
        if (cached != null) {
            return new HashMap<String, String>(cached);
        }
        try {
            JSONObject obj = new JSONObject(json);
            HashMap<String, String> map = new HashMap<String, String>();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
            if (cache.size() > 64) {
                cache.clear();
            }
            cache.put(json, map);
            return new HashMap<String, String>(map);
        } catch (Exception e) {
            return null;
        }
    }

    /** Drops what was parsed before the plug-ins were loaded. */
    public static synchronized void restoreKeys() {
        cache.clear();
    }
}
