/*
 * Turns a config reply into a flat string map. It takes a nested object under one decoded key and
 * reads a string field from it. It parses that string as a second JSON object, then copies each
 * key and its string value into a HashMap wrapped in a DataResponse.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.device.codec.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {
    public ConfigParser(Context context) {
    }

    @Override
    public DataResponse parseData(JSONObject jsonObject) throws JSONException {
        // The payload is JSON held inside a string, hence the second parse; a missing object or
        // field throws JSONException to the caller.
        String value = jsonObject.getJSONObject(StringDecoder.decode(new byte[]{}, 70)).getString(StringDecoder.decode(new byte[]{}, 28));
        JSONObject data = new JSONObject(value);
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = data.keys();
        // JSONObject keys are unique, so the map ends with exactly one entry per key of the inner
        // object.
        while (iterator.hasNext()) {
            String k = iterator.next();
            String v = data.getString(k);
            map.put(k, v);
        }
        DataResponse response = new DataResponse();
        response.setData(map);
        return response;
    }
}
