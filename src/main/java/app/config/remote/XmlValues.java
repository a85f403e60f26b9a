package app.config.remote;

import org.json.JSONObject;

// Key-value settings kept as JSON text inside the app's config XML.
public class XmlValues {
    private final JSONObject values;

    public XmlValues(JSONObject values) {
        this.values = values;
    }

    public static XmlValues parse7(String text) {
        try {
            return new XmlValues(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    public String getValue(String key, String def) {
        return values.optString(key, def);
    }
}
