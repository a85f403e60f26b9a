package com.vivo.unionsdk;

import java.net.URLEncoder;

/**
 * The union SDK's server addresses, under the base address set by the
 * "unionsdk.server" setting (empty: no server, requests fail), and its messages.
 */
public final class Urls {
    public static final String BASE = System.getProperty("unionsdk.server", "");
    public static final String CONFIG_URL = BASE + "/config";
    public static final String USER_INFO = BASE + "/user/info";
    public static final String UPLOAD_ORDER = BASE + "/order/complete";
    public static final String MISS_ORDER = BASE + "/order/missing";
    public static String reportUrl = BASE + "/report";

    public static String getUrl(String key) {
        return getMessage(key);
    }

    /** The text shown for a message key; keys are shown as they are. */
    public static String getMessage(String key) {
        return key;
    }

    public static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
