package com.vivo.mobilead.manager;

import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONObject;

/** Holds the server's latest strategy, kept in the settings so that it survives a restart. */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();
    private StrategyModel model;

    public static StrategyManager getInstance() { return INSTANCE; }

    public synchronized StrategyModel save(JSONObject data) {
        model = new StrategyModel(data);
        if (data != null) FPSetting.getInstance().putString("strategy", data.toString());
        return model;
    }

    public synchronized StrategyModel getVivoAdConfig() {
        if (model == null) {
            JSONObject stored = null;
            try {
                stored = new JSONObject(FPSetting.getInstance().getString("strategy", "{}"));
            } catch (Exception ignored) {
            }
            model = new StrategyModel(stored);
        }
        return model;
    }

    public String getGDTAppId() { return getVivoAdConfig().gdtAppId; }
}
