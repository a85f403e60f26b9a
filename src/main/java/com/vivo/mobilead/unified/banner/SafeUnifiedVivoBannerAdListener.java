/*
 * Wraps a UnifiedVivoBannerAdListener so that anything thrown by the wrapped listener's callbacks
 * is caught and logged as a warning instead of reaching the calling ad code. Each callback
 * forwards to the wrapped listener inside its own try block and logs only the throwable's message.
 */
package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * <p>banner广告监听的安全包装代理类
 */

public class SafeUnifiedVivoBannerAdListener implements UnifiedVivoBannerAdListener {

    /**
     * Target of every callback. If it is null, each forwarded call throws, and that throwable is
     * caught and logged the same way.
     */
    private UnifiedVivoBannerAdListener mListener;

    public static final String TAG = null;

    public SafeUnifiedVivoBannerAdListener(UnifiedVivoBannerAdListener listener) {
        mListener = listener;
    }

    @Override
    public void onAdReady(@NonNull View view) {
        try {
            mListener.onAdReady(view);
        } catch (Throwable t) {
            // Concatenating with an empty string turns a null message into the text "null", so the
            // log call always receives a non-null string.
            VOpenLog.w(XorDecoder.decode(new byte[]{}, 200), t.getMessage() + "");
        }
    }

    @Override
    public void onAdShow() {
        try {
            mListener.onAdShow();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 12), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClick() {
        try {
            mListener.onAdClick();
        } catch (Throwable t) {
            VOpenLog.w(XorDecoder.decode(new byte[]{}, 131), t.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(@NonNull VivoAdError error) {
        try {
            mListener.onAdFailed(error);
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 148), t.getMessage() + "");
        }
    }

    @Override
    public void onAdClose() {
        try {
            mListener.onAdClose();
        } catch (Throwable t) {
            VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 82), t.getMessage() + "");
        }
    }
}
