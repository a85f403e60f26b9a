package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The ad SDK's background threads: one handler thread for timed work and a pool for the rest. */
public class WorkerThread {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler workHandler;

    private static synchronized Handler handler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("ad-worker");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }

    public static void runOnWorkerThread(Runnable r) { handler().post(r); }

    public static void runOnWorkerThread(Runnable r, long delayMs) { handler().postDelayed(r, delayMs); }

    public static void removeCallbacks(Runnable r) { handler().removeCallbacks(r); }

    public static void runOnExecutor(Runnable r) { EXECUTOR.execute(r); }

    public static void runExecute(Runnable r) { EXECUTOR.execute(r); }

    public static <T> Future<T> submitOnExecutor(Callable<T> c) { return EXECUTOR.submit(c); }

    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else MainHandlerManager.getInstance().runOnUIThread(r);
    }
}
