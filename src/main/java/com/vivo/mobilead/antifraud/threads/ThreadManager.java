/*
 * Runs five background HandlerThreads plus the main looper behind one lazily created singleton and
 * posts Runnables to them by small integer index. The constructor starts the threads and fills two
 * maps: one from Java thread id to index, one from index to Handler. getCurrentThreadIndex reads
 * the first map, and the post methods reach the second through getHandler. quitAll stops every
 * background looper, empties both maps and drops the singleton, so the next getInstance builds
 * fresh threads.
 */
package com.vivo.mobilead.antifraud.threads;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.XorDecoder;

public class ThreadManager {
    private static String threadNamePrefix = "";
    private static int THREAD_ID_2 = 2;
    private static int THREAD_ID_3 = 3; // main id
    private static int THREAD_ID_1 = 1;
    private static int THREAD_ID_4 = 4;
    private static int THREAD_ID_7 = 7;
    private static int THREAD_ID_6 = 6;

    /**
     * THREAD_ID_3 is left out because index 3 is bound to the main looper instead of a new thread.
     */
    private static int[] threadIds = new int[]{THREAD_ID_1, THREAD_ID_2, THREAD_ID_4, THREAD_ID_6, THREAD_ID_7};

    private static ThreadManager instance = null;

    private Map<Long, Integer> threadIdToIndex = new HashMap<>();
    private SparseArray<Handler> handlers = new SparseArray<>();

    /**
     * Starts one HandlerThread per index in threadIds and registers the main looper under THREAD_ID_3.
     */
    private ThreadManager() {
        for (int i : threadIds) {
            // Each thread is named by a decoded prefix followed by its index, for example the
            // prefix plus "6" for index 6.
            HandlerThread thread = new HandlerThread(XorDecoder.decode(new byte[]{}, 73) + i);
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            // getLooper blocks until the started thread has prepared its looper, so this id is
            // that new thread's own id.
            threadIdToIndex.put(thread.getLooper().getThread().getId(), i);
            handlers.put(i, handler);
        }
        Handler handler = new Handler(Looper.getMainLooper());
        threadIdToIndex.put(handler.getLooper().getThread().getId(), THREAD_ID_3);
        handlers.put(THREAD_ID_3, handler);
    }

    private int getThreadIndex(long threadId) {
        // Only threads registered in the constructor have an entry; for any other id, get returns
        // null and unboxing it throws NullPointerException.
        return threadIdToIndex.get(threadId);
    }

    public static synchronized void quitAll() {
        if (instance != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            for (Map.Entry<Long, Integer> entry : instance.threadIdToIndex.entrySet()) {
                // The main looper is skipped because Android does not allow the main thread's
                // looper to quit, and its queued messages are left untouched.
                if (entry.getKey() == mainHandler.getLooper().getThread().getId()) {
                    continue;
                }
                Handler handler = instance.getHandler(entry.getValue());
                handler.removeCallbacksAndMessages(null);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // quitSafely exists only from API 18. Since the queue was just emptied, both
                    // branches end the loop without running further posted work.
                    handler.getLooper().quitSafely();
                } else {
                    handler.getLooper().quit();
                }

            }
            // Handlers fetched before this point still refer to quit loopers, so later posts
            // through them are dropped.
            instance.threadIdToIndex.clear();
            instance.handlers.clear();
            instance = null;
        }
    }

    /**
     * Returns the ThreadManager singleton, creating it on first use.
     */
    public static ThreadManager getInstance() {
        synchronized (ThreadManager.class) {
            if (instance == null) {
                synchronized (ThreadManager.class) {
                    if (instance == null) {
                        instance = new ThreadManager();
                    }
                }
            }
            return instance;
        }
    }

    public final int getCurrentThreadIndex() {
        // Throws NullPointerException when called from a thread this manager did not register.
        return threadIdToIndex.get(Thread.currentThread().getId());
    }

    public final Handler getHandler(int index) {
        // SparseArray returns null for an index with no handler, which postToThread checks for.
        return handlers.get(index);
    }

    public final void post(Runnable runnable, int threadIndex) {
        postToThread(runnable, threadIndex, false, 0, false);
    }

    public final void postDelayed(Runnable runnable, int threadIndex, long delayMillis, boolean removePendingRequests) {
        postToThread(runnable, threadIndex, false, delayMillis, removePendingRequests);
    }

    /**
     * Posts the runnable to the handler of the given index, either at the front of its queue or after the delay.
     */
    public final void postToThread(Runnable runnable, int threadIndex, boolean atOnce, long delayMillis, boolean removePendingRequests) {
        Handler handler = getHandler(threadIndex);
        if (handler == null) {
            return;
        }
        if (removePendingRequests) {
            // Removes only earlier posts of this same Runnable instance on this handler, so a
            // repeated postDelayed restarts the delay instead of queuing a second copy.
            handler.removeCallbacks(runnable);
        }
        // When atOnce is true, delayMillis is ignored and the runnable goes ahead of every message
        // already queued.
        if (atOnce) {
            handler.postAtFrontOfQueue(runnable);
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }
}
