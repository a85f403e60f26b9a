package app.assets.loader;

import android.content.Context;
import android.content.SharedPreferences;

import app.metrics.SdkCore;

// The app's key-value store, on plain SharedPreferences. As in MMKV, reading a key as another type than the one
// stored under it gives the default instead of failing.
public class MmkvPrefs {
    public static final String FILE = "mmkv_prefs";
    private static final Store STORE = new Store();

    public static class Store {
        public boolean putString(String key, String value) {
            MmkvPrefs.putString(key, value);
            return true;
        }

        public String getString(String key, String def) {
            return MmkvPrefs.getString(key, def);
        }
    }

    public static Store getMMKV() {
        return STORE;
    }

    public static SharedPreferences prefs() {
        return SdkCore.sharedInstance().getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        try {
            return prefs().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        try {
            return prefs().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        try {
            return prefs().getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean def) {
        try {
            return prefs().getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
