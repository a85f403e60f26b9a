package com.vivo.mobilead.util.appstore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Hands app store notices to the callback watching the ad they name. */
public class AppStoreNotifyUtil {
    private static final AppStoreNotifyUtil INSTANCE = new AppStoreNotifyUtil();
    private final Map<String, AppStoreNotifyCallback> callbacks = new ConcurrentHashMap<>();

    public static AppStoreNotifyUtil getInstance() { return INSTANCE; }

    public void observeAppStoreNotify(String callbackId, AppStoreNotifyCallback callback) {
        if (callbackId != null && callback != null) callbacks.put(callbackId, callback);
    }

    public void unBindAppStoreNotify(AppStoreNotifyCallback callback) { callbacks.values().remove(callback); }

    public void notify(AppStoreNotifyData data) {
        AppStoreNotifyCallback callback = data == null || data.getStatusCallbackID() == null ? null : callbacks.get(data.getStatusCallbackID());
        if (callback != null) callback.onAppStoreNotifyData(data);
    }
}
