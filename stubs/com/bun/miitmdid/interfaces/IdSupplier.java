/* Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here: the called members only. */
package com.bun.miitmdid.interfaces;

/** The ids the phone's MSA service gives. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();
}
