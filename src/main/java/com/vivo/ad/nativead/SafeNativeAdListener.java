/*
 * Wraps another native ad listener so that a Throwable thrown by any of its callbacks is caught
 * and logged as a warning instead of reaching the caller. Each of the four callbacks passes its
 * argument unchanged to the wrapped listener.
 */
package com.vivo.ad.nativead;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.util.VOpenLog;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SafeNativeAdListener implements NativeAdListener {

    public static final String TAG = null;

    /**
     * Set only in the constructor; if it is null, each forwarded call throws inside its try block
     * and is logged instead of crashing.
     */
    private NativeAdListener mListener;

    public SafeNativeAdListener(NativeAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(NativeResponse response) {
        try {
            mListener.onClick(response);
        } catch (Throwable e) {
            // Prefixing an empty string turns a null exception message into the text "null", so
            // the logged message is never null.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 41), "" + e.getMessage());
        }
    }

    @Override
    public void onNoAD(AdError error) {
        try {
            mListener.onNoAD(error);
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decode(new byte[]{}, 73), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow(NativeResponse response) {
        try {
            mListener.onAdShow(response);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 107), "" + e.getMessage());
        }
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        try {
            mListener.onADLoaded(list);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 135), "" + e.getMessage());
        }
    }
}
