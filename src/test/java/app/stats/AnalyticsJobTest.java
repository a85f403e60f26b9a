package app.stats;

import android.app.Application;

import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.account.AppInitializer;
import app.account.NativeAdHelper;
import app.data.RemoteConfig;
import app.lifecycle2.AppConfig;
import app.metrics.SdkCore;
import app.report.upload.EventReporter;
import app.report.upload.StatsServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J11: an event the game sends goes to the trackers, is stored, uploaded to the stats server and removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsJobTest {

    @Test
    public void gameEventReachesTheTrackersIsStoredUploadedAndRemoved() throws Exception {
        System.setProperty("app.ntp.host", "127.0.0.1");
        EventManager.instance = null;
        app.data.StatsManager.instance = null;
        EventReporter.instance = null;
        RemoteConfig.instance = null;
        StatsServerStub server = new StatsServerStub();
        server.config = "{\"events\":[\"level_done\"]}";
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences(RemoteConfig.PREFS, 0).edit().putString(RemoteConfig.KEY_SERVER_URL, server.start())
                .putString(RemoteConfig.KEY_CONFIG, server.config).commit();
        // the app's start (app.metrics.AdInfo): SdkCore, the registered services into their slots, then their start
        SdkCore.sharedInstance().applicationAttachBaseContext(application, application);
        AppInitializer.INSTANCE.init(application);
        NativeAdHelper.LifecycleHandler stats = NativeAdHelper.secondaryHandler;
        stats.onAttachBaseContext(application, application);
        stats.onAppCreate(application);
        stats.onStart(application);

        HashMap<String, String> args = new HashMap<>();
        args.put("level", "3");
        AppConfig.getInstance().TJCustomEvent("level_done", args);

        assertTrue(MobclickAgent.events.contains("level_done"));
        for (int i = 0; i < 50 && server.received.isEmpty(); i++) {
            EventReporter.getInstance().upload();
            Thread.sleep(100);
        }
        assertEquals("[level_done]", server.receivedNames().toString());
        assertEquals("3", server.received.get(0).optJSONObject("data").optString("level"));
        assertEquals(0, EventReporter.getInstance().countPending());
        server.stop();
    }
}
