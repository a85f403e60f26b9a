package app.stats;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.app.stats.StatsAdapter;
import com.branefen.stats.adapter.ReyunTrackingAdapter;
import com.talmetec.AnalyticsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.section.manager.EventDispatcher;
import app.section.manager.SectionManager;

/**
 * Hands the app's events to the stats adapters (Umeng, Reyun, own server), the section rules engine and the counters.
 */
public class EventManager {
    public static EventManager instance;
    private final List<AbstractStatsAdapter> adapters = new ArrayList<>();
    private Context context;
    private boolean initialized;
    public int activeFlag;

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            instance = new EventManager();
        }
        return instance;
    }

    private EventManager() {
        adapters.add(new AnalyticsReporter());
        adapters.add(new ReyunTrackingAdapter());
        adapters.add(new StatsAdapter());
    }

    public int getActiveFlag() {
        return activeFlag;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
        context = application;
    }

    public void applicationOnCreate(Application application) {
        context = application;
        app.data.StatsManager.getInstance().initApplication(application);
    }

    public void init() {
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        app.data.StatsManager.getInstance().init(context);
        SectionManager.getInstance().init(context);
        EventDispatcher.getInstance().initSession();
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.init(context);
        }
    }

    public void event(String eventId, HashMap<String, String> map) {
        HashMap<String, String> args = map == null ? new HashMap<String, String>() : map;
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.event(context, eventId, new HashMap<>(args));
        }
        StatsManager.getInstance().recordEvent(eventId, args);
        EventDispatcher.getInstance().handleEvent(eventId, args);
    }

    public void event(String eventId, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(eventId, value);
        event(eventId, map);
    }

    public void keyBehaviorEvent(String eventId, HashMap<String, String> args) {
        event(eventId, args);
    }

    public void pay(double cash, String source, int item, double itemType, int amount) {
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.pay(cash, source, item, itemType, amount);
        }
    }

    public void pay(double coin, double item, int itemType) {
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.pay(coin, item, itemType);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.onCreate(activity);
        }
    }

    public void activityOnResume(Activity activity) {
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.onResume(activity);
        }
        app.data.StatsManager.getInstance().onActivityResumed(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.onPause(activity);
        }
        app.data.StatsManager.getInstance().onActivityPaused(activity);
    }

    public void activityOnDestroy(Activity activity) {
        for (AbstractStatsAdapter adapter : adapters) {
            adapter.onDestroy(activity);
        }
    }
}
