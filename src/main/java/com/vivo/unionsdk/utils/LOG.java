package com.vivo.unionsdk.utils;

import android.util.Log;

public final class LOG {
    public static boolean DEBUG = false;
    private static String prefix = "";

    public enum LopPrefix { SDK, SDKTOAPK }

    public static void init(LopPrefix p) {
        prefix = p.name() + "-";
    }

    public static void d(String tag, String msg) {
        Log.d(prefix + tag, msg);
    }

    public static void d(String tag, String msg, Throwable t) {
        Log.d(prefix + tag, msg, t);
    }

    public static void i(String tag, String msg) {
        Log.i(prefix + tag, msg);
    }

    public static void i(String tag, String msg, Throwable t) {
        Log.i(prefix + tag, msg, t);
    }

    public static void w(String tag, String msg) {
        Log.w(prefix + tag, msg);
    }

    public static void w(String tag, String msg, Throwable t) {
        Log.w(prefix + tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(prefix + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(prefix + tag, msg, t);
    }
}
