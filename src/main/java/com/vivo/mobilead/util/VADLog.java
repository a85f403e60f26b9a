package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's debug log. */
public class VADLog {
    public static boolean enable = true;

    public static void v(String tag, String msg) { if (enable) Log.v(tag, "" + msg); }
    public static void d(String tag, String msg) { if (enable) Log.d(tag, "" + msg); }
    public static void i(String tag, String msg) { if (enable) Log.i(tag, "" + msg); }
    public static void w(String tag, String msg) { if (enable) Log.w(tag, "" + msg); }
    public static void e(String tag, String msg) { if (enable) Log.e(tag, "" + msg); }
    public static void d(String tag, String msg, Throwable t) { if (enable) Log.d(tag, "" + msg, t); }
    public static void e(String tag, String msg, Throwable t) { if (enable) Log.e(tag, "" + msg, t); }
}
