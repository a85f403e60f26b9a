package com.ads;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;

/** Answers the app's own reporters about the ads the game has registered. */
public final class AdBridge {
    private AdBridge() {
    }

    /** Whether an ad of this type is loaded and waiting to show. */
    public static boolean hasAd(String type) {
        for (AdInfo info : AdManager2.getManager().adInfos.values()) {
            if (info.getType().equals(type) && info.getState() == AdInfo.STATE_LOADED) {
                return true;
            }
        }
        return false;
    }
}
