/*
 * Static helpers for building, parsing, signing and encoding ad request URLs and handling HTTP
 * streams and headers. The `defineReplace` overloads funnel into the 18-argument version, which
 * swaps tracking tokens in a URL for runtime values, mostly URL-encoded through `paramsEncode`.
 * `parseUrlParams` turns a query string into a map, and that map feeds the `processUrl` and
 * `makeSign` variants, which pass it to `Signer.makeSign`. `processUrl(String)` then appends the
 * signature with `appendQueryParam`. The class holds no mutable state, so the methods can be
 * called in any order.
 */
package com.vivo.mobilead.net;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ShakeData;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.StreamUtility;
import com.vivo.mobilead.util.VADLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class HttpUtils extends RequestConstants {

    private static final String TAG = null;

    /**
     * Builds an `SSLContext` for the protocol named by the decoded string. It initialises the
     * context with the platform default key managers, trust managers and random source, then
     * installs its socket factory on the connection. Any failure is swallowed, so the connection
     * keeps the socket factory it already had.
     */
    public static void defaultSSL12(HttpsURLConnection urlConnection){
        try {
            SSLContext _sslContext = SSLContext.getInstance(StringDecoder.decodeString(new byte[]{}, 136));
            _sslContext.init(null, null, null);
            SSLSocketFactory _sslSocketFactory = _sslContext.getSocketFactory();
            urlConnection.setSSLSocketFactory(_sslSocketFactory);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) {
        }

    }

    /**
     * URL-encodes with the charset whose name the decoder returns. If encoding fails, it logs the
     * error and returns the input unchanged, so callers always get a string back.
     */
    public static String paramsEncode(String string) {
        try {
            return URLEncoder.encode(string, XorDecoder.decodeString(new byte[]{}, 40));
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 199), XorDecoder.decodeString(new byte[]{}, 81), e);
            return string;
        }
    }

    /**
     * Passes a null `ShakeData`, so the 13-argument overload takes its no-shake branch and never
     * reads shake values.
     */
    public static String defineReplace(String sourceUrl, long time, int showType, float mDownX, float mDownY, float mUpX, float mUpY, float width, float height, float percent, float showPercent, String oid) {
        return defineReplace(sourceUrl, time, showType, mDownX, mDownY, mUpX, mUpY, width, height, percent, showPercent, null, oid);
    }

    /**
     * Replaces each token in turn on the running `url`, so a value inserted early could itself be
     * matched by a later replacement. Each step runs only when the `contains` check on its decoded
     * marker passes. `String.replace` substitutes every occurrence, not just the first.
     */
    public static String defineReplace(String sourceUrl, long time, int showType, float mDownX, float mDownY, float mUpX, float mUpY, float width, float height, float percent, float showPercent, ShakeData shakeData, int clickType, String x, String y, String csid1, String csid2, String oid) {
        String url = sourceUrl;
        // The five click replacements below run only for click type 2. The 13-argument overload
        // always passes 1 with empty strings, so through that path this block is skipped.
        if (clickType == 2) {
            if (url.contains(XorDecoder.decodeString(new byte[]{}, 26))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 29), paramsEncode(String.valueOf(clickType)));
            }
            if (url.contains(XorDecoder.decodeString(new byte[]{}, 87))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 42), paramsEncode(x));
            }
            if (url.contains(StringDecoder.decodeString(new byte[]{}, 145))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 155), paramsEncode(y));
            }
            if (url.contains(XorDecoder.decodeString(new byte[]{}, 16))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 34), paramsEncode(csid1));
            }
            if (url.contains(StringDecoder.decodeString(new byte[]{}, 131))) {
                url = url.replace(XorDecoder.decodeString(new byte[]{}, 92), paramsEncode(csid2));
            }
        }
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 54))) {
            url = url.replace(XorDecoder.decodeString(new byte[]{}, 194), paramsEncode(String.valueOf(time)));
        }
        if (url.contains(XorDecoder.decodeString(new byte[]{}, 183))) {
            // Inserts the IP from `PrivacyHelper` as-is, without `paramsEncode`, unlike the time
            // and show-type values.
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 101), PrivacyHelper.from().getVivoIp());
        }
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 106))) {
            url = url.replace(XorDecoder.decodeString(new byte[]{}, 147), paramsEncode(String.valueOf(showType)));
        }

        // Touch coordinates, sizes and percentages go in as raw `String.valueOf` text, not
        // URL-encoded; for example a `mUpX` of 12.5f becomes "12.5".
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 110))) {
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 213), String.valueOf(mUpX));
        }
        if (url.contains(XorDecoder.decodeString(new byte[]{}, 128))) {
            url = url.replace(XorDecoder.decodeString(new byte[]{}, 235), String.valueOf(mUpY));
        }

        if (url.contains(XorDecoder.decodeString(new byte[]{}, 249))) {
            url = url.replace(XorDecoder.decodeString(new byte[]{}, 113), String.valueOf(mDownX));
        }

        if (url.contains(XorDecoder.decodeString(new byte[]{}, 205))) {
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 2), String.valueOf(mDownY));
        }
        if (url.contains(XorDecoder.decodeString(new byte[]{}, 16))) {
            url = url.replace(XorDecoder.decodeString(new byte[]{}, 115), String.valueOf(width));
        }

        if (url.contains(XorDecoder.decodeString(new byte[]{}, 137))) {
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 194), String.valueOf(height));
        }

        if (url.contains(XorDecoder.decodeString(new byte[]{}, 38))) {
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 26), String.valueOf(percent));
        }
        if (url.contains(XorDecoder.decodeString(new byte[]{}, 121))) {
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 57), String.valueOf(showPercent));
        }
        // With shake data present, five shake fields are written in. Without it, only one token is
        // filled, with the literal "false".
        if (shakeData != null) {
            if (url.contains(XorDecoder.decodeString(new byte[]{}, 197))) {
                url = url.replace(XorDecoder.decodeString(new byte[]{}, 240), String.valueOf(shakeData.isShakeType()));
            }
            if (url.contains(StringDecoder.decodeString(new byte[]{}, 25))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 73), String.valueOf(shakeData.getCfgSpeed()));
            }

            if (url.contains(StringDecoder.decodeString(new byte[]{}, 48))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 78), String.valueOf(shakeData.getCfgAngle()));
            }

            if (url.contains(StringDecoder.decodeString(new byte[]{}, 190))) {
                url = url.replace(StringDecoder.decodeString(new byte[]{}, 210), String.valueOf(shakeData.getSensorSpeed()));
            }

            if (url.contains(StringDecoder.decodeString(new byte[]{}, 119))) {
                url = url.replace(XorDecoder.decodeString(new byte[]{}, 52), String.valueOf(shakeData.getSensorAngle()));
            }

        } else {
            if (url.contains(XorDecoder.decodeString(new byte[]{}, 170))) {
                url = url.replace(XorDecoder.decodeString(new byte[]{}, 21), String.valueOf(false));
            }
        }
        // The oid is substituted only when it is non-empty, so an empty oid leaves its token in
        // the URL.
        if (url.contains(XorDecoder.decodeString(new byte[]{}, 120)) && !TextUtils.isEmpty(oid)) {
            url = url.replace(StringDecoder.decodeString(new byte[]{}, 51), oid);
        }
        return url;
    }

    /**
     * Returns an empty map for a null or empty URL, never null.
     */
    public static HashMap parseUrlParams(String url, boolean isEncoded) {
        String params = url;
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        // When the URL holds the decoded marker, only the part at index 1 of the split is kept as
        // the query. A split that yields a single part throws, and the catch turns that into an
        // empty query.
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 226))) {
            String urls[];
            try {
                urls = url.split(StringDecoder.decodeString(new byte[]{}, 189));
                params = urls[1];
            } catch (Exception e) {
                e.printStackTrace();
                params = "";
            }
        }
        if (!TextUtils.isEmpty(params) && params.contains(XorDecoder.decodeString(new byte[]{}, 246))) {
            String[] param = params.split(StringDecoder.decodeString(new byte[]{}, 234));
            for (String str : param) {
                // A piece that splits into one part maps to "". For two or more parts, only parts
                // 0 and 1 are used and any further parts are dropped. A repeated key keeps the
                // last value seen.
                String keyAndValue[] = str.split(StringDecoder.decodeString(new byte[]{}, 21));
                if (keyAndValue.length > 1) {
                    String value = "";
                    if (TextUtils.isEmpty(keyAndValue[1])) {
                        value = "";
                    } else {
                        value = keyAndValue[1];
                    }
                    if (isEncoded) {
                        try {
                            // Decodes the value only when `isEncoded` is set; a decoding failure
                            // keeps the raw value.
                            value = URLDecoder.decode(value, StringDecoder.decodeString(new byte[]{111, 102, 87, 122, 110, 113, 89, 61, 10}, 244));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    map.put(keyAndValue[0], value);
                } else if (keyAndValue.length == 1) {
                    map.put(keyAndValue[0], "");
                }
            }
        } else {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 25), StringDecoder.decodeString(new byte[]{}, 189));
        }
        return map;
    }

    /**
     * Reads in 8 KB chunks until end of stream; an empty stream gives a zero-length array. The
     * input stream is not closed here, so the caller still owns it.
     */
    public static byte[] inputStreamToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        int n;
        try {
            while ((n = in.read(b, 0, b.length)) != -1) {
                out.write(b, 0, n);
            }
        } finally {
            out.flush();
        }

        if (out.toByteArray() != null) {
            return out.toByteArray();
        }

        return new byte[0];
    }

    /**
     * Null or empty maps give "" rather than "{}". Entries with an empty key or value are left
     * out, so {a:"1", b:""} yields an object holding only a. If any single `put` fails, the whole
     * result is "".
     */
    public static String buildJson(HashMap<String, String> map) {
        JSONObject jsonObj = new JSONObject();
        if (null != map && map.size() > 0) {
            try {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        try {
                            jsonObj.put(key, value);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return "";
                        }
                    }
                }
            } catch (Exception e) {
            }

            return jsonObj.toString();
        } else {
            return "";
        }

    }

    /**
     * Signs the decoded query parameters of the URL and appends the signature as one more
     * parameter. If signing throws, the URL is returned unchanged, without a signature.
     */
    public static String processUrl(String conUrl) {
        String url = conUrl;
        HashMap<String, String> params = parseUrlParams(url, true);
        String sign;
        try {
            sign = Signer.makeSign(StringDecoder.decodeString(new byte[]{}, 139), url, params);
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 144), StringDecoder.decodeString(new byte[]{}, 84) + sign);
            url = appendQueryParam(url, XorDecoder.decodeString(new byte[]{}, 10), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
    /**
     * Chooses between two separators depending on whether the URL already holds the decoded
     * marker. Only the value goes through `paramsEncode`; `attr` is appended as given.
     */
    public static String appendQueryParam(String conUrl, String attr, String value) {
        String url = conUrl;
        if (url.contains(StringDecoder.decodeString(new byte[]{}, 54))) {
            url = url + XorDecoder.decodeString(new byte[]{}, 129) + attr + StringDecoder.decodeString(new byte[]{}, 222) + paramsEncode(value);
        } else {
            url = url + StringDecoder.decodeString(new byte[]{}, 43) + attr + StringDecoder.decodeString(new byte[]{}, 3) + paramsEncode(value);
        }
        return url;
    }

    /**
     * Encodes the platform-default-charset bytes as single-line Base64 (`NO_WRAP` adds no line
     * breaks). It returns the input unchanged if the string conversion fails.
     */
    public static String paramsBase64(String params) {
        try {
            byte[] b = Base64.encode(params.getBytes(), Base64.NO_WRAP);
            return new String(b, XorDecoder.decodeString(new byte[]{}, 10));
        } catch (Exception e) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 252), StringDecoder.decodeString(new byte[]{}, 150), e);
            return params;
        }
    }

    /**
     * Keeps only the first value of each header list and skips entries whose key is null. A null
     * or empty input gives an empty map.
     */
    public static Map<String, String> convertHeaders(Map<String, List<String>> responseHeaders) {
        Map res = new HashMap();
        if(null != responseHeaders && responseHeaders.size() > 0) {
            Iterator iterator = responseHeaders.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if(entry.getKey() != null) {
                    String values = (String)((List)entry.getValue()).get(0);
                    res.put(entry.getKey(), values);
                }
            }
        }

        return res;
    }

    /** The charset of the Content-Type header, or def. */
    public static String parseCharset(Map<String, String> headers, String def) {
        String type = null;
        // Matches the header name case-insensitively; if several keys match, the last one iterated
        // wins. A null map is treated as empty.
        for (Map.Entry<String, String> e : headers == null ? new HashMap<String, String>().entrySet() : headers.entrySet()) {
            if ("content-type".equalsIgnoreCase(e.getKey())) type = e.getValue();
        }
        if (type != null) {
            // Example: "text/html; charset=UTF-8" splits into "text/html" and " charset=UTF-8".
            // The second part trims to the pair charset and UTF-8, so "UTF-8" is returned.
            for (String part : type.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) return pair[1].trim();
            }
        }
        return def;
    }

    /**
     * Returns the entity unchanged; no transformation is applied.
     */
    public static String getDecryptEntity(String entity) {
        return entity;
    }

    /**
     * Adds key and value to the parsed URL parameters, replacing any existing value for that key,
     * before signing. It returns "" if signing throws.
     */
    public static String makeSign(String url, String key, String value) {
        HashMap<String, String> params = parseUrlParams(url, true);
        String sign = "";
        try {
            if (params != null) {
                params.put(key, value);
            }
            sign = Signer.makeSign(XorDecoder.decodeString(new byte[]{}, 48), url, params);
            VADLog.d(XorDecoder.decodeString(new byte[]{}, 219), StringDecoder.decodeString(new byte[]{}, 160) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Merges the body parameters into the URL parameters, so a key present in both takes the
     * body's value. It returns "" if signing throws.
     */
    public static String makeSign(String url, boolean isUrlEncoded, String entity, boolean isEntityEncoded) {
        HashMap<String, String> params = parseUrlParams(url, isUrlEncoded);
        HashMap<String, String> entityParams = parseUrlParams(entity, isEntityEncoded);
        String sign = "";
        try {
            if (params != null && entityParams != null) {
                params.putAll(entityParams);
            }
            sign = Signer.makeSign(XorDecoder.decodeString(new byte[]{}, 188), url, params);
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 184), XorDecoder.decodeString(new byte[]{}, 118) + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * Uses click type 1 with empty coordinate and id strings, which skips the click-only
     * replacements.
     */
    public static String defineReplace(String sourceUrl, long time, int showType, float mDownX, float mDownY, float mUpX, float mUpY, float width, float height, float percent, float showPercent, ShakeData shakeData, String oid) {
        return defineReplace(sourceUrl, time, showType, mDownX, mDownY, mUpX, mUpY, width, height, percent, showPercent, shakeData, 1,"", "", "", "", oid);
    }

    /**
     * Writes the signature into the caller's map under a decoded key, so `params` must be mutable.
     * On failure the map is left unsigned.
     */
    public static void processUrl(String url, Map<String, String> params) {
        try {
            String sign = Signer.makeSign(XorDecoder.decodeString(new byte[]{}, 246), url, params);
            VADLog.d(StringDecoder.decodeString(new byte[]{}, 50), XorDecoder.decodeString(new byte[]{}, 103) + sign);
            params.put(StringDecoder.decodeString(new byte[]{}, 140), sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks. The `finally` block flushes and closes the output even if reading or
     * writing throws. The input stream is left open for the caller.
     */
    public static void transferStream(InputStream input, OutputStream fos) throws IOException {
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = input.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, len);
            }
        } finally {
            if(fos != null){
                try {
                    fos.flush();
                }catch (Exception e){}
                StreamUtility.closeQuietly(fos);
            }
        }
    }
}
