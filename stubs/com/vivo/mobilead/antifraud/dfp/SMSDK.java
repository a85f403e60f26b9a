/*
 * Stand-in for the anti-fraud module's native library, which cannot be had here: the called members only.
 * The native xx6 turns a device id as a store keeps it back into the id. Without the library, the stores here keep
 * ids as they are written, so the stand-in gives the stored value back unchanged.
 */
package com.vivo.mobilead.antifraud.dfp;

public class SMSDK {
    public static String xx6(String stored, String key) {
        return stored == null ? "" : stored;
    }
}
