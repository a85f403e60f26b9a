/*
 * Resolves string configuration values for a package by asking an ordered list of sources and
 * returning the caller's default when none gives a non-empty value. A lazily created singleton
 * holds the application context set by init, plus a per-package map of source lists built on the
 * first lookup for that package. The preferences source first imports a matching external JSON
 * file into SharedPreferences once, but only when the file name's prefix equals a tag derived from
 * the content's CRC32. It then answers from a snapshot of those preferences, while the file source
 * parses its own JSON file on first read. init must run with a non-null context before lookups, or
 * every lookup returns the default.
 */
package com.vivo.ic.dm.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.CRC32;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private static final String reservedKey = null;
    private static ConfigManager instance = null;
    private final static String TAG = XorDecoder.decodeString(new byte[]{}, 183);
    private Context context;
    private Map<String, List<ConfigSource>> sourcesByPackage;


    /**
     * Creates the single instance on first call, checking again inside the class lock so that
     * concurrent first callers end up sharing one object.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private ConfigManager() {

    }

    /**
     * Keeps the application context rather than the passed one; a null argument only logs and
     * leaves any earlier context in place.
     */
    public void init(Context context) {
        if (context == null) {
            Log.e(TAG, XorDecoder.decodeString(new byte[]{}, 89));
            return;
        }

        this.context = context.getApplicationContext();
    }

    /**
     * Delegates with a fixed package name string; the three-argument overload substitutes the
     * app's own package only when the name it receives is null.
     */
    public String getString(String key, String defValue) {
        return this.getString(key, defValue, XorDecoder.decodeString(new byte[]{}, 126));
    }

    /**
     * Synchronized because it lazily fills the shared source map and each source's caches. Returns
     * defValue when the context is unset, the key is empty, or no source yields a non-empty value.
     */
    public synchronized String getString(String key, String defValue, String packageName) {
        if (this.context == null) {
            Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 207));
            return defValue;
        }

        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, XorDecoder.decodeString(new byte[]{}, 21));
            return defValue;
        }

        if (packageName == null) {
         packageName = this.context.getPackageName();
        }

        if (this.sourcesByPackage == null) {
            this.sourcesByPackage = new HashMap<String, List<ConfigSource>>();
        }

        Log.d(TAG, StringDecoder.decodeString(new byte[]{}, 224) + this.sourcesByPackage.size());

        // Source lists are built once per package and reused, so each source's cache and one-time
        // import persist across lookups; the preferences source is consulted before the file
        // source.
        List<ConfigSource> sources = this.sourcesByPackage.get(packageName);
        if (sources == null) {
            sources = new ArrayList<ConfigSource>();

            sources.add(new PrefsConfigSource(packageName));

            sources.add(new FileConfigSource(packageName));


            this.sourcesByPackage.put(packageName, sources);
        }

        String value = findValue(key, sources);


        return (TextUtils.isEmpty(value) || "".equals(value)) ? defValue : value;
    }

    /**
     * Walks sources in order, skips any that report unavailable and stops at the first non-empty
     * value. For example, if preferences give "" and the file gives "5", the result is "5". A null
     * or empty result is normalised to "".
     */
    private String findValue(String key, List<ConfigSource> sources) {
        String value = null;
        for (ConfigSource s : sources) {
            if (!s.isAvailable()) {
                continue;
            }

            value = s.getValue(key);
            if (TextUtils.isEmpty(value) == false) {
                break;
            }
        }

        // 将null转换为空字符串
        value = TextUtils.isEmpty(value) ? "" : value;
        return value;
    }

    /**
     * Decodes the bytes with a named charset, trims them and expects a JSON object, returning null
     * when it lacks the checked key. Otherwise it maps two string fields of each array element,
     * dropping pairs where either is empty; a repeated key keeps the later element's value.
     * Malformed JSON throws to the caller.
     */
    private Map<String, String> parseJson(byte[] data) throws UnsupportedEncodingException, JSONException {
        String text = new String(data, XorDecoder.decodeString(new byte[]{}, 252)).trim();

        JSONObject json = new JSONObject(text);
        if (!json.has(XorDecoder.decodeString(new byte[]{}, 188))) {
            return null;
        }
        JSONArray array = json.getJSONArray(XorDecoder.decodeString(new byte[]{}, 17));
        Map<String, String> values = new HashMap<String, String>();
        for (int index = 0; index < array.length(); ++index) {
            json = array.getJSONObject(index);

            String k = json.getString(XorDecoder.decodeString(new byte[]{}, 18));
            String v = json.getString(StringDecoder.decodeString(new byte[]{}, 103));

            if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                values.put(k, v);
            }
        }

        return values;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks. Any exception, such as a missing file, is
     * logged and yields null, which callers treat as no data; both streams are closed in finally
     * either way.
     */
    private byte[] readFile(File file) {
        FileInputStream fin = null;
        ByteArrayOutputStream baos = null;
        try {
            byte[] bytes = null;
            byte[] buffer = new byte[1024];

            fin = new FileInputStream(file);
            baos = new ByteArrayOutputStream(1024);

            while(true) {
                int len = fin.read(buffer);
                if (len == -1) {
                    break;
                }

                baos.write(buffer, 0, len);
            }

            bytes = baos.toByteArray();

            return bytes;
        } catch (Exception e) {
            Log.e(TAG, StringDecoder.decodeString(new byte[]{}, 189), e);
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    //  数据源
    public interface ConfigSource {
        /**
         * findValue calls this before getValue for each source, so implementations can do lazy
         * setup here.
         */
        boolean isAvailable();
        String getValue(String key);
    }

    /**
     * Holds the package name each source uses to find its file and to build its keys; being inner,
     * each instance reaches the outer manager's context.
     */
    public abstract class BaseConfigSource implements ConfigSource {
        public String packageName;
        public BaseConfigSource(String packageName) {
            this.packageName = packageName;
        }
    }

    // sp数据源
    private static final String keyPrefs = XorDecoder.decodeString(new byte[]{}, 20);
    public class PrefsConfigSource extends BaseConfigSource implements ConfigSource {
        private Map<String, ?> cache;
        private boolean loaded = false;

        public PrefsConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * The loaded flag is set first, so the scan runs at most once per source even when it
         * fails midway. It picks the first directory entry whose path ends with the package name.
         */
        private void importFile() {
            //  将外部配置文件导入SP，只执行一次
            if (loaded) return;
            loaded = true;
            File file = null;
            File dir = new File(StringDecoder.decodeString(new byte[]{}, 195));
            if (dir.exists()) {

                File[] files = dir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File item) {
                        if (item == null) {
                            return false;
                        }

                        String name = item.getPath();
                        return !TextUtils.isEmpty(name) && name.endsWith(PrefsConfigSource.this.packageName);
                    }
                });
                if (files != null && files.length > 0) {
                    file = files[0];
                }
            }

            if (file == null || !file.exists()) {
                return;
            }

            String filename = file.getName();
            int index = filename.lastIndexOf(this.packageName);
            // The text before the package name in the file name is the expected tag; a file named
            // exactly after the package has index 0, gives no tag and is skipped.
            if (index <= 0) {
                return;
            }

            try {
                SharedPreferences prefs = ConfigManager.this.context.getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 136), 0);
                String oldTag = null;
                oldTag = filename.substring(0, index);
                String tagKey = XorDecoder.decodeString(new byte[]{}, 132) + this.packageName;
                String lastTag = prefs.getString(tagKey, "");
                // Skips re-import when the tag stored for this package equals the file's prefix,
                // meaning this content was already imported.
                if (lastTag.equals(oldTag)) {
                    Log.i(ConfigManager.getTag(), XorDecoder.decodeString(new byte[]{}, 14));
                    return;
                }

                byte[] data = readFile(file);
                if (data == null) {
                    Log.e(ConfigManager.getTag(), XorDecoder.decodeString(new byte[]{}, 255));
                    return;
                }

                // The tag is the content's CRC32 value formatted with a pattern; the file's prefix
                // must equal it exactly, so a file whose bytes don't match its name is rejected.
                CRC32 crc = new CRC32();
                crc.update(data);
                String tag = String.format(StringDecoder.decodeString(new byte[]{}, 149), crc.getValue());


                if (!oldTag.equals(tag)) {
                    Log.e(ConfigManager.getTag(), StringDecoder.decodeString(new byte[]{}, 188));
                    return;
                }

                // Only a non-empty parse result is written, and the tag and all entries go into
                // one editor commit.
                Map<String, String> map = ConfigManager.this.parseJson(data);
                if (map != null && map.size() > 0) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(XorDecoder.decodeString(new byte[]{}, 119) + this.packageName, tag);

                    Set<Map.Entry<String, String>> entrys = map.entrySet();

                    for (Map.Entry<String, String> e : entrys) {
                        editor.putString(e.getKey(), e.getValue());
                    }

                    if (!editor.commit()) {
                        Log.e(ConfigManager.getTag(), XorDecoder.decodeString(new byte[]{}, 47));
                        return;
                    }

                }


            } catch (Exception e) {
                // Parse and preference errors are only logged; the import stays marked done for
                // this source's lifetime.
                Log.e(ConfigManager.getTag(), XorDecoder.decodeString(new byte[]{}, 198), e);
            }
        }

        /**
         * Runs the one-time import before the first lookup, so values it writes are already
         * present when getValue takes its snapshot.
         */
        @Override
        public boolean isAvailable() {
            this.importFile();

            //  始终可用
            return true;
        }

        /**
         * Snapshots all preferences on first call and serves later lookups from that map, so later
         * preference writes are not seen by this source. Missing keys and non-string values both
         * yield "".
         */
        @Override
        public String getValue(String key) {
            SharedPreferences prefs = ConfigManager.this.context.getSharedPreferences(XorDecoder.decodeString(new byte[]{}, 227), 0);
            if (cache == null) {
                cache = prefs.getAll();
            }

            Object value = cache.get(key);
            if (value == null) {
                return "";
            }
            if (value instanceof String) {
                return (String) value;
            }

            return "";
        }

    }

    // file数据源
    private static final String defaultKey = XorDecoder.decodeString(new byte[]{}, 23);
    public class FileConfigSource extends BaseConfigSource implements ConfigSource {
        private Map<String, String> cache;

        public FileConfigSource(String packageName) {
            super(packageName);
        }

        /**
         * The cache is created before the file is read, so a missing or unparsable file leaves an
         * empty map and the file is not read again by this source.
         */
        private void loadCache() {
            if (cache == null) {
                cache = new HashMap<String, String>();

                File fileHelp = new File(XorDecoder.decodeString(new byte[]{}, 167) + this.packageName);
                byte[] data = readFile(fileHelp);

                if (data == null) {
                    Log.e(ConfigManager.getTag(), XorDecoder.decodeString(new byte[]{}, 133));
                    return;
                }

                try {
                    Map<String, String> map = ConfigManager.this.parseJson(data);
                    if (map != null) {
                        cache.putAll(map);
                    }

                } catch (Exception e) {
                    // 解析json失败，记录日志然后忽略
                    e.printStackTrace();
                }
            }
        }

        /**
         * True once the cache exists or while the file exists on disk; after a failed load the
         * empty, non-null cache keeps the source available but it only returns "".
         */
        @Override
        public boolean isAvailable() {
            return this.cache != null || new File(XorDecoder.decodeString(new byte[]{}, 230) + this.packageName).exists();
        }

        @Override
        public String getValue(String key) {
            loadCache();
            String value = cache.get(key);
            return TextUtils.isEmpty(value) ? "" : value;
        }
    }

    /**
     * Static passthroughs let code holding a manager instance reach the private parser and reader.
     */
    public static Map parseConfig(ConfigManager configManager, byte[] bytes) throws java.io.UnsupportedEncodingException, org.json.JSONException {
        return configManager.parseJson(bytes);
    }

    public static byte[] readFile(ConfigManager configManager, File file) {
        return configManager.readFile(file);

    }

    private static final String dataKey;
    private static final String sourceKey = StringDecoder.decodeString(new byte[]{}, 192);
    private static final String fileKey = XorDecoder.decodeString(new byte[]{}, 218);
    static {
        dataKey = XorDecoder.decodeString(new byte[]{}, 183);
    }

    private static final String suffixKey = XorDecoder.decodeString(new byte[]{}, 62);

    private static final String placeholder;
    static {

        placeholder = StringDecoder.decodeString(new byte[]{}, 187);
    }

    /**
     * Returns the stored application context, which stays null until init receives a non-null
     * context.
     */
    public static Context getContext(ConfigManager configManager) {
        return configManager.context;

    }

    /**
     * Gives the inner source classes the shared log tag.
     */
    public static String getTag() {
        return TAG;
    }

}
