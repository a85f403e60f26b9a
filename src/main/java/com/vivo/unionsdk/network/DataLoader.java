package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Runs an HTTP request on a worker thread; the answer goes to the listener. */
public final class DataLoader {
    /** POST with form params, the JSON answer parsed by the parser. */
    public static void load(String url, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(copy(params), 1, url, listener, parser));
    }

    /** A request of the given type (0 GET, 1 POST); a StreamLoadListener takes the raw answer. */
    public static void load(String url, int requestType, Map<String, String> params, DataLoadListener listener, DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(copy(params), requestType, url, listener, parser));
    }

    private static HashMap<String, String> copy(Map<String, String> params) {
        return params == null ? new HashMap<String, String>() : new HashMap<String, String>(params);
    }
}
