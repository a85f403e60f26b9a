package com.minbqz;

import org.json.JSONObject;

/** Builds an ad's JSON from the game's ad config and the placement it asks for. */
public final class lminwl {
    private lminwl() {
    }

    public static String fEBifjcfGcgn(String config, int position, int adType, int alpha, int selfie, int flags) {
        try {
            JSONObject json = config != null && config.trim().startsWith("{") ? new JSONObject(config) : new JSONObject();
            json.put("position", position);
            json.put("adType", adType);
            json.put("alpha", alpha);
            json.put("selfie", selfie);
            json.put("flags", flags);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }
}
