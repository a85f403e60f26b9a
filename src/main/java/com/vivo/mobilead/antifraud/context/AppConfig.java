package com.vivo.mobilead.antifraud.context;

/** The server's settings for the module: how often to retry without network, and whether collection is on. */
public class AppConfig {
    private final int maxRetry;
    private final int rate;

    public AppConfig(int maxRetry, int rate) {
        this.maxRetry = maxRetry;
        this.rate = rate;
    }

    public int getMaxRetry() { return maxRetry; }

    /** Collection runs unless the server set its rate to 0. */
    public boolean isEnabled() { return rate != 0; }
}
