package ad.base.agent;

import static org.junit.Assert.assertEquals;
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
import java.util.List;

import app.account.NativeAdHelper;
import app.lifecycle2.CodedArgs;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLayerTest {
    private final List<CodedArgs> toGame = new ArrayList<>();

    @Subscribe
    public void onResult(CodedArgs e) {
        toGame.add(e);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    // The game asks for an ad of a platform no plug-in serves: the failure goes back to the game.
    @Test
    public void adWithoutPlatformReportsFailureToGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeAdHelper.primaryHandler.onAttachBaseContext(app, app);
        NativeAdHelper.primaryHandler.onAppCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NativeAdHelper.primaryHandler.activityResumed(activity);

        AdManager2.getManager().addAdInfo("{\"id\":\"7\",\"type\":\"banner\",\"platform\":\"none\",\"posId\":\"p1\"}");
        ShadowLooper.idleMainLooper();

        assertEquals(1, toGame.size());
        assertEquals(AdController.MSG_AD_RESULT, toGame.get(0).getCode());
        JSONObject json = new JSONObject((String) toGame.get(0).getArgs()[0]);
        assertEquals("7", json.getString("id"));
        assertEquals(AdInfo.AdEvent.FAILED.name(), json.getString("event"));
        assertTrue(json.getString("msg").endsWith("none"));
        assertEquals(AdInfo.STATE_FAILED, AdManager2.getManager().getAdInfo(7).getState());
    }
}
