package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.assets.loader.LogUtils;
import app.core.http.HttpClientManager;
import app.core.http.HttpResponse;
import app.core.tasks.TaskExecutor;
import app.metrics.SdkCore;

import com.jh.wdxxqs.vivo.R;

/**
 * The stats server's settings for the event pipeline: its address (setting "server_url", default from
 * R.string.stats_server_url) and the event lists it sends back: "events" (let through in whitelist mode),
 * "trusted" (sent at once) and "counted" (only counted on the device).
 */
public class RemoteConfig {
    public static final String PREFS = "stats_settings";
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_CONFIG = "config";
    public static RemoteConfig instance;
    private final List<String> events = new ArrayList<>();
    private final List<String> trusted = new ArrayList<>();
    private final List<String> counted = new ArrayList<>();

    public static synchronized RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return SdkCore.sharedInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return prefs().getString(KEY_SERVER_URL, SdkCore.sharedInstance().getContext().getString(R.string.stats_server_url));
    }

    /** Applies the config saved by the last fetch. */
    public void refresh() {
        apply(prefs().getString(KEY_CONFIG, "{}"));
    }

    public void fetchRemote() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = HttpClientManager.getInstance().get(getServerUrl() + "/config");
                if (response.getCode() == 200 && apply(response.getContent())) {
                    prefs().edit().putString(KEY_CONFIG, response.getContent()).apply();
                }
            }
        });
    }

    public synchronized boolean apply(String json) {
        try {
            JSONObject config = new JSONObject(json);
            fill(events, config.optJSONArray("events"));
            fill(trusted, config.optJSONArray("trusted"));
            fill(counted, config.optJSONArray("counted"));
            return true;
        } catch (Exception e) {
            LogUtils.logDebug("RemoteConfig", "bad config " + e);
            return false;
        }
    }

    private static void fill(List<String> list, JSONArray array) {
        list.clear();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
    }

    public synchronized boolean containsPendingId(String id) {
        return events.contains(id);
    }

    public synchronized boolean isTrusted(String id) {
        return trusted.contains(id);
    }

    public synchronized int locateInList(String id) {
        return counted.indexOf(id);
    }

    /** A counted event is not sent: its count is kept on the device. */
    public void trackCount(int index, String id, Map<String, Object> params) {
        String key = "count_" + id;
        prefs().edit().putInt(key, prefs().getInt(key, 0) + 1).apply();
    }
}
