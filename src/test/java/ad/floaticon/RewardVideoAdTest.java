package ad.floaticon;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A rewarded video, through its manager to the ad SDK and back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardVideoAdTest extends FormatTestBase {
    @Test
    public void rewardVideo() throws Exception {
        new RewardVideoManager().loadAd(ad(3, "video"));
        assertAnswered(3);
    }
}
