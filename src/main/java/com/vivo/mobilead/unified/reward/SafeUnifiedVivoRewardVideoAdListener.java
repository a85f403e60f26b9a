/*
 * Forwards each of the six reward video callbacks to a wrapped listener, catching any Throwable it
 * throws and logging a warning instead of passing it to the caller. onAdClose also clears the
 * playing flag in RequestLimit before forwarding, so that reset happens whatever the wrapped
 * listener does. No callback here rethrows, so callers never see listener failures.
 */
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Wraps a listener so that exceptions thrown by its callbacks are logged instead of propagated.
 */
public class SafeUnifiedVivoRewardVideoAdListener implements UnifiedVivoRewardVideoAdListener {

    public static final String TAG = null;

    /**
     * If this is null, each callback throws a NullPointerException, which is caught and logged
     * like any other listener failure.
     */
    private UnifiedVivoRewardVideoAdListener mListener;

    public SafeUnifiedVivoRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady() {
        try {
            mListener.onAdReady();
        } catch (Throwable e) {
            // Appending an empty string makes a null message log as the text "null" instead of
            // passing null to the logger.
            VOpenLog.w(StringDecoder.decodeString(new byte[]{},0xa7), e.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{},0x32), e.getMessage() + "");
        }
    }

    /**
     * The error object is passed through unchanged.
     */
    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try {
            mListener.onAdFailed(vivoAdError);
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{},0x7), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{},0x53), e.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        // This runs outside the try block and before forwarding, so a throwing onAdClose cannot
        // leave the playing flag set.
        RequestLimit.from().setPlaying(false);
        try {
            mListener.onAdClose();
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{},0x5b), e.getMessage() + "");
        }
    }

    @Override
    public void onRewardVerify() {
        try {
            mListener.onRewardVerify();
        } catch (Throwable e) {
            VOpenLog.w(XorDecoder.decodeString(new byte[]{},0xe7), e.getMessage() + "");
        }
    }

}
