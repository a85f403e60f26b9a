package com.vivo.mobilead.unified.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * J9e on screen: an ad that the server answered, with its image in the material cache, is rendered as the
 * native express template, handed to the listener, shown once it is on the screen, and its clicks and close reach
 * the listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeExpressRenderTest extends AdLoadTestBase {

    @Test
    public void anAnsweredAdIsRenderedHandedOnAndShown() throws Exception {
        Activity activity = startSdk();
        String imageUrl = "http://127.0.0.1:9/ad.png";
        cacheImage(imageUrl);
        // the material's keys are among the hidden strings, which all read as ""
        JSONObject material = new JSONObject().put("", new JSONArray().put(imageUrl));
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad1").put("adType", 5).put("material", material));

        final VivoNativeExpressView[] shown = new VivoNativeExpressView[1];
        BaseNativeExpressAdWrap wrap = new BaseNativeExpressAdWrap(activity, new AdParams.Builder("express-pos").build(),
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView view) {
                        events.add("ready");
                        shown[0] = view;
                    }

                    @Override
                    public void onAdFailed(VivoAdError error) {
                        events.add("failed " + error.getCode());
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView view) {
                        events.add("show");
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView view) {
                        events.add("click");
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView view) {
                        events.add("close");
                    }
                });
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(shown[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.contains("show"));

        ViewGroup template = (ViewGroup) shown[0].getChildAt(0);
        template.getChildAt(0).performClick(); // the ad
        template.getChildAt(1).performClick(); // its close mark
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, click, close]", events.toString());
    }
}
