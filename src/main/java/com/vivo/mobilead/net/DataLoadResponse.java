package com.vivo.mobilead.net;

import java.io.InputStream;
import java.util.Map;

/** A server's answer: its body and headers. */
public class DataLoadResponse {
    public final InputStream mInputStream;
    public final Map<String, String> mHeaders;

    public DataLoadResponse(InputStream inputStream, Map<String, String> headers) {
        mInputStream = inputStream;
        mHeaders = headers;
    }
}
