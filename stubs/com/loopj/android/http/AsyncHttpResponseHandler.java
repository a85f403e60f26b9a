// Stand-in for android-async-http's AsyncHttpResponseHandler: callbacks of one request, run on the main thread.
package com.loopj.android.http;

import lib.httpclient.message.header.ResponseHeader;

public abstract class AsyncHttpResponseHandler {
    public void onStart() {
    }

    public abstract void onSuccess(int statusCode, ResponseHeader[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, ResponseHeader[] headers, byte[] responseBody, Throwable error);

    public void onRetry(int retryNo) {
    }
}
