package ad.floaticon;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.base.agent.AdInfo;
import app.ad.vivo.AdSdkInitializer;
import app.lifecycle2.CodedArgs;
import app.metrics.SdkCore;

/** Each format, asked for through its manager, reaches the ad SDK's entry class and its result comes back to the game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFormatsTest {
    private final List<JSONObject> toGame = new ArrayList<>();

    @Subscribe
    public void onResult(CodedArgs e) throws Exception {
        if (e.getCode() == 21) {
            toGame.add(new JSONObject((String) e.getArgs()[0]));
        }
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        Application app = RuntimeEnvironment.getApplication();
        SdkCore.sharedInstance().applicationAttachBaseContext(app, app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkCore.sharedInstance().setCurrentActivity(activity);
        AdSdkInitializer.getInstance().init(app, "test-media-id");
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private AdInfo ad(int id, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", type);
        map.put("posId", "pos" + id);
        return new AdInfo(map);
    }

    // The ad's first result for the game: loaded, or its failure (no fill)
    private JSONObject resultFor(int id) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (JSONObject json : toGame) {
                if (String.valueOf(id).equals(json.optString("id"))) {
                    return json;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void assertAnswered(int id) throws InterruptedException {
        JSONObject json = resultFor(id);
        assertNotNull("no result reached the game", json);
        String event = json.optString("event");
        assertTrue(event, event.equals("READY") || event.equals("FAILED"));
    }

    @Test
    public void splash() throws Exception {
        AdInfo info = ad(4, "splash");
        new SplashAdManager().loadSplash(info.getPosId(), info, null);
        assertAnswered(4);
    }

    @Test
    public void nativeAd() throws Exception {
        new NativeAdManager().loadAD(ad(7, "native"));
        assertAnswered(7);
    }

    @Test
    public void nativeExpress() throws Exception {
        new VivoSplashAdController().loadMsg(ad(5, "msg"));
        assertAnswered(5);
    }

    @Test
    public void floatIcon() throws Exception {
        new FloatIconAdManager().loadIconAD(ad(6, "icon"));
        assertAnswered(6);
    }
}
