package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The union SDK's stored channel info, sync time, device uuid and flags. */
public final class ChannelStore {
    private static ChannelStore instance;
    private final SharedPreferences prefs;

    private ChannelStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_channel", Context.MODE_PRIVATE);
    }

    public static synchronized ChannelStore getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelStore(context);
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putFlag(String key, boolean value) {
        putBoolean(key, value);
    }

    public String getChannelInfo() {
        return prefs.getString("channelInfo", "");
    }

    public void saveChannelInfo(String info) {
        prefs.edit().putString("channelInfo", info).apply();
    }

    /** The channel's name: the channel info as read from the package. */
    public String getChannelName() {
        return getChannelInfo();
    }

    public int getStatus() {
        return prefs.getInt("status", -1);
    }

    public void saveStatus(int status) {
        prefs.edit().putInt("status", status).apply();
    }

    public long getLastSyncTime() {
        return prefs.getLong("syncTime", 0L);
    }

    public void setLastSyncTime(long time) {
        prefs.edit().putLong("syncTime", time).apply();
    }

    public String getStoredUuid() {
        return prefs.getString("uuid", "");
    }

    public void saveUuid(String uuid) {
        prefs.edit().putString("uuid", uuid).apply();
    }
}
