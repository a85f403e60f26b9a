package com.vivo.mobilead.unified.base.dynamic.view;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.mobilead.extendvideo.IMediaCallback;

import java.util.ArrayList;
import java.util.List;

/** A dynamic template's video area: plays the template's video source and tells the media callback. */
public class MediaArea extends NativeViewBase {
    private final FrameLayout frame;
    private final VideoView videoView;
    private final List<Long> stuckTimes = new ArrayList<>();
    private IMediaCallback mediaCallback;
    private MediaPlayer player;
    private String src;
    private String puuid;
    private String reqId;
    private int videoWidth;
    private int videoHeight;
    private boolean needLooper;
    private boolean mute;
    private boolean stuckSwitch;
    private boolean touchIntercept = true;
    private long prepareTime;
    private long startPlayDuration;
    private int lastPosition;

    public MediaArea(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        frame = new FrameLayout(context.forViewConstruction()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return touchIntercept;
            }
        };
        videoView = new VideoView(context.forViewConstruction());
        frame.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        __mNative = frame;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if ("src".hashCode() == key) {
            src = value;
            return true;
        }
        return super.setAttribute(key, value);
    }

    public void setMediaCallback(IMediaCallback callback) {
        mediaCallback = callback;
    }

    public void setVideoWidth(int width) {
        videoWidth = width;
    }

    public void setVideoHeight(int height) {
        videoHeight = height;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setNeedLooper(boolean needLooper) {
        this.needLooper = needLooper;
    }

    public void setEnableStuckSwitch(boolean enable) {
        stuckSwitch = enable;
    }

    public void setOnTouchListenerIntercept(boolean intercept) {
        touchIntercept = intercept;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    public void prepare() {
        prepare(0);
    }

    /** prepares the video to go on from the given position (ms) */
    public void prepare(final long position) {
        if (TextUtils.isEmpty(src)) {
            if (mediaCallback != null) {
                mediaCallback.onVideoError(0, 0, "");
            }
            return;
        }
        prepareTime = System.currentTimeMillis();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                mp.setLooping(needLooper);
                if (position > 0) {
                    mp.seekTo((int) position);
                }
                setMute(mute);
                if (mediaCallback != null) {
                    mediaCallback.onVideoPrepared();
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    startPlayDuration = System.currentTimeMillis() - prepareTime;
                    if (mediaCallback != null) {
                        mediaCallback.onRenderedFirstFrame();
                    }
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    recordStuckTime();
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mediaCallback != null) {
                    mediaCallback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mediaCallback != null) {
                    mediaCallback.onVideoError(what, extra, "");
                }
                return true;
            }
        });
        videoView.setVideoPath(src);
    }

    public void start() {
        videoView.start();
        if (mediaCallback != null) {
            mediaCallback.onVideoStart();
        }
    }

    public void pause() {
        lastPosition = videoView.getCurrentPosition();
        videoView.pause();
        if (mediaCallback != null) {
            mediaCallback.onVideoPause();
        }
    }

    public void resume() {
        videoView.start();
        if (mediaCallback != null) {
            mediaCallback.onVideoResume();
        }
    }

    public void release() {
        lastPosition = videoView.getCurrentPosition();
        videoView.stopPlayback();
        player = null;
    }

    /** the preview picture is the frame behind the video; it goes once the video shows */
    public void hidePreview() {
        frame.setBackground(null);
    }

    public void recordStuckTime() {
        if (stuckSwitch) {
            stuckTimes.add(System.currentTimeMillis());
        }
    }

    public int getCurrentPosition() {
        return player != null ? videoView.getCurrentPosition() : lastPosition;
    }

    public int getLastCurrentPosition() {
        return lastPosition;
    }

    public int getDuration() {
        return player != null ? videoView.getDuration() : 0;
    }

    public long getStartPlayDuration() {
        return startPlayDuration;
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new MediaArea(context, cache);
        }
    }
}
