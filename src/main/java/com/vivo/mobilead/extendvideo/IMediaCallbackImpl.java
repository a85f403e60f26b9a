package com.vivo.mobilead.extendvideo;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/** An IMediaCallback that ignores each event; users override the ones they need. Also told of clicks. */
public class IMediaCallbackImpl implements IMediaCallback {
    @Override public void onVideoPrepared() { }
    @Override public void onVideoStart() { }
    @Override public void onRenderedFirstFrame() { }
    @Override public void onVideoPause() { }
    @Override public void onVideoResume() { }
    @Override public void onVideoCompletion() { }
    @Override public void onVideoError(int what, int extra, String message) { }
    @Override public void onProgress(long position, long duration) { }
    @Override public void netWorkReceiver(int netType) { }
    public void onClick(View view, Analysis analysis) { }
}
