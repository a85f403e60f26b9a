package com.vivo.mobilead.net;

/** Request methods, and where the ad server is: the system property {@code ad.server} (e.g. http://127.0.0.1:8123/). */
public class RequestConstants {
    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;
    public static final String SERVER_SETTING = "ad.server";

    public static String getServerUrl() { return System.getProperty(SERVER_SETTING, ""); }
}
