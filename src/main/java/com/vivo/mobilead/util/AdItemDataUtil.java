/*
 * Derives what an ad shows and how its button behaves from an ADItemData: its source type, icon
 * name and URL, button style, a numeric button state, the button label, the install text and an
 * entry from a deploy button map. Most methods branch first on the ad's kind, using getAdStyle()
 * values or the isWebAd, isRpkAd and isAppointmentAd flags. They then branch on whether the
 * relevant package is installed, via CommonHelper.isAppInstalled, and then on the deeplink status.
 * getBtnCode, getBtnText and getBtnTextStatus walk the same decision tree but return different
 * codes or labels, so a change to one branch usually needs the same change in the others. The
 * class holds no fields and every method is static.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.DownloadUtil;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.ParserField;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdItemDataUtil {
    /**
     * Returns -1 for null data. An integration bidding ad with its bidding info set returns that
     * info's source type. Every other ad, including an integration bidding ad whose info is null,
     * falls through to the ParserField.MediaSource.VIVO value.
     */
    public static int getBiddingResponseSourceType(ADItemData data) {
        if (data == null) {
            return -1;
        }

        if (data.isIntegrationBiddingAd()) {
             if (data.getIntegrationBiddingInfo() != null) {
                return data.getIntegrationBiddingInfo().getSourceType();
            }
        }

        return ParserField.MediaSource.VIVO.intValue();
    }

    /**
     * Picks the name shown beside the icon by ad style. Styles 2, 5 and 6 and appointment ads use
     * the normal app info name, style 8 uses the rpk app name, style 1 uses the material title,
     * and every other style again uses the normal app name. The result stays empty when the chosen
     * info object is null. data must be non-null, since it is read without a check.
     */
    public static String getIconName(ADItemData data) {
        String iconTitle = "";
        if (data.getAdStyle() == 2 || data.getAdStyle() == 5
                || data.getAdStyle() == 6 || data.isAppointmentAd()) {
            NormalAppInfo itemAppInfo = data.getNormalAppInfo();
            if (itemAppInfo != null) {
                iconTitle = itemAppInfo.getName();
            }
        } else if (data.getAdStyle() == 8) {
            AppAdInfo rpkInfo = data.getRpkAppInfo();
            if (rpkInfo != null) {
                iconTitle = rpkInfo.getName();
            }
        } else if (data.getAdStyle() == 1) {
            AdMaterial material = data.getAdMaterial();
            if (material != null) {
                iconTitle = material.getTitle();
            }
        } else {
            NormalAppInfo itemAppInfo = data.getNormalAppInfo();
            if (itemAppInfo != null) {
                iconTitle = itemAppInfo.getName();
            }
        }
        return iconTitle;
    }

    /**
     * Follows the same style split as getIconName but also treats style 12 as an app style, and
     * falls back to getSourceAvatar() for any style that is not 2, 5, 6, 12, 8 or an appointment
     * ad. An info object whose icon URL is empty leaves the result at empty; for example, a style
     * 8 ad whose rpk info has an empty icon URL returns "".
     */
    public static String getIconUrl(ADItemData data) {
        if (data == null) {
            return "";
        }
        String iconUrl = "";
        if (data.getAdStyle() == 2 || data.getAdStyle() == 5
                || data.getAdStyle() == 6 || data.getAdStyle() == 12 || data.isAppointmentAd()) {
            AppAdInfo itemAppInfo = data.getNormalAppInfo();
            if (itemAppInfo != null && !TextUtils.isEmpty(itemAppInfo.getIconUrl())) {
                iconUrl = itemAppInfo.getIconUrl();
            }
        } else if (data.getAdStyle() == 8) {
            AppAdInfo rpkInfo = data.getRpkAppInfo();
            if (rpkInfo != null && !TextUtils.isEmpty(rpkInfo.getIconUrl())) {
                iconUrl = rpkInfo.getIconUrl();
            }
        } else {
            iconUrl = data.getSourceAvatar();
        }
        return iconUrl;
    }

    /**
     * Returns -1 when data, its config or the config's button style is absent, so callers can
     * treat -1 as unset.
     */
    public static int getBtnAnim(ADItemData data) {
        if (data == null || data.getAdConfig() == null
                || data.getAdConfig().getButtonStyle() == null) {
            return -1;
        }

        return data.getAdConfig().getButtonStyle().getBtnAnim();
    }

    /**
     * A null result means no color is configured, and getDeployBtnBackground then falls back to
     * its fixed state-list colors.
     */
    public static String getBtnColor(ADItemData data) {
        if (data == null || data.getAdConfig() == null
                || data.getAdConfig().getButtonStyle() == null) {
            return null;
        }

        return data.getAdConfig().getButtonStyle().getBtnColor();
    }

    /**
     * A configured, non-empty button color wins and gives a single-color drawable with the given
     * corner radius. Otherwise the button text is compared with two fixed labels, which selects
     * one of two pairs of state-list colors.
     */
    public static Drawable getDeployBtnBackground(Context context, ADItemData data, String text,
                                                  int radius) {
        if (!TextUtils.isEmpty(getBtnColor(data))) {
            return DynamicUtil.createDrawableByColor(context, radius, getBtnColor(data));
        }

        // text may be null: equals on the fixed label then returns false, so the second color pair
        // is used.
        if (StringDecoder.decodeString(new byte[]{}, 8).equals(text)
                || StringDecoder.decodeString(new byte[]{}, 100).equals(text)) {
            return DynamicUtil.createStateListDrawable(context,
                    radius, XorDecoder.decodeString(new byte[]{}, 217), XorDecoder.decodeString(new byte[]{}, 249));
        } else {
            return DynamicUtil.createStateListDrawable(context,
                    radius, XorDecoder.decodeString(new byte[]{}, 175), StringDecoder.decodeString(new byte[]{}, 241));
        }
    }

    /**
     * Maps the ad to a numeric button state. Missing context, data or app info gives -1. Web or
     * rpk ads, and installed apps whose deeplink status is 1, give 1. Installed apps without such
     * a deeplink, and installed appointment targets, give 2. Apps that are not installed give 3,
     * and appointment targets that are not installed give 4. The result is 8 when
     * SystemUtils.isVivoPhone() is false and an app with a download URL that is not is2Google() is
     * already downloaded according to DownloadUtil.isDownload.
     */
    public static int getBtnCode(Context context, ADItemData data) {
        if (context == null) {
            return -1;
        }
        if (data == null) {
            return -1;
        }

        int btnCode;
        if (data.isWebAd() || data.isRpkAd()) {
            btnCode = 1;
        } else {
            NormalAppInfo info = data.getNormalAppInfo();
            if (info == null) {
                return -1;
            }

            if (data.isAppointmentAd()) {
                //预约包名为空 或 应用未安装 预约
                if (!CommonHelper.isAppInstalled(context, info.getAppointmentPackage())) {
                    btnCode = 4;
                } else {
                    btnCode = 2;
                }
            } else {
                if (!CommonHelper.isAppInstalled(context, info.getAppPackage())) {
                    btnCode = 3;
                    // The downloaded-file check runs only when SystemUtils.isVivoPhone() is false.
                    // It uses the context from VivoAdHelper.from() rather than the context
                    // argument.
                    if (!SystemUtils.isVivoPhone()) {
                        String url = info.getDownloadUrl();
                        String packageName = info.getAppPackage();
                        if (!info.is2Google() && !TextUtils.isEmpty(url)) {
                            if (DownloadUtil.isDownload(VivoAdHelper.from().getContext(), packageName, info.getSize())) {
                                btnCode = 8;
                            }
                        }
                    }
                } else {
                    Deeplink deeplink = data.getNormalDeeplink();
                    // A deeplink counts only when its status is exactly 1, so a deeplink with
                    // status 0 gives code 2, just as a missing deeplink does.
                    if (deeplink == null || 1 != deeplink.getStatus()) {
                        btnCode = 2;
                    } else {
                        btnCode = 1;
                    }
                }
            }
        }

        return btnCode;
    }

    /**
     * 获取按钮文案解析成code{@link #getBtnCode(android.content.Context, ADItemData)}
     */
    public static String getBtnText(Context context, ADItemData data) {
        // Returns "" for missing context or data. The branches mirror getBtnCode, with three
        // differences. WeChat program ads are grouped with web and rpk ads. A missing app info
        // yields a label instead of an early exit. The downloaded-file label is chosen whenever
        // isVivo(adConfig) is false, which also covers configs with isTransDld() set.
        if (context == null || data == null) {
            return "";
        }

        String btnText = "";
        if (data.isWebAd() || data.isRpkAd() || data.isWeChatProgram()) {
            btnText = StringDecoder.decodeString(new byte[]{}, 41);
        } else {
            NormalAppInfo info = data.getNormalAppInfo();
            if (info == null) {
                btnText = XorDecoder.decodeString(new byte[]{}, 72);
            } else {
                if (data.isAppointmentAd()) {
                    //应用未安装预约
                    if (!CommonHelper.isAppInstalled(context, info.getAppointmentPackage())) {
                        btnText = StringDecoder.decodeString(new byte[]{}, 178);
                    } else {
                        btnText = StringDecoder.decodeString(new byte[]{}, 38);
                    }
                } else {
                    if (!CommonHelper.isAppInstalled(context, info.getAppPackage())) {
                        btnText = XorDecoder.decodeString(new byte[]{}, 149);
                        AdConfig adConfig = data.getAdConfig();
                        // When isVivo holds, a non-empty install text from the ad config replaces
                        // the default label. Otherwise the label changes only if the package has
                        // already been downloaded.
                        if (isVivo(adConfig)) {
                            // isVivo returns true for a null config whenever
                            // SystemUtils.isVivoPhone() holds, so the config must still be checked
                            // before it is read.
                            if (adConfig != null) {
                                String installText = adConfig.getInstallText();
                                if (!TextUtils.isEmpty(installText)) {
                                    btnText = installText;
                                }
                            }
                        } else {
                            String url = info.getDownloadUrl();
                            String packageName = info.getAppPackage();
                            if (!info.is2Google() && !TextUtils.isEmpty(url)) {
                                if (DownloadUtil.isDownload(VivoAdHelper.from().getContext(), packageName, info.getSize())) {
                                    btnText = StringDecoder.decodeString(new byte[]{}, 142);
                                }
                            }
                        }
                    } else {
                        Deeplink deeplink = data.getNormalDeeplink();
                        if (deeplink == null || 1 != deeplink.getStatus()) {
                            btnText = XorDecoder.decodeString(new byte[]{}, 88);
                        } else {
                            btnText = XorDecoder.decodeString(new byte[]{}, 122);
                        }
                    }
                }
            }
        }

        return btnText;
    }

    /**
     * Uses the same decision tree as getBtnCode but with different numbers. Web or rpk ads, and
     * installed apps with deeplink status 1, give 3. Installed apps without such a deeplink, and
     * installed appointment targets, give 2. Uninstalled apps give 1 and uninstalled appointment
     * targets give 4. Missing context, data or app info gives -1. There is no downloaded state
     * here.
     */
    public static int getBtnTextStatus(Context context, ADItemData data) {
        if (context == null) {
            return -1;
        }
        if (data == null) {
            return -1;
        }

        int btnCode;
        if (data.isWebAd() || data.isRpkAd()) {
            btnCode = 3;
        } else {
            NormalAppInfo info = data.getNormalAppInfo();
            if (info == null) {
                return -1;
            }
            if (data.isAppointmentAd()) {
                if (!CommonHelper.isAppInstalled(context, info.getAppointmentPackage())) {
                    btnCode = 4;
                } else {
                    btnCode = 2;
                }
            } else {
                if (!CommonHelper.isAppInstalled(context, info.getAppPackage())) {
                    btnCode = 1;
                } else {
                    Deeplink deeplink = data.getNormalDeeplink();
                    if (deeplink == null || 1 != deeplink.getStatus()) {
                        btnCode = 2;
                    } else {
                        btnCode = 3;
                    }
                }
            }
        }

        return btnCode;
    }

    /**
     * Chooses the install-area text by ad style and install state. data must be non-null. Style 9
     * depends only on the install state. Styles 1 and 8, and every style not handled above, each
     * get one fixed label.
     */
    public static String getInstallText(Context context, ADItemData data) {
        String text;
        NormalAppInfo appInfo = data.getNormalAppInfo();

        // isInstall is false when app info is null, and it always checks the app package, never
        // the appointment package.
        boolean isInstall = appInfo != null && CommonHelper.isAppInstalled(context, appInfo.getAppPackage());

        if (data.getAdStyle() == 2 || data.getAdStyle() == 5
                || data.getAdStyle() == 6) {
            if (isInstall) {
                // Installed style 5 or 6 ads get one label. Installed style 2 ads get one of two
                // labels depending only on whether a deeplink object exists; its status is not
                // checked, unlike in getBtnCode.
                if (data.getAdStyle() == 5 || data.getAdStyle() == 6) {
                    text = StringDecoder.decodeString(new byte[]{}, 180);
                } else {
                    if (data.getNormalDeeplink() == null) {
                        text = XorDecoder.decodeString(new byte[]{}, 114);
                    } else {
                        text = XorDecoder.decodeString(new byte[]{}, 246);
                    }
                }
            } else {
                text = XorDecoder.decodeString(new byte[]{}, 247);
                AdConfig adConfig = data.getAdConfig();
                // For apps that are not installed, a non-empty install text from the config
                // overrides the default only when isVivo holds and the config exists.
                if (isVivo(adConfig)) {
                    if (adConfig != null) {
                        String installText = adConfig.getInstallText();
                        if (!TextUtils.isEmpty(installText)) {
                            text = installText;
                        }
                    }
                }
            }
        } else {
            if (data.getAdStyle() == 9) {
                if (isInstall) {
                    text = XorDecoder.decodeString(new byte[]{}, 59);
                } else {
                    text = XorDecoder.decodeString(new byte[]{}, 96);
                }
            } else if (data.getAdStyle() == 1) {
                text = StringDecoder.decodeString(new byte[]{}, 251);
            } else if (data.getAdStyle() == 8) {
                text = XorDecoder.decodeString(new byte[]{}, 74);
            } else {
                text = StringDecoder.decodeString(new byte[]{}, 88);
            }
        }

        return text;
    }

    /**
     * Returns true only when SystemUtils.isVivoPhone() holds and the config's isTransDld() is
     * false. A null config is treated as isTransDld() being false.
     */
    public static boolean isVivo(AdConfig adConfig) {
        if (adConfig == null) {
            return SystemUtils.isVivoPhone();
        }

        return !adConfig.isTransDld() && SystemUtils.isVivoPhone();
    }

    /**
     * Looks up button info by ad kind with keys 1 for app, 2 for web, 3 for rpk and 4 for
     * appointment. Web is tested before appointment, and appointment before rpk, so an ad flagged
     * as several kinds takes the first match. Every ad that is not web, appointment or rpk uses
     * key 1, whether or not isAppAd() holds. A missing key yields null.
     */
    public static DeployClickBtnInfo.DeployBtnInfo getDeployClickBtnInfo(ADItemData data, HashMap<Integer, DeployClickBtnInfo.DeployBtnInfo> btnInfoMap) {
        if (data == null || btnInfoMap == null) {
            return null;
        }
        if (data.isWebAd()) {
            return btnInfoMap.get(2);
        } else if (data.isAppointmentAd()) {
            return btnInfoMap.get(4);
        } else if (data.isRpkAd()) {
            return btnInfoMap.get(3);
        } else {
            if (data.isAppAd()) {
                return btnInfoMap.get(1);
            }
        }
        return btnInfoMap.get(1);
    }

    /**
     * Returns "" when context, data or btnInfo is missing, and otherwise starts from
     * btnInfo.getText(). Web, appointment and rpk ads keep that text, and so do ads of none of the
     * listed kinds. For app ads, an installed app gets the installed text. An app that is not
     * installed gets the config install text when isVivo holds and the config exists, falling back
     * to the uninstalled text when that install text is empty.
     */
    public static String getDeployText(Context context, ADItemData data, DeployClickBtnInfo.DeployBtnInfo btnInfo) {
        if (context == null || data == null) {
            return "";
        }

        if (btnInfo == null) {
            return "";
        }
        String text = btnInfo.getText();
        if (data.isWebAd() || data.isAppointmentAd() || data.isRpkAd()) {
            text = btnInfo.getText();
        } else if (data.isAppAd()) {
            AppAdInfo itemAppInfo = data.getNormalAppInfo();
            boolean isAppInstall = itemAppInfo != null && CommonHelper.isAppInstalled(context, itemAppInfo.getAppPackage());
            if (!isAppInstall && !data.isAppointmentAd()) {
                AdConfig adConfig = data.getAdConfig();
                if (isVivo(adConfig) && adConfig != null) {
                    text = adConfig.getInstallText();
                    if (TextUtils.isEmpty(text)) {
                        text = btnInfo.getUninstalledText();
                    }
                } else {
                    text = btnInfo.getUninstalledText();
                }
            } else if (isAppInstall) {
                text = btnInfo.getInstalledText();
            } else {
                text = btnInfo.getUninstalledText();
            }
        }
        return text;
    }

    /**
     * 判断是否为老一代的激励视频类型
     */
    public static boolean isOldOfRewardVideo(ADItemData data) {
        // The ad counts as old unless the video has a title, a description and a preview image,
        // and an icon URL can be found. The icon comes from the app info for style 2, style 12,
        // appointment or H5-style ads, from the rpk info for style 8, and from the source avatar
        // otherwise, including styles 5 and 6. Any single empty value gives true; for example, a
        // style 8 ad with a complete video but no rpk info returns true.
        int style = data.getAdStyle();
        Video video = data.getVideo();
        if (video == null) {
            //没有视频地址，不是视频类型
            return true;
        }
        String title = video.getTitle();
        String desc = video.getDesc();
        String imgUrl = video.getPreviewImgUrl();
        String iconUrl = "";
        AppAdInfo itemAppInfo = data.getNormalAppInfo();
        AppAdInfo rpkAppInfo = data.getRpkAppInfo();

        if (style == 2 || data.isAppointmentAd() || data.isH5Style() || style == 12) {
            if (itemAppInfo != null) {
                iconUrl = itemAppInfo.getIconUrl();
            }
        } else {
            if (style != 8) {
                iconUrl = data.getSourceAvatar();
            } else {
                if (rpkAppInfo != null) {
                    iconUrl = rpkAppInfo.getIconUrl();
                }
            }
        }
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(iconUrl)
                || TextUtils.isEmpty(imgUrl);
    }

    /**
     * Returns "" when there is no normal app info. itemData must be non-null.
     */
    public static String getPkgName(ADItemData itemData) {
        AppAdInfo itemAppInfo = itemData.getNormalAppInfo();

        if (itemAppInfo != null) {
            return itemAppInfo.getAppPackage();
        }
        return "";
    }

    /**
     * A style 12 ad counts as smart H5 only when it has a non-empty link URL. Null data gives
     * false.
     */
    public static boolean isSmartH5(ADItemData itemData){
        if(itemData != null && itemData.getAdStyle() == 12 && !TextUtils.isEmpty(itemData.getLinkUrl())){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Returns "" for events other than clicks, for null data, and when the config, the map or the
     * action is missing.
     */
    public static String getTriggerActionType(ADItemData itemData, Constants.AdEventType eventType, Constants.TriggerAction triggerAction) {
        String targetUrl = "";
        if (eventType != Constants.AdEventType.CLICK) {
            return targetUrl;
        }
        if (itemData == null) {
            return targetUrl;
        }
        AdConfig adConfig = itemData.getAdConfig();
        if (adConfig != null) {
            Map triggerMap = adConfig.getTrigActionMap();
            if (triggerMap != null && triggerAction != null) {
                // The map is keyed by the action type turned into a string, so a type of 3 looks
                // up "3". Only String values are returned; a value of any other type leaves "".
                Object trigObj = triggerMap.get(triggerAction.getType() + "");
                if (trigObj instanceof String) {
                    targetUrl = trigObj + "";

                }
            }

        }
        return targetUrl;
    }
}
