/*
 * Sends a report request to a URL and returns whether the server answered with a 2xx or 3xx
 * status. When the helper has a context, it first checks for a network connection. It then opens
 * the connection, applying the HTTPS setup when needed, sets timeouts and reads only the status
 * code. Every failure is logged and yields false, and the connection is disconnected whichever way
 * the request ends.
 */
package com.vivo.mobilead.net;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ReporterUrlConnection extends RequestConstants
{
    private static final String TAG = null;

    /**
     * Opens a connection for the URL; an HTTPS connection is passed through HttpUtils.defaultSSL12
     * before any request settings are applied, so callers need not check the scheme themselves.
     */
    private HttpURLConnection createUrlConnection(URL url) throws IOException
    {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if(conn instanceof HttpsURLConnection) {
            HttpUtils.defaultSSL12((HttpsURLConnection)conn);
        }
        return conn;
    }

    /**
     * 请求结果
     *
     * @return 结果
     */
    public boolean doRequestReport(String requestUrl) {
        // The network check runs only when the helper holds a context; with a null context the
        // request is attempted anyway.
        if (VivoAdHelper.from().getContext() != null) {
            if (NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
                return false;
            }
        }

        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(requestUrl);
            conn = createUrlConnection(url);
            // Connect and read are each capped at 10000 ms, so a stalled endpoint makes
            // getResponseCode throw an IOException, which returns false.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(false);
            conn.setUseCaches(false);
            conn.setRequestMethod(StringDecoder.decode(new byte[]{}, 52));
            conn.setRequestProperty(StringDecoder.decode(new byte[]{}, 30), PrivacyHelper.from().getVivoUa());
            // getResponseCode sends the request and waits for the status; the body is never read,
            // because only the status decides the result.
            int code = conn.getResponseCode();
            VADLog.d(StringDecoder.decode(new byte[]{}, 111), XorDecoder.decode(new byte[]{}, 55) + code);
            // Any status from 200 to 399 counts as delivered: 204 returns true, while 404 or 500
            // returns false.
            if (code >= 200 && code <= 399) {
                return true;
            } else {
                return false;
            }
        } catch (EOFException e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 174), e);
            return false;
        } catch (IOException e) {
            VADLog.e(XorDecoder.decode(new byte[]{}, 49), XorDecoder.decode(new byte[]{}, 126), e);
            return false;
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 135), StringDecoder.decode(new byte[]{}, 204), e);
        } finally {
            try {
                StreamUtility.closeQuietly(inputStream);
                StreamUtility.closeQuietly(inputStream);
                // conn is still null when new URL fails on a malformed string, so disconnect is
                // skipped in that case.
                if(conn != null)
                    conn.disconnect();
            } catch (Exception e) {
                VADLog.e(StringDecoder.decode(new byte[]{}, 80), XorDecoder.decode(new byte[]{}, 226) + e);
            }
        }
        return false;
    }
}
