package app.core.framework.common.module;

import android.util.SparseArray;

import java.util.HashMap;

// A table of module implementations by interface, filled by a registry class.
public interface ModuleProvider {
    HashMap<Class, SparseArray<Object>> getModules();
}
