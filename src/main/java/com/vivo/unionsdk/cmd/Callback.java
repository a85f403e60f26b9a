package com.vivo.unionsdk.cmd;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** A command the union service sends back to the SDK, run with the params it carries. */
public abstract class Callback {
    private final int commandId;
    private final Map<String, String> params = new HashMap<String, String>();

    protected Callback(int commandId) {
        this.commandId = commandId;
    }

    public int getCommandId() {
        return commandId;
    }

    public String getParam(String key) {
        return params.get(key);
    }

    void setParams(String json) throws Exception {
        params.clear();
        JSONObject o = new JSONObject(json == null || json.isEmpty() ? "{}" : json);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            params.put(k, o.optString(k));
        }
    }

    public abstract void doExec(Context context, boolean remote);
}
