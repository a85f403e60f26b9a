package com.vivo.unionsdk.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/** The server config the SDK synced last, as key/value strings. */
public class ConfigStore {
    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_config", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public void saveAll(Map<String, String> values) {
        SharedPreferences.Editor e = prefs.edit();
        for (Map.Entry<String, String> v : values.entrySet()) {
            e.putString(v.getKey(), v.getValue());
        }
        e.apply();
    }
}
