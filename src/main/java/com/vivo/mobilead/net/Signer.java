/*
 * Builds a request signature: the upper-cased sign key, the URL path and a canonical query string
 * are joined with carriage returns and hashed by MD5Utils.MD5. The query string is built by
 * URL-encoding each non-empty value, ordering pairs by key and joining them with fixed separators,
 * then appending a fixed suffix. Sorting makes the signature independent of the input map's
 * iteration order.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;

import com.vivo.mobilead.util.VADLog;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class Signer {
    public static final String DEFAULT_SIGNKEY = null;
    public static final String DEFAULT_ENCODING = null;
    public static final char CARRIAGE = '\r';
    private static final String KEY = null;
    private static final String APP_SECRET = null;
    private static final String TAG = null;

    private static String getQueryString(Map<String, String> parameters) throws Exception {
        // As a TreeMap, params yields keys in ascending String order, so {b=2, a=1} is always
        // joined with a before b.
        SortedMap<String, String> params = new TreeMap<String, String>();

        //待签名数据，按键排序好的字符串
        StringBuilder signSB = new StringBuilder();

        try {
            String value;
            //将参数UrlEncoder
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                value = entry.getValue();
                // Null or empty values are stored without encoding, and StringBuilder appends a
                // null value as the text null. All other values are URL-encoded, so the signature
                // covers the encoded form.
                if (TextUtils.isEmpty(value))
                    value = entry.getValue();
                else
                    value = URLEncoder.encode(entry.getValue(), XorDecoder.decode(new byte[]{}, 133));
                params.put(entry.getKey(), value);
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                // The separator goes only between pairs, never before the first.
                if (signSB.length() > 0)
                    signSB.append(XorDecoder.decode(new byte[]{}, 17));

                signSB.append(param.getKey()).append(StringDecoder.decode(new byte[]{}, 180)).append(param.getValue());
            }
            signSB.append(StringDecoder.decode(new byte[]{}, 53))
                    .append(StringDecoder.decode(new byte[]{}, 26))
                    .append(XorDecoder.decode(new byte[]{}, 167))
                    .append(StringDecoder.decode(new byte[]{}, 123));
        } catch (UnsupportedEncodingException e) {
            // The encoding failure is wrapped in a plain Exception, which makeSign also declares.
            throw  new Exception(e);
        }

        return signSB.toString();
    }

    public static String makeSign(String signKey, String path, Map<String, String> queryParams) throws Exception {
        // Only the path component of the URL enters the signature, so the host and any query in
        // the string do not affect it.
        URL url = new URL(path);
        VADLog.d(StringDecoder.decode(new byte[]{}, 211), XorDecoder.decode(new byte[]{}, 235) + url.getPath());

        StringBuilder dataSB = new StringBuilder();
        // signKey must be non-null because toUpperCase is called on it; key k and path /a give K,
        // then \r, /a, \r and the query string.
        dataSB.append(signKey.toUpperCase()).append(CARRIAGE).append(url.getPath()).append(CARRIAGE).append(getQueryString(queryParams));
        return MD5Utils.MD5(dataSB.toString());
    }
}
