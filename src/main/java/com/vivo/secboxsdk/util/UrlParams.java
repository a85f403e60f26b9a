/*
 * Converts between string maps and URL query text. buildQuery percent-encodes each key and value,
 * joins them with separator strings, then encodes the whole joined text once more. parseQuery
 * takes the text after a separator in a URL, splits it into name/value pairs and keeps them in
 * arrival order. A repeated name or a parse failure makes parseQuery log and return null, while
 * missing query text gives an empty map.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 和编码相关的静态工具方法
 */
public final class UrlParams {

    /**
     * <p>把map中的数据转化为url参数
     * </p>
     *
     * @return url参数
     */
    public static String buildQuery(Map<String, String> map) throws UnsupportedEncodingException {

        // Keys are taken in the map's own iteration order; no sorting happens here despite the
        // variable name.
        List<String> sortedKeys = new ArrayList<>(map.keySet());
        StringBuilder params = new StringBuilder();
        for (int i = 0; i < sortedKeys.size(); i++) {
            String key = sortedKeys.get(i);
            String value = map.get(key);
            // Empty keys and values are left as they are. A null value stays null, and
            // StringBuilder appends it as the text null.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, XorDecoder.decodeString(new byte[]{}, 112));
            }
            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, XorDecoder.decodeString(new byte[]{}, 56));
            }
            // The last pair is joined with its own separator and gets no trailing delimiter. Every
            // earlier pair is followed by the delimiter string.
            if (i == sortedKeys.size() - 1) {
                params.append(key)
                        .append(XorDecoder.decodeString(new byte[]{}, 25))
                        .append(value);
            } else {
                params.append(key)
                        .append(XorDecoder.decodeString(new byte[]{}, 129))
                        .append(value)
                        .append(StringDecoder.decodeString(new byte[]{}, 220));
            }
        }
        // The already-encoded pairs are encoded again as one string, so the percent signs from the
        // first pass are themselves encoded.
        String encodedParams = URLEncoder.encode(params.toString(), XorDecoder.decodeString(new byte[]{}, 144));
        return encodedParams;
    }

    /**
     * <p>解析URL得到参数
     * <p/>
     *
     * @param url 要解析的url
     * @return 参数的内容，解析失败时返回null
     */
    public static Map<String, String> parseQuery(String url) {
        // This map is returned unchanged for an empty url or for a url with no query text.
        Map<String, String> queryParams = new LinkedHashMap<>(); // 维持添加顺序
        if (TextUtils.isEmpty(url)) {
            return queryParams;
        }
        String queryStr = null;
        // When the url contains the marker string, it is split at most once on a separator, and
        // only the part after the first separator is parsed.
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 0))) {
            String[] querySplit = url.split(StringDecoder.decodeString(new byte[]{}, 105), 2);
            if (querySplit != null && 2 == querySplit.length) {
                queryStr = querySplit[1];
            }
        }
        if (!TextUtils.isEmpty(queryStr)) {
            Scanner scanner = null;
            try {
                scanner = new Scanner(queryStr);
                // Each delimited token is one parameter. It is split at most once, so a token
                // without the separator becomes a name with an empty value, and any further
                // separators stay inside the value.
                scanner.useDelimiter(StringDecoder.decodeString(new byte[]{}, 63));
                while (scanner.hasNext()) {
                    String param = scanner.next();
                    String name;
                    String value;
                    String[] paramNameValue = param.split(StringDecoder.decodeString(new byte[]{}, 125), 2);
                    if (paramNameValue.length > 2) {
                        throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 99), -1000);
                    }
                    name = paramNameValue[0];
                    value = paramNameValue.length == 1 ? "" : paramNameValue[1];
                    // A repeated name throws, and the catch below turns that into a null result,
                    // discarding the pairs already parsed.
                    if (queryParams.containsKey(name)) {
                        throw new SecBoxCipherException(XorDecoder.decodeString(new byte[]{}, 232), -1000);
                    }
                    queryParams.put(name, value);
                }
            } catch (Exception e) {
                Log2.logError(StringDecoder.decodeString(new byte[]{}, 166), new StringBuilder(StringDecoder.decodeString(new byte[]{}, 148)).append(e.getMessage()).toString());
                queryParams = null;
            } finally {
                if (scanner != null) {
                    scanner.close();
                }
            }
        }
        return queryParams;
    }
}
