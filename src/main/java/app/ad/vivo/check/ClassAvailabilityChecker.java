/*
 * Reports whether any class from a fixed list of names can be loaded in the current process, and
 * logs each name that fails under a shared debug tag.
 */
package app.ad.vivo.check;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import app.assets.loader.LogUtils;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class ClassAvailabilityChecker {
    public static final ClassAvailabilityChecker instance = new ClassAvailabilityChecker();
    /**
     * Checked in list order; the first loadable entry ends the search.
     */
    public static final ArrayList<String> classNames = CollectionsKt.arrayListOf(new String[]{});

    public final void log(String str) {
        String logTag = StringDecoder.decodeString(new byte[]{}, 153);
        LogUtils.logDebugMessage(logTag, str);
    }

    // true as soon as one of the listed classes can be loaded
    public final boolean anyClassPresent() {
        List<String> candidates = classNames;
        for (String cls : candidates) {
            try {
                Class.forName(cls);
                return true;
            } catch (ClassNotFoundException e) {
                String message = e.getMessage();
                if (message != null) {
                    instance.log(XorDecoder.decodeString(new byte[]{}, 152) + message);
                }
            }
        }
        return false;
    }

    /**
     * Public entry point that returns anyClassPresent unchanged.
     */
    public final boolean isAvailable() {
        return anyClassPresent();
    }
}
