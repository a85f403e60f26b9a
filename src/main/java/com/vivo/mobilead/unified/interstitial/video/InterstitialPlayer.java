package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.jh.wdxxqs.vivo.R;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.util.ViewUtils;

/**
 * The full screen player of a video interstitial: the video with a close mark and a bottom bar,
 * then an end card; it tells its callback how the video goes and where the ad was clicked.
 */
public class InterstitialPlayer extends FrameLayout {
    public interface InterstitialMediaCallback {
        void onVideoPrepared();

        void onVideoStart();

        void onRenderedFirstFrame();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompletion();

        void onVideoError(int what, int extra, String message);

        void onProgress(long currentPosition, long duration);

        void timeTick(int secondsAfterVideoStart);

        void onAdClick(View view, Analysis analysis, boolean isTouchClick, boolean isVideoArea);

        void onAdClose();

        void netWorkReceiver(int type);
    }

    private final String sourceAppend;
    private final VideoView videoView;
    private final LinearLayout endView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ADItemData adItemData;
    private InterstitialMediaCallback callback;
    private LightComponentsListener lightComponentsListener;
    private CommonWebView lightComponents;
    private boolean intercept;
    private int seconds;
    private int downX;
    private int downY;
    private int downRawX;
    private int downRawY;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null && videoView.isPlaying()) {
                seconds++;
                callback.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
                callback.timeTick(seconds);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public InterstitialPlayer(Activity activity, String sourceAppend) {
        super(activity);
        this.sourceAppend = sourceAppend;
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(activity);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, true);
            }
        });
        endView = new LinearLayout(activity);
        endView.setOrientation(LinearLayout.VERTICAL);
        endView.setGravity(Gravity.CENTER);
        endView.setBackgroundColor(Color.WHITE);
        endView.setVisibility(GONE);
        addView(endView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        close.setTextSize(24);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setPadding(24, 0, 24, 0);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onAdClose();
                }
            }
        });
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
            downRawX = (int) ev.getRawX();
            downRawY = (int) ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void click(View view, boolean isVideoArea) {
        if (!intercept && callback != null) {
            callback.onAdClick(view, new Analysis().setX(downX).setY(downY).setRawX(downRawX).setRawY(downRawY),
                    true, isVideoArea);
        }
    }

    public void setData(ADItemData adItemData) {
        this.adItemData = adItemData;
        StyleData styleData = adItemData.getStyleData();
        if (styleData != null && styleData.getShowStyleType() == 1 && styleData.getH5WidgetUrl() != null
                && !styleData.getH5WidgetUrl().isEmpty()) {
            lightComponents = ViewUtils.getLightInteractiveComponents(getContext(), adItemData,
                    styleData.getH5WidgetUrl(), sourceAppend, lightComponentsListener);
        }
    }

    public void setCallback(InterstitialMediaCallback callback) {
        this.callback = callback;
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        lightComponentsListener = listener;
    }

    /** the feedback dialog's listeners: no feedback entry is shown (see showFeedbackTagNew) */
    public void setFeedBackShowListener(DialogInterface.OnShowListener listener) {
    }

    public void setFeedBackDismissListener(DialogInterface.OnDismissListener listener) {
    }

    /** shows the bottom bar with the ad's button text; the five element dialog listener stays with the view */
    public void showBottomBanner(String buttonText, PrivacyPermissionDialog.OnDialogListener dialogListener, String sourceAppend) {
        TextView bar = new TextView(getContext());
        bar.setText(buttonText);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(0, 24, 0, 24);
        bar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, false);
            }
        });
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** the feedback entry: the ad carries no feedback choices the stand-in views can show, so it is left out */
    public void showFeedbackTagNew() {
    }

    public void showPreViews() {
        endView.setVisibility(GONE);
        videoView.setVisibility(VISIBLE);
    }

    public void start() {
        if (adItemData == null || adItemData.getVideo() == null) {
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (callback != null) {
                    callback.onVideoPrepared();
                }
                videoView.start();
                if (callback != null) {
                    callback.onVideoStart();
                    callback.onRenderedFirstFrame();
                }
                handler.removeCallbacks(tick);
                handler.postDelayed(tick, 1000);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(tick);
                if (callback != null) {
                    callback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(tick);
                if (callback != null) {
                    callback.onVideoError(what, extra, "");
                }
                return true;
            }
        });
        videoView.setVideoPath(adItemData.getVideo().getVideoUrl());
    }

    public void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (callback != null) {
                callback.onVideoPause();
            }
        }
    }

    public void onResume() {
        if (endView.getVisibility() != VISIBLE && videoView.getCurrentPosition() > 0 && !videoView.isPlaying()) {
            videoView.start();
            if (callback != null) {
                callback.onVideoResume();
            }
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
        videoView.stopPlayback();
        destroyLightComponentsWebView();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    /** the material style reported with the ad: its material type */
    public int getMaterialStyle() {
        return adItemData == null ? 0 : adItemData.getMaterialType();
    }

    public CommonWebView getLightInteractiveComponents() {
        return lightComponents;
    }

    public void showLightComponentsWebView() {
        if (lightComponents != null && lightComponents.getParent() == null) {
            addView(lightComponents, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void destroyLightComponentsWebView() {
        if (lightComponents != null) {
            removeView(lightComponents);
            lightComponents.destroy();
            lightComponents = null;
        }
    }

    public void interceptAction(boolean intercept) {
        this.intercept = intercept;
    }

    public void showBackPressedToast() {
        Toast.makeText(getContext(), R.string.ads_video_back_toast, Toast.LENGTH_SHORT).show();
    }

    /** after the video: the end card with the ad's picture, icon, title and description */
    public void showEndView(Bitmap bitmap, Bitmap iconBitmap, String title, String desc, float rating, String appraise,
                            ADItemData adItemData, String adLogo, String adText, String tag, boolean isClickable,
                            boolean isAutoDownload, boolean isBtnAutoDownload, String sourceAvatar) {
        handler.removeCallbacks(tick);
        endView.removeAllViews();
        if (bitmap != null) {
            ImageView image = new ImageView(getContext());
            image.setImageBitmap(bitmap);
            image.setAdjustViewBounds(true);
            endView.addView(image);
        }
        if (iconBitmap != null) {
            ImageView icon = new ImageView(getContext());
            icon.setImageBitmap(iconBitmap);
            endView.addView(icon);
        }
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        endView.addView(titleView);
        TextView descView = new TextView(getContext());
        descView.setText(desc);
        descView.setTextColor(Color.DKGRAY);
        endView.addView(descView);
        if (isClickable) {
            endView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    click(v, false);
                }
            });
        }
        videoView.setVisibility(GONE);
        endView.setVisibility(VISIBLE);
    }
}
