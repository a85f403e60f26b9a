package com.vivo.mobilead.antifraud.threads;

/** A piece of the module's work, run on one of ThreadManager's threads when executed (if enabled). */
public abstract class ThreadTask implements Runnable {
    private final boolean enabled;
    private final int threadType;
    private final boolean atOnce;
    private final long delayMillis;

    public ThreadTask(boolean enabled, int threadType) { this(enabled, threadType, false, 0L, false); }

    public ThreadTask(boolean enabled, int threadType, boolean atOnce, long delayMillis, boolean sequential) {
        this.enabled = enabled;
        this.threadType = threadType;
        this.atOnce = atOnce;
        this.delayMillis = delayMillis;
    }

    public void execute() {
        if (enabled) ThreadManager.getInstance().postToThread(this, threadType, atOnce, delayMillis, false);
    }
}
