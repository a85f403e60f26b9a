package com.app.registry;

import android.util.SparseArray;

import java.util.HashMap;

import sdk.framework.module.DefaultModule;
import sdk.framework.base.common.registry.service.ModuleType;
import sdk.framework.base.common.registry.ModuleProvider;

public final class ModuleRegistry implements ModuleProvider {
    private final static HashMap<Class, SparseArray<Object>> registry = new HashMap<>();

    static {
        SparseArray<Object> moduleArray=new SparseArray<>();
        moduleArray.put(0, new DefaultModule());
        registry.put(ModuleType.class, moduleArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getRegistry() {
        return registry;
    }
}
