package ad.floaticon;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Banner and interstitial, through their managers to the ad SDK and back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BannerAndFullScreenAdsTest extends FormatTestBase {
    @Test
    public void banner() throws Exception {
        new BannerAdController().loadBanner(ad(1, "banner"));
        assertAnswered(1, "FAILED", "40216");
    }

    @Test
    public void interstitial() throws Exception {
        new InterstitialAdManager().loadAd(ad(2, "plaque"));
        assertAnswered(2, "FAILED", "40216");
    }
}
