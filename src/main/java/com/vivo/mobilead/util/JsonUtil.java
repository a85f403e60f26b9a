/*
 * Flattens JSON text into nested HashMaps keyed by strings, alongside a null-tolerant put helper.
 * toMap chooses array or object parsing from the first non-blank character, recurses into nested
 * containers with a shrinking depth budget, and stores scalars as strings.
 */
package com.vivo.mobilead.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {

    public static final String TAG = null;

    private JsonUtil() {
    }

    /**
     * Does nothing when obj is null and swallows any exception from put, so callers never see a
     * failure.
     */
    public static void put(JSONObject obj, String key, String value) {
        if (obj == null) {
            return;
        }
        try {
            obj.put(key, value);
        } catch (Exception ignore) { }

    }

    public static Map<String, Object> toMap(String json, int depth) {
        String jsonStr = null;
        Map<String, Object> retMap = new HashMap<String, Object>();
        // Null or empty text, or a depth of 0 or less, gives an empty map rather than null. Each
        // nested level costs one unit, so with depth 1 any nested container becomes an empty map.
        if (depth <= 0 || TextUtils.isEmpty(json)) {
            return retMap;
        }
        jsonStr = json.trim();
        try {
            // Text of only whitespace passes the emptiness check but trims to "", so charAt throws
            // and the catch below returns null.
            if (jsonStr.charAt(0) == '[') {
                JSONArray jsonArray = new JSONArray(jsonStr);
                int index = 0;
                for (int j = 0; j < jsonArray.length(); j++) {
                    Object array = jsonArray.get(j);
                    if (array instanceof JSONArray || array instanceof JSONObject) {
                        // Array elements are keyed by position as strings; with depth 2, [5,[6]]
                        // gives {"0":"5","1":{"0":"6"}}.
                        retMap.put(index++ + "", toMap(array.toString().trim(), depth - 1));
                    } else {
                        retMap.put(index++ + "", jsonArray.getString(j));
                    }
                }
            } else if (jsonStr.charAt(0) == '{') {
                JSONObject jsonObj = new JSONObject(jsonStr);
                Iterator<String> keyIter = jsonObj.keys();
                String key;
                Object value;

                while (keyIter.hasNext()) {
                    key = keyIter.next();
                    value = jsonObj.get(key);

                    if (value instanceof JSONArray || value instanceof JSONObject) {
                        retMap.put(key, toMap(value.toString().trim(), depth - 1));
                    } else {
                        // Numbers and booleans are turned into their trimmed string form, so the
                        // map never holds raw scalars.
                        retMap.put(key, value.toString().trim());
                    }

                }
            } else {
                // Text starting with neither bracket is only logged, and the empty map is still
                // returned.
                VADLog.e(StringDecoder.decodeString(new byte[]{}, 122),
                        XorDecoder.decodeString(new byte[]{}, 126));
            }
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 8),
                    StringDecoder.decodeString(new byte[]{}, 165), e);
            // Any parse error makes the result null, so callers must handle both null and an empty
            // map.
            retMap = null;
        }
        return retMap;
    }
}
