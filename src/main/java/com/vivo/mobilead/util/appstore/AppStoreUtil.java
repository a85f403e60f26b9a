package com.vivo.mobilead.util.appstore;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;

import java.util.UUID;

/** Gives an ad the id that the app store names in its notices about the ad's app. */
public class AppStoreUtil {
    public static void setAppStoreCallBackId(ADItemData ad) {
        if (ad != null && TextUtils.isEmpty(ad.getAppStoreStatusCallbackId())) ad.setAppStoreStatusCallbackId(UUID.randomUUID().toString());
    }
}
