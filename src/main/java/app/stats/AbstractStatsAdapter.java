package app.stats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

public abstract class AbstractStatsAdapter {
    public abstract boolean init(Context context);

    /**
     * Statics count.
     * @param context context
     * @param event   event
     */
    public abstract void event(Context context, String event);

    /**
     * Statics count.
     * @param context context
     * @param event   event
     * @param label   label
     */
    public abstract void event(Context context, String event, String label);

    /**
     * Statics count.
     * @param context   context
     * @param event     event
     * @param attribute attribute
     */
    public abstract void event(Context context, String event, HashMap<String, String> attribute);

    public void trackEvent(Context context, String event, HashMap<String, String> attribute) {

    }

    /**
     * Pay.
     * @param cash     cash
     * @param source   source
     * @param item     item
     * @param itemType item type
     * @param amount   amount
     */
    public abstract void pay(double cash, String source, int item, double itemType, int amount);

    /**
     * Pay.
     * @param coin     coin
     * @param item     item
     * @param itemType item type
     */
    public abstract void pay(double coin, double item, int itemType);

    public abstract void onCreate(Activity context);

    public abstract void onResume(Activity context);

    public abstract void onPause(Activity context);

    public abstract void onDestroy(Activity context);

    public abstract void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);
}
