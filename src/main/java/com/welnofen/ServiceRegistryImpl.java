/*
 * Builds, once at class load, a fixed map from each callback interface to a SparseArray whose key
 * 0 holds its single implementation instance; getServices hands that same static map to every
 * caller, so a change made through it is seen by all later callers.
 */
package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import analytics.api.AnalyticsBridge;
import app.account.callback.AdOpenListener;
import app.account.callback.EventReporter;
import app.account.callback.StatsLifecycleHook;
import app.core.account.ServiceRegistry;
import app.lifecycle.LifecycleServiceImpl;
import app.stats.StatsServiceImpl;

public final class ServiceRegistryImpl implements ServiceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // Each interface gets its own array, because one shared array would leave all three keys
        // pointing at the same slot 0.
        SparseArray<Object> serviceList = new SparseArray<>();
        serviceList.put(0, new LifecycleServiceImpl());
        services.put(AdOpenListener.class, serviceList);
        // the stats and analytics services, @ServiceImpl too, had no registry entry
        SparseArray<Object> statsList = new SparseArray<>();
        statsList.put(0, new StatsServiceImpl());
        services.put(StatsLifecycleHook.class, statsList);
        SparseArray<Object> analyticsList = new SparseArray<>();
        analyticsList.put(0, new AnalyticsBridge());
        services.put(EventReporter.class, analyticsList);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
