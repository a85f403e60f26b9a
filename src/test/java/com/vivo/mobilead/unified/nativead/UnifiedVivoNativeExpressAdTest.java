package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9e: a native express load goes through the union wrap and its filter task, and its failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UnifiedVivoNativeExpressAdTest extends AdLoadTestBase {

    @Test
    public void aLoadThatGetsNoAdReachesTheListenerAsFailure() throws Exception {
        new UnifiedVivoNativeExpressAd(startSdk(), new AdParams.Builder("express-pos").setNativeExpressWidth(600).build(),
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView ad) {
                        events.add("ready");
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        events.add("failed " + error.getCode());
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView ad) {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView ad) {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView ad) {
                        events.add("close");
                    }
                }).loadAd();
        assertEquals("[failed 40216]", awaitEvents().toString());
    }
}
