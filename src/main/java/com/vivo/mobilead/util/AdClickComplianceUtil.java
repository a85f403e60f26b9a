/*
 * Decides whether a click on an ad area should be intercepted, using a bit mask from the ad's
 * config. Both entry points map an area code, taken from an Analysis object or an Integer view
 * tag, to a per-area check. Each check reads the bit whose 1-based position equals the area code
 * from getClickableCtl, and a set bit means the click is allowed. Interception is the inverse of
 * that answer, and area codes other than 1, 3, 7 and 8 are never intercepted. Without an ad or
 * config, a per-case default decides instead.
 */
package com.vivo.mobilead.util;

import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.model.Analysis;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.log.VLog2;

public class AdClickComplianceUtil {

    private static final String TAG = null;

    /**
     * 判断点击热区
     */
    public static boolean isAreaClickView(Analysis analysis, ADItemData adItemData) {
        if (analysis != null) {
            boolean enable;
            int area = analysis.area;
            if (area == 8) {
                enable = isAreaClickable(adItemData);
            } else if (area == 7) {
                enable = isVideoClickable(adItemData);
            } else if (area == 1) {
                enable = isBannerClickable(adItemData);
            } else if (area == 3) {
                enable = isEndingCardClickable(adItemData);
            } else {
                // 其他区域不拦截点击
                return false;
            }
            return !enable;
        }
        return false;
    }


    /**
     * position counts from 1 at the lowest bit: for val 5 (binary 101), position 3 shifts by 2 and
     * yields 1, while position 2 yields 0.
     */
    private static int getBit(int val, int position) {
        VLog2.debug(XorDecoder.decodeString(new byte[]{}, 69), Integer.toBinaryString(val) + StringDecoder.decodeString(new byte[]{}, 204) + position);
        return (val >> (position - 1)) & 1;
    }

    /**
     * Defaults to allowing the click when no config can be read.
     */
    private static boolean commonClick(ADItemData data, int position) {
        return commonClick(data, position, true);
    }

    public static boolean isEnableClick(int clickCtl, int position) {
        return getBit(clickCtl, position) != 0;
    }

    // 卡片广告接口
    public static boolean isBannerClickable(ADItemData adItemData) {
        return commonClick(adItemData, 1);
    }

    // 片尾卡广告接口
    public static boolean isEndingCardClickable(ADItemData adItemData) {
        return commonClick(adItemData, 3);
    }

    // 视频广告接口
    public static boolean isVideoClickable(ADItemData adItemData) {
        // 视频广告或原生视频广告，区分视频和非视频部分
        if (adItemData != null) {
            boolean withVideoAd = (adItemData.getAdType() == 4 && adItemData.getVideo() != null);
            boolean withoutVideoAd = adItemData.getAdType() == 9;
            // Ad type 4 with a video, or ad type 9, count as not clickable when no config is
            // available; every other case defaults to clickable.
            if (withVideoAd || withoutVideoAd) {
                return commonClick(adItemData, 7, false);
            }
        }

        return commonClick(adItemData, 7);
    }

    public static boolean isAreaClickable(ADItemData adItemData) {
        // Ad type 2 defaults to not clickable when no config is available.
        if (adItemData != null && adItemData.getAdType() == 2) {
            return commonClick(adItemData, 8, false);
        }
        return commonClick(adItemData, 8);
    }

    /**
     * defValue applies only when the ad or its config is null; otherwise the config bit alone
     * decides.
     */
    private static boolean commonClick(ADItemData data, int position, boolean defValue) {
        if (data != null) {
            AdConfig config = data.getAdConfig();
            if (config != null) {
                return isEnableClick(config.getClickableCtl(), position);
            }
        }

        return defValue;
    }

    public static boolean isInterceptClickView(View view, ADItemData adItemData) {
        // Only views tagged with an Integer area code are checked; a null view, no tag or a tag of
        // any other type lets the click through.
        if (view != null && view.getTag() instanceof Integer) {
            int viewArea = (int) view.getTag();
            boolean enable;
            if (viewArea == 8) {
                enable = isAreaClickable(adItemData);
            } else if (viewArea == 7) {
                enable = isVideoClickable(adItemData);
            } else if (viewArea == 1) {
                enable = isBannerClickable(adItemData);
            } else if (viewArea == 3) {
                enable = isEndingCardClickable(adItemData);
            } else {
                // 其他区域不拦截点击
                return false;
            }
            return !enable;
        }
        return false;
    }
}
