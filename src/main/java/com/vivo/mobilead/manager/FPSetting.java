package com.vivo.mobilead.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The SDK's stored settings: the server's strategy values and ids kept across starts. */
public class FPSetting {
    private static final FPSetting INSTANCE = new FPSetting();

    public static FPSetting getInstance() { return INSTANCE; }

    private SharedPreferences sp() {
        Context c = VivoAdHelper.from().getContext();
        return c == null ? null : c.getSharedPreferences("ad_setting", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int def) { SharedPreferences sp = sp(); return sp == null ? def : sp.getInt(key, def); }

    public void putInt(String key, int value) { SharedPreferences sp = sp(); if (sp != null) sp.edit().putInt(key, value).apply(); }

    public String getString(String key, String def) { SharedPreferences sp = sp(); return sp == null ? def : sp.getString(key, def); }

    public void putString(String key, String value) { SharedPreferences sp = sp(); if (sp != null) sp.edit().putString(key, value).apply(); }

    public void putBoolean(String key, boolean value) { SharedPreferences sp = sp(); if (sp != null) sp.edit().putBoolean(key, value).apply(); }

    public boolean getBoolean(String key, boolean def) { SharedPreferences sp = sp(); return sp == null ? def : sp.getBoolean(key, def); }

    /** The server's request control word; 0 lets every request kind go out. */
    public int getReqCtl() { return getInt("reqCtl", 0); }

    public int getBannerRefreshSeconds() { return getInt("bannerRefreshSeconds", 30); }

    public int getIconShowInterval() { return getInt("iconShowInterval", 0); }

    public boolean getVideoOptFlag() { return getBoolean("videoOptFlag", false); }

    public String getChannel() { return getString("channel", ""); }

    public String getOaid() { return getString("oaid", ""); }

    public String getVaid() { return getString("vaid", ""); }

    /** An id made once on this install, sent where no device id may be read. */
    public synchronized String getGenerateIMEI() {
        String id = getString("generateImei", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "");
            putString("generateImei", id);
        }
        return id;
    }
}
