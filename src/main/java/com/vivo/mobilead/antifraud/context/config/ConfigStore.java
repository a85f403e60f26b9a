package com.vivo.mobilead.antifraud.context.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.antifraud.context.AppConfig;
import com.vivo.mobilead.antifraud.context.AppContextHolder;

/** Keeps the server's retry count and collection rate across starts. */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    public static ConfigStore getInstance() { return INSTANCE; }

    private SharedPreferences sp() {
        Context c = AppContextHolder.context;
        return c == null ? null : c.getSharedPreferences("antifraud_config", Context.MODE_PRIVATE);
    }

    public void update(int maxRetry, int rate) {
        SharedPreferences sp = sp();
        if (sp != null) sp.edit().putInt("maxRetry", maxRetry).putInt("rate", rate).apply();
    }

    public AppConfig getConfig() {
        SharedPreferences sp = sp();
        return sp == null ? new AppConfig(0, 1) : new AppConfig(sp.getInt("maxRetry", 0), sp.getInt("rate", 1));
    }
}
