/*
 * Declares static native entry points and routes responses carrying a code, a JSON string and an
 * extra string to one static listener, logging an error when none is set.
 */
package com.zaldarel;

import android.util.Log;

import app.device.codec.StringDecoder;

/**
 * Native 桥接类
 */
public class ldfuwr {
    // Native 方法声明
    public static native void RfvFskXBxMGnw(String first, String second, String third);

    public static native void ZgDRoy(int value);

    public static native void QASLRviDRgzktkLtnEiN(String value);

    public static native void RUwEjoHm(String value);

    public static native void BEpr(String first, String second, String third);

    public static native void GvBunhZiDyQE(int first, int second);

    public static native void pXLgCybhoecZLDeycer(int first, int second);

    public static native void TUNpV(String value);

    // 将响应分发给监听器，未设置监听器时记录错误
    public static void NlnRDA(int code, String jsonResp, String ins) {
        // Reading the field once means a listener cleared between the check and the call cannot
        // cause a null dereference.
        ResponseListener current = listener;
        if (current != null) {
            current.onResponse(code, jsonResp, ins);
        } else {
            Log.e(StringDecoder.decodeString(new byte[]{}, 76), StringDecoder.decodeString(new byte[]{}, 55));
        }
    }

    // 监听器接口
    public interface ResponseListener {
        void onResponse(int code, String json, String ins);
    }

    private static ResponseListener listener; // 监听器引用

    /**
     * There is one slot only: a new listener replaces the old one, and null turns later responses
     * into logged errors.
     */
    public static void setResponseListener(ResponseListener l) {
        listener = l;
    }
}
