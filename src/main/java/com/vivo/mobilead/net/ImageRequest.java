/*
 * Image download request whose response parsing hands the body stream to `MaterialHelper` to store
 * under the request URL. It returns a flag that the caller can check for whether the store
 * succeeded.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.util.Map;

import app.device.codec.XorDecoder;

public class ImageRequest extends Request<ImageRequest.ImageData> {
    private static final String TAG = XorDecoder.decodeString(new byte[]{}, 107);
    private String mUrl;
    /**
     * Shared across every `ImageRequest` instance, so only one response is written to storage at a
     * time.
     */
    private static byte[] LOCK = new byte[0];

    public static class ImageData {
        public Boolean mResult;
    }

    public ImageRequest(String url, DataLoadListener listener) {
        super(1, url, listener);
        mUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        // Sends no extra request parameters.
        return null;
    }

    @Override
    public ImageData parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {
            ImageData data = new ImageData();
            data.mResult = MaterialHelper.from().putMaterialFile(mUrl, response.mInputStream);
            return data;
        }
    }
}
