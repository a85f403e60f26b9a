package app.config;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;

/** Adds to an ad's parameters the query string made of them, as the ad request sends it. */
public final class QueryBuilder {
    public static final String KEY = "query";

    private QueryBuilder() {
    }

    public static String build(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        Uri.Builder b = new Uri.Builder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!KEY.equals(e.getKey())) {
                b.appendQueryParameter(e.getKey(), e.getValue());
            }
        }
        String query = b.build().getEncodedQuery();
        params.put(KEY, query != null ? query : "");
        return params.get(KEY);
    }
}
