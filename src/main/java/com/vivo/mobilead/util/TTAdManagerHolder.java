package com.vivo.mobilead.util;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.HashMap;
import java.util.Map;

/** The TT network's SDK: whether the strategy has it on, and the bidding token sent with a union request. */
public class TTAdManagerHolder {
    public static TTAdManager get() { return TTAdSdk.getAdManager(); }

    public static boolean isInit() { return VivoAdHelper.from().getThirdSdk().isTt(); }

    public static Map<String, String> getSdkToken(String posId, int adType) {
        Map<String, String> token = new HashMap<>();
        token.put("ttPosId", posId == null ? "" : posId);
        token.put("ttAdType", String.valueOf(adType));
        token.put("ttSdkVersion", get().getSDKVersion());
        return token;
    }

    public static Map<String, String> getSdkToken(AdSlot slot, int adType) {
        return getSdkToken(slot == null ? null : slot.getCodeId(), adType);
    }
}
