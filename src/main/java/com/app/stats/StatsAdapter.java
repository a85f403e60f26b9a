package com.app.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

import app.stats.AbstractStatsAdapter;
import com.talmetec.EventTracker;

public class StatsAdapter extends AbstractStatsAdapter {

    @Override
    public void event(Context context, String eventId) {
        event(context, eventId, "");
    }

    @Override
    public void event(Context context, String eventId, String value) {
        try {
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(value)) {
                map.put(eventId, value);
            }
            event(context, eventId, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
        EventTracker.getInstance().track(eventId, map);
    }

    @Override
    public void pay(double virtualCurrencyAmount, String currencyType, int paymentType, double realCurrencyAmount,
            int paymentChannel) {

    }

    @Override
    public void pay(double virtualCurrencyAmount, double realCurrencyAmount, int paymentChannel) {

    }

    @Override
    public boolean init(Context context) {

        return true;
    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

}
