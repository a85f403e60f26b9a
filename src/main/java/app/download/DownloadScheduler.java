/*
 * Turns download requests into WorkManager jobs run by DownloadWorker and routes progress events
 * back to per-task listeners. One shared instance from getInstance registers itself with the
 * default EventBus when built. addRequest records per-URL flags and a default tag. enqueue then
 * derives the target path and a task id from the URL, packs the request into work input Data and
 * enqueues unique work named by that id. cancelByUrl and cancelTask stop work by its id tag and
 * drop bookkeeping, while onMessageEvent hands each DownloadEvent to the listener registered under
 * its task id.
 */
package app.download;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.io.File;
import java.util.HashMap;

import app.assets.loader.LogUtils;
import app.assets.loader.PrefsHelper;
import app.device.codec.StringDecoding;
import app.notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadScheduler {
    /**
     * Created on the first getInstance call, which keeps that first Context; Contexts passed on
     * later calls are ignored.
     */
    public static DownloadScheduler instance;

    public Context context;
    /**
     * Keyed by task id, the same value enqueue returns and uses as the work name and tag.
     */
    public HashMap<Long, DownloadRequest> requests;
    /**
     * Keyed by URL; written in addRequest and removed in cancelByUrl.
     */
    public HashMap<String, Boolean> resumeFlags;
    /**
     * Keyed by URL and set from isResumable; a true entry makes cancelByUrl also cancel the
     * notification keyed by that URL.
     */
    public HashMap<String, Boolean> overwriteFlags;
    /**
     * Keyed by task id; looked up by onMessageEvent with the event's task id.
     */
    public HashMap<Long, DownloadListener2> listeners;

    public DownloadScheduler(Context context) {
        this.context = context;
        requests = new HashMap<>();
        resumeFlags = new HashMap<>();
        overwriteFlags = new HashMap<>();
        listeners = new HashMap<>();
        // Registration is what lets the @Subscribe method below receive posted DownloadEvent
        // objects.
        EventBus.getDefault().register(this);
    }

    /**
     * Uses the external cache directory when one is available, otherwise the internal cache
     * directory, then appends a fixed suffix.
     */
    public final String getCacheDirectory(@NonNull Context context) {
        StringBuilder cacheDir = new StringBuilder();
        File externalCacheDir = context.getExternalCacheDir();

        if (externalCacheDir == null) {
            cacheDir.append(context.getCacheDir().getPath());
        } else {
            cacheDir.append(externalCacheDir.getPath());
        }

        cacheDir.append(StringDecoding.XorDecoder.decodeString(new byte[]{}, 108));
        return cacheDir.toString();
    }

    public static DownloadScheduler getInstance(Context context) {
        if (instance == null)
            instance = new DownloadScheduler(context);
        return instance;
    }

    /**
     * id should be the value returned by addRequest, since events are matched by task id; a later
     * call with the same id replaces the earlier listener.
     */
    public void registerListener(long id, DownloadListener2 listener) {
        listeners.put(id, listener);
    }

    /**
     * A null request returns 0 and enqueues nothing. A null or empty tag is replaced with the
     * current time in milliseconds before enqueueing.
     */
    public long addRequest(DownloadRequest request) {
        if (request != null) {
            String url = DownloadRequest.getUrl(request);
            resumeFlags.put(url, DownloadRequest.isUnmetered(request));
            overwriteFlags.put(url, DownloadRequest.isResumable(request));
            if (TextUtils.isEmpty(DownloadRequest.getTag(request)))
                request.setTag(String.valueOf(System.currentTimeMillis()));
            return enqueue(request);
        } else {
            return 0L;
        }
    }

    /**
     * Returns the task id. When the URL contains the first decoded string, the file name is
     * everything after the last occurrence of the second; otherwise the name is empty, so the
     * target path is the directory itself.
     */
    public final long enqueue(DownloadRequest request) {
        long id;
        String tag = DownloadRequest.getTag(request);
        String directory = DownloadRequest.getDirectory(request);
        String url = DownloadRequest.getUrl(request);
        String fileName;
        if (url.indexOf(StringDecoding.StringDecoder.decodeString(new byte[]{}, 241)) != -1)
            fileName = url.substring(url.lastIndexOf(StringDecoding.XorDecoder.decodeString(new byte[]{}, 42)) + 1);
        else
            fileName = "";
        // replaceAll treats the decoded pattern as a regular expression and strips every match
        // from the name.
        if (fileName.contains(StringDecoding.XorDecoder.decodeString(new byte[]{}, 186)))
            fileName = fileName.replaceAll(StringDecoding.StringDecoder.decodeString(new byte[]{}, 27), "");
        LogUtils.logDebugMessage(StringDecoding.StringDecoder.decodeString(new byte[]{}, 22), StringDecoding.XorDecoder.decodeString(new byte[]{}, 4) + fileName);
        File file;
        if (!TextUtils.isEmpty(directory))
            file = new File(directory, fileName);
        else
            file = new File(getCacheDirectory(this.context), fileName);
        if (!file.exists())
            file.mkdirs();
        // the task id is the URL hash truncated to int
        id = (int) NotificationHelper.getInstance(context).hashBytes(url.getBytes());
        // Re-adding a URL cancels its earlier work and drops its listener before the request entry
        // is replaced, so a listener should be registered after addRequest.
        if (requests.containsKey(id))
            cancelTask(id);
        requests.put(id, request);
        // These keys are how DownloadWorker receives the request, so both sides must use the same
        // decoded key strings.
        Data input = new Data.Builder().putString(StringDecoding.StringDecoder.decodeString(new byte[]{}, 177), url)
                .putString(StringDecoding.XorDecoder.decodeString(new byte[]{}, 215), file.getPath())
                .putLong(StringDecoding.XorDecoder.decodeString(new byte[]{}, 222), id)
                .putBoolean(StringDecoding.StringDecoder.decodeString(new byte[]{}, 8), DownloadRequest.isResumable(request))
                .putInt(StringDecoding.StringDecoder.decodeString(new byte[]{}, 183), DownloadRequest.getPriority(request))
                .putInt(StringDecoding.StringDecoder.decodeString(new byte[]{}, 170), DownloadRequest.getMaxRetries(request))
                .putBoolean(StringDecoding.XorDecoder.decodeString(new byte[]{}, 40), DownloadRequest.isUnmetered(request))
                .putString(StringDecoding.StringDecoder.decodeString(new byte[]{}, 62), tag)
                .putString(StringDecoding.StringDecoder.decodeString(new byte[]{}, 107), DownloadRequest.getTitle(request))
                .build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(id))
                .setInputData(input)
                .build();
        // With KEEP, unfinished work that already has this unique name stays in place and this
        // request is dropped.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(id), ExistingWorkPolicy.KEEP, workRequest);
        // Saves the most recent task id to preferences as a string.
        PrefsHelper.putString2(StringDecoding.XorDecoder.decodeString(new byte[]{}, 205), StringDecoding.XorDecoder.decodeString(new byte[]{}, 138), id + "");
        return id;
    }

    /**
     * Uses the first stored request whose URL matches; with no match the id stays 0, so work
     * tagged "0" is cancelled. IllegalArgumentException from any step is ignored.
     */
    public void cancelByUrl(String url) {
        try {
            // stays 0 when no request matches the URL
            long id = 0L;
            if (requests != null) {
                for (Long key : requests.keySet()) {
                    String u = DownloadRequest.getUrl(requests.get(key));
                    if (!TextUtils.isEmpty(u) && url.equals(u)) {
                        id = key;
                        break;
                    }
                }
            }
            // containsKey is checked first so that unboxing the stored Boolean never meets a
            // missing entry.
            if (overwriteFlags != null && overwriteFlags.containsKey(url) && overwriteFlags.get(url)) {
                NotificationHelper.getInstance(context).cancelByKey(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
            if (listeners != null && listeners.containsKey(id))
                listeners.remove(id);
            if (requests != null && requests.containsKey(id))
                requests.remove(id);
            if (resumeFlags != null && resumeFlags.containsKey(url))
                resumeFlags.remove(url);
            if (overwriteFlags != null && overwriteFlags.containsKey(url))
                overwriteFlags.remove(url);
        } catch (IllegalArgumentException ignored) {}
    }

    /**
     * Stops the work and drops the listener but keeps the request and the per-URL flags; enqueue
     * replaces the request entry right afterwards.
     */
    public final void cancelTask(long id) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(id));
        if (listeners != null && listeners.containsKey(id))
            listeners.remove(id);
    }

    /**
     * Runs on the main thread; events with no listener registered for their task id are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event != null) {
            DownloadListener2 listener2 = listeners.get(event.getTaskId());
            if (listener2 != null)
                listener2.onEvent(event);
        }
    }

    /**
     * Builder-style request whose setters return this. Defaults are an empty title, an empty
     * directory (which sends files to the cache directory), priority 1 and maxRetries 1; tag stays
     * null until addRequest fills it.
     */
    public static class DownloadRequest {
        public String url;
        public String title = "";
        public String tag;
        public String directory = "";
        public boolean resumable;
        public int priority = 1, maxRetries = 1;
        public boolean unmetered;

        public DownloadRequest(String url) {
            this.url = url;
        }

        public DownloadRequest setResumable(boolean resumable) {
            this.resumable = resumable;
            return this;
        }

        public DownloadRequest setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public DownloadRequest setUnmetered(boolean unmetered) {
            this.unmetered = unmetered;
            return this;
        }

        public DownloadRequest setMaxRetries(int maxRetries) {
            this.maxRetries = maxRetries;
            return this;
        }

        public DownloadRequest setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public DownloadRequest setTitle(String title) {
            this.title = title;
            return this;
        }

        public static boolean isResumable(DownloadRequest request) {
            return request.resumable;
        }

        public static String getTag(DownloadRequest request) {
            return request.tag;
        }

        public static String getUrl(DownloadRequest request) {
            return request.url;
        }

        public static String getDirectory(DownloadRequest request) {
            return request.directory;
        }

        public static String getTitle(DownloadRequest request) {
            return request.title;
        }

        public static int getPriority(DownloadRequest request) {
            return request.priority;
        }

        public static int getMaxRetries(DownloadRequest request) {
            return request.maxRetries;
        }

        public static boolean isUnmetered(DownloadRequest request) {
            return request.unmetered;
        }
    }

    /**
     * Receives every DownloadEvent whose task id matches the id this listener was registered
     * under.
     */
    public interface DownloadListener2 {
        void onEvent(DownloadEvent event);
    }
}
