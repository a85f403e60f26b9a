package com.blankj.utilcode.util;

import android.app.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for AndroidUtilCode's CacheDiskUtils (an AAR): string values kept as files in the app's
 * cache directory, each with an optional lifetime in seconds.
 */
public final class CacheDiskUtils {
    private static CacheDiskUtils instance;
    private final File dir;

    private CacheDiskUtils(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    public static synchronized CacheDiskUtils getInstance() {
        if (instance == null) {
            instance = new CacheDiskUtils(new File(app().getCacheDir(), "cacheUtils"));
        }
        return instance;
    }

    static Application app() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void put(String key, String value) {
        put(key, value, -1);
    }

    /** saveTime in seconds; -1 keeps the value for good. */
    public synchronized void put(String key, String value, int saveTime) {
        long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public synchronized String getString(String key, String defaultValue) {
        File f = file(key);
        if (!f.exists()) {
            return defaultValue;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            int n = in.read(data);
            String s = new String(data, 0, Math.max(n, 0), StandardCharsets.UTF_8);
            int nl = s.indexOf('\n');
            if (nl < 0 || Long.parseLong(s.substring(0, nl)) < System.currentTimeMillis()) {
                f.delete();
                return defaultValue;
            }
            return s.substring(nl + 1);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
