package com.vivo.mobilead.antifraud.deviceid;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

/** Gets the device id for a caller: asks the server again first when a refresh is wanted. */
public final class DeviceIdManager$2 implements Runnable {
    private final DeviceIdManager manager;
    private final boolean refresh;
    private final VivoAntiFraud.IDeviceIdCallback callback;

    public DeviceIdManager$2(DeviceIdManager manager, boolean refresh, VivoAntiFraud.IDeviceIdCallback callback) {
        this.manager = manager;
        this.refresh = refresh;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (refresh) manager.startPolling();
        if (callback != null) callback.onResult(manager.getDeviceId());
    }
}
