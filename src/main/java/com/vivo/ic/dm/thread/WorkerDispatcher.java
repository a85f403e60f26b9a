/*
 * Runs tasks on one shared background HandlerThread, which is started when the class is
 * initialized and is not stopped anywhere here. Callers can replace pending messages by their
 * what, post with a delay, or cancel a Runnable.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import app.device.codec.XorDecoder;

/**
 * 在单个后台线程上派发任务
 */
public class WorkerDispatcher {

    /**
     * 返回结果回调
     */
    public interface ResultCallback {
        void onResult(Object result);
    }

    private static HandlerThread workerThread = new PriorityHandlerThread(XorDecoder.decodeString(new byte[]{},187));
    private static Handler workerHandler;

    static {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static void postReplacing(final int what, Runnable r) {
        workerHandler.removeMessages(what);
        Message m = Message.obtain(workerHandler, r);
        m.what = what;
        m.sendToTarget();
    }

    public static void post(Runnable r) {
        postDelayedWithPriority(r, 0, Thread.NORM_PRIORITY);
    }

    public static void postWithPriority(Runnable r, int prio) {
        postDelayedWithPriority(r, 0, prio);
    }

    public static void postDelayedWithPriority(Runnable r, long delayMillis, final int prio) {
        // Sets the Java priority of the shared thread on every call, so it affects all tasks
        // queued there, not just r.
        workerThread.setPriority(prio);
        if (workerThread.getThreadId() == android.os.Process.myTid()) {
            // When called from the worker thread itself, r runs synchronously and delayMillis is
            // ignored.
            r.run(); // Run immediately when in same thread
        } else {
            workerHandler.postDelayed(r, delayMillis);
        }
    }

    public static void cancel(Runnable r) {
        workerHandler.removeCallbacks(r);
    }

}
