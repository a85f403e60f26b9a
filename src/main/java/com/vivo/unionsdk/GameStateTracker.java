package com.vivo.unionsdk;

import android.content.Context;
import android.os.SystemClock;

/** Counts the time the game is played in the foreground (kept in preferences). */
public final class GameStateTracker {
    private final Context context;
    private final int appType;
    private boolean stopped = true;
    private boolean running;
    private long since;

    public GameStateTracker(Context context, int appType) {
        this.context = context.getApplicationContext();
        this.appType = appType;
    }

    public synchronized void start() {
        stopped = false;
        resume();
    }

    public synchronized void restart() {
        start();
    }

    public synchronized void resume() {
        if (!stopped && !running) {
            running = true;
            since = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause() {
        if (running) {
            running = false;
            long total = getPlayTime() + SystemClock.elapsedRealtime() - since;
            context.getSharedPreferences("unionsdk_play", Context.MODE_PRIVATE).edit().putLong("time" + appType, total).apply();
        }
    }

    public synchronized void stop() {
        pause();
        stopped = true;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public long getPlayTime() {
        return context.getSharedPreferences("unionsdk_play", Context.MODE_PRIVATE).getLong("time" + appType, 0L);
    }
}
