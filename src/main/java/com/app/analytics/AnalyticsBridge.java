package com.app.analytics;

import java.util.HashMap;

import app.stats.EventManager;

/**
 * Analytics 统一分析
 */
public final class AnalyticsBridge {

    private AnalyticsBridge() {
    }

    public static void trackEventWithMap(String id, HashMap<String, String>  map) {
        EventManager.getInstance().event(id, map);
    }

    public static void trackEventWithValue(String id, String value) {

        EventManager.getInstance().event(id, value);
    }
    public static void trackPayment(double amount, String currencyCode, int paymentMethod, double currencyAmount, int locationWhenPayment) {

        EventManager.getInstance().pay(amount, currencyCode, paymentMethod, currencyAmount, locationWhenPayment);
    }
    public static void trackSimplePayment(double amount, double currencyAmount, int locationWhenPayment) {

        EventManager.getInstance().pay(amount, currencyAmount, locationWhenPayment);
    }

    public static native void ztIeRw();

}
