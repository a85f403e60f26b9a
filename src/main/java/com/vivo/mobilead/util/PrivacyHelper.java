package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;

/** The device values the SDK may send, each only as far as the app's VCustomController allows. */
public class PrivacyHelper {
    private static final PrivacyHelper INSTANCE = new PrivacyHelper();
    private VCustomController controller = new VCustomController() { };

    public static PrivacyHelper from() { return INSTANCE; }

    public void init(VCustomController controller) {
        if (controller != null) this.controller = controller;
    }

    private SensitiveParamsHelper params() { return SensitiveParamsHelper.from(); }

    public String getVivoImei() {
        if (controller.isCanUsePhoneState()) return params().getImei();
        String imei = controller.getImei();
        return imei == null ? "" : imei;
    }

    public String getVivoAndroidId() { return controller.isCanUsePhoneState() ? params().getAndroidId() : ""; }
    public String getVivoMac() { return controller.isCanUseWifiState() ? params().getMac() : ""; }
    public String getVivoIp() { return controller.isCanUseWifiState() ? params().getIp() : ""; }
    public String getVivoCarrier() { return controller.isCanUseImsi() ? params().getCarrier() : ""; }
    public String getVivoMncmcc() { return controller.isCanUseImsi() ? params().getMncmcc() : ""; }

    public String getVivoLocation() {
        if (controller.isCanUseLocation()) return params().getLocationInfo();
        VLocation location = controller.getLocation();
        return location == null ? "" : location.toString();
    }

    public String getVivoOaid() { return params().getOaid(); }
    public String getVivoVaid() { return params().getVaid(); }
    public int getVivoOaidStatus() { return params().getOaidStatus(); }
    public String getVivoUa() { String ua = params().getUa(); return TextUtils.isEmpty(ua) ? "" : ua; }
    public int getVivoConnectType() { return params().getConnectType(); }
    public int getPersonalRecommend() { return controller.isCanPersonalRecommend() ? 1 : 0; }
    public boolean isVivoServerCanUseWriteExternal() { return controller.isCanUseWriteExternal(); }

    /** The app's permissions as bits: location, phone state, wifi, external storage, personal ads, app list, imsi. */
    public int getDefaultConfig() {
        boolean[] bits = {controller.isCanUseLocation(), controller.isCanUsePhoneState(), controller.isCanUseWifiState(),
                controller.isCanUseWriteExternal(), controller.isCanPersonalRecommend(), controller.isCanUseApplist(), controller.isCanUseImsi()};
        int config = 0;
        for (int i = 0; i < bits.length; i++) if (bits[i]) config |= 1 << i;
        return config;
    }
}
