package app.stats;

import android.app.Application;

import com.reyun.tracking.sdk.Tracking;
import com.talmetec.hub.AnalyticsManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.config.store.ConfigManager;
import app.data.RemoteConfig;
import app.metrics.SdkCore;
import app.report.upload.EventReporter;
import app.report.upload.StatsServerStub;
import app.sdk.stats.section.model.EventGroup;
import app.sdk.stats.section.model.EventGroup.EventRule;
import app.section.manager.EventDispatcher;
import app.section.manager.SectionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsJobTest {
    private final StatsServerStub server = new StatsServerStub();
    private Application application;

    @Before
    public void start() throws Exception {
        System.setProperty("app.ntp.host", "127.0.0.1");
        app.data.StatsManager.instance = null;
        app.section.manager.EventDispatcher.instance = null;
        EventManager.instance = null;
        EventReporter.instance = null;
        RemoteConfig.instance = null;
        ConfigManager.instance = null;
        SectionManager.instance = null;
        application = RuntimeEnvironment.getApplication();
        server.config = "{\"events\":[\"level_done\"]}";
        application.getSharedPreferences(RemoteConfig.PREFS, 0).edit()
                .putString(RemoteConfig.KEY_SERVER_URL, server.start())
                .putString(RemoteConfig.KEY_CONFIG, server.config).commit();
        // the app's start, as the registered stats hook (StatsServiceImpl) hands it on
        SdkCore.sharedInstance().applicationAttachBaseContext(application, application);
        EventManager.getInstance().applicationAttachBaseContext(application, application);
        EventManager.getInstance().applicationOnCreate(application);
        EventManager.getInstance().init();
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    @Test
    public void gameEventReachesTheTrackersIsStoredUploadedAndRemoved() throws Exception {
        HashMap<String, String> args = new HashMap<>();
        args.put("level", "3");
        AnalyticsManager.getInstance().event(application, "level_done", args);

        assertTrue(MobclickAgent.events.contains("level_done"));
        for (int i = 0; i < 50 && server.received.isEmpty(); i++) {
            EventReporter.getInstance().upload();
            Thread.sleep(100);
        }
        assertEquals("[level_done]", server.receivedNames().toString());
        assertEquals("3", server.received.get(0).optJSONObject("data").optString("level"));
        assertEquals(0, EventReporter.getInstance().countPending());
    }

    @Test
    public void failedUploadKeepsTheEventsUntilTheServerTakesThem() {
        server.uploadStatus = 500;
        EventReporter.getInstance().insertRecord("level_done", "{}");
        assertFalse(EventReporter.getInstance().upload());
        assertEquals(1, EventReporter.getInstance().countPending());

        server.uploadStatus = 200;
        assertTrue(EventReporter.getInstance().upload());
        assertEquals(0, EventReporter.getInstance().countPending());
        assertEquals("[level_done]", server.receivedNames().toString());
    }

    @Test
    public void sectionFiresOnItsRuleTellsTheTrackerAndStartsOver() {
        EventDispatcher rules = EventDispatcher.getInstance();
        EventGroup group = SectionManager.getInstance().sections.get(0);
        EventRule rule = group.getRules().get(0);
        HashMap<String, String> extras = new HashMap<>();

        rules.evaluateRule("other_event", extras, rule);
        assertFalse(rules.areRulesSatisfied(group));
        rules.evaluateRule(rule.getSource(), extras, rule);
        assertTrue(rules.areRulesSatisfied(group));

        rules.handleGroupResult(false, group);
        assertTrue(Tracking.events.contains(group.getName()));
        assertFalse(rules.areRulesSatisfied(group));
    }

    @Test
    public void ruleWaitsForItsCountAndAMissRuleForAMiss() throws Exception {
        EventDispatcher rules = EventDispatcher.getInstance();
        EventGroup group = EventGroup.fromJson(new JSONObject("{name:g,kind:3,rules:["
                + "{key:a,event:won,source:win,actionType:4,type:4,limit:2},"
                + "{key:b,event:lost,source:lose,actionType:4,type:4,miss:true,action:skip}]}"));
        EventRule counted = group.getRules().get(0);
        EventRule miss = group.getRules().get(1);
        HashMap<String, String> extras = new HashMap<>();

        rules.evaluateRule("win", extras, counted);
        rules.evaluateRule("lose", extras, miss);
        assertFalse(rules.areRulesSatisfied(group));
        assertEquals("[lost]", miss.getAfterMap().keySet().toString());
        rules.evaluateRule("win", extras, counted);
        assertTrue(rules.areRulesSatisfied(group));
    }
}
