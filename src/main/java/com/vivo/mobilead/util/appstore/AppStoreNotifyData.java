package com.vivo.mobilead.util.appstore;

/** A notice from the app store about an ad's app: which ad (its callback id) and the app's status (1 installed). */
public class AppStoreNotifyData {
    private final String statusCallbackID;
    private final int status;

    public AppStoreNotifyData(String statusCallbackID, int status) {
        this.statusCallbackID = statusCallbackID;
        this.status = status;
    }

    public String getStatusCallbackID() { return statusCallbackID; }
    public int getStatus() { return status; }
}
