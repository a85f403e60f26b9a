/*
 * Debug logging switch for the identifier code: print writes through VLog2 only after enable() has
 * been called, and puts a decoded placeholder in place of a null message.
 */
package com.vivo.mobilead.id.third;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.log.VLog2;

public final class OAIDLog {

    private OAIDLog() {
    }

    private static final String TAG = XorDecoder.decodeString(new byte[]{}, 23);

    /**
     * Static and only ever set to true here, so once enabled, logging stays on for the process.
     */
    private static boolean enable;

    public static void enable() {
        enable = true;
    }

    public static void print(Object log) {
        if (!enable) return;
        VLog2.debug(
                XorDecoder.decodeString(new byte[]{}, 171),
                (log == null ? StringDecoder.decodeString(new byte[]{}, 82) : log).toString());
    }

}
