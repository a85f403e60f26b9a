package core.sdk.base.lib.provider;

import android.util.SparseArray;

import java.util.HashMap;

// A table of provider implementations by interface, filled by a registry class.
public interface ProviderSource {
    HashMap<Class, SparseArray<Object>> getProviders();
}
