package com.vivo.mobilead.unified.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.SplashAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** J9a on screen: an answered splash ad with its image cached is rendered, handed to the listener, shown and skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SplashShowTest extends AdLoadTestBase {

    @Test
    public void anAnsweredAdIsRenderedShownAndSkipped() throws Exception {
        Activity activity = startSdk();
        String imageUrl = "http://127.0.0.1:9/splash.png";
        ADItemData ad = imageAd(imageUrl, 2);

        final View[] ready = new View[1];
        VivoThirdSplashAdWrap wrap = new VivoThirdSplashAdWrap(activity, new AdParams.Builder("splash-pos").build());
        wrap.setSplashAdListener(new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View adView) {
                events.add("ready");
                ready[0] = adView;
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                events.add("failed " + error.getCode());
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdClick() {
                events.add("click");
            }

            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("time over");
            }
        });
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(ready[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show]", events.toString());

        ((SplashAdView) ready[0]).mSkipClickView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, skip]", events.toString());
    }
}
