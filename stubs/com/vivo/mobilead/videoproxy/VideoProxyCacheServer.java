/*
 * Stand-in for the video proxy cache library the ad SDK names, which cannot be had here: the called members only.
 * The real library serves videos through a local HTTP proxy while caching them. This one downloads a video into the
 * cache folder and then hands out the cached file's address; until then the original address is used.
 */
package com.vivo.mobilead.videoproxy;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class VideoProxyCacheServer {
    private final File dir;
    private final Map<String, SourceInfo> sources = new ConcurrentHashMap<>();
    private final Map<String, Future<?>> loads = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private VideoProxyCacheServer(File dir) {
        this.dir = dir;
        dir.mkdirs();
    }

    private File fileOf(String url) { return new File(dir, Integer.toHexString(url.hashCode()) + ".video"); }

    public String getProxyUrl(String url, boolean allowCachedFileUri) {
        File f = fileOf(url);
        return allowCachedFileUri && f.exists() ? Uri.fromFile(f).toString() : url;
    }

    public SourceInfo getVideoSourceInfo(String url) { return sources.get(url); }

    public void loadVideo(final String url, final CacheListener listener) {
        loads.put(url, executor.submit(new Runnable() {
            @Override
            public void run() {
                File f = fileOf(url);
                long start = System.currentTimeMillis();
                try {
                    if (!f.exists()) {
                        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                        File tmp = new File(f.getPath() + ".tmp");
                        try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buf = new byte[16384];
                            int n;
                            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
                        }
                        SourceInfo info = new SourceInfo(url, tmp.length(), c.getContentType(), System.currentTimeMillis() - start);
                        sources.put(url, info);
                        listener.onSourceInfo(info);
                        tmp.renameTo(f);
                    }
                    listener.onCacheAvailable(f, url, 100);
                } catch (Exception e) {
                    listener.onCacheAvailable(f, url, 0);
                }
            }
        }));
    }

    public void shutdown(String url) {
        Future<?> load = loads.remove(url);
        if (load != null) load.cancel(true);
    }

    public void shutdown() {
        for (String url : loads.keySet()) shutdown(url);
    }

    public void release() {
        shutdown();
        executor.shutdownNow();
    }

    public static class Builder {
        private File dir;

        public Builder(Context context) { dir = new File(context.getCacheDir(), "video-cache"); }

        public Builder cacheDirectory(File dir) { this.dir = dir; return this; }

        public Builder maxCacheFilesCount(int count) { return this; }

        public Builder maxCacheSize(long bytes) { return this; }

        public VideoProxyCacheServer build() { return new VideoProxyCacheServer(dir); }
    }
}
