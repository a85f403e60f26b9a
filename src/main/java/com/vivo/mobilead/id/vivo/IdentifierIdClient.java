package com.vivo.mobilead.id.vivo;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Reads the phone's id service (through DataBaseOperation) and keeps what it read, re-read when the service says it changed. */
public class IdentifierIdClient {
    static final int TYPE_OAID = 0, TYPE_VAID = 1, TYPE_OAIDSTATUS = 4;
    private static IdentifierIdClient instance;
    private final DataBaseOperation operation;
    private final Map<String, String> values = new ConcurrentHashMap<>();

    private IdentifierIdClient(Context context) { operation = new DataBaseOperation(context.getApplicationContext()); }

    public static synchronized IdentifierIdClient getInstance(Context context) {
        if (instance == null) instance = new IdentifierIdClient(context);
        return instance;
    }

    /** The id of this type for this app, read once. */
    public String getId(int type, String appId) {
        String key = type + "/" + appId;
        if (!values.containsKey(key)) sendMessageToDataBase(type, appId);
        return values.get(key);
    }

    public void sendMessageToDataBase(int type, String appId) {
        String value = operation.query(type, appId);
        if (value != null) values.put(type + "/" + appId, value);
    }
}
