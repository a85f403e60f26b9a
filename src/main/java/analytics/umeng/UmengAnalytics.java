package analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.deviceinfo.DeviceInfoHelper;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import app.assets.loader.DeviceUtils;
import app.assets.loader.LogUtils;
import app.account.NativeAdHelper;
import app.crash.bridge.CrashReportClient;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.SdkCore;
import app.metrics.StatsReporter;

public class UmengAnalytics {
    private static String channel = "";
    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 104);
    private static boolean initialized = false;
    public static void trackEventWithParams(String eventName, Map<String, Object> params) {
        HashMap<String, Object> eventParams = buildEventParams(eventName, 0);
        if (params != null) {
            eventParams.putAll(params);
        }
        logEvent(eventName, eventParams);
    }
    private static long startTime = 0;
    public static void trackSimpleEvent(String eventName) {
        if (XorDecoder.decodeString(new byte[]{}, 193).equals(eventName)) {
            channel = DeviceInfoHelper.getWifiSsid();
        }
        logEvent(eventName, buildEventParams(eventName, 0));
    }

    public static void trackTimedEvent(String eventName, int durationSeconds) {
        Log.i(StringDecoder.decodeString(new byte[]{}, 128), XorDecoder.decodeString(new byte[]{}, 214) + eventName);
        logEvent(eventName, buildEventParams(eventName, durationSeconds));
    }

    public static void reportError(String message) {
        Log.d(StringDecoder.decodeString(new byte[]{}, 133), XorDecoder.decodeString(new byte[]{}, 77) + message);
        if (NativeAdHelper.eventReporter != null) {
            HashMap<String, Object> crashParams = new HashMap<>();
            crashParams.put(StringDecoder.decodeString(new byte[]{}, 186), message);
            crashParams.put(XorDecoder.decodeString(new byte[]{}, 202), StringDecoder.decodeString(new byte[]{}, 189));
            NativeAdHelper.eventReporter.crashUpload(StringDecoder.decodeString(new byte[]{}, 95), crashParams);
        }
    }
    private static HashMap<String,Object> buildEventParams(String eventName, int estimatedTime) {
        HashMap<String,Object> timeEventParams = commonParams(null);
        int timeValue = (int) (System.currentTimeMillis() - startTime);
        timeEventParams.put(XorDecoder.decodeString(new byte[]{}, 245), timeValue<0 ? 0 : timeValue);
        if (estimatedTime == 0) {
            estimatedTime = (int) (System.currentTimeMillis() - StatsReporter.getStartTime()) / 1000;
        }
        // durations above 40 seconds are capped
        if (estimatedTime > 40) {
            timeEventParams.put(XorDecoder.decodeString(new byte[]{}, 140), 40);
            timeEventParams.put(XorDecoder.decodeString(new byte[]{}, 81), "" + 40);
            timeEventParams.put(StringDecoder.decodeString(new byte[]{}, 196), StringDecoder.decodeString(new byte[]{}, 241));
        } else
        {
            timeEventParams.put(StringDecoder.decodeString(new byte[]{}, 122), estimatedTime);
            timeEventParams.put(XorDecoder.decodeString(new byte[]{}, 6), estimatedTime + "");
        }
        return timeEventParams;
    }
    public static void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        startTime = System.currentTimeMillis();
        UMGameAgent.init(context);
        String appKey = DeviceUtils.getMetaDataString(context, StringDecoder.decodeString(new byte[]{}, 124));
        String pushSecret = DeviceUtils.getMetaDataString(context, XorDecoder.decodeString(new byte[]{}, 50));
        String deviceId = DeviceInfoHelper.getUniqueId();
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 184), StringDecoder.decodeString(new byte[]{}, 24) + deviceId);
        UMConfigure.init(context, appKey, deviceId, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashSdk();
    }
    private static void initCrashSdk() {
        try{
            CrashReportClient reportClient = new CrashReportClient();
            Class<?> crashReportClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 180));
            Method initMethod = crashReportClass.getMethod(XorDecoder.decodeString(new byte[]{}, 131), ICrashClient.class);
            initMethod.invoke(null, reportClient);
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 98), XorDecoder.decodeString(new byte[]{}, 37));
        } catch (Throwable t){
            t.printStackTrace();
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 183), StringDecoder.decodeString(new byte[]{}, 139)+t);
        }
    }
    public static HashMap<String,Object>withCommonParams(Map<String,Object> eventParams) {
        HashMap<String,Object>result=new HashMap<>();
        result.put(StringDecoder.decodeString(new byte[]{},114), DeviceInfoHelper.getDeviceIdentifier());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getCachedCarrier())) {
            result.put(XorDecoder.decodeString(new byte[]{},31), DeviceInfoHelper.getCachedCarrier());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.readSavedAdId())) {
            result.put(StringDecoder.decodeString(new byte[]{},244), DeviceInfoHelper.readSavedAdId());
        }
        result.put(StringDecoder.decodeString(new byte[]{},189), DeviceInfoHelper.getAppKey());
        if (eventParams != null) {
            for (String key : eventParams.keySet()) {
                result.put(key, eventParams.get(key));
            }
        }
        return result;
    }
    public static HashMap<String,Object>commonParams(Map<String,String> eventParams) {
        HashMap<String,Object> result = new HashMap<>();
        result.put(StringDecoder.decodeString(new byte[]{}, 76), DeviceInfoHelper.getDeviceIdentifier());
        if (!TextUtils.isEmpty(DeviceInfoHelper.getCachedCarrier())) {
            result.put(StringDecoder.decodeString(new byte[]{}, 178), DeviceInfoHelper.getCachedCarrier());
        }
        if (!TextUtils.isEmpty(DeviceInfoHelper.readSavedAdId())) {
            result.put(XorDecoder.decodeString(new byte[]{}, 244), DeviceInfoHelper.readSavedAdId());
        }
        result.put(XorDecoder.decodeString(new byte[]{}, 160), DeviceInfoHelper.getAppKey());
        if (eventParams != null) {
            for (String key : eventParams.keySet()) {
                result.put(key, eventParams.get(key));
            }
        }
        return result;
    }
    public static void logEvent(String eventName, Map<String, Object> params) {
        Log.i(StringDecoder.decodeString(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 155)+eventName+XorDecoder.decodeString(new byte[]{}, 42)+params);
        Context context = SdkCore.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, withCommonParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }
}
