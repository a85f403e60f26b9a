/*
 * Relays response messages to one static ResponseCallback and declares native entry points.
 * setCallback replaces any earlier listener, and dispatchResponse forwards the message and both
 * type codes, or logs an error when no listener is registered.
 */
package com.telvirix.callback;

import android.util.Log;

import core.util.text.crypt.strings.TextDecoder;

public class NativeBridge {

    /**
     * Result codes from 0 to 4 for callers to compare against.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAILED = 2;
    public static final int TYPE_CANCEL = 3;
    public static final int TYPE_ERROR = 4;

    public interface ResponseCallback {
        void onResponse(String message, int resType, int responseType);
    }

    /**
     * A single shared slot; passing null to setCallback clears it.
     */
    private static ResponseCallback callback;

    public static void setCallback(ResponseCallback listener) {
        callback = listener;
    }

    public static void dispatchResponse(String message, int resType, int responseType) {
        if (callback != null) {
            callback.onResponse(message, resType, responseType);
        } else {
            Log.e(TextDecoder.decode(new byte[]{}, 55), TextDecoder.decode(new byte[]{}, 113));
        }
    }

    /**
     * Native methods throw UnsatisfiedLinkError if called before their library is loaded.
     */
    public static native void oiKfsLZyTyLtVmqMZgOg();

    public static native void QnHLoZdY(int requestId, String url, String key, float level, int tag);

    public static native void BDBQxTNTJvQqVZTYxI(String priKey, String pubKey);

    public static native void OSXIfsEwITNVnZC(int byteLength, int bStrUpload);

    public static native void KzwSAs(int byteLength);

}
