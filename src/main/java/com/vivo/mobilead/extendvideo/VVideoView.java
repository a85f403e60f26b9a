package com.vivo.mobilead.extendvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.video.VideoProxyManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward video's player: a MediaPlayer drawing on a SurfaceView, telling its callback of each player event and of
 * the progress once a second, and noting when playback stalled.
 */
public class VVideoView extends FrameLayout {
    private final SurfaceView surface;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Long> stuckList = new ArrayList<>();
    private MediaPlayer player;
    private RewardClickExpandListener callback;
    private String path;
    private boolean needLooper, stuckSwitch, intercept, mute, prepared;
    private long prepareStart, startPlayDuration;
    private int lastPosition;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && callback != null) callback.onProgress(player.getCurrentPosition(), player.getDuration());
            handler.postDelayed(this, 1000);
        }
    };

    public VVideoView(Context context) {
        super(context);
        surface = new SurfaceView(context);
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override public void surfaceCreated(SurfaceHolder holder) { if (player != null) player.setDisplay(holder); }
            @Override public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }
            @Override public void surfaceDestroyed(SurfaceHolder holder) { if (player != null) player.setDisplay(null); }
        });
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMediaCallback(RewardClickExpandListener callback) { this.callback = callback; }

    /** The video to play; through the video cache when asked and the cache runs. */
    public void setVideoPath(String url, String posId, String reqId, boolean useProxy) {
        String proxied = useProxy && VideoProxyManager.getProxy() != null ? VideoProxyManager.from().getProxyUrl(url) : null;
        path = TextUtils.isEmpty(proxied) ? url : proxied;
    }

    public void setNeedLooper(boolean needLooper) { this.needLooper = needLooper; }
    public void setEnableStuckSwitch(boolean enable) { this.stuckSwitch = enable; }
    public void setOnTouchListenerIntercept(boolean intercept) { this.intercept = intercept; }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) { return intercept || super.onInterceptTouchEvent(ev); }

    public void prepare() { prepare(0); }

    /** Starts the video from position ms. */
    public void prepare(final long position) {
        release();
        if (TextUtils.isEmpty(path)) {
            if (callback != null) callback.onVideoError(-1, 0, "no video");
            return;
        }
        player = new MediaPlayer();
        prepareStart = SystemClock.elapsedRealtime();
        try {
            player.setDataSource(path);
            player.setLooping(needLooper);
            if (surface.getHolder().getSurface() != null && surface.getHolder().getSurface().isValid()) player.setDisplay(surface.getHolder());
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    setMute(mute);
                    if (callback != null) callback.onVideoPrepared();
                    if (position > 0) mp.seekTo((int) position);
                    mp.start();
                    if (callback != null) callback.onVideoStart();
                    handler.post(progress);
                }
            });
            player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                        startPlayDuration = SystemClock.elapsedRealtime() - prepareStart;
                        if (callback != null) callback.onRenderedFirstFrame();
                    } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                        recordStuckTime();
                    }
                    return false;
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    handler.removeCallbacks(progress);
                    if (callback != null) callback.onVideoCompletion();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    handler.removeCallbacks(progress);
                    if (callback != null) callback.onVideoError(what, extra, "player error");
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            VADLog.e("VVideoView", "cannot play " + e.getMessage());
            if (callback != null) callback.onVideoError(-1, 0, String.valueOf(e.getMessage()));
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
            handler.removeCallbacks(progress);
            if (callback != null) callback.onVideoPause();
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            handler.post(progress);
            if (callback != null) callback.onVideoResume();
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (player != null) {
            if (prepared) lastPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }
        prepared = false;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null && prepared) player.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
    }

    public int getCurrentPosition() { return player != null && prepared ? player.getCurrentPosition() : lastPosition; }
    public int getLastCurrentPosition() { return getCurrentPosition(); }
    public int getDuration() { return player != null && prepared ? player.getDuration() : 0; }
    public long getStartPlayDuration() { return startPlayDuration; }

    /** Notes a stall of playback, when stall recording is on. */
    public void recordStuckTime() { if (stuckSwitch) stuckList.add(System.currentTimeMillis()); }

    public List<Long> getStuckList() { return stuckList; }
}
