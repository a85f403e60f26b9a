package ad.floaticon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.base.agent.AdInfo;

/** A rewarded video, through its manager to the ad SDK and back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest extends FormatTestBase {
    @Test
    public void rewardVideo() throws Exception {
        new RewardVideoManager().loadAd(ad(3, "video"));
        assertAnswered(3, "FAILED", "40216");
    }

    // The managers' calls for one video: two aliases for its ready, three for its show, the SDK's close and the host's
    @Test
    public void eachChangeReachesTheGameOnce() {
        AdInfo info = ad(8, "video");
        info.reportReady();
        info.notifyReady();
        info.onShown();
        info.reportShown();
        info.notifyShown();
        info.reportEvent(AdInfo.AdEvent.REWARD.name(), "");
        info.onAdClosed();
        new RewardVideoManager().finishAd(info);
        assertEquals("[READY, SHOW, REWARD, CLOSE]", eventsOf(8).toString());
    }
}
