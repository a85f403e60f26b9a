package com.vivo.mobilead.antifraud.context;

import android.content.Context;

import com.vivo.mobilead.antifraud.context.config.ConfigStore;

/** The application context of the anti-fraud module, set when the module starts, and its current server configuration. */
public class AppContextHolder {
    public static volatile Context context;
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() { return INSTANCE; }

    public AppConfig getConfig() { return context == null ? null : ConfigStore.getInstance().getConfig(); }
}
