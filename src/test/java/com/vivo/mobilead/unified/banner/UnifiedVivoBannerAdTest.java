package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9b: a banner load goes through the union wrap, its filter task and the ad request, and its failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedVivoBannerAdTest extends AdLoadTestBase {

    @Test
    public void aLoadThatGetsNoAdReachesTheListenerAsFailure() throws Exception {
        new UnifiedVivoBannerAd(startSdk(), new AdParams.Builder("banner-pos").build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                events.add("ready");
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
            public void onAdClose() {
                events.add("close");
            }
        }).loadAd();
        assertEquals("[failed 40216]", awaitEvents().toString());
    }
}
