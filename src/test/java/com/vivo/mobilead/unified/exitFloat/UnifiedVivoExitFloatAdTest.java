package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9g: an exit float load that gets no ad reaches its listener as failure, and the manager then has none to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedVivoExitFloatAdTest extends AdLoadTestBase {

    @Test
    public void aLoadThatGetsNoAdReachesTheListenerAsFailure() throws Exception {
        Activity activity = startSdk();
        UnifiedVivoExitFloatAd ad = new UnifiedVivoExitFloatAd(activity);
        ad.setAdListener(new UnifiedVivoExitAdListener() {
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
            public void onAdClick(int position) {
                events.add("click " + position);
            }

            @Override
            public void onAdClose() {
                events.add("close");
            }
        });
        ad.loadAd();
        assertEquals("[failed 40216]", awaitEvents().toString());
        assertFalse(UnifiedVivoExitFloadAdManager.from().showAd(activity, null));
    }
}
