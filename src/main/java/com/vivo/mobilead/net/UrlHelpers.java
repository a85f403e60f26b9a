/*
 * Builds and reads URL query strings for network requests. addParam and addParams append
 * URL-encoded name/value pairs, and a value that holds further pairs is split and expanded through
 * parseParams. getUriQueryMap and getNeedEncrParams read pairs back out of a URL or filter them.
 * appendGreneralInfomation fills a caller's map with app, device, network and identifier fields
 * from CommonParamUtils, PrivacyHelper, FPSetting and Build, ready to pass to addParams. All
 * members are static and hold no per-call state.
 */
package com.vivo.mobilead.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.vivo.ic.SystemUtils;
import com.vivo.mobad.BuildConfig;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.CommonParamUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.VADLog;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UrlHelpers {

    /**
     * getNeedCiperKeys returns this array itself rather than a copy, so any change a caller makes
     * to it is seen by every later caller.
     */
    private static String[] needCiperKeys = new String[]{};

    private static final String PARAM_PATTERN = StringDecoder.decodeString(new byte[]{}, 80);

    /**
     * 向URL指定参数名和参数值
     *
     * @param url   原始链接
     * @param name  参数名
     * @param value 参数值
     * @return 加入参数之后的url
     */
    public static String addParam(String url, String name, String value) {
        // A null or empty name leaves the URL unchanged, so optional parameters can be passed
        // without checking them first.
        if (TextUtils.isEmpty(name)) {
            return url;
        }

        String[] values = null;
        // Only a value with non-blank content is split; a null or whitespace-only value leaves
        // values null and takes the single-append branch below.
        if (value != null && value.trim().length() > 0) {
            values = value.split(XorDecoder.decodeString(new byte[]{}, 31));
        }

        // substring(values[0].length() + 1) skips exactly one character after the first piece, so
        // it assumes a one-character separator; for a first piece of length 3 the remainder starts
        // at index 4 and is parsed into extra pairs appended after this one.
        if (values != null && values.length > 1) {

            return addParams(addParamImpl(url, name, values[0]), parseParams(value.substring(values[0].length() + 1)));
        } else {

            return addParamImpl(url, name, value);
        }
    }

    /**
     * 向URL指定参数名和参数值
     *
     * @param url   原始链接
     * @param name  参数名
     * @param value 参数值
     * @return 加入参数之后的url
     */
    private static String addParamImpl(String url, String name, String value) {

        if (name == null) {
            return url;
        }

        // If encoding throws, the name or value is kept as it was and appended unencoded.
        try {
            name = URLEncoder.encode(name, StringDecoder.decodeString(new byte[]{}, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null value is not encoded, and string concatenation then appends it as the literal
        // text null.
        if (value != null) {
            try {
                value = URLEncoder.encode(value, StringDecoder.decodeString(new byte[]{}, 202));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The name and value go after the decoded separator with no check for an existing query
        // part; only addParams rewrites the first separator afterwards, so direct addParam calls
        // get no such rewrite.
        url = url + XorDecoder.decodeString(new byte[]{}, 199) +
                name + XorDecoder.decodeString(new byte[]{}, 162) + value;

        return url;
    }

    /**
     * 向链接中追加参数
     *
     * @param url    原始链接
     * @param params 参数
     * @return 加入参数之后的链接
     */
    public static String addParams(String url, Map<String, String> params) {
        // A null URL or map returns the URL untouched; an empty map still reaches the marker check
        // below.
        if (url == null || params == null) {
            return url;
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with null keys are skipped, and each other entry goes through addParam, so
            // one value holding the split separator can expand into several pairs.
            if (key != null) {
                url = addParam(url, key, value);
            }
        }

        // If the URL lacks the decoded marker, replaceFirst swaps only the first match of one
        // decoded pattern for another, once per call, whatever the number of pairs added.
        if (url.contains(XorDecoder.decodeString(new byte[]{}, 129))) {
            return url;
        }

        url = url.replaceFirst(XorDecoder.decodeString(new byte[]{}, 187), XorDecoder.decodeString(new byte[]{}, 227));

        return url;
    }

    /**
     * Fills params in place, and a null map is ignored. Most values pass through encode, but the
     * product name, store and game-center versions, carrier, battery level, system version, mncmcc
     * and the later identifier fields are put raw. One catch covers the whole body, so fields put
     * before an exception stay in the map and later ones are missing.
     */
    public static void appendGreneralInfomation(Map<String, String> params) {
        if (params == null) {
            return;
        }

        try {
            params.put(StringDecoder.decodeString(new byte[]{}, 210), encode(Build.VERSION.RELEASE));

            params.put(StringDecoder.decodeString(new byte[]{}, 176), encode(String.valueOf(Build.VERSION.SDK_INT)));

            params.put(StringDecoder.decodeString(new byte[]{}, 60), encode(String.valueOf( Build.MANUFACTURER)));

            params.put(XorDecoder.decodeString(new byte[]{}, 35), encode(String.valueOf(System.currentTimeMillis())));

            params.put(XorDecoder.decodeString(new byte[]{}, 110), SystemUtils.getProductName());

            // Without a context, every field that depends on the app, screen or network is
            // skipped, and so is the permission flag in the identifier fallback.
            Context context = VivoAdHelper.from().getContext();
            if (context != null) {
                params.put(XorDecoder.decodeString(new byte[]{}, 94), encode(String.valueOf(

                        CommonParamUtils.getInstance(context).getAppVersion())));

                params.put(XorDecoder.decodeString(new byte[]{}, 177), encode(String.valueOf(

                        CommonParamUtils.getInstance(context).getAppVersionName())));

                params.put(StringDecoder.decodeString(new byte[]{}, 181), encode(

                        CommonParamUtils.getInstance(context).getAppPackageName()));

                params.put(XorDecoder.decodeString(new byte[]{}, 197), String.valueOf(

                        CommonParamUtils.getInstance(context).getAppstoreVersion()));

                params.put(XorDecoder.decodeString(new byte[]{}, 76), String.valueOf(

                        CommonParamUtils.getInstance(context).getGameCenterVersion()));

                String connType = encode(String.valueOf(PrivacyHelper.from().getVivoConnectType()));
                params.put(StringDecoder.decodeString(new byte[]{}, 89), connType);

                params.put(XorDecoder.decodeString(new byte[]{}, 74), encode(CommonParamUtils.getInstance(context).getScreensize()));

                params.put(XorDecoder.decodeString(new byte[]{}, 150), PrivacyHelper.from().getVivoCarrier());

                // Language and MAC are put only when non-empty, so their keys are absent rather
                // than blank.
                String language = CommonParamUtils.getInstance(context).getLanguage();
                if (!TextUtils.isEmpty(language)) {
                    params.put(XorDecoder.decodeString(new byte[]{}, 8), encode(language));
                }
                String vivoMac = PrivacyHelper.from().getVivoMac();
                if (!TextUtils.isEmpty(vivoMac)) {
                    params.put(XorDecoder.decodeString(new byte[]{}, 80), encode(vivoMac));
                }
                params.put(StringDecoder.decodeString(new byte[]{}, 90),

                        CommonParamUtils.getInstance(context).getBatteryLevel());

                params.put(XorDecoder.decodeString(new byte[]{}, 84), String.valueOf(

                        CommonParamUtils.getInstance(context).getElapsedTime()));

                params.put(XorDecoder.decodeString(new byte[]{}, 226), String.valueOf(

                        CommonParamUtils.getInstance(context).getScreenBrightness()));

                params.put(XorDecoder.decodeString(new byte[]{}, 63), CommonParamUtils.getInstance(context).getSysVersion());
            }
            // These fixed values are put whether or not a context exists.
            params.put(XorDecoder.decodeString(new byte[]{}, 215), String.valueOf(6110));

            params.put(StringDecoder.decodeString(new byte[]{}, 209), StringDecoder.decodeString(new byte[]{}, 25));

            params.put(XorDecoder.decodeString(new byte[]{}, 114), String.valueOf(3));

            params.put(StringDecoder.decodeString(new byte[]{}, 117), StringDecoder.decodeString(new byte[]{}, 72));

            params.put(StringDecoder.decodeString(new byte[]{}, 215), encode(String.valueOf( VivoAdHelper.from().getAppId())));

            // Starting empty means that without a context the generated-identifier fallback below
            // is always taken.
            String imei = "";
            if (context != null) {
                imei = PrivacyHelper.from().getVivoImei();
            }
            // An empty identifier or one equal to the decoded sentinel is replaced by FPSetting's
            // generated value, and a 1 or 0 flag records whether the checked permission is
            // granted.
            if (TextUtils.isEmpty(imei) ||
                    StringDecoder.decodeString(new byte[]{}, 78).equals(imei)) {

                imei = FPSetting.getInstance().getGenerateIMEI();
                if (context != null) {

                    int resultCode;
                    // checkSelfPermission exists only from API 23; older releases use
                    // checkPermission with this process's pid and uid, which returns the same
                    // PERMISSION_GRANTED code.
                    if (Build.VERSION.SDK_INT >= 23) {
                        resultCode = context.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 71));
                    } else {
                        resultCode = context.checkPermission(XorDecoder.decodeString(new byte[]{}, 119),
                                Process.myPid(),
                                Process.myUid());
                    }
                    boolean hasPermission = resultCode == PackageManager.PERMISSION_GRANTED;
                    params.put(XorDecoder.decodeString(new byte[]{}, 115), String.valueOf(hasPermission ? 1 : 0));
                }
            }
            params.put(StringDecoder.decodeString(new byte[]{}, 39), encode(imei));

            params.put(StringDecoder.decodeString(new byte[]{}, 46),
                    encode(PrivacyHelper.from().getVivoAndroidId()));

            if (!TextUtils.isEmpty(String.valueOf(DeviceInfo.getPPI()))) {
                params.put(XorDecoder.decodeString(new byte[]{}, 173), String.valueOf(DeviceInfo.getPPI()));
            }
            String mncmcc = PrivacyHelper.from().getVivoMncmcc();
            if (!TextUtils.isEmpty(mncmcc)) {
                params.put(StringDecoder.decodeString(new byte[]{}, 172), mncmcc);
            }

            // The coordinate time is added only with a non-empty location and a context, so it
            // never appears without the location field.
            String location = PrivacyHelper.from().getVivoLocation();
            if (!TextUtils.isEmpty(location)) {
                params.put(StringDecoder.decodeString(new byte[]{}, 108), encode(location));

                if (context != null) {

                    params.put(StringDecoder.decodeString(new byte[]{}, 27),
                            String.valueOf(CommonParamUtils.getInstance(context).getCoordTime()));
                }
            }

            params.put(StringDecoder.decodeString(new byte[]{}, 193),
                    PrivacyHelper.from().getVivoOaid());

            params.put(StringDecoder.decodeString(new byte[]{}, 171), PrivacyHelper.from().getVivoVaid());

            params.put(StringDecoder.decodeString(new byte[]{}, 193),
                    String.valueOf(PrivacyHelper.from().getVivoOaidStatus()));

            params.put(
                    XorDecoder.decodeString(new byte[]{}, 159),
                    String.valueOf(PrivacyHelper.from().getPersonalRecommend()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If URLEncoder throws for any reason, the input is returned unchanged and the exception is
     * dropped.
     */
    private static String encode(String param) {
        try {
            param = URLEncoder.encode(param, XorDecoder.decodeString(new byte[]{}, 128));
        } catch (Exception e) {
        }
        return param;
    }

    public static String[] getNeedCiperKeys() {
        return needCiperKeys;
    }

    /**
     * Picks the entries of the given parameters whose keys are listed as needing encryption.
     * @param params original parameters
     * @param needEncrParams keys that need encryption
     * @return the matching entries
     */
    public static Map<String, String> getNeedEncrParams(Map<String, String> params, String[] needEncrParams) {
        // Always returns a new map, empty when either input is null or empty. Membership is
        // decided by containsKey, so a listed key whose value is null is still copied.
        Map<String, String> needCipermap = new HashMap<String, String>();
        if (params != null && !params.isEmpty()
                && needEncrParams != null && needEncrParams.length > 0) {

            for (String k : needEncrParams) {
                if (params.containsKey(k)) {
                    needCipermap.put(k, params.get(k));
                }
            }

        }

        // In debug builds the selected entries, values included, are logged as joined key/value
        // text.
        if (BuildConfig.DEBUG) {
            VADLog.w(StringDecoder.decodeString(new byte[]{}, 253),
                    XorDecoder.decodeString(new byte[]{}, 128) + UrlHelpers.map2LogString(needCipermap));
        }
        return needCipermap;
    }

    /**
     * Splits the URL on a decoded delimiter and uses only the part after the first match, or the
     * whole string if none. Each piece then splits into name and value; a piece with no value maps
     * to an empty string, later duplicate names overwrite earlier ones, and values are stored
     * without URL decoding.
     */
    public static HashMap<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            String[] querys = url.split(StringDecoder.decodeString(new byte[]{}, 2));
            String[] values = querys.length > 1 ? querys[1].split(XorDecoder.decodeString(new byte[]{}, 24)) : querys[0].split(XorDecoder.decodeString(new byte[]{}, 24));
            for (String kv : values) {
                String[] split = kv.split(StringDecoder.decodeString(new byte[]{}, 6));
                if (split.length > 1) {
                    map.put(split[0], split[1]);
                } else {
                    map.put(split[0], "");
                }
            }
        }
        return map;
    }

    /**
     * The separator goes only between entries, because idx is compared with size - 1: three
     * entries give two separators. A null map yields an empty string.
     */
    private static String map2LogString(Map<String, String> params) {
        if (params == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        int size = params.size();
        int idx = 0;
        for (Map.Entry<String, String> pair : params.entrySet()) {
            sb.append(pair.getKey());
            sb.append(XorDecoder.decodeString(new byte[]{}, 174));
            sb.append(pair.getValue());
            if (idx < size - 1) {
                sb.append(XorDecoder.decodeString(new byte[]{}, 156));
            }
            ++idx;
        }
        return sb.toString();
    }

    /**
     * 从URL中获取参数映射
     *
     * @param rawQuery url查询部分
     * @return 参数映射
     */
    private static Map<String, String> parseParams(String rawQuery) {
        // Each match puts group 1 as key and group 2 as value, and later matches with the same key
        // replace earlier ones. A null or blank query gives an empty map, and since this is a
        // HashMap, addParams appends the pairs in hash order rather than their order in the value.
        Map<String, String> params = new HashMap<String, String>();

        if (rawQuery != null && rawQuery.trim().length() > 0) {
            Pattern p = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 10));
            Matcher m = p.matcher(rawQuery);
            while (m.find()) {
                params.put(m.group(1), m.group(2));
            }
        }
        return params;
    }
}
