/*
 * Connects the app's stats layer to the Reyun Tracking SDK. init registers an attribution query
 * listener and logs cached device values once. It also routes attribution deep links from
 * LifecycleDispatcher into sendEvent. sendEvent starts the SDK lazily through initSdk and then,
 * depending on the event name, registers an account, reports a payment, or forwards a generic
 * event. The attribution listener parses the query result, saves selected fields to MMKV, passes
 * channel and campaign to SdkCore, and reports the shared params map through AnalyticsManager.
 * Many of the other overrides have empty bodies.
 */
package com.branefen.stats.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.hub.AnalyticsManager;
import com.reyun.tracking.sdk.Tracking;
import com.reyun.tracking.utils.IAttributionQueryListener;
import com.deviceinfo.DeviceInfoHelper;

import java.util.HashMap;
import java.util.Map;

import app.assets.loader.MmkvPrefs;
import app.assets.loader.StringTable;
import app.assets.loader.LogUtils;
import app.assets.loader.DeviceUtils;
import app.core.tasks.TaskExecutor;
import app.metrics.SdkCore;
import app.config.remote.ConfigManager;
import app.stats.AbstractStatsAdapter;
import app.section.manager.AttributionCallback;
import app.stats.LifecycleDispatcher;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class ReyunTrackingAdapter extends AbstractStatsAdapter {

    public static final String DEFAULT_KEY = null;
    public static final String DEFAULT_VALUE = null;

    /**
     * Shared by every attribution callback and sent whole with each AnalyticsManager report.
     * Nothing here removes entries, so keys written by one callback are still present in later
     * reports.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * 是否已初始化
     */
    private boolean initialized = false;
    /**
     * 是否开始
     */
    private boolean started = false;
    /**
     * The attribution listener is set on every call, before the started check. The logging and
     * dispatcher registration below run only on the first call. Both paths return true.
     */
    @Override
    public boolean init(Context context) {
        registerAttributionListener();
        if (this.started) {
            return true;
        }
        this.started = true;
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 123), StringDecoder.decodeString(new byte[]{}, 95));
        Tracking.setDebugMode(true);
        DeviceInfoHelper.putJsonAndCache(XorDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 121));
        // These four cached values are joined into one debug line and are not passed to Tracking
        // here.
        String carrier = DeviceInfoHelper.readSavedCarrier();
        String carrierSecret = DeviceInfoHelper.readSavedSecret();
        String adId = DeviceInfoHelper.readSavedAdId();
        String advertisingId = DeviceInfoHelper.readSavedValue();
        String carryDebug = XorDecoder.decodeString(new byte[]{}, 236) + carrier + StringDecoder.decodeString(new byte[]{}, 4)
            + carrierSecret + XorDecoder.decodeString(new byte[]{}, 221) + adId + StringDecoder.decodeString(new byte[]{}, 233) + advertisingId;
        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 40), carryDebug);

        // Each deep link arrives as an event name with a null map. On its first delivery,
        // sendEvent also triggers initSdk.
        LifecycleDispatcher.sharedInstance().registerMonitorListener(new AttributionCallback() {
            @Override
            public void onAttribution(String deepLink) {
                sendEvent(deepLink, null);
            }
        });
        return true;
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void onDestroy(Activity activity) {
        String msg = XorDecoder.decodeString(new byte[]{}, 210) + activity.getLocalClassName();
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 228), msg);
        // The SDK is shut down only when the destroyed activity's local class name equals the exit
        // activity name configured in ConfigManager. Any other activity only produces the log
        // line.
        if (null != activity && TextUtils.equals(activity.getLocalClassName(), ConfigManager.getInstance().getExitActivityName())) {
            Tracking.exitSdk();
        }
    }

    /**
     * A null map is shown as a fixed placeholder in the debug text. initSdk runs before any
     * Tracking call, so the first event of any kind starts the SDK. Name matching is
     * case-insensitive. One name registers the SDK device ID as the account ID, another triggers
     * reportPayment, and a third is dropped. Every other name goes to Tracking.setEvent with the
     * map as given.
     */
    public void sendEvent(String eventName, Map<String, String> event) {
        String result = StringDecoder.decodeString(new byte[]{}, 234) + eventName + StringDecoder.decodeString(new byte[]{}, 182) + (event != null ? event.toString() : StringDecoder.decodeString(new byte[]{}, 139));
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 253), result);
        initSdk();
        if (eventName.equalsIgnoreCase(XorDecoder.decodeString(new byte[]{}, 158))) {
            String deviceId = Tracking.getDeviceId();
            Tracking.setRegisterWithAccountID(deviceId);
        } else if (eventName.equalsIgnoreCase(StringDecoder.decodeString(new byte[]{}, 197))) {
           reportPayment();
        } else if (!eventName.equalsIgnoreCase(XorDecoder.decodeString(new byte[]{}, 47))) {
            Tracking.setEvent(eventName, event);
        }
    }
    /**
     * The flag is set before initialization starts, so later calls return at once, even if the
     * first attempt did not finish. The key comes from manifest meta-data and the channel ID from
     * DeviceInfoHelper.getUniqueId.
     */
    public void initSdk() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        String key = DeviceUtils.getMetaDataString(SdkCore.sharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 232));
        Application app = SdkCore.sharedInstance().getApplication();
        String channelId = DeviceInfoHelper.getUniqueId();
        Tracking.initWithKeyAndChannelId(app, key, channelId);
        // Runs only for keys of four or more characters. For example, a key of length 3 skips
        // onTrackingInit.
        if (key.length() > 3) {
            DeviceInfoHelper.onTrackingInit();
        }
        // Runs off the calling thread because reportDeviceId may sleep for six seconds.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ReyunTrackingAdapter.this.reportDeviceId();
            }
        });
    }
    /**
     * If MMKV already holds an ID, it is only logged. Otherwise the ID is fetched from Tracking
     * after the wait and then stored and logged. Any Throwable is caught and printed, so failures
     * never reach the executor.
     */
    private void reportDeviceId() {
        try {
            String deviceId = MmkvPrefs.getString(XorDecoder.decodeString(new byte[]{}, 186), "");
            if (TextUtils.isEmpty(deviceId)) {
                // 等待 SDK 生成设备 ID
                try {
                    Thread.sleep(6000L);
                } catch (InterruptedException e) {
                    // An interrupt is printed and ignored, and the ID is still queried right
                    // after.
                    e.printStackTrace();
                }
                deviceId = Tracking.getDeviceId();
                MmkvPrefs.putString(XorDecoder.decodeString(new byte[]{}, 16), deviceId);
                LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 174), StringDecoder.decodeString(new byte[]{}, 241) + deviceId);
            }
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 80) + deviceId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void reportPayment() {
        long payVal = MmkvPrefs.getLong(XorDecoder.decodeString(new byte[]{}, 157), 0);
        // A stored value of 400000 gives 400000 / 200000 = 2.0. A value of 0 or less, including
        // the default when nothing is stored, gives 1.0.
        float realAmount = payVal > 0 ? payVal / 200000f : 1f;
        String debugMsg = StringDecoder.decodeString(new byte[]{}, 81) + payVal + XorDecoder.decodeString(new byte[]{}, 199) + StringDecoder.decodeString(new byte[]{}, 236) + realAmount;
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 33), debugMsg);
        // The order ID is 455 added to the current millisecond time, then turned into a string.
        // For example, 1000 ms gives "1455".
        Tracking.setPayment(String.valueOf(455 + System.currentTimeMillis()), XorDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 97), realAmount);
    }

    private void registerAttributionListener() {
        Tracking.setAttributionQueryListener(new IAttributionQueryListener() {
            @Override
            public void onComplete(int res, String str) {
                String TAG = XorDecoder.decodeString(new byte[]{}, 19);
                try {
                    LogUtils.logDebug(TAG, StringDecoder.decodeString(new byte[]{}, 18) + str + XorDecoder.decodeString(new byte[]{}, 53) + res);
                    // An empty result takes a fixed path: it adds one param, sets an MMKV flag,
                    // and calls handleResult with a fixed pair and status 1.
                    if (TextUtils.isEmpty(str)) {
                        params.put(XorDecoder.decodeString(new byte[]{}, 52), XorDecoder.decodeString(new byte[]{}, 160));
                        MmkvPrefs.putInt(StringDecoder.decodeString(new byte[]{}, 197), 1);
                        SdkCore.sharedInstance().handleResult(XorDecoder.decodeString(new byte[]{}, 111), XorDecoder.decodeString(new byte[]{}, 5), 1);
                    } else {
                        // Only the nested object is read. optString returns an empty string for
                        // any missing field.
                        JSONObject json = new JSONObject(str).optJSONObject(XorDecoder.decodeString(new byte[]{}, 74));
                        String channelId = json.optString(StringDecoder.decodeString(new byte[]{}, 158));
                        String campaignId = json.optString(StringDecoder.decodeString(new byte[]{}, 226));
                        String province = json.optString(XorDecoder.decodeString(new byte[]{}, 98));
                        String ip = json.optString(StringDecoder.decodeString(new byte[]{}, 180));
                        String country = json.optString(XorDecoder.decodeString(new byte[]{}, 234));
                        String is_retargeting = json.optString(XorDecoder.decodeString(new byte[]{}, 204));

                        // This flag is set for any non-empty result, even when channel and
                        // campaign are both empty.
                        MmkvPrefs.putInt(StringDecoder.decodeString(new byte[]{}, 98), 1);
                        // handleResult with status 0 runs only when at least one of channel or
                        // campaign is non-empty. Both values are also copied into params.
                        if (!TextUtils.isEmpty(channelId) || !TextUtils.isEmpty(campaignId)) {
                            SdkCore.sharedInstance().handleResult(channelId, campaignId, 0);
                            params.put(XorDecoder.decodeString(new byte[]{}, 188), channelId);
                            params.put(XorDecoder.decodeString(new byte[]{}, 212), campaignId);
                        }
                        // Exact, case-sensitive comparison against a fixed value. A match sends a
                        // second handleResult with its own fixed pair.
                        if (TextUtils.equals(XorDecoder.decodeString(new byte[]{}, 75), is_retargeting)) {
                            SdkCore.sharedInstance().handleResult(XorDecoder.decodeString(new byte[]{}, 57), XorDecoder.decodeString(new byte[]{}, 198), 0);
                        }

                        //存储其他信息
                        if (ReyunTrackingAdapter.this.isValidValue(province)) {
                            MmkvPrefs.putString(StringTable.keyProvince, province);
                        }
                        if (ReyunTrackingAdapter.this.isValidValue(ip)) {
                            MmkvPrefs.putString(StringTable.keyIp, ip);
                        }
                        if (ReyunTrackingAdapter.this.isValidValue(country)) {
                            MmkvPrefs.putString(StringTable.keyCountry, country);
                        }

                        // The nested object is added to params as a JSON string, next to any
                        // channel and campaign entries.
                        params.put(XorDecoder.decodeString(new byte[]{}, 162), json.toString());
                    }
                    // Reached on both the empty and the parsed path, and reports the current
                    // contents of params.
                    AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringDecoder.decodeString(new byte[]{}, 240), params);
                } catch (Throwable th) {
                    th.printStackTrace();
                    params.put(StringDecoder.decodeString(new byte[]{}, 118), th.toString());
                    AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), XorDecoder.decodeString(new byte[]{}, 51), params);
                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 3), XorDecoder.decodeString(new byte[]{}, 113) + th);
                }
            }
        });
    }
    private boolean isValidValue(String str) {
        // Null or empty input gives false. If the string starts with the given prefix, only the
        // part after its first character is tested against one pattern. Otherwise the whole string
        // is tested against a second pattern. String.matches needs the pattern to cover the entire
        // string.
        return !TextUtils.isEmpty(str) && (str.startsWith(XorDecoder.decodeString(new byte[]{}, 94)) ? str.substring(1, str.length()).matches(StringDecoder.decodeString(new byte[]{}, 115)) : str.matches(StringDecoder.decodeString(new byte[]{}, 42)));
    }

    /**
     * These event overloads do nothing, so events sent through them never reach Tracking. Only
     * sendEvent calls Tracking.setEvent.
     */
    @Override
    public void event(Context context, String eventId) {
    }

    @Override
    public void trackEvent(Context context, String eventName, HashMap<String, String> map) {
        
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> map) {
    }

    @Override
    public void event(Context context, String eventId, String label) {
    }

    /**
     * Both pay overrides are empty. Tracking.setPayment is called only from reportPayment.
     */
    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cashAmount, String currencyType, int virtualCurrencyAmount, double rate, int paymentType) {
    }
}
