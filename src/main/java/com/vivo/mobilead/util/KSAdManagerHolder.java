package com.vivo.mobilead.util;

import com.kwad.sdk.api.KsAdSDK;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.HashMap;
import java.util.Map;

/** The Ks network's SDK: whether the strategy has it on, and the bidding token sent with a union request. */
public class KSAdManagerHolder {
    public static boolean isInit() { return VivoAdHelper.from().getThirdSdk().isKs(); }

    public static Map<String, String> getSdkToken(String posId) {
        Map<String, String> token = new HashMap<>();
        token.put("ksPosId", posId == null ? "" : posId);
        token.put("ksSdkVersion", KsAdSDK.getSDKVersion());
        return token;
    }
}
