package com.vivo.mobilead.extendvideo;

/** Told of a video player's events. */
public interface IMediaCallback {
    void onVideoPrepared();
    void onVideoStart();
    void onRenderedFirstFrame();
    void onVideoPause();
    void onVideoResume();
    void onVideoCompletion();
    void onVideoError(int what, int extra, String message);
}
