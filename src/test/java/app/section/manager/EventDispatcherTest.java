package app.section.manager;

import android.app.Application;

import com.branefen.stats.adapter.ReyunTrackingAdapter;
import com.reyun.tracking.sdk.Tracking;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.metrics.SdkCore;
import app.sdk.stats.section.model.EventGroup;
import app.sdk.stats.section.model.EventGroup.EventRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The section rules engine: a section fires when its rules are met, tells the tracker, and starts over. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {
    private final HashMap<String, String> extras = new HashMap<>();
    private EventDispatcher rules;

    @Before
    public void start() {
        Application application = RuntimeEnvironment.getApplication();
        SdkCore.sharedInstance().applicationAttachBaseContext(application, application);
        EventDispatcher.instance = null;
        SectionManager.instance = null;
        rules = EventDispatcher.getInstance();
        SectionManager.getInstance().init(application);
        new ReyunTrackingAdapter().init(application);
    }

    @Test
    public void shippedSectionFiresOnItsRuleTellsTheTrackerAndStartsOver() {
        EventGroup group = SectionManager.getInstance().sections.get(0);
        EventRule rule = group.getRules().get(0);

        rules.evaluateRule("other_event", extras, rule);
        assertFalse(rules.areRulesSatisfied(group));
        rules.evaluateRule(rule.getSource(), extras, rule);
        assertTrue(rules.areRulesSatisfied(group));

        rules.handleGroupResult(false, group);
        assertTrue(Tracking.events.contains(group.getName()));
        assertFalse(rules.areRulesSatisfied(group));
    }

    @Test
    public void ruleWaitsForItsCountAndAMissRuleForTheMiss() throws Exception {
        EventGroup group = EventGroup.fromJson(new JSONObject("{name:g,kind:3,rules:["
                + "{key:a,event:won,source:win,actionType:4,type:4,limit:2},"
                + "{key:b,event:lost,source:lose,actionType:4,type:4,miss:true,action:skip}]}"));
        EventRule counted = group.getRules().get(0);

        rules.evaluateRule("win", extras, counted);
        rules.evaluateRule("lose", extras, group.getRules().get(1));
        assertEquals("[lost]", group.getRules().get(1).getAfterMap().keySet().toString());
        assertFalse(rules.areRulesSatisfied(group));
        rules.evaluateRule("win", extras, counted);
        assertTrue(rules.areRulesSatisfied(group));
    }

    @Test
    public void aLaterMetRuleDoesNotCoverAnEarlierUnmetOne() throws Exception {
        EventGroup group = EventGroup.fromJson(new JSONObject("{name:g,kind:3,rules:["
                + "{key:a,event:won,source:win,actionType:4,type:4,limit:2},"
                + "{key:c,event:drew,source:draw,actionType:4,type:4}]}"));

        rules.evaluateRule("win", extras, group.getRules().get(0));
        rules.evaluateRule("draw", extras, group.getRules().get(1));
        assertFalse(rules.areRulesSatisfied(group));
    }
}
