/*
 * Evaluates incoming analytics events against the rule groups held by SectionManager, tracks app
 * usage time, and reacts when a group's preconditions are met. handleEvent filters some event
 * names, updates a persisted count, starts a repeating timer that feeds synthetic events back into
 * handleEvent, and then runs evaluateRule on every rule of every group. Each per-type handler
 * calls onHit or onMiss on its rule; areRulesSatisfied then checks the rule maps, and
 * handleGroupResult notifies the registered callbacks, posts a server report on TaskExecutor and
 * resets persisted counters. Counters, timestamps and usage seconds are stored through MmkvPrefs
 * under keys built from decoded prefixes plus rule key and event name. The in-memory usage fields
 * live on the singleton and are meant to be seeded by initSession before updateUsageTime runs.
 */
package app.section.manager;

import android.text.TextUtils;

import com.talmetec.hub.AnalyticsManager;
import com.deviceinfo.DeviceInfoHelper;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.core.http.HttpClientManager;
import app.core.http.HttpResponse;
import app.core.tasks.TaskExecutor;
import app.assets.loader.Base64Utils;
import app.assets.loader.LogUtils;
import app.assets.loader.MmkvPrefs;
import app.metrics.SdkCore;
import app.stats.EventManager;
import app.sdk.stats.section.model.EventGroup;
import app.sdk.stats.section.model.EventGroup.EventRule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDispatcher {
    /**
     * Lazily created shared dispatcher; it is public, so callers can also read or replace it
     * directly.
     */
    public static EventDispatcher instance;

    /**
     * Creates the dispatcher on the first call and returns that same object on every later call.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    /**
     * Receives group names from updateGroupName and a decoded ready signal from dispatchReady
     * through dispatchEvent.
     */
    public GroupEventListener eventListener;

    /**
     * Created once by startTimer; no method in this class cancels it, so it keeps firing for the
     * life of the process.
     */
    public Timer timer;

    public AttributionCallback attributionCallback;

    /**
     * Receives group names and a decoded ready event through onAdEvent; null means no ad listener
     * is registered.
     */
    public AdInfo adInfo;

    public OnReadyCallback onReadyCallback;

    public StateListener stateListener;

    /**
     * Set by the first startTimer call so that later calls return immediately instead of
     * scheduling another task.
     */
    public boolean timerStarted = false;
    public long totalSeconds = 0L;     // 累计总时长（秒）
    public long dailySeconds = 0L;     // 每日累计
    public long sessionSeconds = 0L;   // 单次启动累计
    public long recentSeconds = 0L;    // 最近一天累计
    /**
     * Epoch seconds of the last usage tick; while it stays 0 (initSession not yet called),
     * updateUsageTime does nothing.
     */
    public long lastTickSeconds = 0L;  // 最后一次记录的时间（秒）

    /**
     * Returns early until SectionManager reports loaded, so events that arrive before sections are
     * fetched are dropped rather than queued.
     */
    public void handleEvent(String event, HashMap<String, String> extras) {
        if (!SectionManager.getInstance().loaded) {
            // 尚未获取section
            return;
        }

        // Five decoded constants are checked: three by exact equality and two by substring; any
        // match discards the event before counting or rule evaluation.
        if (event.equals(StringDecoder.decodeString(new byte[]{}, 243))) {
            return;
        }
        if (event.equals(XorDecoder.decodeString(new byte[]{}, 211))) {
            return;
        }
        if (event.equals(XorDecoder.decodeString(new byte[]{}, 85))) {
            return;
        }
        if (event.contains(StringDecoder.decodeString(new byte[]{}, 43))) {
            return;
        }
        if (event.contains(XorDecoder.decodeString(new byte[]{}, 58))) {
            return;
        }

        // The count handler runs even when the section list is empty, so its persisted total grows
        // whether or not any rules exist.
        handleCountEvent(event, extras);
        // CopyOnWriteArrayList iteration works on a snapshot, so the loop below is not disturbed
        // if SectionManager changes the list meanwhile.
        CopyOnWriteArrayList<EventGroup> sections = SectionManager.getInstance().sections;
        if (sections.size() > 0) {
            // 只有sections存在才会发送event给section去处理
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 216), XorDecoder.decodeString(new byte[]{}, 223));
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 230), XorDecoder.decodeString(new byte[]{}, 207));

            String title = XorDecoder.decodeString(new byte[]{}, 222) + event + XorDecoder.decodeString(new byte[]{}, 16);

            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 245), title);

            // Reached only when at least one section exists; after the first call this is a no-op
            // because of timerStarted.
            startTimer();

            // Groups are processed one after another; a group that passes triggers its callbacks
            // and report before the next group is evaluated.
            for (EventGroup eventGroup : sections) {
                List<EventRule> rules = eventGroup.getRules();

                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 64), StringDecoder.decodeString(new byte[]{}, 80));

                String groupMsg = XorDecoder.decodeString(new byte[]{}, 228) + eventGroup.getName();
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 70), groupMsg);

                // Every rule gets the same event and extras whatever its action type; each handler
                // inside evaluateRule decides for itself whether the rule concerns it.
                for (EventRule eventRule : rules) {
                    evaluateRule(event, extras, eventRule);
                }

                // 最后动作
                boolean isPay = areRulesSatisfied(eventGroup);
                // The local named isPay actually holds the precondition result; a passing group is
                // sent with isPay false, which selects the report-and-reset branch of
                // handleGroupResult.
                if (isPay) {
                    handleGroupResult(false, eventGroup);
                }
            }
        }
    }

    /**
     * Calls all seven handlers unconditionally. Each one acts only when the rule's action type
     * equals its own number, so at most one does real work per rule. The booleans are only logged,
     * and non-matching handlers return true by default, so a logged true does not mean a hit.
     */
    public void evaluateRule(String event, HashMap<String, String> extras, EventRule eventRule) {
        boolean typeThree = handleTypeThreeRule(eventRule, event, extras);
        boolean typeTwo = handleTypeTwoRule(eventRule, event, extras);
        boolean typeSix = tryApplyRule(eventRule, event, extras);
        boolean typeSeven = processTypeSeven(eventRule, event, extras);
        boolean typeFive = processTypeFive(eventRule, event, extras);
        boolean typeFour = processTypeFour(eventRule, event, extras);
        processTypeOne(eventRule, event, extras);
        String msg = StringDecoder.decodeString(new byte[]{}, 130)
                + typeThree + StringDecoder.decodeString(new byte[]{}, 29) + typeTwo + StringDecoder.decodeString(new byte[]{}, 206) + typeSix
                + StringDecoder.decodeString(new byte[]{}, 190) + typeFive + StringDecoder.decodeString(new byte[]{}, 19) + typeFour
                + XorDecoder.decodeString(new byte[]{}, 231) + typeSeven;
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 40), msg);
    }

    /**
     * Synchronized, so the timer thread and caller threads cannot run group handling at the same
     * time. The three branches are exclusive: a nonzero active flag only logs, isPay dispatches
     * the ready signal, and otherwise the group is announced, reported and its counters reset.
     */
    public synchronized void handleGroupResult(boolean isPay, EventGroup eventGroup) {
        // Any nonzero flag from EventManager suppresses both the ready dispatch and group
        // handling; only the log line below runs.
        int flag = EventManager.getInstance().getActiveFlag();
        if (flag != 0) {
            String msg = XorDecoder.decodeString(new byte[]{}, 254) + flag + XorDecoder.decodeString(new byte[]{}, 83);
            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 222), msg);

        } else if (isPay) {
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 14), XorDecoder.decodeString(new byte[]{}, 188) + isPay);

            dispatchReady();
        } else {
            // The null check applies only to the report branch; dispatchReady and the flag branch
            // do not use the group.
            if (eventGroup == null) {
                return;
            }

            List<EventRule> eventList = eventGroup.getRules();
            String eventName;
            String key;

            // Callbacks are notified with the group name before the report is posted and before
            // the counters are reset.
            updateGroupName(eventGroup.getName());

            // 打点
            postGroupReport(eventGroup);

            // 重置各条件的计数
            for (EventRule eventRule : eventList) {
                // For each entry of the target map, the persisted counter for decoded prefix + key
                // + event name is zeroed and the entry's map key is stored on the rule. Because
                // setGroupKey runs once per entry, the rule ends up with whichever key
                // ConcurrentHashMap iterates last.
                ConcurrentHashMap<String, EventRule> sourceMap = eventRule.getTargetMap();
                if (sourceMap != null && sourceMap.size() > 0) {
                    for (String currentKey : sourceMap.keySet()) {
                        EventRule eventRuleTemp = sourceMap.get(currentKey);
                        String k1 = eventRuleTemp.getKey();
                        String eName = eventRuleTemp.getEventName();
                        // When the entry's key equals one decoded constant, a persisted boolean
                        // flag is also set in addition to the counter reset.
                        if (XorDecoder.decodeString(new byte[]{}, 138).equals(k1)) {
                            MmkvPrefs.putBoolean(XorDecoder.decodeString(new byte[]{}, 77), true);
                        }
                        saveInt(XorDecoder.decodeString(new byte[]{}, 153) + k1 + eName, 0);
                        eventRule.setGroupKey(currentKey);

                        key = StringDecoder.decodeString(new byte[]{}, 71) + k1 + eName;
                        // Uses getType rather than getActionType. Types 1, 2 and 5 get this marker
                        // set to 1; these are also the types whose isRuleTriggered branch requires
                        // a stored count of zero.
                        if (1 == eventRule.getType() || 2 == eventRule.getType() || 5 == eventRule.getType()) {
                            MmkvPrefs.putInt(key, 1);
                        }
                    }
                }

                // Repeats the same reset for the after map, storing the map key with setSectionKey
                // instead of setGroupKey.
                sourceMap = eventRule.getAfterMap();
                if (sourceMap != null && sourceMap.size() > 0) {
                    for (String currentKey : sourceMap.keySet()) {
                        EventRule eventRuleTemp = sourceMap.get(currentKey);
                        key = eventRuleTemp.getKey();
                        eventName = eventRuleTemp.getEventName();
                        if (StringDecoder.decodeString(new byte[]{}, 100).equals(key)) {
                            MmkvPrefs.putBoolean(XorDecoder.decodeString(new byte[]{}, 183), true);
                        }
                        saveInt(StringDecoder.decodeString(new byte[]{}, 51) + key + eventName, 0);
                        eventRule.setSectionKey(currentKey);

                        // key is reassigned here from the raw rule key to its prefixed form, so
                        // the equality test and the saveInt call above must keep using it before
                        // this line.
                        key = XorDecoder.decodeString(new byte[]{}, 149) + key + eventName;
                        if (1 == eventRule.getType() || 2 == eventRule.getType() || 5 == eventRule.getType()) {
                            MmkvPrefs.putInt(key, 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * Notifies each registered listener in a fixed order and skips any that are null. The
     * persisted boolean is written only when an attribution callback exists, and always before
     * that callback is invoked.
     */
    public final void dispatchReady() {
        if (attributionCallback != null) {
            MmkvPrefs.putBoolean(XorDecoder.decodeString(new byte[]{}, 155), true);
            attributionCallback.onAttribution(StringDecoder.decodeString(new byte[]{}, 110));
        }
        if (onReadyCallback != null) {
            onReadyCallback.onReady();
        }
        if (adInfo != null) {
            adInfo.onAdEvent(XorDecoder.decodeString(new byte[]{}, 9));
        }
        if (stateListener != null) {
            stateListener.onReset();
        }
        if (eventListener != null) {
            eventListener.dispatchEvent(XorDecoder.decodeString(new byte[]{}, 158));
        }
    }

    /**
     * Forwards the group name to the attribution callback, event listener and ad listener. One
     * particular decoded name also fires the ready and reset callbacks, between the attribution
     * and event-listener notifications.
     */
    public final void updateGroupName(String name) {
        if (attributionCallback != null) {
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 197), XorDecoder.decodeString(new byte[]{}, 192) + name);

            attributionCallback.onAttribution(name);
        }

        if (StringDecoder.decodeString(new byte[]{}, 225).equals(name)) {
            if (onReadyCallback != null) {
                onReadyCallback.onReady();
            }

            if (stateListener != null) {
                stateListener.onReset();
            }
        }

        if (eventListener != null) {
            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 216), XorDecoder.decodeString(new byte[]{}, 63) + name);

            eventListener.dispatchEvent(name);
        }

        if (adInfo != null) {
            adInfo.onAdEvent(name);
        }
    }

    /**
     * timerStarted is set before the null check, so even if a timer already exists this method
     * runs at most once per dispatcher.
     */
    public final void startTimer() {
        if (timerStarted) {
            return;
        }

        timerStarted = true;
        if (timer == null) {
            timer = new Timer();
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 247), XorDecoder.decodeString(new byte[]{}, 85));
            // The first run comes 5000 ms after the first qualifying event and then repeats every
            // 5000 ms on the Timer's own background thread, so handleEvent can run concurrently
            // with callers on other threads.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Passes null extras. Handlers gated on isAcceptedSource then return their
                    // default true and handleCountEvent skips. processTypeOne still updates usage
                    // time, which keeps time-based rules advancing without user events, as long as
                    // this name passes the filters in handleEvent.
                    handleEvent(StringDecoder.decodeString(new byte[]{}, 186), null);
                }
            }, 5000L, 5000L);
        }
    }

    // 事件 count 处理
    public final void handleCountEvent(String event, HashMap<String, String> extras) {
        // Only one decoded event name with non-null extras is counted. The extra is parsed with
        // Integer.parseInt, so a non-numeric value throws NumberFormatException out of
        // handleEvent. Example: a stored total of 10 and a value of "5" yields 15.
        if (event.equals(StringDecoder.decodeString(new byte[]{}, 128)) && extras != null) {
            String countValue = extras.get(StringDecoder.decodeString(new byte[]{}, 254));
            if (!TextUtils.isEmpty(countValue)) {
                int countInt = Integer.parseInt(countValue);
                long currentValue = addLongValue(XorDecoder.decodeString(new byte[]{}, 189), countInt, 0);
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 100) + currentValue);

            } else {
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 240), StringDecoder.decodeString(new byte[]{}, 167));

            }
        }
    }

    /**
     * Acts only for action type 1. It first brings the usage counters up to date, then compares
     * one of them with the rule's limit according to durationMode. isRuleTriggered is evaluated
     * before the mode checks, so its random draw and any timestamp write happen on every call,
     * even when no limit is reached.
     */
    public final void processTypeOne(EventRule eventRule, String eventName, HashMap<String, String> extras) {
        int eventType = eventRule.getActionType();
        boolean isTrigger = false;
        if (1 == eventType) {
            updateUsageTime();

            int limit = eventRule.getLimit();
            int mode = eventRule.getDurationMode();
            String eventB = eventRule.getEventName();
            String action = eventRule.getAction();
            boolean isTriggered = isRuleTriggered(eventRule, extras);
            String ruleMsg = StringDecoder.decodeString(new byte[]{}, 149) + eventB
                    + XorDecoder.decodeString(new byte[]{}, 183) + action + StringDecoder.decodeString(new byte[]{}, 91) + mode
                    + XorDecoder.decodeString(new byte[]{}, 150) + limit;
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 11), ruleMsg);
            String timeMsg = StringDecoder.decodeString(new byte[]{}, 204) + totalSeconds
                    + XorDecoder.decodeString(new byte[]{}, 104) + dailySeconds
                    + XorDecoder.decodeString(new byte[]{}, 47) + sessionSeconds + StringDecoder.decodeString(new byte[]{}, 57) + recentSeconds
                    + XorDecoder.decodeString(new byte[]{}, 127) + isTriggered;
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 155), timeMsg);

            // Mode 1 uses total seconds, mode 2 uses daily seconds (only while the stored day is
            // today), mode 3 uses session seconds and mode 4 uses recent seconds. Modes 1 to 3
            // compare with >= while mode 4 needs strictly greater, and any other mode never fires.
            // Example: mode 3, limit 60, session 75 s and a passed trigger gives a hit or a miss.
            if (mode == 1 && totalSeconds >= limit && isTriggered) {
                // 累计条件
                if (!XorDecoder.decodeString(new byte[]{}, 163).equals(action)) {
                    eventRule.onMiss(eventB, eventRule);
                } else {
                    eventRule.onHit(eventB, eventRule);
                }
                isTrigger = true;
            } else if (mode == 2 && isTodayRecorded() && dailySeconds >= limit && isTriggered) {
                // 每日条件
                if (!XorDecoder.decodeString(new byte[]{}, 54).equals(action)) {
                    eventRule.onMiss(eventB, eventRule);
                } else {
                    eventRule.onHit(eventB, eventRule);
                }
                isTrigger = true;
            } else if (mode == 3 && sessionSeconds >= limit && isTriggered) {
                // 单次启动条件
                if (!StringDecoder.decodeString(new byte[]{}, 98).equals(action)) {
                    eventRule.onMiss(eventB, eventRule);
                } else {
                    eventRule.onHit(eventB, eventRule);
                }
                isTrigger = true;
            } else if (mode == 4 && recentSeconds > limit && isTriggered) {
                // 最近一天累计
                if (!StringDecoder.decodeString(new byte[]{}, 133).equals(action)) {
                    eventRule.onMiss(eventB, eventRule);
                } else {
                    eventRule.onHit(eventB, eventRule);
                }
                isTrigger = true;
            }

            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 168) + isTrigger);
        }
    }

    /**
     * Thin wrapper so the counter resets in this class all go through the same MmkvPrefs call.
     */
    public final void saveInt(String key, int value) {
        MmkvPrefs.putInt(key, value);
    }

    /**
     * Does anything only when the event equals one decoded name, extras are present and the action
     * type is 7; every other case returns true. It returns true after a hit or a miss and false
     * when the eligibility check fails.
     */
    public final boolean processTypeSeven(EventRule eventRule, String eventName, HashMap<String, String> extras) {
        if (eventName.equals(XorDecoder.decodeString(new byte[]{}, 239)) && extras != null) {
            int type = eventRule.getActionType();
            String eventB = eventRule.getEventName();
            String eventA = eventRule.getKey();
            if (7 == eventRule.getActionType()) {
                String action = eventRule.getAction();

                // The eligibility check advances the persisted limit counter as a side effect, but
                // only once the target matches.
                boolean flagTarget = isEligibleForTypeSeven(eventRule, eventName, extras);

                String msg = StringDecoder.decodeString(new byte[]{}, 13) + eventA
                        + XorDecoder.decodeString(new byte[]{}, 102) + type + XorDecoder.decodeString(new byte[]{}, 67) + eventB
                        + XorDecoder.decodeString(new byte[]{}, 119) + flagTarget;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 75), msg);

                if (flagTarget) {
                    if (StringDecoder.decodeString(new byte[]{}, 29).equals(action)) {
                        eventRule.onHit(eventB, eventRule);
                    } else {
                        eventRule.onMiss(eventB, eventRule);
                    }

                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 156), XorDecoder.decodeString(new byte[]{}, 18) + eventA + XorDecoder.decodeString(new byte[]{}, 19) + eventB);
                    return true;
                } else {
                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 244) + eventA + StringDecoder.decodeString(new byte[]{}, 177) + eventB);

                    return false;
                }
            }
        }
        return true;
    }

    /**
     * For action type 4, the rule's source must equal the event name ignoring case. Both the
     * limit-plus-probability check and the extra-value comparison must then pass. result is
     * computed first, so the limit counter advances even when the extra comparison later fails. A
     * source mismatch logs and returns false; other types return true.
     */
    public final boolean processTypeFour(EventRule eventRule, String eventName, HashMap<String, String> extras) {
        if (4 == eventRule.getActionType()) {
            String sourceEvent = eventRule.getSource();
            String destEvent = eventRule.getEventName();
            String targetB = eventRule.getKey();
            String msg;
            String tag;
            if (sourceEvent.equalsIgnoreCase(eventName)) {
                boolean result = isValidAndWithinLimit(eventRule, eventName, extras);
                boolean ext = compareExtraValues(eventRule, extras);

                String resultMsg = XorDecoder.decodeString(new byte[]{}, 19) + targetB + StringDecoder.decodeString(new byte[]{}, 203) + destEvent
                        + StringDecoder.decodeString(new byte[]{}, 207) + sourceEvent + StringDecoder.decodeString(new byte[]{}, 211)
                        + result + StringDecoder.decodeString(new byte[]{}, 121) + ext;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 185), resultMsg);
                // Only when both checks pass does the action choose onHit or onMiss; that path
                // returns true and skips the failure log below.
                if (result && ext) {
                    String action = eventRule.getAction();
                    if (XorDecoder.decodeString(new byte[]{}, 215).equals(action)) {
                        eventRule.onHit(destEvent, eventRule);
                    } else {
                        eventRule.onMiss(destEvent, eventRule);
                    }
                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 41) + targetB + XorDecoder.decodeString(new byte[]{}, 237) + destEvent);
                    return true;
                }
                msg = XorDecoder.decodeString(new byte[]{}, 117) + targetB + StringDecoder.decodeString(new byte[]{}, 63) + destEvent
                        + XorDecoder.decodeString(new byte[]{}, 55);
                tag = XorDecoder.decodeString(new byte[]{}, 50);
            } else {
                msg = StringDecoder.decodeString(new byte[]{}, 163) + sourceEvent;
                tag = XorDecoder.decodeString(new byte[]{}, 174);
            }
            LogUtils.logDebug(tag, msg);
            return false;
        }
        return true;
    }

    /**
     * Same logic as isValidAndWithinLimit: && short-circuits, so the random draw and
     * first-timestamp write in isRuleTriggered happen only after the limit counter has passed.
     */
    public final boolean isValidWithinLimit(EventRule eventRule, String event, HashMap<String, String> extras) {
        return isWithinLimit(eventRule, event, extras)
                && isRuleTriggered(eventRule, extras);

    }

    /**
     * The type 3, 6 and 7 checks are identical. A target mismatch stops evaluation before the
     * limit counter is incremented, so mismatched events never count toward the limit.
     */
    public final boolean isEligibleForTypeThree(EventRule eventRule, String event, HashMap<String, String> extras) {
        return checkTargetMatch(eventRule, event, extras)
                && isWithinLimit(eventRule, event, extras)
                && isRuleTriggered(eventRule, extras);
    }

    public final boolean isEligibleForTypeSeven(EventRule eventRule, String event, HashMap<String, String> extras) {
        return checkTargetMatch(eventRule, event, extras)
                && isWithinLimit(eventRule, event, extras)
                && isRuleTriggered(eventRule, extras);
    }

    public final boolean isEligibleForTypeSix(EventRule eventRule, String event, HashMap<String, String> extras) {
        return checkTargetMatch(eventRule, event, extras)
                && isWithinLimit(eventRule, event, extras)
                && isRuleTriggered(eventRule, extras);
    }

    /**
     * The type 2 variant leaves out the limit counter, because handleTypeTwoRule already applies
     * its own thresholds through isThresholdMet.
     */
    public final boolean isEligibleForTypeTwo(EventRule eventRule, String event, HashMap<String, String> extras) {
        return checkTargetMatch(eventRule, event, extras)
                && isRuleTriggered(eventRule, extras);
    }

    public final boolean isValidAndWithinLimit(EventRule eventRule, String event, HashMap<String, String> extras) {
        return isWithinLimit(eventRule, event, extras)
                && isRuleTriggered(eventRule, extras);
    }

    /**
     * Null or empty rule extras always pass. Otherwise the rule extras name an event extra, a
     * comparison mode and a reference integer, and the two integers are compared as equal, greater
     * or less. A missing event key or an unknown mode gives false. Any exception, such as null
     * event extras or a non-numeric value, is caught and also gives false. Example: event value
     * "5", reference "3", greater mode gives true.
     */
    public final boolean compareExtraValues(EventRule eventRule, HashMap<String, String> extraVars) {
        HashMap extraMap;
        try {
            extraMap = eventRule.getExtras();
            if (extraMap == null || extraMap.size() <= 0) {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 233), XorDecoder.decodeString(new byte[]{}, 226) + extraMap);
                return true;
            } else {
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 140), XorDecoder.decodeString(new byte[]{}, 210) + extraMap);
            }
            String key1 = (String) extraMap.get(XorDecoder.decodeString(new byte[]{}, 93));
            if (extraVars.containsKey(key1)) {
                int key1Value = Integer.parseInt(extraVars.get(key1));
                String compareMode = (String) extraMap.get(XorDecoder.decodeString(new byte[]{}, 235));

                int key2Value = Integer.parseInt((String) extraMap.get(StringDecoder.decodeString(new byte[]{}, 216)));
                if (StringDecoder.decodeString(new byte[]{}, 138).equals(compareMode)) {
                    return key1Value == key2Value;
                } else if (XorDecoder.decodeString(new byte[]{}, 12).equals(compareMode)) {
                    return key1Value > key2Value;
                } else if (XorDecoder.decodeString(new byte[]{}, 160).equals(compareMode)) {
                    return key1Value < key2Value;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.logMessage(XorDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 115) + e);
            return false;
        }
        return false;
    }

    /**
     * For action type 5, a version number and a parameter are derived from the event name by
     * testing three decoded substrings in order; param is the event name with the string decoded
     * for that branch removed. In the first two branches ver stays 4 unless the rule's variant
     * matches that branch, so a mismatch then fails the ver comparison. The third branch always
     * gives ver 1, and a name matching none of them gives ver 0 and an empty param.
     */
    public final boolean processTypeFive(EventRule eventRule, String eventName, HashMap<String, String> extras) {
        int type = eventRule.getActionType();
        String eventB = eventRule.getEventName();
        String msg;
        String tag;
        if (5 == type) {
            int ver = 4;
            String param = "";
            if (eventName.contains(XorDecoder.decodeString(new byte[]{}, 88))) {
                if (eventRule.getVariant() == 2) {
                    ver = 2;
                }
                param = eventName.replace(XorDecoder.decodeString(new byte[]{}, 10), "");
            } else if (eventName.contains(StringDecoder.decodeString(new byte[]{}, 250))) {
                if (eventRule.getVariant() == 3) {
                    ver = 3;
                }
                param = eventName.replace(StringDecoder.decodeString(new byte[]{}, 34), "");
            } else if (eventName.contains(XorDecoder.decodeString(new byte[]{}, 0))) {
                param = eventName.replace(XorDecoder.decodeString(new byte[]{}, 255), "");
                ver = 1;
            } else {
                ver = 0;
            }

            // An empty param means no parameter was extracted; the rule is not evaluated, and the
            // method logs and returns true.
            if (!TextUtils.isEmpty(param)) {
                String targetB = eventRule.getKey();
                int typeVer = eventRule.getVariant();
                String destPar = eventRule.getExpectedValue();
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 54), StringDecoder.decodeString(new byte[]{}, 28) + param + StringDecoder.decodeString(new byte[]{}, 108) + destPar
                        + XorDecoder.decodeString(new byte[]{}, 151) + ver
                        + XorDecoder.decodeString(new byte[]{}, 175) + typeVer);
                // Both the version and a case-insensitive parameter match are required. Example:
                // the first marker with rule variant 3 leaves ver at 4, which differs from 3, so
                // the method returns false.
                if (ver != typeVer || !param.equalsIgnoreCase(destPar)) {
                    return false;
                }
                String action = eventRule.getAction();
                boolean flagTarget = isValidWithinLimit(eventRule, eventName, extras);

                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 123), XorDecoder.decodeString(new byte[]{}, 204) + flagTarget);
                if (!flagTarget) {
                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 129), StringDecoder.decodeString(new byte[]{}, 82) + targetB
                            + StringDecoder.decodeString(new byte[]{}, 255) + eventB);
                    return false;
                }
                if (XorDecoder.decodeString(new byte[]{}, 6).equals(action)) {
                    eventRule.onHit(eventB, eventRule);
                } else {
                    eventRule.onMiss(eventB, eventRule);
                }
                msg = StringDecoder.decodeString(new byte[]{}, 221) + targetB
                        + XorDecoder.decodeString(new byte[]{}, 2) + eventB
                        + XorDecoder.decodeString(new byte[]{}, 105) + action;
                tag = StringDecoder.decodeString(new byte[]{}, 221);
            } else {
                msg = StringDecoder.decodeString(new byte[]{}, 140) + eventB + XorDecoder.decodeString(new byte[]{}, 155);
                tag = StringDecoder.decodeString(new byte[]{}, 155);
            }
        } else {
            msg = StringDecoder.decodeString(new byte[]{}, 77) + eventB + XorDecoder.decodeString(new byte[]{}, 39);
            tag = StringDecoder.decodeString(new byte[]{}, 86);
        }
        LogUtils.logDebug(tag, msg);
        // Reached for non-type-5 rules, for an empty param and after a hit or a miss, so true here
        // does not by itself mean the rule fired.
        return true;
    }

    /**
     * For action type 2 on an accepted source, the rule needs a nonzero mode, a category equal to
     * the resolved ad type and a decoded key present in extras. It then applies isThresholdMet
     * and, if that passes, isEligibleForTypeTwo. It returns true after a hit or a miss and false
     * when the threshold or the eligibility check fails; all other cases return true.
     */
    public final boolean handleTypeTwoRule(EventRule eventRule, String event, HashMap<String, String> extras) {
        if (isAcceptedSource(event, extras) && extras != null) {
            int actionType = eventRule.getActionType();
            String eventB = eventRule.getEventName();
            String eventA = eventRule.getKey();
            if (actionType == 2) {
                int mode = eventRule.getMode();
                // resolveAdType runs before the mode check, so its lowercase conversion and
                // logging happen for every accepted type 2 event.
                int adType = resolveAdType(extras);
                boolean flagA = extras.containsKey(StringDecoder.decodeString(new byte[]{}, 43));
                String msg = XorDecoder.decodeString(new byte[]{}, 198) + eventA
                        + StringDecoder.decodeString(new byte[]{}, 15) + eventB + StringDecoder.decodeString(new byte[]{}, 47) + mode
                        + StringDecoder.decodeString(new byte[]{}, 228) + adType + XorDecoder.decodeString(new byte[]{}, 178)
                        + flagA;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 16), msg);
                if (mode != 0 && eventRule.getCategory() == adType && flagA) {
                    boolean result = isThresholdMet(mode, eventRule, extras);

                    if (result) {
                        String action = eventRule.getAction();
                        boolean flagTarget = isEligibleForTypeTwo(eventRule, event, extras);

                        String resultMsg = StringDecoder.decodeString(new byte[]{}, 60) + result
                                + XorDecoder.decodeString(new byte[]{}, 166) + eventA
                                + XorDecoder.decodeString(new byte[]{}, 221) + eventB + StringDecoder.decodeString(new byte[]{}, 236) + flagTarget;
                        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 145), resultMsg);
                        if (flagTarget) {
                            if (StringDecoder.decodeString(new byte[]{}, 10).equals(action)) {
                                eventRule.onHit(eventB, eventRule);
                            } else {
                                eventRule.onMiss(eventB, eventRule);
                            }
                            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 252), XorDecoder.decodeString(new byte[]{}, 73) + eventA + StringDecoder.decodeString(new byte[]{}, 179) + eventB);
                            return true;
                        } else {
                            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 65) + eventA
                                    + XorDecoder.decodeString(new byte[]{}, 106) + eventB);
                            return false;
                        }
                    }
                    // Only reached when result is false, because a passing threshold always
                    // returns from inside the block above.
                    return result;
                }
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 89), XorDecoder.decodeString(new byte[]{}, 77));
            }
        }
        return true;
    }

    /**
     * For action type 3, category 0 accepts any ad type; otherwise it must equal the type resolved
     * from the location extra. The target, limit and probability checks then decide between hit or
     * miss (returning true) and rejection (returning false). Other action types return true.
     */
    public final boolean handleTypeThreeRule(EventRule eventRule, String event, HashMap<String, String> extras) {
        if (isAcceptedSource(event, extras) && extras != null) {
            int actionType = eventRule.getActionType();
            String eventB = eventRule.getEventName();
            String eventA = eventRule.getKey();
            int category = eventRule.getCategory();
            // Resolved for every accepted event before the action type is checked, so the lookup
            // also runs for rules of other types.
            int adType = resolveAdType(extras);
            if (3 == actionType) {
                String msg;
                String tag;
                if (category != 0 && category != adType) {
                    msg = XorDecoder.decodeString(new byte[]{}, 251) + eventA
                            + XorDecoder.decodeString(new byte[]{}, 181) + eventB;
                    tag = StringDecoder.decodeString(new byte[]{}, 184);
                } else {
                    String action = eventRule.getAction();
                    boolean flagTarget = isEligibleForTypeThree(eventRule, event, extras);
                    String stateMsg = XorDecoder.decodeString(new byte[]{}, 84) + eventA
                            + XorDecoder.decodeString(new byte[]{}, 224) + eventB + XorDecoder.decodeString(new byte[]{}, 42) + actionType
                            + StringDecoder.decodeString(new byte[]{}, 204) + adType
                            + StringDecoder.decodeString(new byte[]{}, 202) + category
                            + XorDecoder.decodeString(new byte[]{}, 27) + flagTarget;
                    LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 54), stateMsg);
                    if (flagTarget) {
                        if (XorDecoder.decodeString(new byte[]{}, 93).equals(action)) {
                            eventRule.onHit(eventB, eventRule);
                        } else {
                            eventRule.onMiss(eventB, eventRule);
                        }
                        String matchedMsg = XorDecoder.decodeString(new byte[]{}, 48) + eventA
                                + StringDecoder.decodeString(new byte[]{}, 149) + eventB;
                        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 13), matchedMsg);
                        return true;
                    }
                    msg = XorDecoder.decodeString(new byte[]{}, 148) + eventA
                            + XorDecoder.decodeString(new byte[]{}, 214) + eventB;
                    tag = StringDecoder.decodeString(new byte[]{}, 49);
                }
                LogUtils.logDebug(tag, msg);
                return false;
            }
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 11), XorDecoder.decodeString(new byte[]{}, 104));
        }
        return true;
    }

    /**
     * Parses a decoded extra as an int and increments a per-rule counter on every call, whatever
     * the mode; only mode 3 reads it. Modes other than 1 to 4 return false. A missing or
     * non-numeric extra makes parseInt throw.
     */
    public final boolean isThresholdMet(int mode, EventRule eventRule, HashMap<String, String> extras) {
        String eventValue = extras.get(XorDecoder.decodeString(new byte[]{}, 238));
        boolean isThreshold = false;
        int eventInt = Integer.parseInt(eventValue);

        String countKey = StringDecoder.decodeString(new byte[]{}, 114) + eventRule.getKey();
        int count = incrementCounter(countKey, 0);

        switch (mode) {
            // Mode 1 counts consecutive qualifying values. A value below the threshold stores -1,
            // so the next qualifying value brings the counter to 0. Example with threshold 4 and
            // limit 2: values 5 and 5 give 1 and 2, which passes; then 1 resets the counter, and
            // three more 5s give 0, 1 and 2 before it passes again.
            case 1: {
                String keyA = StringDecoder.decodeString(new byte[]{}, 75) + eventRule.getKey() + eventRule.getEventName();
                if (eventInt >= eventRule.getThreshold()) {
                    int currentMode = incrementCounter(keyA, 0);
                    if (currentMode >= eventRule.getLimit()) {
                        isThreshold = true;
                    }
                } else {
                    saveInt(keyA, -1);
                }
                break;
            }
            case 2: {
                String keyA = StringDecoder.decodeString(new byte[]{}, 115) + eventRule.getKey() + eventRule.getEventName();
                // Mode 2 counts qualifying values cumulatively with no reset here; && means the
                // counter advances only when the value reaches the threshold.
                if (eventInt >= eventRule.getThreshold() && incrementCounter(keyA, 0) >= eventRule.getLimit()) {
                    isThreshold = true;
                }
                break;
            }
            case 3: {
                // Mode 3 stops evaluating once the per-rule count exceeds the limit. With limit 0
                // it breaks on the first call, because the count is at least 1, so the division
                // below never sees zero.
                if (count > eventRule.getLimit()) {
                    break;
                }
                // The sum key uses the rule's mode rather than its key, so rules sharing a mode
                // and event name add into the same sum.
                String key = XorDecoder.decodeString(new byte[]{}, 202) + eventRule.getMode() + eventRule.getEventName();
                int res = addIntValue(key, eventInt, 0);
                // Compares the average per allowed event with the threshold. Example: limit 4,
                // threshold 2 and values summing to 9 give 2.25, which passes.
                float rate = (res * 1.0f) / eventRule.getLimit();
                if (rate >= eventRule.getThreshold()) {
                    isThreshold = true;
                }
                break;
            }
            case 4: {
                String key = StringDecoder.decodeString(new byte[]{}, 181) + eventRule.getMode() + eventRule.getEventName();
                int res = addIntValue(key, eventInt, 0);
                // Mode 4 passes once the running sum of values reaches the threshold; the sum is
                // never reduced here.
                if (res >= eventRule.getThreshold()) {
                    isThreshold = true;
                }
                break;
            }
        }
        return isThreshold;
    }

    // 根据广播位置解析广告类型，无法识别时返回 -1
    public final int resolveAdType(HashMap<String, String> extras) {
        // Lowercases the location before matching, and the first matching branch wins, so branch
        // order decides overlapping names. A missing location extra makes get return null and
        // toLowerCase throw.
        String adLocation = extras.get(StringDecoder.decodeString(new byte[]{}, 61)).toLowerCase();
        int typeInt = -1;
        if (adLocation.contains(StringDecoder.decodeString(new byte[]{}, 66))) {
            typeInt = 2;
        } else if (adLocation.contains(StringDecoder.decodeString(new byte[]{}, 232))) {
            typeInt = 3;
        } else if (adLocation.contains(StringDecoder.decodeString(new byte[]{}, 150))) {
            typeInt = 4;
        } else if (adLocation.contains(StringDecoder.decodeString(new byte[]{}, 56)) && !adLocation.contains(XorDecoder.decodeString(new byte[]{}, 50))) {
            typeInt = 1;
        } else if (adLocation.contains(XorDecoder.decodeString(new byte[]{}, 130)) || adLocation.contains(StringDecoder.decodeString(new byte[]{}, 235))) {
            typeInt = 5;
        } else if (adLocation.contains(StringDecoder.decodeString(new byte[]{}, 140)) || adLocation.contains(StringDecoder.decodeString(new byte[]{}, 208))) {
            typeInt = 6;
        }

        if (typeInt == -1) {
            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 235) + adLocation);
        }
        return typeInt;
    }

    // 判断板块内各规则的前置条件是否都已满足
    public final boolean areRulesSatisfied(EventGroup eventGroup) {
        // Fails the first check when any rule has a non-empty source map larger than its target
        // map, and fails the second when any rule has a non-empty before map but an empty after
        // map. Rules with a null map are skipped, and an empty rule list passes. Example: source 3
        // and target 2 fail; 3 and 3 pass.
        List<EventRule> eventRules = eventGroup.getRules();
        ConcurrentHashMap<String, EventRule> eventRuleMap;
        int count1, count2, count3, count4;
        boolean rl1Flag = true;
        boolean rl2Flag = true;
        for (EventRule eventRule : eventRules) {
            eventRuleMap = eventRule.getSourceMap();
            ConcurrentHashMap<String, EventRule> eventRuleMapTemp = eventRule.getTargetMap();
            if (eventRuleMap != null && eventRuleMapTemp != null) {
                count1 = eventRuleMap.size();
                count2 = eventRuleMapTemp.size();
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 202), StringDecoder.decodeString(new byte[]{}, 17));
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 244), XorDecoder.decodeString(new byte[]{}, 185));
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 243), XorDecoder.decodeString(new byte[]{}, 113));
                String rule = eventRule.getKey() + StringDecoder.decodeString(new byte[]{}, 78) + count1 + XorDecoder.decodeString(new byte[]{}, 104) + count2;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 195), rule);
                if (count1 > 0) {
                    if (count1 > count2) {
                        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 75), StringDecoder.decodeString(new byte[]{}, 240));
                        rl1Flag = false;
                    }
                }
            }

            eventRuleMap = eventRule.getBeforeMap();
            eventRuleMapTemp = eventRule.getAfterMap();
            if (eventRuleMap != null && eventRuleMapTemp != null) {
                count3 = eventRuleMap.size();
                count4 = eventRuleMapTemp.size();
                String param = eventRule.getKey() + XorDecoder.decodeString(new byte[]{}, 158) + count3 + XorDecoder.decodeString(new byte[]{}, 49) + count4;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 140), param);
                if (count3 > 0) {
                    if (count4 <= 0) {
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 208), XorDecoder.decodeString(new byte[]{}, 187));
                        rl2Flag = false;
                    }
                }
            }

        }
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 175), eventGroup.getName() + XorDecoder.decodeString(new byte[]{}, 203) + rl1Flag + XorDecoder.decodeString(new byte[]{}, 77) + rl2Flag);
        return rl1Flag && rl2Flag;
    }

    // 概率校验
    public boolean isRuleTriggered(EventRule eventRule, HashMap<String, String> extras) {
        // A percent of 0 or less, or 100 or more, becomes 100, which always passes because
        // Math.random() * 100 is below 100. Example: with percent 30, a draw of 42.7 fails and
        // 12.1 passes.
        int percent = eventRule.getPercent();
        if (percent <= 0 || percent >= 100) {
            percent = 100;
        }
        double tempRate = Math.random() * 100.0;

        // Uses getType, not the action type. This selects which extra conditions apply in the big
        // condition below; the extras parameter is not read.
        int actionTypeInt = eventRule.getType();
        String evName = eventRule.getEventName();
        String evValue = eventRule.getKey();
        String keyA = XorDecoder.decodeString(new byte[]{}, 227) + evValue + evName;

        // Runs before isRecentlyRecorded, so for types 5 and 6 the first evaluation writes the
        // timestamp that makes the recent check pass for the next 24 hours.
        recordFirstTimestamp(keyA, actionTypeInt);

        String keyC = XorDecoder.decodeString(new byte[]{}, 54) + evValue + evName;
        boolean result = false;
        int currentCount = MmkvPrefs.getInt(keyC, 0);

        boolean isRecorded = isTodayRecorded();
        boolean isRecordedNew = isRecentlyRecorded(keyA);

        String msg = StringDecoder.decodeString(new byte[]{}, 115) + evName
                + XorDecoder.decodeString(new byte[]{}, 90) + percent
                + XorDecoder.decodeString(new byte[]{}, 30) + tempRate
                + XorDecoder.decodeString(new byte[]{}, 44) + actionTypeInt
                + XorDecoder.decodeString(new byte[]{}, 48) + currentCount + StringDecoder.decodeString(new byte[]{}, 40) + isRecorded + StringDecoder.decodeString(new byte[]{}, 216) + isRecordedNew;
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 125), msg);
        // Every type needs the random draw to pass. Type 1 adds that today's date is recorded and
        // the stored count is 0; type 2 adds a zero count; type 3 adds the date check; type 4
        // needs nothing more; type 5 adds the recent window and a zero count; type 6 adds the
        // recent window. Types outside 1 to 6 never trigger.
        if (1 == actionTypeInt && tempRate <= percent && isRecorded && currentCount == 0 ||
                2 == actionTypeInt && tempRate <= percent && currentCount == 0 ||
                3 == actionTypeInt && tempRate <= percent && isRecorded ||
                4 == actionTypeInt && tempRate <= percent ||
                5 == actionTypeInt && tempRate <= percent && isRecordedNew && currentCount == 0 ||
                6 == actionTypeInt && tempRate <= percent && isRecordedNew
        ) {
            result = true;
        }
        String resultMsg = StringDecoder.decodeString(new byte[]{}, 189) + evName
                + StringDecoder.decodeString(new byte[]{}, 200) + result;
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 18), resultMsg);
        return result;
    }

    // 次数限制：计数达到 limit 后才放行
    public final boolean isWithinLimit(EventRule eventRule, String event, HashMap<String, String> extras) {
        // A limit of 0 passes without touching the persisted counter.
        int limit = eventRule.getLimit();
        if (limit == 0) {
            return true;
        }

        String key = eventRule.getKey();
        String prefix = eventRule.getEventName();
        String keyTmp = StringDecoder.decodeString(new byte[]{}, 171) + key + prefix;
        // The counter advances on every call and is not reset by this method. Example: with limit
        // 3, the first two calls reject and the third and later calls pass.
        int times = incrementCounter(keyTmp, 0);

        String msg = XorDecoder.decodeString(new byte[]{}, 203) + event + StringDecoder.decodeString(new byte[]{}, 202) + prefix + StringDecoder.decodeString(new byte[]{}, 214) + times
                + XorDecoder.decodeString(new byte[]{}, 181) + limit;
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 253), msg);

        if (times >= limit) {
            return true;
        } else {
            String msgReject = StringDecoder.decodeString(new byte[]{}, 184) + event + XorDecoder.decodeString(new byte[]{}, 233) + prefix
                    + StringDecoder.decodeString(new byte[]{}, 241) + times + StringDecoder.decodeString(new byte[]{}, 15) + limit;
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 181), msgReject);
            return false;
        }
    }

    public final boolean checkTargetMatch(EventRule eventRule, String sourceEvent, HashMap<String, String> variablesObject) {
        String keyA = eventRule.getEventName();
        // Passes when the event's target extra is empty, or when the rule's target is empty or
        // equals a decoded wildcard-like constant; otherwise the extra must equal the rule target
        // exactly. The extras map must be non-null, because get is called on it first.
        String keyB = variablesObject.get(XorDecoder.decodeString(new byte[]{}, 52));
        String targetA = eventRule.getTarget();

        if (!TextUtils.isEmpty(keyB) && !targetA.equals(XorDecoder.decodeString(new byte[]{}, 192)) && !TextUtils.isEmpty(targetA)) {
            String message = XorDecoder.decodeString(new byte[]{}, 62) + sourceEvent
                    + XorDecoder.decodeString(new byte[]{}, 219) + keyA + XorDecoder.decodeString(new byte[]{}, 130) + targetA
                    + XorDecoder.decodeString(new byte[]{}, 30) + keyB;
            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 217), message);

            if (keyB.equals(targetA)) {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 225), StringDecoder.decodeString(new byte[]{}, 240));
                return true;
            }
        } else {
            return true;
        }

        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 108), XorDecoder.decodeString(new byte[]{}, 74) + keyA);
        return false;
    }

    /**
     * Builds a new formatter with a decoded pattern on each call, using Locale.CHINA and the
     * device's default time zone; the resulting string is what isTodayRecorded compares.
     */
    public final String getTodayString() {
        Locale locale = Locale.CHINA;
        SimpleDateFormat sdf = new SimpleDateFormat(XorDecoder.decodeString(new byte[]{}, 69), locale);
        long timeMills = System.currentTimeMillis();
        Date date = new Date(timeMills);
        String dateStr = sdf.format(date);
        return dateStr;
    }

    public final boolean isRecentlyRecorded(String keyA) {
        // A missing timestamp reads as 0, so the difference is the whole epoch time and the result
        // is false. A future timestamp gives a negative difference and therefore true.
        long lastTime = MmkvPrefs.getLong(keyA, 0L);
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastTime;
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 164), XorDecoder.decodeString(new byte[]{}, 165) + diffTime);
        return diffTime <= 86400000L;
    }

    public final boolean isTodayRecorded() {
        // Equal strings mean the stored day marker matches the day currently formatted by
        // getTodayString.
        String str = MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 201), "");
        String strNow = getTodayString();

        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 88) + str + XorDecoder.decodeString(new byte[]{}, 115) + strNow);
        return str.equals(strNow);
    }

    public final void recordFirstTimestamp(String keyA, int actionType) {
        // 仅类型 5、6 记录首次时间
        if ((5 == actionType || 6 == actionType) && MmkvPrefs.getLong(keyA, 0L) == 0L) {
            long currentMills = System.currentTimeMillis();
            MmkvPrefs.putLong(keyA, currentMills);
        }
    }

    /**
     * Only groups of kind 1, 2 or 5 are reported, sending the group name and payload. The request
     * runs asynchronously, so this returns before any response arrives. On a response status of
     * 200, the map is converted to strings and sent as an analytics event with the SDK context;
     * exceptions while building the request are caught and printed.
     */
    public final synchronized void postGroupReport(EventGroup obj) {
        try {
            int type = obj.getKind();
            if (1 == type || 2 == type || 5 == type) {
                HashMap<String, Object> map = new HashMap<>();
                map.put(XorDecoder.decodeString(new byte[]{}, 211), obj.getName());
                map.put(StringDecoder.decodeString(new byte[]{}, 111), obj.getPayload());
                requestWithRetries(obj.getName(), obj.getName(), map, new TextCodec() {
                    @Override
                    public void onResponse(int status, String requestName, String eventName, HashMap<String, Object> map) {
                        String msg = XorDecoder.decodeString(new byte[]{}, 93)
                                + status + StringDecoder.decodeString(new byte[]{}, 131) + eventName
                                + StringDecoder.decodeString(new byte[]{}, 22) + map;
                        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 163), msg);

                        // status is the integer read from the response JSON, or 204 from the
                        // exception path of requestWithRetries, not the HTTP code.
                        if (status == 200) {
                            HashMap<String, String> paramMap = toStringMap(map);

                            AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(),
                                    XorDecoder.decodeString(new byte[]{}, 66), paramMap);
                        }
                    }
                });
            } else {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 237),
                        XorDecoder.decodeString(new byte[]{}, 224) + obj.getName() + XorDecoder.decodeString(new byte[]{}, 90));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null input gives an empty map; each value is converted with toString, so a null value
     * throws NullPointerException.
     */
    public HashMap<String, String> toStringMap(HashMap<String, Object> inputMap) {
        HashMap<String, String> outMap = new HashMap<>();
        if (inputMap != null) {
            for (Map.Entry<String, Object> entry : inputMap.entrySet()) {
                outMap.put(entry.getKey(), entry.getValue().toString());
            }
        }
        return outMap;
    }

    /**
     * Builds a JSON object holding the app key, several device identifiers from DeviceInfoHelper,
     * a fixed field and the given name. It returns the result of decryptWithKey on two decoded
     * arguments followed by the Base64 of that JSON, which requestWithRetries uses as the GET URL.
     * On JSONException it returns an empty string.
     */
    public final String payload(String name) {
        String utf8Str = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 178), DeviceInfoHelper.getAppKey());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 246), DeviceInfoHelper.getDeviceIdentifier());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 204), DeviceInfoHelper.getOrCreateFallbackId());
            jsonObject.put(XorDecoder.decodeString(new byte[]{}, 92), DeviceInfoHelper.getCachedDeviceId());
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 17), DeviceInfoHelper.getOrLoadSerial());

            jsonObject.put(XorDecoder.decodeString(new byte[]{}, 103), XorDecoder.decodeString(new byte[]{}, 93));
            jsonObject.put(StringDecoder.decodeString(new byte[]{}, 198), name);

            utf8Str = DeviceInfoHelper.decryptWithKey(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 151)) + Base64Utils.encodeBase64(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return utf8Str;
    }

    /**
     * Runs on TaskExecutor, so the synchronized modifier covers only task submission, not the
     * requests themselves.
     */
    public final synchronized void requestWithRetries(final String name, final String evt, final HashMap<String, Object> map, final TextCodec dataCallback) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 最多请求 3 次，成功或用尽后等待 2 秒再结束
                    for (int i = 3; i > 0; i--) {
                        // The URL is rebuilt on each attempt, so identifier reads and encoding are
                        // repeated.
                        String url = payload(name);

                        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 176), XorDecoder.decodeString(new byte[]{}, 101) + name + XorDecoder.decodeString(new byte[]{}, 75) + url);
                        HttpResponse response = HttpClientManager.getInstance().get(url);
                        if (response.getCode() == 200) {
                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 242), XorDecoder.decodeString(new byte[]{}, 213) + response.getContent());

                            String result = response.getContent();
                            JSONObject responseJson = new JSONObject(result);
                            // optInt returns 0 when the field is missing, and that 0 then goes to
                            // the callback as the status.
                            int respond = responseJson.optInt(XorDecoder.decodeString(new byte[]{}, 199));
                            dataCallback.onResponse(respond, name, evt, map);
                            break;
                        }
                    }
                    // The sleep runs after success or exhaustion and keeps the executor thread
                    // busy for 2 more seconds.
                    Thread.sleep(2000L);
                } catch (Throwable e) {
                    if (dataCallback != null) {
                        // Any exception, from the network or from JSON parsing, reports status 204
                        // with a null event name, even when an earlier attempt already invoked the
                        // callback.
                        dataCallback.onResponse(204, name, null, map);
                    }
                    LogUtils.logMessage(XorDecoder.decodeString(new byte[]{}, 0), XorDecoder.decodeString(new byte[]{}, 248) + e);
                    e.printStackTrace();
                }
            }
        });
    }

    public void initSession() {
        // When the checked preference is empty, today's date string is stored under a decoded key.
        if (TextUtils.isEmpty(MmkvPrefs.getString(StringDecoder.decodeString(new byte[]{}, 225), ""))) {
            String todayStr = getTodayString();
            MmkvPrefs.putString(StringDecoder.decodeString(new byte[]{}, 4), todayStr);
        }

        // Starting the tick at the current time means the first updateUsageTime measures only the
        // time since this call. sessionSeconds is not loaded, so it starts at 0 in each process.
        lastTickSeconds = System.currentTimeMillis() / 1000L; // 当前时间（秒）
        totalSeconds = MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 213), 0L);
        dailySeconds = MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 95), 0L);
        recentSeconds = MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 174), 0L);

        // A recent total older than the one-day window is cleared in memory and in storage.
        if (!isWithinLastDay()) {
            recentSeconds = 0L;
            MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 105), 0L);
        }
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 170), XorDecoder.decodeString(new byte[]{}, 171) + lastTickSeconds
                + StringDecoder.decodeString(new byte[]{}, 71) + totalSeconds
                + XorDecoder.decodeString(new byte[]{}, 230) + dailySeconds
                + StringDecoder.decodeString(new byte[]{}, 83) + recentSeconds);
    }

    public final void updateUsageTime() {
        // Adds whole seconds since the last tick to the session and total counters, to the daily
        // counter only while the stored day is today, and to the recent counter only inside the
        // one-day window. Example: last tick 1000 and now 1030 adds 30 to each applicable counter.
        if (lastTickSeconds > 0L) {
            long elapsedTime = System.currentTimeMillis() / 1000L - lastTickSeconds;  // 计算时间差

            // A zero or negative difference, such as after a clock change, adds nothing, but the
            // tick below is still moved to now.
            if (elapsedTime > 0L) {
                sessionSeconds += elapsedTime;
                totalSeconds += elapsedTime;

                MmkvPrefs.putLong(StringDecoder.decodeString(new byte[]{}, 4), totalSeconds);
                if (isTodayRecorded()) {
                    dailySeconds += elapsedTime;
                    MmkvPrefs.putLong(XorDecoder.decodeString(new byte[]{}, 5), dailySeconds);
                }

                if (isWithinLastDay()) {
                    recentSeconds += elapsedTime;
                    MmkvPrefs.putLong(XorDecoder.decodeString(new byte[]{}, 181), recentSeconds);
                }
            }

            lastTickSeconds = System.currentTimeMillis() / 1000L;
        }
    }

    /**
     * Reads, adds and writes back in separate steps, using target as the default when the key is
     * absent, and returns the new value.
     */
    public final long addLongValue(String keyCount, int increment, int target) {
        long result = MmkvPrefs.getLong(keyCount, target) + increment;
        MmkvPrefs.putLong(keyCount, result);
        return result;
    }

    /**
     * Int version of the same read-add-write; for example a stored 7 plus an increment of 5 writes
     * and returns 12.
     */
    public final int addIntValue(String keyCount, int increment, int target) {
        int result = MmkvPrefs.getInt(keyCount, target) + increment;
        MmkvPrefs.putInt(keyCount, result);
        return result;
    }

    public final boolean isWithinLastDay() {
        // Needs a strictly positive difference of at most 86,400,000 ms. A missing timestamp reads
        // as 0 and fails, and a future timestamp also fails.
        long diff = System.currentTimeMillis() - MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 73), 0L);
        return diff > 0L && diff <= 86400000L;
    }

    public final int incrementCounter(String keyCount, int target) {
        // With a default of 0, the first call returns 1; after saveInt stores -1, the next call
        // returns 0.
        int counter = MmkvPrefs.getInt(keyCount, target) + 1;
        MmkvPrefs.putInt(keyCount, counter);
        return counter;
    }

    public final boolean isAcceptedSource(String event, HashMap<String, String> extras) {
        // The location extra selects which single decoded event name is accepted: one name when
        // the location contains either of two markers, another otherwise. Null extras or an empty
        // location always return false.
        if (extras != null) {
            String location = extras.get(StringDecoder.decodeString(new byte[]{}, 38));
            if (!TextUtils.isEmpty(location)) {
                if (location.contains(XorDecoder.decodeString(new byte[]{}, 193)) || location.contains(StringDecoder.decodeString(new byte[]{}, 31))) {
                    if (event.equals(StringDecoder.decodeString(new byte[]{}, 166))) {
                        return true;
                    }
                } else {
                    if (event.equals(XorDecoder.decodeString(new byte[]{}, 35))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * For action type 6, when a decoded key is present, a parsed extra is added to a running sum;
     * a sum below the rule's threshold returns false. After that the eligibility check decides
     * between a hit or miss (returning true) and false. Every other case returns true.
     */
    public final boolean tryApplyRule(EventRule eventRule, String event, HashMap<String, String> extras) {
        if (isAcceptedSource(event, extras) && extras != null) {
            int eventTypeInt = eventRule.getActionType();
            String eventB = eventRule.getEventName();
            String targetA = eventRule.getKey();
            String logdebug;
            String tag;
            if (6 == eventTypeInt && extras.containsKey(XorDecoder.decodeString(new byte[]{}, 130))) {
                String testItem = XorDecoder.decodeString(new byte[]{}, 112) + targetA + StringDecoder.decodeString(new byte[]{}, 198) + eventB;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 232), testItem);

                int countInt = Integer.parseInt(extras.get(StringDecoder.decodeString(new byte[]{}, 183)));

                // The sum key depends only on the event name, so every type 6 rule with the same
                // event name adds into and reads the same total.
                int resultInt = addIntValue(StringDecoder.decodeString(new byte[]{}, 241) + eventRule.getEventName(), countInt, 0);

                int limit = eventRule.getThreshold();
                String msg = XorDecoder.decodeString(new byte[]{}, 128) + resultInt
                        + StringDecoder.decodeString(new byte[]{}, 146) + limit;
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 243), msg);

                if (resultInt < limit) {
                    String testItem2 = XorDecoder.decodeString(new byte[]{}, 76) + targetA + StringDecoder.decodeString(new byte[]{}, 107) + eventB;
                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 104), testItem2);
                    return false;
                }

                String action = eventRule.getAction();
                boolean resultState = isEligibleForTypeSix(eventRule, event, extras);

                msg = XorDecoder.decodeString(new byte[]{}, 241) + targetA
                        + XorDecoder.decodeString(new byte[]{}, 152) + eventB + StringDecoder.decodeString(new byte[]{}, 32) + action
                        + XorDecoder.decodeString(new byte[]{}, 132) + resultState;
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 39), msg);
                if (!resultState) {
                    logdebug = StringDecoder.decodeString(new byte[]{}, 218) + targetA + StringDecoder.decodeString(new byte[]{}, 22) + eventB;
                    LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 228), logdebug);
                    return false;
                }
                if (XorDecoder.decodeString(new byte[]{}, 152).equals(action)) {
                    eventRule.onHit(eventB, eventRule);
                } else {
                    eventRule.onMiss(eventB, eventRule);
                }

                logdebug = StringDecoder.decodeString(new byte[]{}, 210) + targetA + StringDecoder.decodeString(new byte[]{}, 137) + eventB;
                tag = XorDecoder.decodeString(new byte[]{}, 189);
            } else {
                logdebug = XorDecoder.decodeString(new byte[]{}, 175) + targetA
                        + XorDecoder.decodeString(new byte[]{}, 30) + eventB;
                tag = XorDecoder.decodeString(new byte[]{}, 120);
            }
            LogUtils.logDebug(tag, logdebug);
            return true;
        }
        return true;
    }

    /**
     * Setters exist for only three of the listeners; eventListener and adInfo are assigned
     * directly through their public fields.
     */
    public void setOnReadyCallback(OnReadyCallback onReadyCallback) {
        this.onReadyCallback = onReadyCallback;
    }

    public void setAttributionCallback(AttributionCallback attributionCallback) {
        this.attributionCallback = attributionCallback;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

}
