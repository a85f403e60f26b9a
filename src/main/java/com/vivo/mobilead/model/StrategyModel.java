package com.vivo.mobilead.model;

import com.vivo.ad.model.PositionUnit;
import com.vivo.ad.model.SplashBtnConfig;

import org.json.JSONArray;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/** The server's strategy for this app: third-party network ids and the splash button texts by ad kind. */
public class StrategyModel {
    public String gdtAppId;
    public HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = new HashMap<>();

    public HashMap<Integer, String> testToasts = new HashMap<>();
    private JSONObject positions, timeouts;

    public StrategyModel(JSONObject data) {
        if (data == null) return;
        positions = data.optJSONObject("positions");
        timeouts = data.optJSONObject("timeouts");
        JSONObject toasts = data.optJSONObject("testToasts");
        for (Iterator<String> it = toasts == null ? null : toasts.keys(); it != null && it.hasNext(); ) {
            String k = it.next();
            try {
                testToasts.put(Integer.valueOf(k), toasts.optString(k));
            } catch (NumberFormatException ignored) {
            }
        }
        gdtAppId = data.optString("gdtAppId", null);
        JSONObject buttons = data.optJSONObject("splashBtn");
        for (Iterator<String> kinds = buttons == null ? null : buttons.keys(); kinds != null && kinds.hasNext(); ) {
            String kind = kinds.next();
            JSONObject byType = buttons.optJSONObject(kind);
            HashMap<String, SplashBtnConfig> map = new HashMap<>();
            for (Iterator<String> types = byType == null ? null : byType.keys(); types != null && types.hasNext(); ) {
                String type = types.next();
                JSONObject o = byType.optJSONObject(type);
                SplashBtnConfig c = new SplashBtnConfig();
                c.setFontColor(o.optString("fontColor", null));
                c.setFontSize(o.optInt("fontSize", 18));
                c.setCopyWritingSpacingLr(o.optInt("spacingLr", 24));
                c.setCopyWritingSpacingUd(o.optInt("spacingUd", 16));
                c.setInstalledText(o.optString("installedText", null));
                c.setUninstalledText(o.optString("uninstalledText", null));
                map.put(type, c);
            }
            try {
                splashBtnMap.put(Integer.valueOf(kind), map);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /** The network positions behind an app position: [{"source":n,"posId":"..","priority":n}]. */
    public HashMap<Integer, PositionUnit> getPositionUnits(String posId) {
        HashMap<Integer, PositionUnit> units = new HashMap<>();
        JSONArray arr = positions == null || posId == null ? null : positions.optJSONArray(posId);
        for (int i = 0; arr != null && i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            if (o != null) units.put(o.optInt("source"), new PositionUnit(o.optString("posId"), o.optInt("source"), o.optInt("priority")));
        }
        return units;
    }

    public Long getTimeout(int adType) {
        return timeouts == null ? 5000L : timeouts.optLong(String.valueOf(adType), 5000L);
    }
}
