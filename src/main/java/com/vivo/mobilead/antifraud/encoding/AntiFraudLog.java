/*
 * Writes Android log output only when a static enabled flag is on and the call's priority is at or
 * above a stored minimum level. Each message goes through String.format, after any String[]
 * argument is joined into one string, and is then prefixed with the current thread id. errorAlways
 * is the one method that checks the level but not the flag.
 */
package com.vivo.mobilead.antifraud.encoding;

import android.util.Log;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class AntiFraudLog {
    public static String tag = StringUtils2.decodeString(StringDecoder.decodeString(new byte[]{}, 110));

    /**
     * Starts false, and every public method returns without output while it stays false.
     */
    private static boolean enabled = false;

    /**
     * Compared with android.util.Log priorities, where a lower number means more verbose. With
     * WARN (5), debug (3) and info (4) calls are dropped, while warn and error calls pass.
     */
    private static int logLevel = Log.WARN;

    /**
     * Replaces String[] entries in args in place, so the caller's varargs array is changed. The
     * result is a fixed prefix, then the thread id, then a separator, then the formatted message.
     */
    private static String formatMessage(String format, Object... args) {
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof String[]) {
                args[i] = joinStrings((String[]) arg);
            }
        }
        String message = String.format(format, args);
        return new StringBuilder(StringDecoder.decodeString(new byte[]{}, 209))
                .append(Thread.currentThread().getId())
                .append(XorDecoder.decodeString(new byte[]{-40, -8}, 133))
                .append(message)
                .toString();
    }

    private static String joinStrings(String[] strings) {
        // Without this early return, strings[length] below would be read with length -1 and throw.
        if (strings.length == 0) {
            return StringDecoder.decodeString(new byte[]{}, 162);
        }
        StringBuilder builder = new StringBuilder(XorDecoder.decodeString(new byte[]{-99}, 198));
        // For {"a","b","c"}, length is 2, so the loop appends "a", sep, "b", sep. Then "c" and the
        // closing string follow, so the separator appears only between elements.
        int length = strings.length - 1;
        for (int i = 0; i < length; ++i) {
            builder.append(strings[i]);
            builder.append(XorDecoder.decodeString(new byte[]{84, 116}, 120));
        }
        builder.append(strings[length]);
        builder.append(XorDecoder.decodeString(new byte[]{-41}, 138));
        return builder.toString();
    }

    public static void debug(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.DEBUG) {
            Log.d(tag, formatMessage(format, args));
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    // Logs regardless of the enabled flag.
    private static void errorAlways(String tag, String format, Object... args) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, formatMessage(format, args));
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.INFO) {
            Log.i(tag, formatMessage(format, args));
        }
    }

    /**
     * Ignores logLevel and depends only on the enabled flag.
     */
    public static void printException(Throwable t) {
        if (enabled) {
            t.printStackTrace();
        }
    }

    private static void setEnabled(boolean enable) {
        enabled = enable;
    }

    private static void setLogLevel(int level) {
        logLevel = level;
    }

    private static void verbose(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.VERBOSE) {
            Log.v(tag, formatMessage(format, args));
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (enabled && logLevel <= Log.WARN) {
            Log.w(tag, formatMessage(format, args));
        }
    }

}
