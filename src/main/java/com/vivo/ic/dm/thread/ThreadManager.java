/*
 * Process-wide singleton with two ways to run work off the caller's thread: a growable thread pool
 * for independent tasks, and named serial queues, one HandlerThread per tag, each served by a
 * TimeoutHandler. getHandler creates a tag's thread on first use and caches it in the map. When
 * that thread stays idle, its TimeoutHandler calls removeHandler, which quits the looper and drops
 * the entry, so the next post with that tag starts a new thread.
 */
package com.vivo.ic.dm.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.vivo.ic.VLog;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ThreadManager {

    public static final int MSG_TYPE_SINGLE = 1;
    public static final int MSG_TYPE_REPLACE = 2;

    private static ThreadManager instance;

    private static final int CORE_POOL_SIZE = 4;
    private static final int MAX_POOL_SIZE = Integer.MAX_VALUE;
    /**
     * 任务线程执行完后，保留一段时间，以便后续的任务复用
     */
    private static final int KEEP_ALIVE_SECONDS = 10;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            // Names each pool thread with a fixed prefix and a counter that starts at 1.
            return new PriorityThread(r, StringDecoder.decodeString(new byte[]{},113) + counter.getAndIncrement());
        }
    };
    private static final String threadNamePrefix = StringDecoder.decodeString(new byte[]{},83);

    private final ConcurrentHashMap<String, TimeoutHandler> handlers = new ConcurrentHashMap<String, TimeoutHandler>();

    private final ExecutorService executor;

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    private ThreadManager() {
        SynchronousQueue<Runnable> workQueue = new SynchronousQueue<Runnable>();
        // A SynchronousQueue holds no tasks, so each execute goes to an idle thread or starts a
        // new one, up to Integer.MAX_VALUE threads; tasks are therefore not rejected for lack of
        // threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                workQueue, threadFactory);
        // Lets even the four core threads end after 10 idle seconds, so an idle pool holds no
        // threads at all.
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Synchronized with removeHandler so that two callers using a new key can't both create a
     * thread; getLooper waits until the new thread has prepared its looper.
     */
    private synchronized Handler getHandler(String key) {
        TimeoutHandler handler = handlers.get(key);
        if (handler == null) {
            VLog.d(StringDecoder.decodeString(new byte[]{},45),  XorDecoder.decodeString(new byte[]{},95) + key);
            HandlerThread ht = new PriorityHandlerThread(key);
            ht.start();
            handler = new TimeoutHandler(key, ht.getLooper());
            handlers.put(key, handler);
        }
        return handler;
    }

    public synchronized void removeHandler(String key) {
        VLog.d(StringDecoder.decodeString(new byte[]{},134), StringDecoder.decodeString(new byte[]{},81) + key);
        TimeoutHandler handler = handlers.remove(key);
        if (handler != null) {
            Looper looper = handler.getLooper();
            if (looper != null) {
                // Quitting discards messages still pending, so tasks queued under this key before
                // the removal do not run.
                looper.quit();
            }
        }
    }

    public void post2(Runnable r, String tag) {
        getHandler(tag).post(r);
    }

    public void postDelayed2(Runnable r, String tag, long delay) {
        getHandler(tag).postDelayed(r, delay);
    }

    /**
     * 使用Handler来处理runnable
     * @param r Runnable，需要执行的逻辑
     * @param tag  Handler的tag，同一tag的任务在同一个线程上按顺序执行
     * @param what Message的what，发送前会先移除同一what还没执行的任务
     */
    public void postMessage(Runnable r, String tag, int what) {
        Handler handler = getHandler(tag);
        handler.removeMessages(what);
        // Obtaining the message with a Runnable makes the handler run r as its callback instead of
        // calling handleMessage.
        Message message = Message.obtain(handler, r);
        message.what = what;
        message.sendToTarget();
    }


    public void postMessageDelayed(Runnable r, String tag, int what, long delayTime) {
        Handler handler = getHandler(tag);
        // This also cancels a delayed message with the same what that has not run yet; delayTime
        // counts milliseconds from now.
        handler.removeMessages(what);
        Message message = Message.obtain(handler, r);
        message.what = what;
        handler.sendMessageDelayed(message, delayTime);
    }

    public void execute(Runnable r){
        executor.execute(r);
    }

}
