package com.vivo.mobilead.util.thread;

import com.vivo.mobilead.util.VADLog;

/** A Runnable whose failure is logged instead of ending its thread. */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            safelyRun();
        } catch (Throwable t) {
            VADLog.e("SafeRunnable", "" + t.getMessage(), t);
        }
    }

    public abstract void safelyRun();
}
