package com.ads.bridge;

import app.lifecycle2.AppConfig;

/** A request of the game whose result is forwarded to its callback (ResultForwarder). */
public final class ResultHelper {
    private ResultHelper() {
    }

    public static class PendingRequest {
        public AppConfig.ResultCallback callBack;

        public PendingRequest(AppConfig.ResultCallback callBack) {
            this.callBack = callBack;
        }
    }
}
