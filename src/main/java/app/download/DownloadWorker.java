package app.download;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

// Downloads the request that DownloadScheduler enqueued under this work's tag (its task id) and
// reports progress on EventBus and in a notification.
public class DownloadWorker extends Worker {

    public DownloadWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        DownloadScheduler scheduler = DownloadScheduler.getInstance(context);
        long id = Long.parseLong(getTags().iterator().next());
        DownloadScheduler.DownloadRequest request = scheduler.requests.get(id);
        if (request == null) {
            return Result.failure();
        }
        String url = DownloadScheduler.DownloadRequest.getUrl(request);
        String dir = DownloadScheduler.DownloadRequest.getDirectory(request);
        String name = Uri.parse(url).getLastPathSegment();
        File file = new File(TextUtils.isEmpty(dir) ? scheduler.getCacheDirectory(context) : dir, name == null ? String.valueOf(id) : name);
        NotificationHelper notifier = NotificationHelper.getInstance(context);
        int tries = Math.max(1, DownloadScheduler.DownloadRequest.getMaxRetries(request));
        for (int i = 0; i < tries && !isStopped(); i++) {
            try {
                download(url, file, id, request, notifier);
                notifier.putFile(url, file);
                notifier.notify(url, (int) id, DownloadScheduler.DownloadRequest.getTitle(request), 100);
                EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.DONE, 100, file));
                return Result.success();
            } catch (Exception e) {
                file.delete();
            }
        }
        EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.FAILED, 0, file));
        return Result.failure();
    }

    private void download(String url, File file, long id, DownloadScheduler.DownloadRequest request, NotificationHelper notifier) throws Exception {
        file.getParentFile().mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + conn.getResponseCode());
            }
            long total = conn.getContentLength();
            long done = 0;
            int last = -1;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (isStopped()) throw new java.io.IOException("cancelled");
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last && progress < 100) {
                        last = progress;
                        notifier.notify(url, (int) id, DownloadScheduler.DownloadRequest.getTitle(request), progress);
                        EventBus.getDefault().post(new DownloadEvent(id, DownloadEvent.RUNNING, progress, file));
                    }
                }
            }
        } finally {
            conn.disconnect();
        }
    }
}
