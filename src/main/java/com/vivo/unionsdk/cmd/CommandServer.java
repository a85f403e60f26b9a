package com.vivo.unionsdk.cmd;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/** The service side's record of the apps that registered with it and their app types. */
public final class CommandServer {
    private static CommandServer instance;
    private final Map<String, Integer> appTypes = new HashMap<String, Integer>();

    public static synchronized CommandServer getInstance(Context context) {
        if (instance == null) {
            instance = new CommandServer();
        }
        return instance;
    }

    public synchronized void setAppType(String packageName, int appType) {
        appTypes.put(packageName, appType);
    }

    public synchronized int getAppType(String packageName) {
        Integer t = appTypes.get(packageName);
        return t == null ? 1 : t;
    }
}
