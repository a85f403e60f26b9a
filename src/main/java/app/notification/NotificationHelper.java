package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.util.HashMap;

// Download notifications, keyed by URL, and the files downloaded for each URL.
public class NotificationHelper {
    private static NotificationHelper instance;
    private final Context context;
    private final NotificationManager manager;
    private final HashMap<String, File> files = new HashMap<>();
    private final HashMap<String, Integer> ids = new HashMap<>();

    private NotificationHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("download", "download", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public static synchronized NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    // 64-bit FNV-1a hash of the bytes.
    public long hashBytes(byte[] bytes) {
        long h = 0xcbf29ce484222325L;
        for (byte b : bytes) {
            h = (h ^ (b & 0xff)) * 0x100000001b3L;
        }
        return h;
    }

    public synchronized void putFile(String url, File file) {
        files.put(url, file);
    }

    public synchronized File getFile(String url) {
        return url == null ? null : files.get(url);
    }

    public synchronized void notify(String url, int id, String title, int progress) {
        ids.put(url, id);
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, "download") : new Notification.Builder(context);
        b.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(title)
                .setProgress(100, progress, false).setOngoing(progress < 100).setAutoCancel(progress >= 100);
        manager.notify(id, b.build());
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    public synchronized void cancelByKey(String url) {
        Integer id = ids.remove(url);
        if (id != null) {
            manager.cancel(id);
        }
    }
}
