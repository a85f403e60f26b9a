package celb.utils;

import android.util.Log;

// The game layer's log: info and important messages under a tag.
public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void impo(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
