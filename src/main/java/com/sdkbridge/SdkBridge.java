package com.sdkbridge;

import app.metrics.StatsReporter;

// Events from the app's dialogs, handed to the stats reporter.
public class SdkBridge {
    public static void sendEvent(String eventName) {
        StatsReporter.sendEventName(eventName);
    }
}
