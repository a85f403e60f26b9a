package com.eventsdk;

import java.util.HashMap;
import java.util.Map;

/** The own stats channel under the name these callers use. */
public class EventTracker {
    public static void onEvent(String event, Map<String, String> values) {
        com.talmetec.EventTracker.trackEvent(event, values == null ? null : new HashMap<String, Object>(values));
    }
}
