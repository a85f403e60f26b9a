/* Stand-in for the Ks (kwad) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.kwad.sdk.api;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static String getSDKVersion() {
        return "";
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
