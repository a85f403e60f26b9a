// Stand-in for android-async-http's AsyncHttpClient: a GET on a background thread over HttpURLConnection,
// its answer handed to the handler on the main thread.
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lib.httpclient.message.header.ResponseHeader;

public class AsyncHttpClient {
    private final Handler main = new Handler(Looper.getMainLooper());

    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
    }

    public void get(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 0;
                ResponseHeader[] headers = new ResponseHeader[0];
                try {
                    String query = params == null ? "" : params.toQuery();
                    String full = query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query;
                    HttpURLConnection conn = (HttpURLConnection) new URL(full).openConnection();
                    code = conn.getResponseCode();
                    List<ResponseHeader> list = new ArrayList<>();
                    for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                        if (e.getKey() != null) for (String v : e.getValue()) list.add(new ResponseHeader(e.getKey(), v));
                    }
                    headers = list.toArray(headers);
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                        in.close();
                    }
                    conn.disconnect();
                    post(handler, code, headers, out.toByteArray(), code < 300 ? null : new Exception("HTTP " + code));
                } catch (Exception e) {
                    post(handler, code, headers, null, e);
                }
            }
        }).start();
    }

    private void post(final AsyncHttpResponseHandler handler, final int code, final ResponseHeader[] headers,
                      final byte[] body, final Throwable error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) handler.onSuccess(code, headers, body);
                else handler.onFailure(code, headers, body, error);
            }
        });
    }
}
