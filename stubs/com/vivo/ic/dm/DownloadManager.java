// Stand-in for the download library's manager: keeps its tasks in memory and fetches each task's URI
// on a worker thread into the cache folder of the app (java.net), with the library's status codes; tells its
// listener of each task's progress and status by download id, on the main thread.
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final Map<Long, DownloadInfo> tasks = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(1);
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private File folder = new File(System.getProperty("java.io.tmpdir"));
    private volatile DownloadListener listener;

    public interface DownloadListener {
        void onDownloadSizeChange(long id, long currentBytes, long totalBytes);

        void onDownloadStatusChanged(long id, int status);
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    // the stand-in needs no set-up: it is ready once created
    public boolean isInit() {
        return true;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    public long start(ContentValues values) {
        DownloadInfo info = new DownloadInfo(nextId.getAndIncrement(),
                values.getAsString(Downloads.Impl.COLUMN_URI), values.getAsString(Downloads.Impl.COLUMN_FILE_NAME_HINT));
        synchronized (tasks) {
            tasks.put(info.id, info);
        }
        run(info);
        return info.id;
    }

    public void pause(long id) {
        DownloadInfo info = get(id);
        if (info != null && Downloads.Impl.isDownloading(info.status)) status(info, Downloads.Impl.STATUS_PAUSED_BY_APP);
    }

    public void resume(long id) {
        DownloadInfo info = get(id);
        if (info != null && Downloads.Impl.isStatusPause(info.status)) run(info);
    }

    public void cancel(long id) {
        DownloadInfo info;
        synchronized (tasks) {
            info = tasks.remove(id);
        }
        if (info != null && !Downloads.Impl.isStatusSuccess(info.status)) info.status = Downloads.Impl.STATUS_CANCELED;
    }

    // selection follows SQL: none means every task; the args then match a task's URI or file name hint
    public List<DownloadInfo> queryDownloads(String selection, String[] selectionArgs, String sortOrder) {
        List<DownloadInfo> list = new ArrayList<>();
        synchronized (tasks) {
            for (DownloadInfo info : tasks.values()) {
                if (selection == null || selectionArgs == null || matches(info, selectionArgs)) list.add(info);
            }
        }
        return list;
    }

    private static boolean matches(DownloadInfo info, String[] args) {
        for (String a : args) {
            if (a != null && (a.equals(info.uri) || a.equals(info.hint))) return true;
        }
        return false;
    }

    private DownloadInfo get(long id) {
        synchronized (tasks) {
            return tasks.get(id);
        }
    }

    private void run(final DownloadInfo info) {
        info.status = Downloads.Impl.STATUS_PENDING;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                if (info.uri == null || info.uri.isEmpty()) {
                    status(info, Downloads.Impl.STATUS_UNKNOWN_ERROR);
                    return;
                }
                status(info, Downloads.Impl.STATUS_RUNNING);
                File file = new File(folder, info.hint != null && !info.hint.isEmpty() ? info.hint : "download-" + info.id);
                info.fileName = file.getAbsolutePath();
                URLConnection connection;
                long done = 0;
                try (InputStream in = (connection = new URL(info.uri).openConnection()).getInputStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (info.status != Downloads.Impl.STATUS_RUNNING) return;
                        out.write(buf, 0, n);
                        info.lastMod = System.currentTimeMillis();
                        final long current = done += n, total = connection.getContentLengthLong();
                        tell(() -> listener.onDownloadSizeChange(info.id, current, total));
                    }
                    status(info, Downloads.Impl.STATUS_SUCCESS);
                } catch (Exception e) {
                    status(info, Downloads.Impl.STATUS_UNKNOWN_ERROR);
                }
            }
        });
    }

    private void status(final DownloadInfo info, final int status) {
        info.status = status;
        tell(() -> listener.onDownloadStatusChanged(info.id, status));
    }

    private void tell(Runnable call) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(call);
    }
}
