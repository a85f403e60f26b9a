package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mobilead.unified.interstitial.video.InterstitalVideoAdView;

/** Full screen page of a video interstitial; it plays the ad of the wrap that started it. */
public class InterstitialVideoActivity extends Activity {
    static volatile BaseInterstitialAdWrap showing;
    private InterstitalVideoAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseInterstitialAdWrap wrap = showing;
        showing = null;
        if (wrap == null || wrap.adItemData == null) {
            finish();
            return;
        }
        adView = new InterstitalVideoAdView(this, wrap.adItemData, wrap.adParams.getSourceAppend(),
                wrap.getReportAdType(), wrap.adParams.getBackUrlInfo(), wrap.renderType,
                wrap.interstitialListener, wrap.mediaListener);
        setContentView(adView.getVideoView());
        adView.startVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        if (adView == null || !adView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.onRelease();
        }
    }
}
