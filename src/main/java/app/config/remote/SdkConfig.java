/*
 * Loads a JSON configuration of rule groups, flat items and experiments, first from a bundled
 * asset and, when that is absent, unparseable or not enabled, from a string held inside an XML
 * file in the app's files directory. load drives the flow: each raw string goes through parse,
 * which builds a fresh SdkConfig, fills its three lists through parseJson and keeps the raw text
 * in source on success. Lookups go through findRule, which picks a group by case-insensitive name
 * and hands off to that group's rule search. The static message field is shared by every instance
 * and is overwritten by whichever parse last carried a message.
 */
package app.config.remote;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import app.assets.loader.JsonUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SdkConfig {

    /**
     * Static, so getMessage on any instance returns the value from the most recent parseJson that
     * found a non-empty message payload.
     */
    public static String message = "";
    public final ConfigGroupList groups = new ConfigGroupList();
    public final ConfigItemList items = new ConfigItemList();
    public final ExperimentList experiments = new ExperimentList();
    /**
     * Set by parseJson only when the flag key is present: an integer 1 means true, any other
     * number false. load uses it to decide whether to try the XML fallback.
     */
    public boolean enabled = false;
    /**
     * Raw JSON text, assigned by parse only after parseJson has returned true.
     */
    public String source;


    public SdkConfig() {
        StringDecoder.decodeString(new byte[]{}, 31);
    }

    /**
     * Returns the asset's full text as UTF-8, or null when no root asset has the decoded name or
     * an IOException occurs. Checking the listing first means a missing file yields null without
     * an exception from open.
     */
    public static String readAssetConfig(@NonNull Context context) {
        String fileName = StringDecoder.decodeString(new byte[]{}, 221);
        try {
            String[] assets = context.getAssets().list("");
            boolean found = false;
            if (assets != null) {
                for (String asset : assets) {
                    if (asset.equals(fileName)) {
                        found = true;
                        break;
                    }
                }
            }
            if (found) {
                InputStream is = context.getAssets().open(fileName);
                byte[] buffer = new byte[is.available()];
                is.read(buffer);
                is.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * The asset config wins only if it parsed and is enabled. Otherwise the XML-stored config
     * replaces it whenever that one parses, even if its own flag is off. For example, asset parsed
     * with flag 0 and XML parsed gives the XML result; XML unreadable gives the asset result as
     * is, which may be null or disabled.
     */
    public static SdkConfig load(@NonNull Context context) {

        String assetConfig = readAssetConfig(context);
        SdkConfig config = parse(assetConfig);
        if (config == null || !config.enabled) {

            String xmlConfig = readXmlConfig(context);
            SdkConfig result = parse(xmlConfig);

            if (result != null) {
                return result;
            }

        }

        return config;
    }

    /**
     * Parses the file under getFilesDir as DOM and returns the text of the first element with the
     * decoded tag found anywhere below the root. A missing file, malformed XML or absent element
     * all end as null, because every exception is swallowed.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String path = context.getFilesDir().getAbsolutePath() + File.separator
                + StringDecoder.decodeString(new byte[]{}, 58);
        File file = new File(path);
        InputStream is;
        DocumentBuilder builder;
        DocumentBuilderFactory factory;
        factory = DocumentBuilderFactory.newInstance();
        // If the platform parser does not recognise this feature, setFeature throws and the
        // factory is used with its defaults.
        try {
            // Reject DOCTYPE declarations so no external entities get resolved
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
        }

        try {
            is = new FileInputStream(file);
            builder = factory.newDocumentBuilder();
            Document document = builder.parse(is);
            Element resources = document.getDocumentElement();
            NodeList items = resources.getElementsByTagName(XorDecoder.decodeString(new byte[]{}, 208));
            // item(0) is null for an empty node list, so the check below covers the no-match case.
            Element item = (Element) items.item(0);
            if (item != null) {
                return item.getTextContent();
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns null for null or empty input and for any JSON that parseJson rejects, so a non-null
     * result always has source set.
     */
    public static SdkConfig parse(String json) {

        if (TextUtils.isEmpty(json)) {
            return null;
        }

        SdkConfig content = new SdkConfig();

        if (content.parseJson(json)) {
            content.source = json;
            return content;
        }
        return null;
    }

    public ConfigGroupList getGroups() {
        return groups;
    }

    /**
     * Clears the list first so repeated parses do not accumulate. Entries that are not objects are
     * logged and skipped. The result depends only on the array length: two non-object entries
     * still give true with an empty list.
     */
    public final boolean parseExperiments(JSONArray ex) {
        experiments.clear();

        ExperimentConfig item;
        for (int i = 0; i < ex.length(); ++i) {
            try {
                item = new ExperimentConfig();
                if (item.parse(ex.getJSONObject(i))) {
                    experiments.add(item);
                }

            } catch (JSONException ex2) {
                ex2.printStackTrace();
            }
        }

        return ex.length() > 0;
    }

    public String getMessage() {
        return message;
    }

    // True only when groups, items and experiments were all present and non-empty
    public final boolean parseJson(String json) {

        // Each flag takes its helper's return value, so it stays false when its key is absent or
        // its array is empty. A JSONException stops processing of the later keys but keeps the
        // flags already set.
        boolean itemEmpty = false;
        boolean groupsEmpty = false;
        boolean experEmpty = false;

        try {
            JSONObject jobj = new JSONObject(json);
            if (jobj.has(XorDecoder.decodeString(new byte[]{}, 193))) {
                groupsEmpty = parseGroups(jobj.getJSONArray(StringDecoder.decodeString(new byte[]{}, 229)));
            }
            if (jobj.has(StringDecoder.decodeString(new byte[]{}, 39))) {
                itemEmpty = parseItems(jobj.getJSONArray(XorDecoder.decodeString(new byte[]{}, 188)));
            }
            if (jobj.has(XorDecoder.decodeString(new byte[]{}, 189))) {
                experEmpty = parseExperiments(jobj.getJSONArray(XorDecoder.decodeString(new byte[]{}, 223)));
            }

            // getInt throws on a non-numeric value, which skips every key after this one.
            if (jobj.has(StringDecoder.decodeString(new byte[]{}, 1))) {
                enabled = jobj.getInt(XorDecoder.decodeString(new byte[]{}, 151)) == 1;
            }
            // These three strings are read and not stored; a JSONException from any of them ends
            // processing of the keys that follow.
            if (jobj.has(StringDecoder.decodeString(new byte[]{}, 210))) {
                jobj.getString(XorDecoder.decodeString(new byte[]{}, 31));
            }
            if (jobj.has(XorDecoder.decodeString(new byte[]{}, 223))) {
                jobj.getString(StringDecoder.decodeString(new byte[]{}, 21));
            }
            if (jobj.has(StringDecoder.decodeString(new byte[]{}, 92))) {
                jobj.getString(XorDecoder.decodeString(new byte[]{}, 150));
            }
            if (jobj.has(XorDecoder.decodeString(new byte[]{}, 226))) {
                String loadedMessage = jobj.getString(XorDecoder.decodeString(new byte[]{}, 115));
                if (!TextUtils.isEmpty(loadedMessage)) {
                    // The message value is itself a JSON document in string form; optString yields
                    // an empty string when the inner field is missing, and malformed inner JSON is
                    // caught below.
                    message = new JSONObject(loadedMessage).optString(StringDecoder.decodeString(new byte[]{}, 31));
                }
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // The enabled flag plays no part in whether parsing counts as successful.
        return groupsEmpty && itemEmpty && experEmpty;
    }

    /**
     * Returns null when there are no groups, when either name is empty, or when no group matches.
     * Only the first group whose name matches is searched, so a later group with the same name is
     * never consulted.
     */
    public ConfigRule findRule(String groupName, String ruleName) {
        if (groups.size() > 0) {
            if (!TextUtils.isEmpty(groupName) && !TextUtils.isEmpty(ruleName)) {
                for (int i = 0; i < groups.size(); i++) {
                    ConfigGroup group = groups.get(i);
                    if (group != null && ConfigGroup.getName(group).toLowerCase().equals(groupName.toLowerCase())) {
                        return group.findRule(ruleName);
                    }
                }
            }
        }


        return null;
    }

    public String getSource() {
        return source;
    }

    /**
     * The parameter shadows the field, hence this.groups. Groups whose parse returns false, that
     * is those with no rules key, are dropped.
     */
    public final boolean parseGroups(JSONArray groups) {
        this.groups.clear();
        ConfigGroup item;
        for (int i = 0; i < groups.length(); ++i) {
            try {
                item = new ConfigGroup();
                if (item.parse(groups.getJSONObject(i))) {
                    this.groups.add(item);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return groups.length() > 0;
    }

    /**
     * Same clear-then-fill pattern as parseGroups; ConfigItem.parse always returns true, so every
     * object entry is kept.
     */
    public final boolean parseItems(JSONArray items) {
        this.items.clear();
        ConfigItem item;
        for (int i = 0; i < items.length(); ++i) {
            try {
                item = new ConfigItem();
                if (item.parse(items.getJSONObject(i))) {
                    this.items.add(item);
                }

            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        return items.length() > 0;
    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {
    }

    /**
     * Not static, so each list instance is bound to an enclosing SdkConfig.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {
    }

    public static class ExperimentConfig {
        public final ArrayList<Integer> buckets = new ArrayList<>();
        public final ArrayList<String> variants = new ArrayList<>();

        /**
         * The variants array is required: if it is missing, the exception skips the buckets as
         * well. The method always returns true, so an experiment is kept even with both lists
         * empty, and calling it twice appends to the same lists.
         */
        public boolean parse(JSONObject obj) {
            JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 49), "");
            try {
                JSONArray jvariants = obj.getJSONArray(StringDecoder.decodeString(new byte[]{65, 109, 115, 80, 102, 65, 61, 61, 10}, 113));
                for (int i = 0; i < jvariants.length(); ++i) {
                    variants.add(jvariants.getString(i));
                }
                // Buckets are optional; a non-integer entry throws and stops the loop, keeping the
                // entries added before it.
                if (obj.has(XorDecoder.decodeString(new byte[]{}, 124))) {
                    JSONArray jbuckets = (obj.getJSONArray(StringDecoder.decodeString(new byte[]{}, 128)));
                    for (int i = 0; i < jbuckets.length(); ++i) {
                        buckets.add(jbuckets.getInt(i));
                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return true;
        }
    }

    public static class ConfigGroup {

        public final ArrayList<ConfigRule> rules;
        public String name;

        public ConfigGroup() {
            rules = new ArrayList<>();
        }

        public static String getName(ConfigGroup group) {
            return group.name;
        }

        /**
         * Stamps each rule's key with the group's name, so parse must set name before calling
         * this. Rules are appended, never cleared.
         */
        public void parseRules(JSONArray items) {
            for (int i = 0; i < items.length(); ++i) {
                try {
                    ConfigRule rule = new ConfigRule();
                    ConfigRule.setKey(rule, name);
                    if (rule.parse(items.getJSONObject(i))) {
                        rules.add(rule);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }

        public ArrayList<ConfigRule> getRules() {
            return rules;
        }

        /**
         * Returns false only when the rules key is missing; a rules value that is not an array is
         * logged and still returns true with no rules.
         */
        public boolean parse(JSONObject obj) {

            name = JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 191), "");
            JsonUtils.getStringOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 102), "");
            JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 15), "");

            if (obj.has(StringDecoder.decodeString(new byte[]{}, 131))) {
                try {
                    JSONArray items = obj.getJSONArray(StringDecoder.decodeString(new byte[]{}, 170));
                    parseRules(items);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            } else {
                return false;
            }

            return true;
        }

        /**
         * First case-insensitive match wins; a null rule name matches nothing, since
         * equalsIgnoreCase returns false for null.
         */
        public ConfigRule findRule(String rule) {

            if (rules.size() > 0) {
                for (int i = 0; i < rules.size(); i++) {
                    ConfigRule item = rules.get(i);
                    if (ConfigRule.getName(item).equalsIgnoreCase(rule)) {
                        return item;
                    }
                }
            }
            return null;

        }

    }

    public static class ConfigRule {
        /**
         * Holds the owning group's name, set through setKey during ConfigGroup.parseRules.
         */
        public String key;
        public String value;
        public String name;
        public String description;
        public int weight;
        public String type;

        public static String getName(ConfigRule item) {
            return item.name;
        }

        public static String setKey(ConfigRule rule, String value) {

            rule.key = value;
            return rule.key;
        }

        public String getValue() {
            return value;
        }

        public String getType() {
            return type;
        }

        /**
         * Missing fields take the defaults passed here, an empty string for text and -1 for
         * weight; the method always returns true, so every rule object is kept.
         */
        public boolean parse(JSONObject obj) {

            name = JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 188), "");
            type = JsonUtils.getStringOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 152), "");
            JsonUtils.getStringOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 79), "");

            description = JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 241), "");
            JsonUtils.getIntOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 38), -1);
            weight = JsonUtils.getIntOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 14), -1);
            value = JsonUtils.getStringOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 42), "");
            return true;
        }

        public int getWeight() {
            return weight;
        }


        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Besides typed fields, attributes collects every value as a string, which lets callers read
     * fixed and free-form fields through one map.
     */
    public static class ConfigItem {
        public String key;
        public String category;
        public int priority;
        public String type;
        public final HashMap<String, String> attributes = new HashMap<>();
        public HashMap<String, String> subAttributes = null;
        public String[] tags = null;

        public boolean parse(JSONObject obj) {

            this.key = JsonUtils.getStringOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 1), "");
            this.type = JsonUtils.getStringOrDefault(obj, StringDecoder.decodeString(new byte[]{}, 245), "");
            this.category = JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 169), "");
            // Priority defaults to 100 when absent.
            this.priority = JsonUtils.getIntOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 115), 100);

            String jtags = JsonUtils.getStringOrDefault(obj, XorDecoder.decodeString(new byte[]{}, 102), "");
            if (!TextUtils.isEmpty(jtags)) {
                // String.split treats the separator as a regular expression.
                this.tags = jtags.split(StringDecoder.decodeString(new byte[]{}, 128));
            }

            this.attributes.put(XorDecoder.decodeString(new byte[]{}, 30), this.key);
            this.attributes.put(XorDecoder.decodeString(new byte[]{}, 202), this.type);
            this.attributes.put(StringDecoder.decodeString(new byte[]{}, 144), this.category);
            this.attributes.put(XorDecoder.decodeString(new byte[]{}, 168), "" + this.priority);
            // Joins tags with a separator after each one, then drops the final character, removing
            // the trailing separator when it is one character long: tags a and b with separator s
            // give asbs, then asb.
            if (this.tags != null) {
                String value = "";
                for (final String tag : this.tags) {
                    value += tag;
                    value += XorDecoder.decodeString(new byte[]{}, 74);
                }
                value = value.substring(0, value.length() - 1);
                this.attributes.put(StringDecoder.decodeString(new byte[]{}, 246), value);
            }

            // Every key of the nested object goes into both maps; because these puts come after
            // the fixed fields, a nested key with the same name overwrites that fixed attribute.
            // subAttributes is created before the read, so it stays an empty map if the read
            // throws.
            if (obj.has(StringDecoder.decodeString(new byte[]{}, 138))) {
                try {
                    subAttributes = new HashMap<>();
                    JSONObject obj2 = (obj.getJSONObject(StringDecoder.decodeString(new byte[]{}, 15)));
                    final JSONArray names = obj2.names();
                    if (names != null) {
                        for (int i = 0; i < names.length(); ++i) {
                            subAttributes.put(names.getString(i), obj2.getString(names.getString(i)));
                            attributes.put(names.getString(i), obj2.getString(names.getString(i)));
                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }

            return true;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Holds the experiments filled by parseExperiments, which clears it on each call.
     */
    public static class ExperimentList extends ArrayList<ExperimentConfig> {
    }
}
