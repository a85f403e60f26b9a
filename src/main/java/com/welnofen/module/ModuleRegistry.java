/*
 * Builds, once at class load, a class-keyed table of module instances for ModuleProvider callers.
 * Its only entry maps ServiceListener to a SparseArray that holds one ServiceBridge at index 0.
 */
package com.welnofen.module;

import app.service.ServiceBridge;

import android.util.SparseArray;

import java.util.HashMap;

import app.account.callback.ServiceListener;
import app.core.framework.common.module.ModuleProvider;

/**
 * Holds module instances by interface class.
 * 模块提供者
 */
public final class ModuleRegistry implements ModuleProvider {
    // 模块存储
    private static final HashMap<Class, SparseArray<Object>> modulesByClass;

    static {
        modulesByClass = new HashMap<Class, SparseArray<Object>>();

        final SparseArray<Object> serviceListeners = new SparseArray<Object>();
        serviceListeners.put(0, new ServiceBridge());
        modulesByClass.put(ServiceListener.class, serviceListeners);
    }

    @Override
    public HashMap<Class,SparseArray<Object>> getModules() {
        // Hands out the static map itself, so all callers read and can change the same table.
        return modulesByClass;
    }
}
