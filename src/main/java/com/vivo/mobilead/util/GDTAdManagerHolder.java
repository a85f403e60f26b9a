/*
 * Builds a string map of token fields for one placement from the GDTAdSdk manager, and passes app
 * initialisation through to that SDK.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.managers.GDTAdSdk;
import com.vivo.mobilead.manager.StrategyManager;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class GDTAdManagerHolder {

    /**
     * 广点通token
     */
    public static Map<String, String> getSdkToken(String posId) {
        // Four keys are filled with "" first, so callers always find them, even when posId is
        // empty or the SDK calls throw.
        Map<String, String> tokenMap = new HashMap<>();
        tokenMap.put(StringDecoder.decode(new byte[]{}, 23), "");
        tokenMap.put(StringDecoder.decode(new byte[]{}, 225), "");
        tokenMap.put(StringDecoder.decode(new byte[]{}, 248), "");
        tokenMap.put(XorDecoder.decode(new byte[]{}, 232), "");
        if(TextUtils.isEmpty(posId)) return tokenMap;
        // Exceptions are swallowed. Entries put before the failing call stay in the map.
        try {
            tokenMap.put(XorDecoder.decode(new byte[]{}, 179), GDTAdSdk.getGDTAdManger().getBuyerId());
            tokenMap.put(StringDecoder.decode(new byte[]{}, 57), GDTAdSdk.getGDTAdManger().getSDKInfo(posId));
            tokenMap.put(StringDecoder.decode(new byte[]{}, 25), posId);
            tokenMap.put(XorDecoder.decode(new byte[]{}, 241), StrategyManager.getInstance().getGDTAppId());
        } catch (Exception e) {
        }
        return tokenMap;
    }

    public static void init(Context context, String appId) {
        GDTAdSdk.init(context, appId);
    }

}
