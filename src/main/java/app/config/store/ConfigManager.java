package app.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.assets.loader.TimeSyncManager;
import app.data.StatsManager;
import app.metrics.SdkCore;
import app.report.upload.EventReporter;

/**
 * The stats pipeline's stored state: run mode, counters, start time, and the extra parameters sent with
 * every event ("params", the user's info) and with every buffer report ("configMap"); kept in "stats_store" prefs.
 */
public class ConfigManager {
    public static final String KEY_RUN_MODE = "stats_run_mode";
    public static final String KEY_START_TIME = "stats_start_time";
    public static final String KEY_PARAMS = "stats_params";
    public static final String KEY_CONFIG_MAP = "stats_config_map";
    public static ConfigManager instance;
    public final HashMap<String, Object> params = new HashMap<>();
    public final HashMap<String, Object> configMap = new HashMap<>();

    private static SharedPreferences prefs() {
        return SdkCore.sharedInstance().getContext().getSharedPreferences("stats_store", Context.MODE_PRIVATE);
    }

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /** 0: the stats pipeline is off. */
    public int getRunMode() {
        return prefs().getInt(KEY_RUN_MODE, 1);
    }

    public void saveInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public synchronized int incrementCounter(String key, int step) {
        int value = prefs().getInt(key, 0) + step;
        prefs().edit().putInt(key, value).apply();
        return value;
    }

    public void recordStartTime() {
        prefs().edit().putLong(KEY_START_TIME, TimeSyncManager.getInstance().currentDate().getTime()).apply();
    }

    public Map<String, Object> buildStatParams(String configId, int value) {
        long start = prefs().getLong(KEY_START_TIME, 0);
        Map<String, Object> map = new HashMap<>();
        map.put("start_time", start);
        map.put("duration", start == 0 ? 0 : TimeSyncManager.getInstance().currentDate().getTime() - start);
        map.put("value", value);
        return map;
    }

    public void reportEvent(String configId, HashMap<String, String> paramsMap) {
        StatsManager.getInstance().reportEvent(configId, new HashMap<String, Object>(paramsMap));
    }

    /** An event from before the pipeline started: stored as it is. */
    public void recordEvent(String configId, Map<String, Object> eventParams) {
        EventReporter.getInstance().insertRetryRecord(configId, new JSONObject(eventParams).toString());
    }

    /** Opens the event store at the app's start. */
    public void loadEvents() {
        EventReporter.getInstance().initDatabases(SdkCore.sharedInstance().getContext());
    }

    /** A page view: counted. */
    public void loadConfig(String configId) {
        incrementCounter("stats_view_" + configId, 1);
    }

    public synchronized void updateParams(Map<String, Object> map) {
        params.putAll(map);
        prefs().edit().putString(KEY_PARAMS, new JSONObject(params).toString()).apply();
    }

    public synchronized void loadParams() {
        load(KEY_PARAMS, params);
    }

    public synchronized void loadConfigMap() {
        load(KEY_CONFIG_MAP, configMap);
    }

    private static void load(String key, Map<String, Object> into) {
        try {
            JSONObject json = new JSONObject(prefs().getString(key, "{}"));
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String k = it.next();
                into.put(k, json.get(k));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
