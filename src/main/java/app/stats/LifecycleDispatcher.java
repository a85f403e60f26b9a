package app.stats;

import app.section.manager.AttributionCallback;
import app.section.manager.EventDispatcher;

/** Lets a tracker hear which section fired. */
public class LifecycleDispatcher {
    private static final LifecycleDispatcher instance = new LifecycleDispatcher();

    public static LifecycleDispatcher sharedInstance() {
        return instance;
    }

    public void registerMonitorListener(AttributionCallback callback) {
        EventDispatcher.getInstance().setAttributionCallback(callback);
    }
}
