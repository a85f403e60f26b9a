// Stand-in for the Reyun tracking SDK: keeps the events and payments it is given; no attribution service: the listener is kept, never called.
package com.reyun.tracking.sdk;

import android.app.Application;

import com.reyun.tracking.utils.IAttributionQueryListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Tracking {
    public static final List<String> events = new ArrayList<>();
    public static String appKey;
    public static String channelId;
    public static String accountId;
    public static boolean debug;
    private static String deviceId;
    private static IAttributionQueryListener attributionListener;

    public static void setDebugMode(boolean enabled) {
        debug = enabled;
    }

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
        attributionListener = listener;
    }

    public static void initWithKeyAndChannelId(Application app, String key, String channel) {
        appKey = key;
        channelId = channel;
    }

    public static synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    public static void setRegisterWithAccountID(String id) {
        accountId = id;
    }

    public static synchronized void setEvent(String name, Map<String, String> params) {
        events.add(name);
    }

    public static synchronized void setPayment(String orderId, String payType, String currency, float amount) {
        events.add("payment:" + orderId + ":" + amount);
    }

    public static void exitSdk() {
        attributionListener = null;
    }
}
