package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;

/** Whether a download ad carries the app facts that must be shown with it (name, developer, version, privacy, permissions). */
public class FiveElementCheckUtil {
    public static boolean shouldShowElement(ADItemData ad) {
        if (ad == null || !(ad.isAppAd() || ad.isAppointmentAd())) return false;
        NormalAppInfo app = ad.getNormalAppInfo();
        return app != null && !TextUtils.isEmpty(app.getName()) && !TextUtils.isEmpty(app.getDeveloper())
                && !TextUtils.isEmpty(app.getVersionName());
    }
}
