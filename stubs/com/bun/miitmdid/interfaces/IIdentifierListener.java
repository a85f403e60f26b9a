/* Stand-in for the MSA device-id SDK (com.bun.miitmdid), which cannot be had here: the called members only. */
package com.bun.miitmdid.interfaces;

/** Told the phone's ids once the MSA service has them. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
