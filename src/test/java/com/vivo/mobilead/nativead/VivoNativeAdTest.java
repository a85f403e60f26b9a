package com.vivo.mobilead.nativead;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.AdLoadTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** J9e: a native load goes through the union wrap, its worker and the vivo source, and its failure reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VivoNativeAdTest extends AdLoadTestBase {

    @Test
    public void aLoadThatGetsNoAdReachesTheListenerAsNoAd() throws Exception {
        new VivoNativeAd(startSdk(), new NativeAdParams.Builder("native-pos").build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                events.add("loaded");
            }

            @Override
            public void onNoAD(AdError error) {
                events.add("no ad " + error.getErrorCode());
            }

            @Override
            public void onAdShow(NativeResponse response) {
                events.add("show");
            }

            @Override
            public void onClick(NativeResponse response) {
                events.add("click");
            }
        }).loadAd();
        assertEquals("[no ad 402115]", awaitEvents().toString());
    }
}
