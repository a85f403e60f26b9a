package com.vivo.mobilead.unified.reward;

/** Keeps one reward video playing at a time and the time of the last filled request. */
public class RequestLimit {
    private static final RequestLimit INSTANCE = new RequestLimit();
    private volatile boolean playing;
    private volatile long lastRequestTime;

    public static RequestLimit from() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public long getLastRequestTime() {
        return lastRequestTime;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}
