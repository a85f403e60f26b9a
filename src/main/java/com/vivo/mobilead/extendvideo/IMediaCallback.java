package com.vivo.mobilead.extendvideo;

/** Told of a video player's events, its progress and network changes. */
public interface IMediaCallback {
    void onVideoPrepared();
    void onVideoStart();
    void onRenderedFirstFrame();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompletion();
    void onVideoError(int what, int extra, String message);
    void onProgress(long position, long duration);
    /** The network changed to the given type (0 none). */
    void netWorkReceiver(int netType);
}
