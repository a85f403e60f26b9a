// Stand-in for the Umeng game analytics SDK: keeps the payments it is given.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UMGameAgent {
    public static Context context;
    public static final List<String> payments = new ArrayList<>();

    public static void init(Context ctx) {
        context = ctx;
    }

    public static synchronized void pay(double cash, String item, int amount, double price, int source) {
        payments.add(cash + ":" + item + ":" + amount + ":" + price + ":" + source);
    }

    public static synchronized void pay(double cash, double coin, int source) {
        payments.add(cash + ":" + coin + ":" + source);
    }
}
