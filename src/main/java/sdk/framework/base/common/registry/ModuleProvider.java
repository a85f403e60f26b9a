package sdk.framework.base.common.registry;

import android.util.SparseArray;

import java.util.HashMap;

/** Hands out the modules registered per module type. */
public interface ModuleProvider {
    HashMap<Class, SparseArray<Object>> getRegistry();
}
