/*
 * Wraps an app's native express ad listener so that any Throwable thrown from one of its callbacks
 * is caught and logged as a warning. Without it, the error would propagate into the SDK code that
 * fired the callback. Each of the five callbacks forwards its argument unchanged.
 */
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SafeUnifiedVivoNativeExpressAdListener implements UnifiedVivoNativeExpressAdListener{
    public static final String TAG = null;
    /**
     * If this is null, each call throws a NullPointerException, which the catch blocks then log.
     */
    private UnifiedVivoNativeExpressAdListener mListener;

    public SafeUnifiedVivoNativeExpressAdListener(UnifiedVivoNativeExpressAdListener listener){
        mListener = listener;
    }

    @Override
    public void onAdClick(VivoNativeExpressView ad) {
        try{
            mListener.onAdClick(ad);
        }catch (Throwable throwable){
            // Appending "" turns a null message into the text "null" instead of passing null to
            // the logger.
            VOpenLog.w(XorDecoder.decode(new byte[]{}, 83), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdClose(VivoNativeExpressView ad) {
        try{
            mListener.onAdClose(ad);
        }catch (Throwable throwable){
            VOpenLog.w(XorDecoder.decode(new byte[]{}, 223), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        try{
            mListener.onAdFailed(vivoAdError);
        }catch (Throwable throwable){
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 208), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdReady(VivoNativeExpressView ad) {
        try{
            mListener.onAdReady(ad);
        }catch (Throwable throwable){
            VOpenLog.w(XorDecoder.decode(new byte[]{}, 117), throwable.getMessage() + "");
        }
    }

    @Override
    public void onAdShow(VivoNativeExpressView ad) {
        try{
            mListener.onAdShow(ad);
        }catch (Throwable throwable){
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 136), throwable.getMessage() + "");
        }
    }
}
