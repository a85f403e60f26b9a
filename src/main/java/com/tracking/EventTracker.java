package com.tracking;

import java.util.Map;

/** The own stats channel under the name its callers use. */
public class EventTracker {
    public static void reportEvent(String event, Map<String, Object> args) {
        com.talmetec.EventTracker.trackEvent(event, args);
    }
}
