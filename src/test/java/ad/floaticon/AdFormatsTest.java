package ad.floaticon;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ad.base.agent.AdInfo;

/** Each format, asked for through its manager, reaches the ad SDK's entry class and its result comes back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFormatsTest extends FormatTestBase {
    @Test
    public void splash() throws Exception {
        AdInfo info = ad(4, "splash");
        new SplashAdManager().loadSplash(info.getPosId(), info, null);
        assertAnswered(4, "FAILED", "40216");
    }

    @Test
    public void nativeAd() throws Exception {
        new NativeAdManager().loadAD(ad(7, "native"));
        assertAnswered(7, "FAILED", "402115"); // no network had an ad
    }

    @Test
    public void nativeExpress() throws Exception {
        new VivoSplashAdController().loadMsg(ad(5, "msg"));
        assertAnswered(5, "FAILED", "40216");
    }

    @Test
    public void floatIcon() throws Exception {
        new FloatIconAdManager().loadIconAD(ad(6, "icon"));
        assertAnswered(6, "FAILED", "40216");
    }
}
