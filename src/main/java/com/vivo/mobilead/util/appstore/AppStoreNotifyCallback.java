package com.vivo.mobilead.util.appstore;

/** Told of app store notices for the ad it watches. */
public interface AppStoreNotifyCallback {
    void onAppStoreNotifyData(AppStoreNotifyData data);
}
