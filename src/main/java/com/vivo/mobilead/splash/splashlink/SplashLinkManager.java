package com.vivo.mobilead.splash.splashlink;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The trace of each splash request by its task key: each step puts its mark, and the link reports itself after a while. */
public class SplashLinkManager {
    private static final SplashLinkManager INSTANCE = new SplashLinkManager();
    private final Map<String, SplashLink> links = new ConcurrentHashMap<>();

    public static SplashLinkManager getInstance() { return INSTANCE; }

    /** The link of a task, started (and its report timed) on first use. */
    public SplashLink getLink(String taskKey) {
        SplashLink link = links.get(taskKey);
        if (link == null) {
            link = new SplashLink();
            link.setTaskKey(taskKey);
            links.put(taskKey, link);
            link.delayRunTask();
        }
        return link;
    }

    public void putLink(String taskKey, Object value) {
        if (taskKey != null) getLink(taskKey).putLink(String.valueOf(value), System.currentTimeMillis());
    }

    public void removeTask(String taskKey) { if (taskKey != null) links.remove(taskKey); }
}
