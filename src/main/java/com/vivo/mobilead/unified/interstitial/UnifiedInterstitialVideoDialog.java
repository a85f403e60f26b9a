package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;

/** The video interstitial in a dialog: the ad's video in the round-cornered ad area, clicks to the ad. */
public class UnifiedInterstitialVideoDialog extends BaseInterstitialDialog {
    private VideoView videoView;

    public UnifiedInterstitialVideoDialog(Context context, ADItemData data, NormalAppInfo appInfo, SimpleAdInfo simpleAdInfo,
                                          String sourceAppend, OnADWidgetItemClickListener l,
                                          IMediaCallbackImpl iMediaCallback, int creativeType) {
        super(context, data, appInfo, simpleAdInfo, sourceAppend, l, iMediaCallback, creativeType);
    }

    @Override
    public void createAdView() {
        int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 2.0f / 3);
        setContentView(superRootView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        mADParentView = new AdRoundCornerView(getContext());
        mADParentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                width * 9 / 16));
        videoView = new VideoView(getContext());
        mADParentView.addView(videoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.addView(mADParentView);
    }

    @Override
    public void initData() {
        mADParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    /** starts the ad's video and tells the media callback how it goes */
    public void play(String sourceAppend, String reportAdType) {
        if (adItemData == null || adItemData.getVideo() == null) {
            return;
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoPrepared();
                }
                videoView.start();
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoStart();
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mMediaCallback != null) {
                    mMediaCallback.onProgress(videoView.getDuration(), videoView.getDuration());
                    mMediaCallback.onVideoCompletion();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mMediaCallback != null) {
                    mMediaCallback.onVideoError(what, extra, "");
                }
                return true;
            }
        });
        videoView.setVideoPath(adItemData.getVideo().getVideoUrl());
    }

    @Override
    public void dismiss() {
        if (videoView != null) {
            if (mMediaCallback != null) {
                mMediaCallback.onProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
            videoView.stopPlayback();
        }
        super.dismiss();
    }
}
