/*
 * Thin wrapper over android.util.Log that prefixes every tag with a fixed string from
 * StringDecoder, logs at error or info level and returns Log's result.
 */
package com.vivo.secboxsdk.util;

import android.util.Log;

import app.device.codec.StringDecoder;

public final class Log2 {

    private static String addTag(String tag) {
        // String.valueOf turns a null tag into the text null instead of making concat fail.
        return StringDecoder.decodeString(new byte[]{},147).concat(String.valueOf(tag));
    }

    public static int logError(String s, String s1) {
        return Log.e(addTag(s), s1);
    }

    public static int logInfo(String s, String s1) {
        return Log.i(addTag(s), s1);
    }

    public static int logException(String s, String s1, Throwable e) {
        return Log.e(addTag(s), s1, e);
    }
}
