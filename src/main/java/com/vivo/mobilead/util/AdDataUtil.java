/*
 * Reads display fields from an ad data object for native and native express rendering: material
 * mode, preview image, package name, titles, subtitles and a render style validity check. Each
 * method tolerates a null ad and missing parts, returning an empty string, -1 or false instead of
 * failing. Most title and image lookups prefer video fields over image material when a video is
 * present. Button text and icon URL lookups are passed straight to AdItemDataUtil.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdDataUtil {

    /**
     * 判断deeplink字段是否支持deeplink调起
     */
    public static boolean deeplinkEnable(ADItemData adItemData) {
        // Usable only when a deeplink object exists and its status is nonzero; a null ad or
        // missing deeplink gives false.
        return adItemData != null && adItemData.getNormalDeeplink() != null && adItemData.getNormalDeeplink().getStatus() != 0;
    }

    /**
     * 获取原生广告的按钮文案
     */
    public static String getButtonText(Context context, ADItemData adItemData) {
        return AdItemDataUtil.getBtnText(context, adItemData);
    }

    /**
     * 获取原生广告icon
     */
    public static String getIconUrl(ADItemData adItemData) {
        return AdItemDataUtil.getIconUrl(adItemData);
    }

    /**
     * 获取原生广告物料模式
     */
    public static int getNativeMaterialMode(ADItemData adItemData) {
        // Returns 4 for a video with a non-empty URL, 1 for more than two image URLs, 2 or 3 for
        // one or two images depending on the first dimension field, and -1 when no material exists
        // or the dimensions are empty or lack the separator.
        if (adItemData != null) {
            Video video = adItemData.getVideo();
            if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
                return 4;
            } else if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getFileUrls() != null
                    && adItemData.getAdMaterial().getFileUrls().size() > 0) {
                if (adItemData.getAdMaterial().getFileUrls().size() > 2) {
                    return 1;
                }
                if (TextUtils.isEmpty(adItemData.getAdMaterial().getDimensions()) || !adItemData.getAdMaterial().getDimensions().contains(XorDecoder.decodeString(new byte[]{}, 195))) {
                    return -1;
                }
                String[] split = adItemData.getAdMaterial().getDimensions().split(StringDecoder.decodeString(new byte[]{}, 52));
                // The test is strictly greater: a first field parsing to 720 gives 2, while 240 or
                // 200 give 3.
                if (NumberUtils.intValue(split[0]) > 240) {
                    return 2;
                }
                return 3;
            } else {
                return -1;
            }
        }
        return -1;
    }

    public static boolean isNeedShowVideoControlView(ADItemData adItemData) {
        if (adItemData == null) {
            return false;
        }
        int style = adItemData.getRenderStyle();
        // Render styles 2, 3 and 4 hide the video controls; every other style, including unknown
        // ones, shows them.
        return style != 2 && style != 3 && style != 4;
    }

    public static String getNativePreviewImg(ADItemData data) {
        if (data == null) {
            return "";
        }

        Video video = data.getVideo();
        // The video wins only when its URL is non-empty; otherwise the first image URL is used,
        // and with neither the result is empty.
        if (video != null && !TextUtils.isEmpty(video.getVideoUrl())) {
            // 视频预览图地址
            return video.getPreviewImgUrl();
        } else if (data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null
                && !data.getAdMaterial().getFileUrls().isEmpty()) {
            // 图文素材第一张
            return data.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static String getAppPackage(ADItemData data) {
        if (data != null && data.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = data.getNormalAppInfo();
            // Appointment ads report the appointment package name instead of the regular app
            // package.
            return data.isAppointmentAd() ? normalAppInfo.getAppointmentPackage() : normalAppInfo.getAppPackage();
        }
        return "";
    }

    public static String getNativeExpressTitle(ADItemData adItemData) {
        String title = "";
        if (adItemData != null) {
            // A video object takes precedence even if its title is null or empty; the material
            // title is then not consulted.
            if (adItemData.getVideo() != null) {
                title = adItemData.getVideo().getTitle();
            } else if (adItemData.getAdMaterial() != null) {
                title = adItemData.getAdMaterial().getTitle();
            }
            // Example: a 12-character title becomes its first 10 characters plus a suffix, while a
            // title of exactly 10 characters is kept whole.
            if (!TextUtils.isEmpty(title) && title.length() > 10) {
                title = title.substring(0, 10) + XorDecoder.decodeString(new byte[]{}, 42); // 截取前10个字符
            }
        }
        return title;
    }

    public static String getNativeTitle(ADItemData adItemData) {
        if (adItemData != null) {
            if (adItemData.getVideo() != null) {
                return adItemData.getVideo().getTitle();
            } else if (adItemData.getAdMaterial() != null) {
                return adItemData.getAdMaterial().getTitle();
            }
        }
        return "";
    }

    public static String getNativeSubTitle(ADItemData adItemData) {
        if (adItemData != null) {
            if (adItemData.getVideo() != null) {
                return adItemData.getVideo().getDesc();
            } else if (adItemData.getAdMaterial() != null) {
                return adItemData.getAdMaterial().getSummary();
            }
        }
        return "";
    }

    public static String getNativeMaterial(ADItemData data) {
        // Looks only at the image material, ignoring any video, and returns the first file URL.
        if (data != null && data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null && !data.getAdMaterial().getFileUrls().isEmpty()) {
            return data.getAdMaterial().getFileUrls().get(0);
        }
        return "";
    }

    public static boolean nativeExpressInvalide(ADItemData adItemData) {
        // Valid render styles are 1 through 7 inclusive; a null ad or any style outside that range
        // counts as invalid.
        return adItemData == null
                || adItemData.getRenderStyle() < 1
                || adItemData.getRenderStyle() > 7;
    }

}
