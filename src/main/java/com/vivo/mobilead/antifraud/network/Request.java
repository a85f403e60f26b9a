package com.vivo.mobilead.antifraud.network;

import com.vivo.mobilead.antifraud.VivoAntiFraud;

import java.util.HashMap;
import java.util.Map;

/** Where a device report goes (the module's report address) and the headers that name the app to the server. */
public class Request {
    public final String url;
    public final Map<String, String> headers = new HashMap<>();

    private Request(String url) { this.url = url; }

    public static Request create(String appId, String appKey, String channel) {
        Request r = new Request(VivoAntiFraud.option.getUrl());
        if (appId != null) r.headers.put("appId", appId);
        if (appKey != null) r.headers.put("appKey", appKey);
        if (channel != null) r.headers.put("channel", channel);
        return r;
    }
}
