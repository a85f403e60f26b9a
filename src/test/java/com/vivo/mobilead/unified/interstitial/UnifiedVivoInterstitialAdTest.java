package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9c: a video interstitial load goes through the union wrap and its filter task, and its failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedVivoInterstitialAdTest extends AdLoadTestBase {

    @Test
    public void aVideoLoadThatGetsNoAdReachesTheListenerAsFailure() throws Exception {
        new UnifiedVivoInterstitialAd(startSdk(), new AdParams.Builder("interstitial-pos").build(),
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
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
                }).loadVideoAd();
        assertEquals("[failed 40216]", awaitEvents().toString());
    }
}
