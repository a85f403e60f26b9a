package com.vivo.mobilead.antifraud.context.cache;

import android.content.Context;

import com.vivo.mobilead.antifraud.context.AppContextHolder;

/** Keeps the last device report that could not be sent, by its tag, for a later start to send. */
public class RequestCache {
    private static final RequestCache INSTANCE = new RequestCache();

    public static RequestCache getInstance() { return INSTANCE; }

    public void init(String body, String tag) {
        Context c = AppContextHolder.context;
        if (c != null) c.getSharedPreferences("antifraud_cache", Context.MODE_PRIVATE).edit().putString("request_" + tag, body).apply();
    }

    public String get(String tag) {
        Context c = AppContextHolder.context;
        return c == null ? null : c.getSharedPreferences("antifraud_cache", Context.MODE_PRIVATE).getString("request_" + tag, null);
    }
}
