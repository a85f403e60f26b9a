/*
 * Holds what an interstitial needs about one ad: type flags, material and style codes, app icon as
 * a URL and a bitmap, title, description, tag, text, logo and an ad bitmap. Each field has a plain
 * getter and setter with no checks. Until set, a field keeps the Java default of false, 0 or null.
 * isGifAppIconUrl is the one value derived from a field.
 */
package com.vivo.ad.interstitial;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.device.codec.XorDecoder;

/**
 * Nothing keeps the flags consistent with each other, so a caller can set more than one ad type at
 * once.
 */
public class SimpleAdInfo {
    private boolean isAppAd;

    private boolean isDeeplink;
    private boolean isRpkDeeplink;
    private boolean isRpkAd;

    private boolean isAppointmentAd;
    private int materialType;
    private String appIconUrl;
    /**
     * Kept apart from appIconUrl; setting one does not update or clear the other.
     */
    private Bitmap appIconBitmap;
    private String appTitle;
    private String appDesc;
    private int adStyle;
    /**
     * Read through hasFeedback and written through setHasFeedback.
     */
    private boolean hasFeedback;

    private String adTag;
    private String adText;

    private String adLogo;

    private Bitmap adBitmap;

    public boolean isAppAd() {
        return isAppAd;
    }

    public boolean isDeeplink() {
        return isDeeplink;
    }

    public boolean isRpkDeeplink() {
        return isRpkDeeplink;
    }

    public boolean isRpkAd() {
        return isRpkAd;
    }

    public boolean isAppointmentAd() {
        return isAppointmentAd;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public Bitmap getAppIconBitmap() {
        return appIconBitmap;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public String getAdTag() {
        return adTag;
    }

    public String getAdText() {
        return adText;
    }

    public String getAdLogo() {
        return adLogo;
    }

    public Bitmap getAdBitmap() {
        return adBitmap;
    }

    public boolean hasFeedback() {
        return hasFeedback;
    }

    public void setHasFeedback(boolean has) {
        hasFeedback = has;
    }

    public void setAppAd(boolean isAppAd) {
        this.isAppAd = isAppAd;
    }

    public void setDeeplink(boolean deeplink) {
        isDeeplink = deeplink;
    }

    public void setRpkDeeplink(boolean rpkDeeplink) {
        isRpkDeeplink = rpkDeeplink;
    }

    public void setRpkAd(boolean rpkAd) {
        isRpkAd = rpkAd;
    }

    public void setAppointmentAd(boolean appointmentAd) {
        isAppointmentAd = appointmentAd;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppIconBitmap(Bitmap appIconBitmap) {
        this.appIconBitmap = appIconBitmap;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setAdText(String adText) {
        this.adText = adText;
    }

    public void setAdLogo(String adLogo) {
        this.adLogo = adLogo;
    }

    public void setAdBitmap(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
    }

    /**
     * True only when appIconUrl is non-empty and ends with the decoded suffix. A null or empty URL
     * returns false before endsWith runs. endsWith is case-sensitive, so a suffix in different
     * letter case gives false.
     */
    public boolean isGifAppIconUrl() {
        return !TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(XorDecoder.decodeString(new byte[]{}, 22));
    }

}
