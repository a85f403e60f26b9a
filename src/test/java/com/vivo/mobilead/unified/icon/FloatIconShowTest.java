package com.vivo.mobilead.unified.icon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** J9f on screen: an answered app ad with its icon cached floats over the activity; its click and close reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FloatIconShowTest extends AdLoadTestBase {

    @Test
    public void anAnsweredAdFloatsAndItsClickAndCloseReachTheListener() throws Exception {
        Activity activity = startSdk();
        String iconUrl = "http://127.0.0.1:9/icon.png";
        cacheImage(iconUrl);
        // an app ad (style 2); the app info's keys are among the hidden strings, which all read as ""
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad1").put("adType", 5).put("adStyle", 2)
                .put("appInfo", new JSONObject().put("", iconUrl)));

        BaseFloatIconAdWrap wrap = new BaseFloatIconAdWrap(activity, new AdParams.Builder("icon-pos").build(),
                new UnifiedVivoFloatIconAdListener() {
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
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        wrap.showAd(activity, 10, 10); // the icon is read through the image loader, then floats
        assertEquals("[ready, show]", awaitEvents(2).toString());
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup icon = (ViewGroup) window.getContentView();
        icon.getChildAt(0).performClick(); // the icon
        icon.getChildAt(1).performClick(); // its close mark
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ready, show, click, close]", events.toString());
    }
}
