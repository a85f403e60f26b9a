/*
 * Runs one HTTP request as a SafetyTask and reports the outcome through a DataLoadListener. doTask
 * opens the connection and picks the method from requestType. It adds a signing pair from
 * UrlHelpers into params and writes params as a form-encoded or JSON body. It then either parses a
 * 200 response through the DataParser or hands the raw stream to a StreamLoadListener. Failures
 * map to LoadError codes 0, 1 and 2, and the stream and connection are released in finally.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.manager.SdkInitializer;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class HttpRequestTask extends SafetyTask {

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    private String url;
    private DataLoadListener callback;
    private DataParser parser;
    /**
     * This is the caller's own map; doTask adds the signing pair into it, so the pair is still
     * there after the request.
     */
    private HashMap<String, String> params;
    /**
     * A value of 1 selects one decoded method name; any other value selects the other.
     */
    private int requestType = 0;
    /**
     * Starts false; when true, the body is written as JSON and an extra request header is set.
     */
    private boolean jsonBody = false;

    public HttpRequestTask(HashMap<String, String> params, int requestType,
                           String url, DataLoadListener callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.requestType = requestType;
    }

    /**
     * Each key and value is URL-encoded as UTF-8 and written as key=value&, so {a: "x y", b: null}
     * gives "a=x+y&b=&" with the trailing ampersand kept. An empty map gives "".
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                result.append(URLEncoder.encode(param.getKey(), UTF8_CHARSET.name()));
                result.append('=');
                String value = param.getValue();
                result.append(value == null ? "" : URLEncoder.encode(value, UTF8_CHARSET.name()));
                result.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            return "";
        }
        return result.toString();
    }

    @Override
    public void doTask() {
        // When the SDK is disabled, the task returns without calling the callback at all.
        if (!SdkInitializer.getInstance().isEnabled()) {
            return;
        }
        HttpURLConnection conn = null;
        InputStream input = null;
        // the log written when closing the stream fails depends on how the request ended
        boolean completed = false;
        // failureReported is set only in the outer catch and completed only after every branch
        // finishes. If an Error escapes the try, neither is set, which selects the third log
        // branch.
        boolean failureReported = false;
        try {
            URL mURL = new URL(url);
            conn = (HttpURLConnection) mURL.openConnection();
            if (requestType == 1) {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 131));
            } else {
                conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 30));
            }
            // Only the connect phase is limited, to 5000 ms; no read timeout is set here.
            conn.setConnectTimeout(5000);
            conn.setDoInput(true);
            conn.setInstanceFollowRedirects(true);
            if (jsonBody) {
                conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 197),
                        XorDecoder.decode(new byte[]{}, 17));
            }
            if (params != null) {
                String[] rsaParams = UrlHelpers.getSignParamForPostRequest(params);

                String key = null;
                String value = null;

                // The pair is added only if the array has at least two entries and both are
                // non-empty; otherwise params are sent unchanged.
                if (rsaParams.length > 1) {
                    key = rsaParams[0];
                    value = rsaParams[1];
                }

                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    params.put(key, value);
                }

                // setDoOutput must come before getOutputStream; the PrintWriter uses the platform
                // default charset, not UTF8_CHARSET.
                conn.setDoOutput(true);
                PrintWriter out = new PrintWriter(conn.getOutputStream());
                if (jsonBody) {
                    JSONObject json = new JSONObject(params);
                    out.write(json.toString());
                } else {
                    out.write(encodeParams(params));
                }
                out.flush();
                out.close();
            }
            // getResponseCode sends the request if it has not gone out yet; a non-200 code or a
            // null parser skips parsing.
            if (conn.getResponseCode() == 200 && parser != null) {
                input = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(input, UTF8_CHARSET));
                StringBuilder dataStr = new StringBuilder();
                String line;
                // readLine strips line terminators, so a decoded separator is appended after each
                // line before the JSON parse.
                while ((line = reader.readLine()) != null) {
                    dataStr.append(line);
                    dataStr.append(StringDecoder.decode(new byte[]{}, 248));
                }
                try {
                    JSONObject data = new JSONObject(dataStr.toString());
                    DataResponse response = parser.parseData(data);
                    if (callback != null) {
                        callback.onDataLoadSucceeded(response);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onDataLoadFailed(new LoadError(1));
                    }
                    LOG.e(XorDecoder.decode(new byte[]{}, 34), XorDecoder.decode(new byte[]{}, 220), e);
                }
            } else if (!(callback instanceof StreamLoadListener)) {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
            } else {
                // The stream is closed in finally right after onStreamLoaded returns, so the
                // listener must read it before returning. For an error status, HttpURLConnection
                // throws here, which leads to LoadError(0).
                input = conn.getInputStream();
                if (input == null) {
                    callback.onDataLoadFailed(new LoadError(2));
                } else {
                    ((StreamLoadListener) callback).onStreamLoaded(input);
                }
            }
            completed = true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(XorDecoder.decode(new byte[]{}, 42), XorDecoder.decode(new byte[]{}, 97), e);
            failureReported = true;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    if (completed) {
                        LOG.e(XorDecoder.decode(new byte[]{}, 177), XorDecoder.decode(new byte[]{}, 249), e);
                    } else if (failureReported) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 109), e);
                    } else {
                        LOG.e(StringDecoder.decode(new byte[]{}, 93), XorDecoder.decode(new byte[]{}, 130), e);
                    }
                    // A failed close reports onDataLoadFailed with a null LoadError, so listeners
                    // must accept null, and this call can follow an earlier success or failure
                    // call.
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }
            }
            if (conn != null) {
                // The connection is released whatever the outcome, after the stream has been
                // closed.
                conn.disconnect();
            }
        }
    }
}
