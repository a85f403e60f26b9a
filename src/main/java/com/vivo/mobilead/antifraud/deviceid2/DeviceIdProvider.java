package com.vivo.mobilead.antifraud.deviceid2;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Reads the device id that one phone maker's id service gives. */
public abstract class DeviceIdProvider {

    /** The id, or "" if the service has none. */
    public String getDeviceId() { return readId(); }

    public String readId() { return ""; }

    /** The id, waiting at most timeoutMs for the service. */
    public final String getDeviceId(long timeoutMs) {
        FutureTask<String> task = new FutureTask<>(this::getDeviceId);
        Thread thread = new Thread(task, "device-id");
        thread.setDaemon(true);
        thread.start();
        try {
            String id = task.get(timeoutMs, TimeUnit.MILLISECONDS);
            return id == null ? "" : id;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }
}
