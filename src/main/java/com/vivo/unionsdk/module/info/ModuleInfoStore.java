package com.vivo.unionsdk.module.info;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The client plugin that is installed, and download addresses that failed verification. */
public final class ModuleInfoStore {
    private static ModuleInfoStore instance;
    private final SharedPreferences prefs;

    private ModuleInfoStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_module", Context.MODE_PRIVATE);
    }

    public static synchronized ModuleInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new ModuleInfoStore(context);
        }
        return instance;
    }

    public void save(ModuleInfo info) {
        prefs.edit().putString("module", ModuleInfo.toJson(info)).apply();
    }

    public ModuleInfo getInstalledInfo() {
        String json = prefs.getString("module", null);
        return TextUtils.isEmpty(json) ? null : ModuleInfo.fromJson(json);
    }

    /** The installed plugin when it is enabled. */
    public ModuleInfo getModuleInfo() {
        ModuleInfo info = getInstalledInfo();
        return info != null && info.enabled ? info : null;
    }

    public void block(String url) {
        prefs.edit().putBoolean("blocked:" + url, true).apply();
    }

    public boolean isBlocked(String url) {
        return prefs.getBoolean("blocked:" + url, false);
    }
}
