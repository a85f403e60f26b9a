package com.vivo.sdkplugin;

import android.content.Context;

import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

/** Takes the anti-addiction (real-name) answer the web page sends and hands it to the SDK. */
public final class PluginManager {
    private static final PluginManager INSTANCE = new PluginManager();

    public static PluginManager getInstance() {
        return INSTANCE;
    }

    public void antiAddiction(Context context, String json, boolean needLogin) {
        try {
            JSONObject o = new JSONObject(json);
            UnionSdkManager.getInstance().onRealNameInfo(o.optBoolean("realName"), o.optInt("age", -1));
        } catch (Exception e) {
            LOG.e("PluginManager", "bad anti-addiction answer", e);
            UnionSdkManager.getInstance().onRealNameInfo(false, -1);
        }
    }
}
