package app.assets.loader;

import android.os.SystemClock;

import java.util.Date;

// Server time from NTP; the device clock until a query has answered.
public class TimeSyncManager {
    public static final String TAG = "TimeSyncManager";
    private static final TimeSyncManager INSTANCE = new TimeSyncManager();
    public volatile boolean synced;
    private final NtpClient client = new NtpClient();

    public static TimeSyncManager getInstance() {
        return INSTANCE;
    }

    public void syncTime() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String host = System.getProperty("app.ntp.host", "time.android.com");
                synchronized (client) {
                    synced = client.queryServer(host, 3000) || synced;
                }
            }
        }).start();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public Date currentDate() {
        synchronized (client) {
            if (synced) {
                return new Date(client.getCorrectedTime() + SystemClock.elapsedRealtime() - client.getLastResponseRealtime());
            }
        }
        return new Date();
    }
}
