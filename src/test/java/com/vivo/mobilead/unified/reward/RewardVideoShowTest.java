package com.vivo.mobilead.unified.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.AdLoadTestBase;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** J9d on screen: an answered reward video is ready, showing it opens the reward page with the ad's video view, and leaving the page lets the next one play. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoShowTest extends AdLoadTestBase {

    @Test
    public void anAnsweredVideoIsReadyAndOpensTheRewardPage() throws Exception {
        Activity activity = startSdk();
        ADItemData ad = new ADItemData(new JSONObject().put("adId", "ad1").put("adType", 9).put("adStyle", 1)
                .put("video", new JSONObject().put("videoUrl", "http://127.0.0.1:9/video.mp4")));
        RewardVideoAdWrap wrap = new RewardVideoAdWrap(activity, new AdParams.Builder("reward-pos").build(),
                new UnifiedVivoRewardVideoAdListener() {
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

                    @Override
                    public void onRewardVerify() {
                        events.add("reward");
                    }
                });
        wrap.onSuccess(Collections.singletonList(ad), 3000); // as RequestTask hands on the server's answer
        assertEquals("[ready]", awaitEvents().toString());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:9/video.mp4"), new ShadowMediaPlayer.MediaInfo(10000, 0));
        wrap.showAd(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(RewardVideoActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(RequestLimit.from().isPlaying());
        ActivityController<RewardVideoActivity> page = Robolectric.buildActivity(RewardVideoActivity.class, started).setup();
        assertTrue(((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0) instanceof RewardVideoAdView);
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS); // the video plays; its progress is checked each second (the record has no ad config)
        RewardVideoAdView view = (RewardVideoAdView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        view.setRewardVideoAdListener(null);
        view.mIsShowLightComponents = true;
        view.rewardClickListener.videoClick(new Analysis()); // with light components shown, a video tap is taken without a listener
        page.pause().stop().destroy();
        assertFalse(RequestLimit.from().isPlaying()); // the next reward video may play
    }
}
