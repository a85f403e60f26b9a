package com.welnofen;

import android.util.SparseArray;

import java.util.HashMap;

import app.account.callback.AdOpenListener;
import app.core.account.ServiceRegistry;
import app.lifecycle.LifecycleServiceImpl;

public final class ServiceRegistryImpl implements ServiceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> serviceList = new SparseArray<>();
        serviceList.put(0, new LifecycleServiceImpl());
        services.put(AdOpenListener.class, serviceList);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
