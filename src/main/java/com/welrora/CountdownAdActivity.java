/*
 * Full-screen ad page for one ad source, chosen by an int id from the intent. It fetches that
 * source's native data, hands it to a SplashAdView3 loader, and the loader calls back with the ad
 * view to show. A 15 second countdown starts at once, regardless of whether the ad has loaded yet.
 * When it ends, the countdown is hidden and a close button appears. Clicking the close button
 * destroys the loader, reports onClose for the source and finishes. The back key is ignored.
 */
package com.welrora;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jh.wdxxqs.vivo.R;
import com.widget.CountdownView;

import ad.base.agent.AdManager2;
import ad.base.agent.NativeVelmeTro;
import ad.base.agent.ViewHost;
import ads.splash.view.SplashAdView3;
import app.ads.overlay.VideoOverlayView;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CountdownAdActivity extends Activity {
    public static final String TAG = CountdownAdActivity.class.getSimpleName();

    public VideoOverlayView adData;
    public int sourceId;

    public LinearLayout adContainer;
    public LinearLayout fallbackContainer;

    public CountdownView countdownView;

    public ImageView closeButton;
    public SplashAdView3 adLoader;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 100));
        setContentView(R.layout.weq);

        // -1 is the default when the extra is absent, so a missing id finishes the activity before
        // any view or loader is created.
        sourceId = getIntent().getIntExtra(StringDecoder.decodeString(new byte[]{}, 84), -1);
        if (sourceId == -1) {
            LogUtils.logDebug(TAG, XorDecoder.decodeString(new byte[]{}, 145));
            finish();
            return;
        }
        adData = (VideoOverlayView) NativeVelmeTro.getInstance().getNativeData(sourceId);
        adLoader = new SplashAdView3(this, adData);

        adContainer = findViewById(R.id.lha);
        fallbackContainer = findViewById(R.id.uv9);
        countdownView = findViewById(R.id.l2d);
        closeButton = findViewById(R.id.s7k);

        adLoader.load(new ViewHost() {
            @Override
            public void onViewAction(View adView, String msg) {
                // Reuses the ad view's own layout params when it has them, else fills the parent.
                ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                }
                adView.setLayoutParams(layoutParams);

                // Clearing both containers first means a repeated callback replaces the previous
                // views instead of stacking them.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                fallbackContainer.removeAllViews();
                fallbackContainer.addView(adLoader.getExtraView());
            }

            @Override
            public Activity getActivity() {
                return CountdownAdActivity.this;
            }
        });

        startCountdown();
    }

    public final void startCountdown() {
        // The close button only appears once the 15 second countdown has run out
        MainThreadUtil.postDelayed3(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.GONE);
            }
        }, 15 * 1000);

        countdownView.setVisibility(View.VISIBLE);
        // Posting on the view defers setting the duration and seconds until the view's message
        // queue runs them, after the current setup pass.
        countdownView.post(new Runnable() {
            @Override
            public void run() {
                countdownView.setDuration(15 * 1000);
                countdownView.setSeconds(15);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The null check makes repeated clicks harmless: after the first click
                    // adLoader is null. If destroy or onClose throws, the exception is printed and
                    // the activity stays open.
                    if (adLoader != null) {
                        adLoader.destroy();
                        AdManager2.getManager().getAdInfo(sourceId).onClose();
                        adLoader = null;
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Left empty so the back key does nothing, leaving the close button as the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
