/*
 * Network request whose parsed result holds a response size and whether the body was stored.
 * parseNetworkResponse takes the size from the stream's available bytes and falls back to a header
 * value when that is zero. It then passes the stream and the request URL to
 * MaterialHelper.putZkFileUrl, whose boolean becomes isSuccess. A static lock lets only one
 * instance parse at a time.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ZkActiveRequest extends Request<ZkActiveRequest.ZkDataLoadResponse> {

    /**
     * Static, so the lock is shared by every instance and parsing and storing are serialized
     * across all these requests.
     */
    private static byte[] LOCK = new byte[0];
    private String mUrl;
    private static final String TAG = XorDecoder.decodeString(new byte[]{}, 69);

    public ZkActiveRequest(String url, DataLoadListener listener) {
        // mUrl keeps the URL so that parseNetworkResponse can pass it with the stream to
        // putZkFileUrl.
        super(1, url, listener);
        this.mUrl = url;
    }

    @Override
    public Map<String, String> getParams() {
        // Returning null means this request adds no parameters of its own.
        return null;
    }

    @Override
    public ZkDataLoadResponse parseNetworkResponse(DataLoadResponse response) {
        synchronized (LOCK) {

            ZkDataLoadResponse zkDataLoadResponse = new ZkDataLoadResponse();
            // size stays 0 when the response or stream is null or available() throws; available()
            // counts only bytes readable without blocking, which can be less than the whole body.
            long size = 0L;
            if (response != null) {
                try {
                    InputStream inputStream = response.mInputStream;
                    if (inputStream != null) {
                        size = inputStream.available();
                    }
                } catch (IOException e) {
                }
            }
            zkDataLoadResponse.size = size;
            try {
                if (zkDataLoadResponse.size == 0 && response != null &&
                        response.mHeaders != null &&
                        response.mHeaders.containsKey(XorDecoder.decodeString(new byte[]{}, 232))) {

                    String sizeValue = response.mHeaders.get(StringDecoder.decodeString(new byte[]{}, 72));

                    if (!TextUtils.isEmpty(sizeValue)) {
                        zkDataLoadResponse.size = Long.parseLong(sizeValue);
                    }
                }
            } catch (Exception e) {
            }

            // isSuccess stays false unless a stream exists to store, and the size is reported even
            // when storing fails.
            if (response != null && response.mInputStream != null) {
                zkDataLoadResponse.isSuccess = MaterialHelper.from().putZkFileUrl(mUrl, response.mInputStream);
            }

            return zkDataLoadResponse;
        }
    }

    /**
     * isSuccess defaults to false and size to 0 until parseNetworkResponse sets them.
     */
    public static class ZkDataLoadResponse {
        public boolean isSuccess;
        public long size;
    }

}
