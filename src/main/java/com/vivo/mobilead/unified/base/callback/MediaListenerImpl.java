/*
 * Stands between the media player and an optional inner MediaListener, which is set later through
 * setMediaListener. Each overridden callback forwards to that listener only when it is non-null.
 * It catches any Exception the listener throws and logs the message instead, so the exception does
 * not reach the code that called this proxy. onProgress is the one callback that forwards nothing.
 */
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 媒体播放的监听代理
 */
public class MediaListenerImpl implements MediaListener {

    private static final String TAG = null;
    /**
     * Null until setMediaListener is called; passing null later turns forwarding off again.
     */
    public MediaListener mediaListener;

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void onVideoStart() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
        } catch (Exception e) {
            // Concatenating with "" turns a null exception message into the text "null" for the
            // log.
            VOpenLog.d(XorDecoder.decodeString(new byte[]{}, 77), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(XorDecoder.decodeString(new byte[]{}, 241), "" + e.getMessage());
        }
    }

    public void onProgress(long playPosition, long totalPosition) {
    }

    @Override
    public void onVideoPause() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decodeString(new byte[]{}, 168), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoCompletion() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(StringDecoder.decodeString(new byte[]{}, 32), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError error) {
        try {
            if (mediaListener != null) {
                // The error object is passed through as received, including null.
                mediaListener.onVideoError(error);
            }
        } catch (Exception e) {
            VOpenLog.d(XorDecoder.decodeString(new byte[]{}, 243), "" + e.getMessage());
        }
    }

    @Override
    public void onVideoCached() {
        try {
            if (mediaListener != null) {
                mediaListener.onVideoCached();
            }
        } catch (Exception e) {
            VOpenLog.d(XorDecoder.decodeString(new byte[]{}, 119), "" + e.getMessage());
        }
    }

}
