package com.vivo.mobilead.util;

import com.vivo.ad.model.ADItemData;

/** Whether a reward video may start its app's download without a tap, per the ad's activity control bits. */
public class AdDownloadComplianceUtil {
    private static boolean bit(ADItemData ad, int index) {
        return ad != null && ad.isAppAd() && ad.getAdConfig() != null && CommonHelper.getBit(ad.getAdConfig().getActivityControl(), index) == 1;
    }

    public static boolean isBannerAutoDownload(ADItemData ad) { return bit(ad, 4); }

    public static boolean isEndingCardAutoDownload(ADItemData ad) { return bit(ad, 5); }

    public static boolean isEndingCardBtnAutoDownload(ADItemData ad) { return bit(ad, 6); }
}
