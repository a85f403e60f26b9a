/*
 * Routes i, e, d and w to VLog2 only while a process-wide debug flag is set. The flag starts
 * false, so nothing is printed until setDebug(true).
 */
package com.vivo.mobilead.id.vivo;

import app.log.VLog2;

public class IdentifierIdLog {

    /**
     * volatile so a change made on one thread is seen by log calls on other threads.
     */
    private static volatile boolean mDebug = false;

    public static void i(String tag, String message) {
        if (mDebug) {
            VLog2.info(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (mDebug) {
            VLog2.error(tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (mDebug) {
            VLog2.debug(tag, message);
        }
    }

    public static void w(String tag, String message) {
        if (mDebug) {
            VLog2.warn(tag, message);
        }
    }

    /**
     * Returns the value just stored, which is always the argument.
     */
    public static boolean setDebug(boolean debug) {
        mDebug = debug;
        return mDebug;
    }
}
