package com.vivo.mobilead.unified.icon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9f: a float icon load goes through the ad request, and its failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedVivoFloatIconAdTest extends AdLoadTestBase {

    @Test
    public void aLoadThatGetsNoAdReachesTheListenerAsFailure() throws Exception {
        new UnifiedVivoFloatIconAd(startSdk(), new AdParams.Builder("icon-pos").build(), new UnifiedVivoFloatIconAdListener() {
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
        }).loadAd();
        assertEquals("[failed 40216]", awaitEvents().toString());
    }
}
