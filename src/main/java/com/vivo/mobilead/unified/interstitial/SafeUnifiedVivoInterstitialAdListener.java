/*
 * Passes each interstitial ad callback straight to a wrapped listener and catches anything it
 * throws, logging the message as a warning so the listener's failure never reaches the caller.
 */
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

// Forwards callbacks to the wrapped listener and logs anything it throws.
public class SafeUnifiedVivoInterstitialAdListener implements UnifiedVivoInterstitialAdListener {

    public static final String TAG = null;
    /**
     * Assigned only in the constructor; a null listener is accepted, and each callback then logs
     * the resulting NullPointerException.
     */
    private UnifiedVivoInterstitialAdListener mListener;

    public SafeUnifiedVivoInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        }catch (Throwable t) {
            // Appending an empty string turns a null message into the text null.
            VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 218), t.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError error) {
        try {
            // The error is handed on unchanged, without a null check.
            mListener.onAdFailed(error);
        }catch (Throwable t) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 229), t.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        }catch (Throwable t) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 148), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        }catch (Throwable t) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 145), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            // Like the other callbacks, a Throwable here is logged and swallowed, so the caller
            // sees a normal return.
            mListener.onAdClose();
        }catch (Throwable t) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 147), t.getMessage() + "");
        }
    }
}
