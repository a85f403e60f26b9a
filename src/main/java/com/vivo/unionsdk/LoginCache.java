package com.vivo.unionsdk;

import android.content.Context;

/** The key of the account last signed in. */
public final class LoginCache {
    private static LoginCache instance;
    private final Context context;

    private LoginCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LoginCache getInstance(Context context) {
        if (instance == null) {
            instance = new LoginCache(context);
        }
        return instance;
    }

    public void setKey(String key) {
        context.getSharedPreferences("unionsdk_login", Context.MODE_PRIVATE).edit().putString("key", key).apply();
    }

    public String getKey() {
        return context.getSharedPreferences("unionsdk_login", Context.MODE_PRIVATE).getString("key", null);
    }
}
