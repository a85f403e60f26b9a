/*
 * Reports analytics events to Umeng. init starts the Umeng wrapper. The map-based event overload
 * maps an action name to a category, copies the caller's map into a property map (turning some
 * values into integers), adds device identifiers, and then sends one or two Umeng events. The
 * lifecycle callbacks and the two other event overloads do nothing, and the two pay methods pass
 * their arguments straight to UMGameAgent.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.device.DeviceInfoHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;

import app.assets.loader.LogUtils;
import app.stats.AbstractStatsAdapter;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import analytics.umeng.UmengAnalytics;

public class AnalyticsReporter extends AbstractStatsAdapter {
    private static final String NULL_KEY = null;

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean init(Context activity) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 101), StringDecoder.decodeString(new byte[]{}, 200));
        UmengAnalytics.init(activity);
        return true;
    }

    @Override
    public void event(Context context, String actionName) {

    }

    @Override
    public void event(Context context, String actionName, String label) {

    }

    @Override
    public void event(Context context, String actionName, HashMap<String, String> mapInfo) {
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 47), StringDecoder.decodeString(new byte[]{}, 80) + actionName);

        HashMap<String, Object> properties = new HashMap<>();

        // Stays empty when actionName matches none of the six names below, which later routes the
        // event to the final else branch.
        String what = "";
        // A null actionName throws NullPointerException here, since equals is called on it.
        if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 243))) {
            what = XorDecoder.decodeString(new byte[]{}, 38);
        } else if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 177))) {
            what = XorDecoder.decodeString(new byte[]{}, 3);
        } else if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 89))) {
            what = XorDecoder.decodeString(new byte[]{}, 237);
        } else if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 48))) {
            what = StringDecoder.decodeString(new byte[]{}, 224);
        } else if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 87))) {
            what = StringDecoder.decodeString(new byte[]{}, 103);
        } else if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 134))) {
            what = XorDecoder.decodeString(new byte[]{}, 85);
        }

        // A null mapInfo throws here. Every entry except one skipped key is copied into
        // properties.
        for (String key : mapInfo.keySet()) {
            if (XorDecoder.decodeString(new byte[]{}, 148).equals(key)) {
                continue;
            }
            String value = mapInfo.get(key);
            // Numeric-looking keys are sent as integers when they parse
            if (key.contains(XorDecoder.decodeString(new byte[]{}, 249))) {
                // An empty or null value skips conversion and is stored as-is further down. A
                // value such as "12" becomes Integer 12, while "1.5" fails to parse and is kept as
                // the string.
                if (!TextUtils.isEmpty(value)) {
                    try {
                        properties.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        properties.put(key, value);
                    }
                    continue;
                }
            }

            properties.put(key, value);
        }

        // 通用参数
        properties.put(XorDecoder.decodeString(new byte[]{}, 45), DeviceInfoHelper.getAppKey());
        properties.put(StringDecoder.decodeString(new byte[]{}, 160), DeviceInfoHelper.getDeviceIdentifier());
        properties.put(XorDecoder.decodeString(new byte[]{}, 23), DeviceInfoHelper.getHashedDeviceId());
        // Carrier and advertising ID are added only when non-empty, so the event may lack either
        // key.
        if (!TextUtils.isEmpty(DeviceInfoHelper.getCachedCarrier())) {
            properties.put(StringDecoder.decodeString(new byte[]{}, 166), DeviceInfoHelper.getCachedCarrier());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.readSavedAdId())) {
            properties.put(StringDecoder.decodeString(new byte[]{}, 129), DeviceInfoHelper.readSavedAdId());
        }
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 99), XorDecoder.decodeString(new byte[]{}, 71) + actionName + StringDecoder.decodeString(new byte[]{}, 187) + what + XorDecoder.decodeString(new byte[]{}, 95) + properties.toString());

        // 友盟分析
        HashMap<String, Object> umengProperties = UmengAnalytics.withCommonParams(properties);

        if (what.length() > 0) {
            // Three of the matched actions also send an extra event whose name joins a prefix, a
            // value read from mapInfo and the category.
            if (actionName.equals(XorDecoder.decodeString(new byte[]{}, 46))
                    || actionName.equals(XorDecoder.decodeString(new byte[]{}, 180))
                    || actionName.equals(StringDecoder.decodeString(new byte[]{}, 149))) {

                // A missing mapInfo entry is concatenated into the event name as the text "null".
                MobclickAgent.onEventObject(context, StringDecoder.decodeString(new byte[]{}, 230) + mapInfo.get(StringDecoder.decodeString(new byte[]{}, 80)) + StringDecoder.decodeString(new byte[]{}, 9) + what, umengProperties);
            }
            String pd = mapInfo.get(XorDecoder.decodeString(new byte[]{}, 33));
            // When the category contains a certain substring, a fixed value replaces the one taken
            // from mapInfo.
            if (what.contains(XorDecoder.decodeString(new byte[]{}, 192))) {
                pd = StringDecoder.decodeString(new byte[]{}, 203);
            }
            // Sent for every matched action, after the optional extra event.
            MobclickAgent.onEventObject(context, XorDecoder.decodeString(new byte[]{}, 168) + mapInfo.get(XorDecoder.decodeString(new byte[]{}, 106)) + XorDecoder.decodeString(new byte[]{}, 164) + pd + XorDecoder.decodeString(new byte[]{}, 48) + what, umengProperties);

        } else {
            // Unmatched actions are reported with their own name as the event ID.
            MobclickAgent.onEventObject(context, actionName, umengProperties);
        }
    }

    /**
     * 游戏充值金额统计
     */
    @Override
    public void pay(double currencyAmount, String currencyType, int virtualCoinAmount, double iapId, int iapCount) {
        // Passes all five arguments to UMGameAgent.pay unchanged.
        UMGameAgent.pay(currencyAmount, currencyType, virtualCoinAmount, iapId, iapCount);
    }

    /**
     * 游戏充值金额统计
     */
    @Override
    public void pay(double cash, double source, int coin) {
        // The three-argument form is forwarded the same way.
        UMGameAgent.pay(cash, source, coin);
    }
}
