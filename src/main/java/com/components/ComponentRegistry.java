/*
 * Builds, once at class load, a class-keyed table of component instances for ModuleProvider
 * callers. Its only entry maps LifecycleHook to a SparseArray that holds one
 * ActivityTrackerService at index 0.
 */
package com.components;

import android.util.SparseArray;

import java.util.HashMap;

import app.account.callback.LifecycleHook;
import app.core.framework.common.module.ModuleProvider;
import app.callback.ActivityTrackerService;

/**
 * 组件提供者
 */
public final class ComponentRegistry implements ModuleProvider {
    // 组件存储
    private static final HashMap<Class, SparseArray<Object>> componentsByClass;

    static {
        componentsByClass = new HashMap<Class, SparseArray<Object>>();

        // 注册 LifecycleHook 的实现
        final SparseArray<Object> lifecycleHooks = new SparseArray<Object>();
        lifecycleHooks.put(0, new ActivityTrackerService());
        componentsByClass.put(LifecycleHook.class, lifecycleHooks);
    }

    @Override
    public HashMap<Class,SparseArray<Object>> getModules() {
        // Returns the static map itself rather than a copy, so every caller shares one mutable
        // table.
        return componentsByClass;
    }
}
