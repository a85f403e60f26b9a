package ad.floaticon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.base.agent.AdInfo;
import app.ad.vivo.AdSdkInitializer;
import app.lifecycle2.CodedArgs;
import app.metrics.SdkCore;

/** Starts the SDK as the app does and collects what the ad layer sends the game. */
public abstract class FormatTestBase {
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

    AdInfo ad(int id, String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", String.valueOf(id));
        map.put("type", type);
        map.put("posId", "pos" + id);
        return new AdInfo(map);
    }

    // The ad's first result for the game: loaded, or its failure (no fill)
    JSONObject resultFor(int id) throws InterruptedException {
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

    // The ad's first result is the one answer its input gets: event and code (40216, the SDK's network error,
    // where the request stops at the hidden strings of its address)
    void assertAnswered(int id, String event, String code) throws InterruptedException {
        JSONObject json = resultFor(id);
        assertNotNull("no result reached the game", json);
        assertEquals(event + " " + code, json.optString("event") + " " + json.optString("code"));
    }

    // Every event the game got for the ad, in order
    List<String> eventsOf(int id) {
        List<String> events = new ArrayList<>();
        for (JSONObject json : toGame) {
            if (String.valueOf(id).equals(json.optString("id"))) {
                events.add(json.optString("event"));
            }
        }
        return events;
    }
}
