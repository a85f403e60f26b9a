package com.talmetec;

import java.util.HashMap;
import java.util.Map;

import app.data.StatsManager;

/** Sends an event to the app's own stats server (stored, then uploaded by app.data.StatsManager). */
public class EventTracker {
    private static final EventTracker instance = new EventTracker();

    public static EventTracker getInstance() {
        return instance;
    }

    public void track(String event, HashMap<String, String> map) {
        trackEvent(event, map == null ? null : new HashMap<String, Object>(map));
    }

    public static void trackEvent(String event, Map<String, Object> data) {
        StatsManager.getInstance().reportEvent(event, data == null ? null : new HashMap<>(data));
    }
}
