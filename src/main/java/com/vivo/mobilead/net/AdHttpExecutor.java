/*
 * Runs one HTTP request described by a Request object and returns the parsed result, with an
 * optional wrapper that repeats the attempt a bounded number of times. doRequest() checks
 * connectivity and cipher state, builds a URL-encoded body from the params when the method is 2,
 * and opens a connection with 10-second timeouts. On status 200 it hands the stream and headers to
 * the Request for parsing and delivery. Any other status or caught exception closes what was
 * opened, disconnects and ends in a DataLoadError, which doRequest(int) catches to try again.
 */
package com.vivo.mobilead.net;

import android.net.Uri;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.VADLog;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdHttpExecutor extends RequestConstants {

    private static final String TAG = null;
    /**
     * Source of the URL, method, params, encoding, parsing and delivery for every call on this
     * executor; each retry reuses the same Request.
     */
    private Request mRequest;

    public AdHttpExecutor(Request request) {
        mRequest = request;
    }

    /**
     * Only builds and configures the connection; nothing is sent until a later call needs the
     * response. For HTTPS, HttpUtils.defaultSSL12 is applied first.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL u = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) u.openConnection();
        if (connection instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Returns the first successful result. Each DataLoadError uses up one attempt; for example,
     * maxRetry 3 with three failures throws after the third. A maxRetry of 0 or less throws
     * without trying. Exceptions other than DataLoadError are not caught here.
     */
    public Object doRequest(int maxRetry) throws DataLoadError{
        int i = 0;
        while (i < maxRetry) {
            VADLog.d(StringDecoder.decodeString(new byte[] {}, 126),
                    StringDecoder.decodeString(new byte[] {}, 95) + i);
            try {
                return doRequest();
            } catch (DataLoadError e) {
                VADLog.e(StringDecoder.decodeString(new byte[] {}, 153),
                        XorDecoder.decodeString(new byte[] {}, 241));
                i++;
            }
        }
        throw new DataLoadError(40216, StringDecoder.decodeString(new byte[] {}, 98));
    }

    public Object doRequest() throws DataLoadError {
        // When the context is null the offline check is skipped and the request goes ahead.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            throw new DataLoadError(40216, StringDecoder.decodeString(new byte[] {}, 24));
        }

        String url = mRequest.getUrl();
        // A request that needs a cipher but whose cipher step failed is refused before any
        // connection is opened.
        if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()) {
            throw new DataLoadError(402127, StringDecoder.decodeString(new byte[] {}, 203));
        }
        VADLog.d(XorDecoder.decodeString(new byte[] {}, 95),
                XorDecoder.decodeString(new byte[] {}, 178) + url
                + StringDecoder.decodeString(new byte[] {}, 241));
        int method = mRequest.getMethod();
        Map<String, String> params = null;
        Uri.Builder builder = new Uri.Builder();
        // Only method 2 sends params, appended in map iteration order; a null map is treated as
        // empty.
        if (method == 2) {
            params = mRequest.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        final String buildStr = builder.build().getEncodedQuery();
        VADLog.d(StringDecoder.decodeString(new byte[] {}, 243),
                XorDecoder.decodeString(new byte[] {}, 168) + url);
        InputStream inputStream = null;
        BufferedOutputStream baos = null;
        HttpURLConnection urlConnection = null;
        OutputStream outputStream = null;
        try {
            urlConnection = createUrlConnection(url);
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            if (method == 2) {
                urlConnection.setDoOutput(true);
                // The body length is declared up front so the connection streams the bytes instead
                // of buffering them.
                urlConnection.setFixedLengthStreamingMode(buildStr.getBytes().length);
                urlConnection.setRequestMethod(XorDecoder.decodeString(new byte[] {}, 219));
                outputStream = urlConnection.getOutputStream();
                baos = new BufferedOutputStream(outputStream);
                baos.write(buildStr.getBytes(mRequest.getParamsEncoding()));
                baos.flush();
                baos.close();
                // closed streams are not closed again in finally
                baos = null;
                outputStream.close();
                outputStream = null;
            } else if (method == 1) {
                urlConnection.setRequestMethod(XorDecoder.decodeString(new byte[] {}, 27));
            }

            // Reading the header fields makes the connection send the request and wait for the
            // response, so write errors and timeouts surface here as IOException.
            Map<String, String> headers = HttpUtils.convertHeaders(urlConnection.getHeaderFields());
            VADLog.d(StringDecoder.decodeString(new byte[] {}, 4),
                    StringDecoder.decodeString(new byte[] {}, 78) + urlConnection.getResponseCode());

            // Only status 200 is parsed. A null parse result is returned without being delivered;
            // any other status falls through to the throw at the end.
            if (urlConnection.getResponseCode() == 200) {
                inputStream = urlConnection.getInputStream();
                Object mResponse = mRequest.parseNetworkResponse(new DataLoadResponse(inputStream, headers));
                if (mResponse != null) {
                    mRequest.deliveryResponse(mResponse);
                }
                return mResponse;
            }
            VADLog.d(StringDecoder.decodeString(new byte[] {}, 33),
                    XorDecoder.decodeString(new byte[] {}, 5) + false);
        } catch (EOFException e) {
            VADLog.e(StringDecoder.decodeString(new byte[] {}, 35),
                    XorDecoder.decodeString(new byte[] {}, 93), e);
        } catch (IOException e) {
            VADLog.e(StringDecoder.decodeString(new byte[] {}, 80),
                    XorDecoder.decodeString(new byte[] {}, 238), e);
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[] {}, 146),
                    StringDecoder.decodeString(new byte[] {}, 91), e);
        } finally {
            // The finally block also runs after the successful return above. That closes the input
            // stream only after parsing has finished, then disconnects.
            if (baos != null) {
                try {
                    baos.close();
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decodeString(new byte[] {}, 149),
                            StringDecoder.decodeString(new byte[] {}, 153) + e);
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decodeString(new byte[] {}, 63),
                            XorDecoder.decodeString(new byte[] {}, 166) + e);
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    VADLog.e(StringDecoder.decodeString(new byte[] {}, 20),
                            StringDecoder.decodeString(new byte[] {}, 209) + e);
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        // Reached after a non-200 status or any caught exception; doRequest(int) counts it as one
        // failed attempt.
        throw new DataLoadError(40216, XorDecoder.decodeString(new byte[] {}, 243));
    }
}
