/*
 * Handles the response to a request for an action-button style resource. The request URL and the
 * response stream go to MaterialHelper.putActionButtonFile, and its Boolean result becomes the
 * parsed value.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import app.device.codec.StringDecoder;

public class ActiveButtonStyleRequest extends Request<Boolean> {

    private static final String TAG = StringDecoder.decodeString(new byte[]{},148);

    private static byte[] LOCK = new byte[0];

    private String mUrl;

    public ActiveButtonStyleRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        mUrl = url;
    }


    @Override
    public Boolean parseNetworkResponse(DataLoadResponse response) {
        // The static LOCK is shared by every instance, so only one response at a time is passed to
        // putActionButtonFile from this class.
        synchronized (LOCK) {
            return MaterialHelper.from().putActionButtonFile(mUrl, response.mInputStream);
        }
    }

    @Override
    public Map<String, String> getParams() {
        // No parameter map is supplied, so the URL alone defines the request.
        return null;
    }

}
