package core.sdk.base.common.report;

import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.assets.loader.LogUtils;

// Reports a log by requesting each of the given URLs (comma separated) once, off the main thread.
public class LogReporter {
    private static final LogReporter instance = new LogReporter();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static LogReporter getInstance() {
        return instance;
    }

    public void report(final String urls) {
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                for (String url : urls.split(",")) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
                        conn.setConnectTimeout(10000);
                        conn.setReadTimeout(10000);
                        LogUtils.logDebug("LogReporter", url + " -> " + conn.getResponseCode());
                        conn.disconnect();
                    } catch (Exception e) {
                        LogUtils.logDebug("LogReporter", url + " failed: " + e);
                    }
                }
            }
        });
    }
}
