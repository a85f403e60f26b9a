/*
 * Bridges the shared WebView cookie store and the SDK's own parameters. syncCookies and
 * reportStats read cookies for a URL that UrlHostChecker allows, merge them with device
 * identifiers, product name, an elapsed-time stamp and a signature built in buildCookieParams, and
 * write each entry back as a separate cookie through setCookies. parseAccountInfo and
 * parseUserInfo go the other way, turning the stored cookie header for a URL into a name-to-value
 * map and lifting selected values into model objects.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.Urls;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.config.IdInfoImpl;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.pay.PayOrder;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CookieHelper {
    /**
     * Returns false and writes nothing when context is null, the host check rejects the URL, or
     * the URL has no cookies; otherwise it always writes and returns true, even if neither wanted
     * name was found, in which case both values stay empty strings.
     */
    public static boolean syncCookies(Context context, String url) {
        if (context != null && UrlHostChecker.isAllowedUrl(url)) {
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            if (TextUtils.isEmpty(cookie)) {
                return false;
            } else {
                // The header is split into entries, and each entry into a name and a value; an
                // entry whose value itself contains the separator gives more than two parts and is
                // ignored.
                String[] entries = cookie.split(XorDecoder.decodeString(new byte[]{}, 198));
                String primaryCookie = "";
                String secondaryCookie = "";

                for (String entry : entries) {
                    if (!TextUtils.isEmpty(entry)) {
                        String[] pair = entry.split(StringDecoder.decodeString(new byte[]{}, 4));
                        if (pair.length == 2) {
                            // Names are trimmed because entries after the first usually carry a
                            // leading space; values are kept as found. If a name repeats, the
                            // later entry wins.
                            if (TextUtils.equals(pair[0].trim(), XorDecoder.decodeString(new byte[]{}, 50))) {
                                primaryCookie = pair[1];
                            } else if (TextUtils.equals(pair[0].trim(), XorDecoder.decodeString(new byte[]{}, 95))) {
                                secondaryCookie = pair[1];
                            }
                        }
                    }
                }

                // The target URL is chosen by a substring test: URLs containing the marker have
                // their cookies written to a fixed URL, others back to the URL they were read
                // from.
                setCookies(url.contains(StringDecoder.decodeString(new byte[]{}, 79))
                        ? XorDecoder.decodeString(new byte[]{}, 59) : url,
                        buildCookieParams(context, primaryCookie, secondaryCookie));
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * When syncCookies succeeds it has already written the signed parameters, so only the
     * environment fields below go into the empty map; when it fails, the signed parameters are
     * built here with null cookie values and sent together with those fields. Either way the map
     * is written to a fixed URL, not the given one.
     */
    public static void reportStats(Context context, String url) {
        if (context != null && UrlHostChecker.isAllowedUrl(url)) {
            HashMap params = new HashMap();
            if (!syncCookies(context, url)) {
                params = buildCookieParams(context, null, null);
            }

            String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
            params.put(XorDecoder.decodeString(new byte[]{}, 101), sdkVersion);
            String release = Build.VERSION.RELEASE;
            params.put(XorDecoder.decodeString(new byte[]{}, 169), release);
            String packageName = context.getPackageName();
            params.put(XorDecoder.decodeString(new byte[]{}, 69), packageName);
            // A query value is copied only when the URL contains the marker substring and its
            // parsed query map has the checked key.
            if (!TextUtils.isEmpty(url) && url.contains(XorDecoder.decodeString(new byte[]{}, 84))) {
                Map queryMap = UrlHelpers.getUriQueryMap(url);
                if (queryMap != null && queryMap.containsKey(XorDecoder.decodeString(new byte[]{}, 81))) {
                    Object queryValue = queryMap.get(StringDecoder.decodeString(new byte[]{}, 250));
                    params.put(StringDecoder.decodeString(new byte[]{}, 32), queryValue);
                }
            }

            String zero = String.valueOf(0);
            // This key is the one buildCookieParams uses for the product name, so in the fallback
            // case the zero put here replaces that value before writing.
            params.put(XorDecoder.decodeString(new byte[]{}, 213), zero);
            String packageVersion = Helpers.formatPackageVersion(context);
            params.put(StringDecoder.decodeString(new byte[]{}, 4), packageVersion);
            String channelInfo = ChannelManager.getInstance().getChannelInfo();
            params.put(StringDecoder.decodeString(new byte[]{}, 193), channelInfo);
            String deviceType = Helpers.isVivoMobile() ? XorDecoder.decodeString(new byte[]{}, 240)
                    : XorDecoder.decodeString(new byte[]{}, 97);
            params.put(StringDecoder.decodeString(new byte[]{}, 47), deviceType);
            params.put(StringDecoder.decodeString(new byte[]{}, 215), XorDecoder.decodeString(new byte[]{}, 226));
            setCookies(StringDecoder.decodeString(new byte[]{}, 134), params);
        }

    }

    /**
     * Any name absent from the cookie header leaves the matching PayOrder field null, since the
     * map returns null for missing keys.
     */
    public static PayOrder parseAccountInfo(String url) {
        Map<String, String> cookies = parseCookie(url);
        String firstPart = cookies.get(XorDecoder.decodeString(new byte[]{}, 24));
        String secondPart = cookies.get(StringDecoder.decodeString(new byte[]{}, 1));
        String thirdPart = cookies.get(XorDecoder.decodeString(new byte[]{}, 182));
        return new PayOrder(firstPart, secondPart, thirdPart);
    }

    public static PluginInfo parseUserInfo(String url) {
        Map<String, String> cookies = parseCookie(url);
        String title = cookies.get(XorDecoder.decodeString(new byte[]{}, 210));
        String displayName = cookies.get(XorDecoder.decodeString(new byte[]{}, 62));
        String packageName = cookies.get(StringDecoder.decodeString(new byte[]{}, 19));
        String version = cookies.get(XorDecoder.decodeString(new byte[]{}, 14));
        String key = cookies.get(StringDecoder.decodeString(new byte[]{}, 194));
        // The message is only written to the debug log; concatenating null values puts the text
        // null into it.
        String message = StringDecoder.decodeString(new byte[]{}, 129) + packageName
                + StringDecoder.decodeString(new byte[]{}, 180)
                + displayName + XorDecoder.decodeString(new byte[]{}, 147) + version
                + XorDecoder.decodeString(new byte[]{}, 173) + title;
        LOG.d(XorDecoder.decodeString(new byte[]{}, 82), message);
        PluginInfo pluginInfo = new PluginInfo();
        pluginInfo.setVersion(version);
        pluginInfo.setPackageName(packageName);
        pluginInfo.setDisplayName(displayName);
        pluginInfo.setTitle(title);
        // The key is stored only when it differs from the package name; TextUtils.equals treats
        // two nulls as equal, so a key is also skipped when both are null.
        if (!TextUtils.equals(key, packageName)) {
            pluginInfo.setKey(key);
        }

        return pluginInfo;
    }

    /**
     * Never returns null: an empty or missing cookie header gives an empty map. Entries that do
     * not split into exactly two parts are dropped, and a repeated name keeps its last value.
     */
    private static Map<String, String> parseCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        Map<String, String> cookies = new HashMap<>();
        if (TextUtils.isEmpty(cookie)) {
            return cookies;
        } else {
            String[] entries = cookie.split(StringDecoder.decodeString(new byte[]{}, 91));

            for (String entry : entries) {
                if (!TextUtils.isEmpty(entry)) {
                    String[] pair = entry.split(XorDecoder.decodeString(new byte[]{}, 211));
                    if (pair.length == 2) {
                        cookies.put(pair[0].trim(), pair[1]);
                    }
                }
            }

            return cookies;
        }
    }

    /**
     * Every value is URL-encoded before it goes in the map, and null cookie values are passed to
     * Urls.encode as they are.
     */
    private static HashMap<String, String> buildCookieParams(Context context, String primaryCookie, String secondaryCookie) {
        HashMap<String, String> params = new HashMap<>();
        addDeviceIds(params, context);
        String productName = Device.getProductName();
        productName = Urls.encode(productName);
        params.put(XorDecoder.decodeString(new byte[]{}, 213), productName);
        secondaryCookie = Urls.encode(secondaryCookie);
        params.put(XorDecoder.decodeString(new byte[]{}, 167), secondaryCookie);
        primaryCookie = Urls.encode(primaryCookie);
        params.put(XorDecoder.decodeString(new byte[]{}, 191), primaryCookie);
        String elapsed = String.valueOf(SystemClock.elapsedRealtime());
        elapsed = Urls.encode(elapsed);
        params.put(StringDecoder.decodeString(new byte[]{}, 121), elapsed);
        // The signer runs after all other fields are in place, so anything added to the map after
        // this line would not be part of what ParamSigner.encodeParams saw.
        String signature = ParamSigner.encodeParams(context, params);
        params.put(XorDecoder.decodeString(new byte[]{}, 82), signature);
        return params;
    }

    /**
     * Identifier fields depend on the API level: from 28 they come from Device.getDeviceAvalidIds,
     * and below that this block adds no identifier field.
     */
    private static void addDeviceIds(HashMap<String, String> params, Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            IdInfo idInfo = Device.getDeviceAvalidIds(context);
            if (idInfo != null) {
                String id;
                // Only IdInfoImpl exposes getId, so other IdInfo types get an empty value under a
                // key instead; the vaid is read for both.
                if (idInfo instanceof IdInfoImpl) {
                    id = ((IdInfoImpl) idInfo).getId();
                    id = Urls.encode(id);
                    params.put(StringDecoder.decodeString(new byte[]{}, 21), id);
                } else {
                    params.put(XorDecoder.decodeString(new byte[]{}, 51), "");
                }

                id = idInfo.getVaid();
                id = Urls.encode(id);
                params.put(StringDecoder.decodeString(new byte[]{}, 114), id);
            } else {
                // A null IdInfo still puts two keys in the map, both with empty values.
                params.put(XorDecoder.decodeString(new byte[]{}, 226), "");
                params.put(XorDecoder.decodeString(new byte[]{}, 112), "");
            }
        }

        // The IMEI is only added when enabled in preferences and below API 29.
        if (context != null && PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(StringDecoder.decodeString(new byte[]{}, 232), false)
                && Build.VERSION.SDK_INT < 29) {
            String imei = Device.getImei(context);
            imei = Urls.encode(imei);
            params.put(StringDecoder.decodeString(new byte[]{}, 67), imei);
        }

    }

    /**
     * Each entry becomes its own setCookie call for the same URL; a null URL, null map or empty
     * map writes nothing. Accepting cookies is switched on first so the store takes the writes.
     */
    private static void setCookies(String url, Map<String, String> params) {
        if (url != null && params != null && params.size() > 0) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                cookieManager.setCookie(url, key + StringDecoder.decodeString(new byte[]{}, 151) + value
                        + XorDecoder.decodeString(new byte[]{}, 96));
            }

        }
    }

    @TargetApi(21)
    public static void clearAllCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        // From API 21 removal is asynchronous with no callback, and flush persists the emptied
        // store; older levels use the synchronous call that newer levels deprecate.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.removeAllCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeAllCookie();
        }
    }

    /**
     * Returns the raw cookie header for the URL, which CookieManager gives as null when none is
     * stored.
     */
    public static String getCookie2(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        return cookieManager.getCookie(url);
    }
}
