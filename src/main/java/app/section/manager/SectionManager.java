package app.section.manager;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.concurrent.CopyOnWriteArrayList;

import app.sdk.stats.section.model.EventGroup;

/**
 * Holds the sections (event rule groups) that the rules engine checks; they ship as an asset.
 */
public class SectionManager {
    public static final String ASSET = "stats_sections.json";
    public static SectionManager instance;
    public final CopyOnWriteArrayList<EventGroup> sections = new CopyOnWriteArrayList<>();
    public volatile boolean loaded = false;

    public static synchronized SectionManager getInstance() {
        if (instance == null) {
            instance = new SectionManager();
        }
        return instance;
    }

    public void init(Context context) {
        try (java.util.Scanner scanner = new java.util.Scanner(context.getAssets().open(ASSET), "UTF-8").useDelimiter("\\A")) {
            load(new JSONArray(scanner.hasNext() ? scanner.next() : "[]"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(JSONArray array) throws JSONException {
        sections.clear();
        for (int i = 0; i < array.length(); i++) {
            sections.add(EventGroup.fromJson(array.getJSONObject(i)));
        }
        loaded = true;
    }
}
