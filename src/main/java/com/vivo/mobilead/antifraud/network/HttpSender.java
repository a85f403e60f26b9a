package com.vivo.mobilead.antifraud.network;

import com.vivo.mobilead.antifraud.encoding.IoCloser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** Posts a device report to the module's server on a background thread and hands the answer to its callback. */
public class HttpSender {
    private Request request;

    /** One post: its body and tag, and how often it may still be tried. */
    public static class PostRequest {
        public byte[] body;
        public String tag;
        public boolean vivoProtocol;
        public Map<String, String> headers;
        public volatile boolean cancelled;
        public int retryCount;
        public int maxRetry = 3;
        Request target;
    }

    /** Told the server's answer. onFailure, as given, tries again while retries are left and returns true when it gives up. */
    public abstract static class ResponseCallback<T> {
        public PostRequest request;
        protected final boolean async;
        protected final int threadType;

        public ResponseCallback(boolean async, int threadType) {
            this.async = async;
            this.threadType = threadType;
        }

        public abstract void onResponse(String resp);

        public boolean onFailure(String resp, int code) {
            PostRequest current = request;
            if (current != null && !current.cancelled && current.retryCount + 1 < current.maxRetry) {
                current.retryCount++;
                send(current, this);
                return false;
            }
            return true;
        }
    }

    public HttpSender setRequest(Request request) {
        this.request = request;
        return this;
    }

    public void post(byte[] body, boolean vivoProtocol, Map<String, String> headers, ResponseCallback<?> callback) {
        PostRequest post = new PostRequest();
        post.body = body;
        post.vivoProtocol = vivoProtocol;
        post.headers = headers;
        post.target = request;
        post.tag = request == null ? "" : String.valueOf(request.url);
        if (callback != null) callback.request = post;
        send(post, callback);
    }

    static void send(final PostRequest post, final ResponseCallback<?> callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection c = null;
                try {
                    c = (HttpURLConnection) new URL(post.target.url).openConnection();
                    c.setConnectTimeout(10000);
                    c.setReadTimeout(10000);
                    c.setDoOutput(true);
                    c.setRequestMethod("POST");
                    for (Map.Entry<String, String> h : post.target.headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                    if (post.headers != null) for (Map.Entry<String, String> h : post.headers.entrySet()) c.setRequestProperty(h.getKey(), h.getValue());
                    OutputStream out = c.getOutputStream();
                    out.write(post.body);
                    IoCloser.close(out);
                    int code = c.getResponseCode();
                    InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    byte[] b = new byte[4096];
                    int n;
                    while (in != null && (n = in.read(b)) != -1) buf.write(b, 0, n);
                    IoCloser.close(in);
                    if (callback == null) return;
                    if (code == 200) callback.onResponse(buf.toString("UTF-8"));
                    else callback.onFailure(buf.toString("UTF-8"), code);
                } catch (Exception e) {
                    if (callback != null) callback.onFailure(String.valueOf(e.getMessage()), 0);
                } finally {
                    if (c != null) c.disconnect();
                }
            }
        }, "antifraud-post");
        thread.setDaemon(true);
        thread.start();
    }
}
