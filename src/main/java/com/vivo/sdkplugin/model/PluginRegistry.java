/*
 * Process-wide singleton that stores PluginInfo entries by their package name and maps a caller's
 * package name to the key of its main entry. init must run before register, because register reads
 * the stored context. findEntry goes through the package map first, while getEntry reads the entry
 * map directly.
 */
package com.vivo.sdkplugin.model;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginRegistry {

    /**
     * Created lazily by getInstance, which is synchronized so that only one instance is made.
     */
    private static PluginRegistry instance = null;
    private Context context;
    private HashMap<String, PluginInfo> registry;
    private HashMap<String, String> packageKeys; // packageName -> registry key
    private String currentPackage;

    private PluginRegistry() {
        packageKeys = new HashMap<String, String>();
        registry = new HashMap<String, PluginInfo>();
    }

    public static synchronized PluginRegistry getInstance() {
        if (instance == null) {
            instance = new PluginRegistry();
        }
        return instance;
    }

    public PluginInfo getEntry(String obj) {
        return registry.get(obj);
    }

    public void setCurrentPackage(String pkg) {
        currentPackage = pkg;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    /**
     * Initialize
     *
     */
    public void init(Context c) {
        // The first call wins; later calls keep the application context from the first call.
        if (context != null) {
            return;
        }
        context = c.getApplicationContext();
    }

    public void register(String packageName, PluginInfo eInfo, PluginInfo updateInfo) {
        String message = StringDecoder.decodeString(new byte[]{}, 6) + packageName
                + XorDecoder.decodeString(new byte[]{}, 149)
                + context.getPackageName();
        LOG.i(XorDecoder.decodeString(new byte[]{}, 108), message);
        // Entries are stored only when the given package name equals the host app's own package
        // name. Any other name is logged and nothing is stored.
        if (context.getPackageName().equals(packageName)) {
            synchronized (registry) {
                registry.put(eInfo.getPkgName(), eInfo);
                if (updateInfo != null) {
                    // The update entry is stored next to the main one under its own package name.
                    // If both entries have the same package name, it replaces the main one.
                    registry.put(updateInfo.getPkgName(), updateInfo);
                }
            }
            // The package map points at the main entry's package name, so findEntry returns
            // eInfo's slot and never a separately named updateInfo.
            packageKeys.put(packageName, eInfo.getPkgName());
        }
    }

    public void unregister(String packageName, int target) {
        // Removes only the package mapping. The entries stay in place and getEntry still returns
        // them.
        packageKeys.remove(packageName);
    }

    public PluginInfo findEntry(String packageName) {
        if (TextUtils.isEmpty(packageName) || packageKeys.size() <= 0) {
            return null;
        }

        // Two lookups happen here: package name to key, then key to entry. An unknown name or an
        // empty key gives null.
        String key = packageKeys.get(packageName);
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        return registry.get(key);
    }

}
