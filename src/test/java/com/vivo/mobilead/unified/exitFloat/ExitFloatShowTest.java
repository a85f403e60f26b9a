package com.vivo.mobilead.unified.exitFloat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.exitfloat.ExitFloatView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J9g on screen: six answered app ads with their icons cached fill the exit grid; show and a cell's click reach the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExitFloatShowTest extends AdLoadTestBase {

    @Test
    public void sixAnsweredAdsFillTheGridAndItsClickReachesTheListener() throws Exception {
        Activity activity = startSdk();
        String iconUrl = "http://127.0.0.1:9/exit-icon.png";
        cacheImage(iconUrl);
        List<ADItemData> ads = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            // app ads (style 2); the app info's keys are among the hidden strings, which all read as ""
            ads.add(new ADItemData(new JSONObject().put("adId", "ad" + i).put("adType", 5).put("adStyle", 2)
                    .put("appInfo", new JSONObject().put("", iconUrl))));
        }
        VivoExitFloatAdWrap wrap = new VivoExitFloatAdWrap(activity, new AdParams.Builder("").build(),
                new UnifiedVivoExitAdListener() {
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
        wrap.onSuccess(ads, 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        wrap.showAd(activity);
        assertEquals("[ready, show]", awaitEvents(2).toString());

        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) ((ExitFloatView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(0);
        grid.getChildAt(1).performClick();
        assertEquals("[ready, show, click 2]", awaitEvents(3).toString());
    }
}
