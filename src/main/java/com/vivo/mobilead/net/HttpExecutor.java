/*
 * Runs one network request synchronously on the calling thread and hands the outcome to the
 * request object on the handler's thread. doRequest first checks connectivity and cipher state,
 * then builds a form-encoded query for method 2, opens the connection, writes the body and, on
 * status 200, lets the request parse the stream. Failed early checks and a missing parsed result
 * end in deliverError, and a parsed result goes to deliverResponse. Both post through the handler
 * and are dropped when the request or the handler is null.
 */
package com.vivo.mobilead.net;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class HttpExecutor extends RequestConstants{
    private static final String TAG = null;

    private Request mRequest;
    private Handler mUIHandler;

    public HttpExecutor(Request request,Handler handler) {
        mRequest = request;
        mUIHandler = handler;
    }

    /**
     * The connection is only opened here, not connected. HTTPS connections get TLS 1.2 setup from
     * HttpUtils before use, and plain HTTP connections are returned unchanged.
     */
    private HttpURLConnection createUrlConnection(String url) throws IOException {
        URL mURL = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
        if (connection instanceof HttpsURLConnection) {
            // TLS1.2 适配
            HttpUtils.defaultSSL12((HttpsURLConnection) connection);
        }
        return connection;
    }

    /**
     * Posting through the handler makes the request's callback run on the handler's thread rather
     * than the network thread. If either reference is null, the error is silently dropped.
     */
    private void deliverError(final DataLoadError error){
        if (mRequest != null && mUIHandler != null)
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryError(error);
                }
            });
    }

    /**
     * This mirrors deliverError: the parsed object is posted to the handler's thread, or dropped
     * when the request or the handler is null.
     */
    private void deliverResponse(final Object response){
        if (mRequest != null && mUIHandler != null)
            mUIHandler.post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    mRequest.deliveryResponse(response);
                }
            });
    }

    public void performRequest(boolean isReportData){
        doRequest(isReportData);
    }

    public void doRequest(boolean isReportData){
        // Connectivity is checked only when a context is available. Without a context, the request
        // goes ahead and any network failure surfaces later as a null response.
        if (VivoAdHelper.from().getContext() != null && NetUtils.isConnectNull(VivoAdHelper.from().getContext())) {
            DataLoadError error = new DataLoadError(40216, XorDecoder.decodeString(new byte[]{}, 49));
            deliverError(error);
            return;
        }
        String url = mRequest.getUrl();
        // A request that needs ciphering must already have ciphered successfully. Otherwise it
        // fails before any connection is opened.
        if (mRequest.isNeedCiper() && !mRequest.isCiperSuccess()){
            DataLoadError error = new DataLoadError(402127, XorDecoder.decodeString(new byte[]{}, 160));
            deliverError(error);
            return;
        }

        int method = mRequest.getMethod();
        // 编码字符提进行转换
        Uri.Builder builder = new Uri.Builder();
        // Only method 2 builds a body. Entries with an empty key or value are skipped, and a null
        // params map is treated as empty.
        if (method == 2){
            Map<String,String> params = mRequest.getParams();
            if (params == null) {
                params = new HashMap<>();
            }
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                    VADLog.d(XorDecoder.decodeString(new byte[]{}, 119), StringDecoder.decodeString(new byte[]{}, 215) + key + StringDecoder.decodeString(new byte[]{}, 237) + value.length() + StringDecoder.decodeString(new byte[]{}, 44) + value);
                    try {
                        key = URLEncoder.encode(key, XorDecoder.decodeString(new byte[]{}, 169));
                        value = URLEncoder.encode(value, XorDecoder.decodeString(new byte[]{}, 0));
                        VADLog.d(XorDecoder.decodeString(new byte[]{}, 100), StringDecoder.decodeString(new byte[]{}, 192) + value.length());
                    } catch (Exception e) {
                        e.printStackTrace();
                        DataLoadError error = new DataLoadError(40215, StringDecoder.decodeString(new byte[]{}, 12));
                        deliverError(error);
                        return;
                    }
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
        }
        String encodedQueryParams = builder.build().getEncodedQuery();
        Map<String, String> params = new HashMap<>();
        VADLog.d(XorDecoder.decodeString(new byte[]{}, 192), StringDecoder.decodeString(new byte[]{}, 140) + url);
        HttpURLConnection connection = null;
        BufferedOutputStream bos = null;
        OutputStream os = null;
        InputStream is = null;
        Object response = null;
        try {
            connection = createUrlConnection(url);
            // 设置连接超时时间
            connection.setConnectTimeout(10000);
            // 设置读取超时时间
            connection.setReadTimeout(10000);
            // 设置请求方式
            if (method == 2){
                connection.setDoOutput(true);
                // Fixed-length streaming sends the body without buffering it all. The declared
                // length must match the bytes written to the output stream.
                connection.setFixedLengthStreamingMode(encodedQueryParams.getBytes().length);
                connection.setRequestMethod(XorDecoder.decodeString(new byte[]{}, 169));
            } else if (method == 1){
                connection.setRequestMethod(XorDecoder.decodeString(new byte[]{}, 111));
            }
            // The body is written and its streams closed before headers or the status are read,
            // because reading the response completes the request.
            if (method == 2){
                os = connection.getOutputStream();
                bos = new BufferedOutputStream(os);
                bos.write(encodedQueryParams.getBytes(mRequest.getParamsEncoding()));
                bos.flush();
                bos.close();
                os.close();
            }
            // Headers are collected before the status check so the parser receives them together
            // with the stream.
            Map<String, String> headers = HttpUtils.convertHeaders(connection.getHeaderFields());
            // 判断响应码是否等于200
            int responseCode = connection.getResponseCode();
            // Only status 200 is parsed. Any other code leaves response null and ends in the error
            // branch below.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // 获取服务端返回的流信息
                is = connection.getInputStream();
                try {
                    response = mRequest.parseNetworkResponse(new DataLoadResponse(is, headers));
                } catch (DataLoadError error) {
                    VADLog.e(XorDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 254) + error);
                }
            }
            VADLog.d(XorDecoder.decodeString(new byte[]{}, 20), StringDecoder.decodeString(new byte[]{}, 89) + false);
        } catch (EOFException e){
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 关闭流
            try {
                // Each stream is closed quietly, so one failed close does not stop the others or
                // the disconnect.
                StreamUtility.closeQuietly(bos);
                StreamUtility.closeQuietly(os);
                StreamUtility.closeQuietly(is);
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e){
                VADLog.e(StringDecoder.decodeString(new byte[]{}, 26), XorDecoder.decodeString(new byte[]{}, 20) + e);
            }

        }

        // A null response covers every failure path: a non-200 status, a parse error, a null parse
        // result, or an I/O exception.
        if (response == null){
            DataLoadError error = new DataLoadError(40216, StringDecoder.decodeString(new byte[]{}, 164));
            deliverError(error);
            return;
        }else{
            deliverResponse(response);
        }
    }
}
