package com.vivo.mobilead.util;

import android.os.Handler;
import android.os.Looper;

/** Holds the main thread's handler. */
public class MainHandlerManager {
    private static final MainHandlerManager INSTANCE = new MainHandlerManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static MainHandlerManager getInstance() { return INSTANCE; }

    public Handler getMainThreadHandler() { return mainHandler; }

    public void runOnUIThread(Runnable r) { mainHandler.post(r); }

}
