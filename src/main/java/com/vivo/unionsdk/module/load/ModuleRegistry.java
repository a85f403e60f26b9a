/*
 * Holds one process-wide list of modules that ModuleLoader fills with register and then starts
 * with startAll.
 */
package com.vivo.unionsdk.module.load;

import android.content.Context;

import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.List;

import app.device.codec.StringDecoder;

public class ModuleRegistry {
    /**
     * The JVM creates INSTANCE once, on the first getInstance call.
     */
    public static class InstanceHolder {
        private static final ModuleRegistry INSTANCE = new ModuleRegistry();

        public static ModuleRegistry getInstance() {
            return INSTANCE;
        }
    }

    private List<Module> modules = new ArrayList<>();

    private ModuleRegistry() {
    }

    public static ModuleRegistry getInstance() {
        return InstanceHolder.getInstance();
    }

    public void register(Module module) {
        // There is no duplicate check, so registering one object twice makes startAll start it
        // twice.
        modules.add(module);
    }

    public void startAll(Context context) {
        for (Module module : modules) {
            try {
                // Each start is guarded on its own, so a failing module is logged and reported
                // while the rest still start in registration order.
                module.start(context);
            } catch (Throwable t) {
                LOG.e(StringDecoder.decodeString(new byte[]{}, 130), StringDecoder.decodeString(new byte[]{}, 177), t);
                StabilityMonitor.getInstance().report(t, false);
            }
        }
    }

    public List<Module> getModules() {
        // Returns the backing list itself, so a caller's changes alter what startAll iterates.
        return modules;
    }

}
