package com.vivo.mobilead.util.download.image;

import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.Map;

/** Loads an ad image once per URL (from the material cache or the network) and tells every listener waiting for it. */
public class VivoImageloader {
    private static final VivoImageloader INSTANCE = new VivoImageloader();
    private final Map<String, ImageRequestCallable> running = new HashMap<>();

    public static VivoImageloader get() { return INSTANCE; }

    public void loadImage(final String url, ImageLoadLoadListener listener) {
        final ImageRequestCallable request;
        synchronized (running) {
            ImageRequestCallable existing = running.get(url);
            if (existing != null) {
                existing.addListener(listener);
                return;
            }
            request = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
            running.put(url, request);
        }
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ImageRequestInfo info = request.call();
                synchronized (running) {
                    running.remove(url);
                }
                if (info.adError != null) request.notifyErrorListener(info.adError);
                else if (info.bitmap != null) request.notifyAllListener(info.bitmap);
                else request.notifyAllListener(info.gifData, info.gifFile);
            }
        });
    }
}
