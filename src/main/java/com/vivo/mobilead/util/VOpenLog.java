package com.vivo.mobilead.util;

import android.util.Log;

/** The ad SDK's log for the app developer; switched by setEnableLog. */
public class VOpenLog {
    private static boolean enableLog = true;

    public static void setEnableLog(boolean enable) { enableLog = enable; }
    public static void d(String tag, String msg) { if (enableLog) Log.d(tag, "" + msg); }
    public static void w(String tag, String msg) { if (enableLog) Log.w(tag, "" + msg); }
    public static void e(String tag, String msg) { if (enableLog) Log.e(tag, "" + msg); }
}
