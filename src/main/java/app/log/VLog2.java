/*
 * Thin wrappers over android.util.Log that prefix each tag with "_V_" before logging, so a tag
 * "Net" is logged as "_V_Net". Each method returns Log's int result unchanged, and the overloads
 * that take a Throwable pass it straight through to Log.
 */
package app.log;

import android.util.Log;

public class VLog2
{
    public static int error(String tag, String msg) {
        return Log.e(prefixTag(tag), msg);
    }

    /**
     * Every logging method routes its tag through here, so changing the prefix changes it for all
     * levels at once.
     */
    public static String prefixTag(String mTag) {
        return "_V_" + mTag;
    }

    public static int warn(String tag, String msg) {
        return Log.w(prefixTag(tag), msg);
    }

    public static int info(String tag, String mLog, Throwable throwable) {
        return Log.i(prefixTag(tag), mLog, throwable);
    }

    public static int info(String tag, String mLog) {
        return Log.i(prefixTag(tag), mLog);
    }

    public static int verbose(String tag, String mLog, Throwable tr) {
        return Log.v(prefixTag(tag), mLog, tr);
    }

    public static int verbose(String tag, String mLog) {
        return Log.v(prefixTag(tag), mLog);
    }

    public static int debug(String tag, String mLog) {
        return Log.d(prefixTag(tag), mLog);
    }

    public static int debug(String tag, String mLog, Throwable tr) {
        return Log.d(prefixTag(tag), mLog, tr);
    }

    public static int error(String tag, String mLog, Throwable tr) {
        return Log.e(prefixTag(tag), mLog, tr);
    }

    public static int warn(String tag, String mLog, Throwable tr) {
        return Log.w(prefixTag(tag), mLog, tr);
    }
}
