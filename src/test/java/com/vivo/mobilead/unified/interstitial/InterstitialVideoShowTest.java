package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.video.InterstitialPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** J9c video on screen: an answered video interstitial is ready, and showing it opens the full screen player. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialVideoShowTest extends AdLoadTestBase {

    @Test
    public void anAnsweredVideoIsReadyAndOpensThePlayer() throws Exception {
        Activity activity = startSdk();
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad1").put("adType", 4).put("adStyle", 1)
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1:9/video.mp4")));
        BaseInterstitialAdWrap wrap = new BaseInterstitialAdWrap(activity, new AdParams.Builder("interstitial-pos").build()) {
        };
        wrap.setInterstitialAdListener(new UnifiedVivoInterstitialAdListener() {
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
        });
        wrap.loadType = 2; // a video load
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        wrap.showVideoAd(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(InterstitialVideoActivity.class.getName(), started.getComponent().getClassName());
        InterstitialVideoActivity page = Robolectric.buildActivity(InterstitialVideoActivity.class, started).setup().get();
        assertTrue(((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0) instanceof InterstitialPlayer);
    }
}
