/*
 * Builds report parameter maps and passes them to DeviceInfoReporter or, for payment info,
 * straight to DataLoader. Generic events flow from reportEvent to report to reportWithCodeAndFlag
 * and on to DeviceInfoReporter.sendDeviceInfo, with report filling the app type, plugin key and
 * extra from the calling package. reportPayInfo posts device and order fields, then reports
 * whether that post succeeded as another event through reportResult, so one payment report can
 * lead to a second report.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.Urls;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportHelper {
    public static void reportResult(Context context, boolean success, String message) {
        sendResult(context, success, message);
    }

    /**
     * Nothing is sent if the app's version name cannot be read, including when context is null,
     * because getPackageName then throws inside the first try. Failures while reading the
     * connection type or while reporting are swallowed.
     */
    private static void sendResult(Context context, boolean success, String message) {
        String eventId = StringDecoder.decodeString(new byte[]{}, 65);

        String versionName;
        try {
            versionName = Helpers.getAppVersionName(context, context.getPackageName());
        } catch (Exception e) {
            return;
        }
        // The result field holds one of two fixed strings picked by the success flag.
        String result = success ? StringDecoder.decodeString(new byte[]{}, 222)
                : StringDecoder.decodeString(new byte[]{}, 177);
        try {
            String connectionType = NetworkUnit.getConnectionType(context);
            reportEvent(context, eventId, versionName, result, message, connectionType);
        } catch (Exception e) {
            // Result reporting is best effort.
        }
    }

    /**
     * Only obtains the DeviceInfoReporter instance for the context; whatever it does happens
     * inside getInstance.
     */
    public static void clearCookies(Context context) {
        DeviceInfoReporter.getInstance(context);
    }

    /**
     * An empty event id or a null context sends nothing.
     */
    public static void reportEvent(Context context, String eventId, String... values) {
        if (!TextUtils.isEmpty(eventId) && context != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(XorDecoder.decodeString(new byte[]{}, 180), eventId);

            // Values are stored under keys numbered from 1.
            for (int i = 1; i <= values.length; ++i) {
                // For example, values a and b become the prefix followed by 1 mapped to a and the
                // prefix followed by 2 mapped to b, next to the event id.
                params.put(XorDecoder.decodeString(new byte[]{}, 188) + i, values[i - 1]);
            }

            report(params, context);
        }
    }

    /**
     * When no plugin entry is registered for the package, key and extra stay null. The flag passed
     * on is always true here.
     */
    public static void report(HashMap<String, String> params, Context context) {
        String packageName = context.getPackageName();
        String key = null;
        String extra = null;
        PluginInfo pluginInfo = PluginRegistry.getInstance().findEntry(packageName);
        if (pluginInfo != null) {
            key = pluginInfo.resolveKey();
            extra = pluginInfo.getExtra();
        }

        reportWithCodeAndFlag(params, context, UnionSdkManager.getAppTypeOf(context, packageName), packageName, key, extra, true);
    }

    public static void reportWithCodeDefault(HashMap<String, String> params, Context context, int appType, String packageName, String key) {
        reportWithCode(params, context, appType, packageName, key, true);
    }

    public static void reportWithCodeAndExtra(HashMap<String, String> params, Context context, int appType, String packageName, String key, String extra) {
        reportWithCodeAndFlag(params, context, appType, packageName, key, extra, true);
    }

    /**
     * This path always sends a null extra.
     */
    public static void reportWithCode(HashMap<String, String> params, Context context, int appType, String packageName, String key, boolean flag) {
        DeviceInfoReporter.sendDeviceInfo(params, context, appType, packageName, key, null, flag);
    }

    public static void reportWithCodeAndFlag(HashMap<String, String> params, Context context, int appType, String packageName, String key, String extra, boolean flag) {
        DeviceInfoReporter.sendDeviceInfo(params, context, appType, packageName, key, extra, flag);
    }

    public static void reportPayInfo(final Context context, VivoPayInfo payInfo) {
        HashMap<String, String> params = new HashMap<>();
        DeviceInfoReporter.fillDeviceIds(params, context);
        String productName = Device.getProductName();
        params.put(StringDecoder.decodeString(new byte[]{}, 53), productName);
        params.put(StringDecoder.decodeString(new byte[]{}, 199), StringDecoder.decodeString(new byte[]{}, 158));
        String appId = payInfo.getAppId();
        params.put(StringDecoder.decodeString(new byte[]{}, 132), appId);
        // Transaction and order numbers are included only when non-empty, while app id and channel
        // info are put even if null.
        if (!TextUtils.isEmpty(payInfo.getTransNo())) {
            params.put(StringDecoder.decodeString(new byte[]{}, 194), payInfo.getTransNo());
        }

        if (!TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            params.put(StringDecoder.decodeString(new byte[]{}, 99), payInfo.getCpOrderNo());
        }

        String channelInfo = ChannelManager.getInstance().getChannelInfo();
        params.put(StringDecoder.decodeString(new byte[]{}, 80), channelInfo);
        params.put(XorDecoder.decodeString(new byte[]{}, 142), XorDecoder.decodeString(new byte[]{}, 241));
        DataLoader.load(Urls.reportUrl, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError error) {
                ReportHelper.reportResult(context, false, error.getMessage());
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // Success needs a non-null response with status 200; any other response, including
                // a null one, is reported as failure with its body or an empty string.
                if (response != null && response.getStatusCode() == 200) {
                    ReportHelper.reportResult(context, true, ChannelManager.getInstance().getChannelInfo());
                } else {
                    ReportHelper.reportResult(context, false, response == null ? "" : (String) response.getBody());
                }

            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) throws JSONException {
                // Returns null for null JSON; body and status are set only when their keys are
                // present, otherwise they keep DataResponse's defaults.
                DataResponse response = null;
                if (json != null) {
                    response = new DataResponse();
                    if (json.has(StringDecoder.decodeString(new byte[]{}, 61))) {
                        response.setBody(json.getString(StringDecoder.decodeString(new byte[]{}, 239)));
                    }

                    if (json.has(StringDecoder.decodeString(new byte[]{}, 221))) {
                        response.setStatusCode(json.getInt(StringDecoder.decodeString(new byte[]{}, 176)));
                    }
                }

                return response;
            }
        });
    }

    public static void reportMessage(Context context, String message) {
        // Intentionally does nothing.
    }
}
