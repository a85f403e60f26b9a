/* Stand-in for one phone maker's device-id service, which cannot be had here: no such service answers on this machine. */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;

/** The id service of one phone maker; this machine has none, so it gives no id. */
public final class VendorProviderH extends DeviceIdProvider {
    public VendorProviderH(Context context) {
    }
}
