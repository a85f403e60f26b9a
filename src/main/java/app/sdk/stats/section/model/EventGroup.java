package app.sdk.stats.section.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A section: a named group of event rules; when all its rules are met the group fires.
 */
public class EventGroup {
    private String name;
    private int kind;
    private String payload;
    private final List<EventRule> rules = new ArrayList<>();

    public static EventGroup fromJson(JSONObject json) {
        EventGroup group = new EventGroup();
        group.name = json.optString("name");
        group.kind = json.optInt("kind");
        group.payload = json.optString("payload");
        JSONArray array = json.optJSONArray("rules");
        for (int i = 0; array != null && i < array.length(); i++) {
            group.rules.add(EventRule.fromJson(array.optJSONObject(i)));
        }
        return group;
    }

    public String getName() {
        return name;
    }

    public int getKind() {
        return kind;
    }

    public String getPayload() {
        return payload;
    }

    public List<EventRule> getRules() {
        return rules;
    }

    /**
     * One condition of a section: which event it watches, how it counts, and the action it takes when met.
     * A met condition is kept in the target map (hit) or the after map (miss) until the section fires.
     */
    public static class EventRule {
        private String key, eventName, source, target, action, expectedValue;
        private int type, actionType, category, durationMode, limit, mode, percent, threshold, variant;
        private final HashMap<String, String> extras = new HashMap<>();
        private final ConcurrentHashMap<String, EventRule> sourceMap = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, EventRule> targetMap = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, EventRule> beforeMap = new ConcurrentHashMap<>();
        private final ConcurrentHashMap<String, EventRule> afterMap = new ConcurrentHashMap<>();

        public static EventRule fromJson(JSONObject json) {
            EventRule rule = new EventRule();
            rule.key = json.optString("key");
            rule.eventName = json.optString("event");
            rule.source = json.optString("source");
            rule.target = json.optString("target");
            rule.action = json.optString("action");
            rule.expectedValue = json.optString("value");
            rule.type = json.optInt("type");
            rule.actionType = json.optInt("actionType");
            rule.category = json.optInt("category");
            rule.durationMode = json.optInt("durationMode");
            rule.limit = json.optInt("limit");
            rule.mode = json.optInt("mode");
            rule.percent = json.optInt("percent");
            rule.threshold = json.optInt("threshold");
            rule.variant = json.optInt("variant");
            JSONObject extras = json.optJSONObject("extras");
            if (extras != null) {
                for (Iterator<String> it = extras.keys(); it.hasNext(); ) {
                    String k = it.next();
                    rule.extras.put(k, extras.optString(k));
                }
            }
            // a rule that needs its event to miss waits in the before map, the others in the source map
            (json.optBoolean("miss") ? rule.beforeMap : rule.sourceMap).put(rule.eventName, rule);
            return rule;
        }

        public void onHit(String eventName, EventRule rule) {
            targetMap.put(eventName, rule);
        }

        public void onMiss(String eventName, EventRule rule) {
            afterMap.put(eventName, rule);
        }

        public void setGroupKey(String key) {
            targetMap.remove(key);
        }

        public void setSectionKey(String key) {
            afterMap.remove(key);
        }

        public String getKey() { return key; }
        public String getEventName() { return eventName; }
        public String getSource() { return source; }
        public String getTarget() { return target; }
        public String getAction() { return action; }
        public String getExpectedValue() { return expectedValue; }
        public int getType() { return type; }
        public int getActionType() { return actionType; }
        public int getCategory() { return category; }
        public int getDurationMode() { return durationMode; }
        public int getLimit() { return limit; }
        public int getMode() { return mode; }
        public int getPercent() { return percent; }
        public int getThreshold() { return threshold; }
        public int getVariant() { return variant; }
        public HashMap<String, String> getExtras() { return extras; }
        public ConcurrentHashMap<String, EventRule> getSourceMap() { return sourceMap; }
        public ConcurrentHashMap<String, EventRule> getTargetMap() { return targetMap; }
        public ConcurrentHashMap<String, EventRule> getBeforeMap() { return beforeMap; }
        public ConcurrentHashMap<String, EventRule> getAfterMap() { return afterMap; }
    }
}
