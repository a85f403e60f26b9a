package com.vivo.unionsdk;

import android.content.Context;

/** The application context the SDK was started with. */
public final class ContextHolder {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
