package app.core.account;

import android.util.SparseArray;

import java.util.HashMap;

// A table of service implementations by interface, filled by a registry class.
public interface ServiceRegistry {
    HashMap<Class, SparseArray<Object>> getServices();
}
