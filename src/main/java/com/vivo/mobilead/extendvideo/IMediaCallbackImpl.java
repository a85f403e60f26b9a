package com.vivo.mobilead.extendvideo;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/** An IMediaCallback that ignores each event; users override the ones they need. Also told of progress and clicks. */
public class IMediaCallbackImpl implements IMediaCallback {
    @Override public void onVideoPrepared() { }
    @Override public void onVideoStart() { }
    @Override public void onRenderedFirstFrame() { }
    @Override public void onVideoPause() { }
    @Override public void onVideoResume() { }
    @Override public void onVideoCompletion() { }
    @Override public void onVideoError(int what, int extra, String message) { }
    public void onProgress(long position, long duration) { }
    public void onClick(View view, Analysis analysis) { }
}
