package ad.base.agent;

import java.util.HashMap;

import ad.base.agent.util.MapParser;

/** An ad platform's start request from the game: its app id and the platform that serves it. */
public class AdSource {
    private String primary = "";
    private String secondary = "";

    public boolean isValid(String json) {
        HashMap<String, String> map = MapParser.parseJsonMap(json);
        if (map == null || !map.containsKey(AdInfo.PLATFORM)) {
            return false;
        }
        secondary = map.get(AdInfo.PLATFORM);
        primary = map.containsKey(AdInfo.APP_ID) ? map.get(AdInfo.APP_ID) : "";
        return true;
    }

    /** The app id the platform's SDK starts with. */
    public String getPrimary() {
        return primary;
    }

    /** The platform's name, as its plug-in gives it. */
    public String getSecondary() {
        return secondary;
    }
}
