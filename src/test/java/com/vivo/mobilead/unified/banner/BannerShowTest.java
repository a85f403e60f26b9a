package com.vivo.mobilead.unified.banner;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** J9b on screen: an answered banner ad with its image cached is rendered, handed to the listener, shown and clicked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerShowTest extends AdLoadTestBase {

    @Test
    public void anAnsweredAdIsRenderedShownAndClicked() throws Exception {
        Activity activity = startSdk();
        String imageUrl = "http://127.0.0.1:9/banner.png";
        ADItemData ad = imageAd(imageUrl, 3);

        final View[] ready = new View[1];
        BaseBannerAdWrap wrap = new BaseBannerAdWrap(activity, new AdParams.Builder("banner-pos").build()) {
        };
        wrap.setBannerAdListener(new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                events.add("ready");
                ready[0] = view;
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
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(ready[0]);
        shadowOf(Looper.getMainLooper()).idle();
        ready[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, click]", events.toString());
    }
}
