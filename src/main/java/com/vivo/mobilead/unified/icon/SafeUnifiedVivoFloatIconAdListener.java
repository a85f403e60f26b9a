/*
 * Wraps a UnifiedVivoFloatIconAdListener so that each callback forwards to it inside a try block.
 * Any Throwable it throws is logged as a warning instead of reaching the ad code that called it,
 * including the NullPointerException raised when the wrapped listener is null.
 */
package com.vivo.mobilead.unified.icon;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SafeUnifiedVivoFloatIconAdListener implements UnifiedVivoFloatIconAdListener {

    public static final String TAG = null;

    /**
     * Set once in the constructor and never null-checked, so a null listener shows up as a caught
     * exception on each call.
     */
    private UnifiedVivoFloatIconAdListener mListener;

    public SafeUnifiedVivoFloatIconAdListener(UnifiedVivoFloatIconAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            // Only the message is logged, and concatenating with an empty string turns a null
            // message into the text "null".
            VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 232), "" + e.getMessage());
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 212), "" + e.getMessage());
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 248), "" + e.getMessage());
        }
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 118), "" + e.getMessage());
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 82), "" + e.getMessage());
        }
    }

}
