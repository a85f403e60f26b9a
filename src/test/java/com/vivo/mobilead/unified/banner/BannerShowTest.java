package com.vivo.mobilead.unified.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.banner.BannerAdView33;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** J9b on screen: an answered banner ad with its image cached is rendered, handed to the listener, shown and clicked;
 *  on a denser screen its title block keeps its 27dp margins. */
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

    @Test
    @Config(qualifiers = "xhdpi")
    public void titleBlockMarginsAreConvertedOnce() throws Exception {
        Activity activity = startSdk();
        BannerAdView33 view = new BannerAdView33(activity);
        view.render(imageAd("http://127.0.0.1:9/banner2.png", 3), 0);
        RelativeLayout.LayoutParams title = titleBlockParams(view);
        assertEquals(54, title.topMargin); // 27dp at density 2
        assertEquals(54, title.bottomMargin);
    }

    /** The title block is the one placed 24dp (48 px here) from the left. */
    private static RelativeLayout.LayoutParams titleBlockParams(View view) {
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams
                && ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin == 48) {
            return (RelativeLayout.LayoutParams) view.getLayoutParams();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RelativeLayout.LayoutParams found = titleBlockParams(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
