package com.vivo.unionsdk;

import android.content.Context;

/** When the last payment was started. */
public final class TimestampStore {
    private static TimestampStore instance;
    private final Context context;

    private TimestampStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TimestampStore getInstance(Context context) {
        if (instance == null) {
            instance = new TimestampStore(context);
        }
        return instance;
    }

    public void saveTimestamp(long time) {
        context.getSharedPreferences("unionsdk_time", Context.MODE_PRIVATE).edit().putLong("time", time).apply();
    }
}
