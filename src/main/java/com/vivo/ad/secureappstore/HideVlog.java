/*
 * Debug logging helpers that write to the platform log only while the static DEBUG flag is true.
 */
package com.vivo.ad.secureappstore;

import android.util.Log;

import app.device.codec.XorDecoder;

public class HideVlog {

    public static boolean DEBUG = false;

    public static void i(String prefix, String record) {
        if (DEBUG) {
            // The caller's prefix is appended to a constant tag start, so all entries share one
            // tag beginning.
            Log.i(XorDecoder.decodeString(new byte[] {}, 222) + prefix, record);
        }
    }

    public static void e(String prefix, String record, Throwable tr) {
        if (DEBUG) {
            Log.e(XorDecoder.decodeString(new byte[] {}, 185) + prefix, record, tr);
        }
    }

}
