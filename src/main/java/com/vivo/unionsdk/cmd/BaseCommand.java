package com.vivo.unionsdk.cmd;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** A command the SDK sends to the union service: its key and its string params, sent as JSON. */
public abstract class BaseCommand {
    private final int commandKey;
    private final Map<String, String> params = new HashMap<String, String>();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    protected void put(String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    protected void putAll(Map<String, String> values) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            put(e.getKey(), e.getValue());
        }
    }

    public Map<String, String> getParams() {
        return params;
    }

    public String getJsonArg() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + getJsonArg();
    }
}
