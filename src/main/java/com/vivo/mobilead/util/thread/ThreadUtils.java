/*
 * Routes work to shared executors and handlers through static entry points. Each executor or
 * handler lives in its own nested holder class, and the JVM initializes that class on first
 * access, so a pool or thread is created only when a method first uses it. Background work goes to
 * fixed-size pools, a cached pool or a single dedicated looper thread, and UI work goes to the
 * main looper. The hot-delay handler keeps state across calls: scheduling there replaces whatever
 * was pending.
 */
package com.vivo.mobilead.util.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ThreadUtils {
    private static final int COMMON_THREAD_COUNT = 4;
    private static final int REPORT_THREAD_COUNT = 2;


    private static final String SUBMIT_THREAD_NAME = null;
    private static final String DELAY_NAME = null;
    private static final String COMMON_THREAD_NAME = null;
    private static final String REPORT_THREAD_NAME = null;
    private static final String SHAREPRE_THREAD_NAME = null;
    private static final int THREAD_ALIVE_TIME = 15;


    public static void commonExecute(Runnable task) {
        CommonExecuteHolder.INSTANCE.execute(task);
    }

    /**
     * On the main thread the task is handed to the common pool; on any other thread it runs
     * inline, so the caller blocks until it finishes.
     */
    public static void commonNonUiExecute(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            CommonExecuteHolder.INSTANCE.execute(task);
        } else {
            task.run();
        }
    }

    public static void reportExecute(Runnable task) {
        ReportExecuteHolder.INSTANCE.execute(task);
    }

    /**
     * Runs synchronously when already on the main thread, so it can run ahead of tasks already
     * posted to the main looper; otherwise it is queued behind them.
     */
    public static void uiExecute(Runnable task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            UiExecuteHolder.INSTANCE.post(task);
        }
    }

    public static void uiRemove(Runnable task) {
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    /**
     * Always posts, even from the main thread; delay is in milliseconds.
     */
    public static void uiExecute(Runnable task, long delay) {
        UiExecuteHolder.INSTANCE.postDelayed(task, delay);
    }

    public static void sharePreExecute(Runnable task) {
        SharePreExecuteHolder.INSTANCE.execute(task);
    }

    /**
     * Clearing every pending callback first leaves at most one task waiting, the most recent; a
     * task already running is not interrupted.
     */
    public static void executeTask(Runnable runnable, long time) {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
        HotDelayExecuteHolder.sInstance.postDelayed(runnable, time);
    }

    public static void cancelExecuteTask() {
        HotDelayExecuteHolder.sInstance.removeCallbacksAndMessages(null);
    }

    public static void cancelUiExecute(Runnable task) {
        UiExecuteHolder.INSTANCE.removeCallbacks(task);
    }

    public static class SubmitExecuteHolder {
        /**
         * Cached pool: it creates threads on demand with no upper bound and reuses idle ones.
         */
        private static ExecutorService INSTANCE = Executors.newCachedThreadPool(new AdThreadFactory(XorDecoder.decodeString(new byte[]{}, 11)));

        private SubmitExecuteHolder() {
        }
    }

    public static <T> Future<T> submitOnExecutor(Callable<T> callable) {
        return SubmitExecuteHolder.INSTANCE.submit(callable);
    }

    public static class HotDelayExecuteHolder {
        private final static HandlerThread THREAD = new HandlerThread(XorDecoder.decodeString(new byte[]{}, 156));
        private static Handler sInstance;

        private HotDelayExecuteHolder() {
        }

        static {
            // The thread must be started before getLooper, which waits for the running thread's
            // looper.
            THREAD.start();
            sInstance = new Handler(THREAD.getLooper());
        }
    }

    public static class UiExecuteHolder {
        private static final Handler INSTANCE = new Handler(Looper.getMainLooper());

        private UiExecuteHolder() {
        }
    }

    public static class CommonExecuteHolder {
        /**
         * Core and max are both four with an unbounded queue, so at most four tasks run at once
         * and the rest wait in FIFO order.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(COMMON_THREAD_COUNT, COMMON_THREAD_COUNT, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(StringDecoder.decodeString(new byte[]{}, 246)));

        private CommonExecuteHolder() {
        }
    }

    public static class ReportExecuteHolder {
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(REPORT_THREAD_COUNT, REPORT_THREAD_COUNT, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(StringDecoder.decodeString(new byte[]{}, 210)));

        private ReportExecuteHolder() {
        }
    }

    public static class SharePreExecuteHolder {
        /**
         * One worker thread, so tasks run one at a time in submission order.
         */
        private static final ThreadPoolExecutor INSTANCE = new ThreadPoolExecutor(1, 1, THREAD_ALIVE_TIME,
                TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>(), new AdThreadFactory(StringDecoder.decodeString(new byte[]{}, 162)));

        private SharePreExecuteHolder() {
        }
    }

}
