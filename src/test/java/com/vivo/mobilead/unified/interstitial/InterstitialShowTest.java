package com.vivo.mobilead.unified.interstitial;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** J9c on screen: an answered image interstitial with its image cached opens as a dialog, is shown and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InterstitialShowTest extends AdLoadTestBase {

    @Test
    public void anAnsweredImageAdOpensShowsAndCloses() throws Exception {
        Activity activity = startSdk();
        String imageUrl = "http://127.0.0.1:9/interstitial.png";
        ADItemData ad = imageAd(imageUrl, 4);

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
        wrap.loadType = 1; // an image load
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        wrap.showAd();
        assertEquals("[ready, show]", awaitEvents(2).toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals("[ready, show, close]", awaitEvents(3).toString());
    }
}
