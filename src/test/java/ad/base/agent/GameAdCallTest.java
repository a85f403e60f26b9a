package ad.base.agent;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyretro.unity.MaxUnityAdManager;
import com.game.UnityHostActivity;
import com.jh.wdxxqs.vivo.R;
import com.ralmevio.ProtocolDialogActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import celb.utils.Constants;

/** The game asks the running host activity for an ad; the ad layer's answer comes back to the game. */
@RunWith(RobolectricTestRunner.class)
public class GameAdCallTest {
    @Test
    public void openAdAnswersTheGame() throws Exception {
        UnityHostActivity activity = Robolectric.buildActivity(UnityHostActivity.class).setup().get();
        UnityPlayer.sentMessages.clear();

        activity.openAd("banner");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        String answer = null;
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                if (m[2].startsWith("{")) {
                    JSONObject json = new JSONObject(m[2]);
                    if ("banner".equals(json.optString("posId"))) answer = json.optString("event") + " " + json.optString("code");
                }
            }
        }
        // no platform plug-in is loaded (the host's config names them by hidden strings), so the request fails
        assertEquals("FAILED ", answer);
    }

    // MaxUnityAdManager's rewarded video once the host started the SDK (AdInfo.init3) on the player's consent: with no
    // video ready the player gets a tip; a loaded video makes the position ready; its show, reward and close, as
    // RewardVideoManager hands them on, bring the game its reward
    @Test
    public void rewardedAdRewardsTheGame() throws Exception {
        UnityHostActivity host = Robolectric.buildActivity(UnityHostActivity.class).setup().get();
        Intent consent = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(ProtocolDialogActivity.class, consent).setup().get().findViewById(R.id.bia).performClick();
        int toasts = ShadowToast.shownToastCount();
        new MaxUnityAdManager().showRewardedAd("unit", "placement");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        Thread.sleep(500); // its answers to the game come on its own threads

        HashMap<String, String> map = new HashMap<>();
        map.put("id", "90");
        map.put("posId", Constants.AD_REWARD_VIDEO);
        AdInfo video = new AdInfo(map);
        AdManager2.getManager().adInfos.put(90, video);
        video.notifyLoaded();
        synchronized (UnityPlayer.sentMessages) {
            UnityPlayer.sentMessages.clear();
        }

        new MaxUnityAdManager().showRewardedAd("unit", "placement");
        video.reportShow();
        video.reportEvent(AdInfo.AdEvent.REWARD.name(), "");
        video.onAdClosed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(500); // MaxUnityAdManager tells the game on its own threads
        // MaxUnityAdManager's show, reward and close (their keys are hidden strings); a video that was not ready, or
        // not rewarded, gets two
        int fromManager = 0;
        synchronized (UnityPlayer.sentMessages) {
            for (String[] m : UnityPlayer.sentMessages) {
                if (!m[2].contains("posId")) fromManager++; // the ad layer's own events name their position
            }
        }
        assertEquals(3, fromManager);
    }
}
