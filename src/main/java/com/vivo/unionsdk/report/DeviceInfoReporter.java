/*
 * Builds a map of device and app fields and sends it with DataLoader to one of two decoded
 * endpoints, chosen by the report type. sendDeviceInfo is the entry point. fillDeviceInfo adds the
 * model, a persisted per-install UUID, timestamps, package and key data, SDK and Android levels
 * and a client id. fillDeviceIds then adds device identifiers, depending on a model block list,
 * the API level and a preference flag. A lazily created singleton holds the application context,
 * the cached UUID and a Handler on its own background thread.
 */
package com.vivo.unionsdk.report;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.IdInfoImpl;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.manager.SdkInitializer;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DeviceInfoReporter {
    /**
     * Model values for which fillDeviceIds adds no identifiers; a value is matched by exact string
     * equality through contains.
     */
    private static final List<String> BLOCKED_VALUES = new ArrayList<String>() {
        {
            add(XorDecoder.decodeString(new byte[0], 164));
            add(XorDecoder.decodeString(new byte[0], 132));
            add(XorDecoder.decodeString(new byte[0], 151));
            add(XorDecoder.decodeString(new byte[0], 25));
            add(XorDecoder.decodeString(new byte[0], 109));
            add(StringDecoder.decodeString(new byte[0], 231));
            add(XorDecoder.decodeString(new byte[0], 216));
            add(XorDecoder.decodeString(new byte[0], 57));
            add(XorDecoder.decodeString(new byte[0], 25));
            add(XorDecoder.decodeString(new byte[0], 179));
            add(StringDecoder.decodeString(new byte[0], 233));
            add(XorDecoder.decodeString(new byte[0], 89));
        }
    };
    /**
     * Created on the first getInstance call and kept for the life of the process; it holds the
     * application context rather than the caller's context.
     */
    private static DeviceInfoReporter instance;
    private Context context;
    private Handler handler;
    private String uuid;

    private DeviceInfoReporter(Context applicationContext) {
        this.context = applicationContext;
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that isn't alive; the Handler then runs posted work on this background thread
        // rather than the caller's.
        HandlerThread reportThread = new HandlerThread(XorDecoder.decodeString(new byte[0], 174));
        reportThread.start();
        this.handler = new Handler(reportThread.getLooper());
    }

    /**
     * Synchronized so that concurrent first calls create only one reporter and one handler thread.
     */
    public static synchronized DeviceInfoReporter getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoReporter(context.getApplicationContext());
        }
        return instance;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Fills params in place and then sends them; type 0 selects one decoded URL and any other
     * value selects the second, and the same type is also stored in params.
     */
    public static void sendDeviceInfo(HashMap<String, String> params, Context context, int type, String pkg, String key, String channelInfo, boolean enableReportIds) {
        fillDeviceInfo(params, context, type, pkg, key, channelInfo, enableReportIds);
        String reportUrl = StringDecoder.decodeString(new byte[0], 32);
        if (type != 0) {
            reportUrl = StringDecoder.decodeString(new byte[0], 6);
        }
        DataLoader.load(reportUrl, params, null, null);
    }

    /**
     * Returns the cached id, else the one saved in ChannelStore, else a new random UUID that is
     * saved so later calls and later processes reuse it.
     */
    public String getUuid() {
        if (TextUtils.isEmpty(this.uuid)) {
            this.uuid = ChannelStore.getInstance(this.context).getStoredUuid();
            if (TextUtils.isEmpty(this.uuid)) {
                this.uuid = UUID.randomUUID().toString();
                ChannelStore.getInstance(this.context).saveUuid(this.uuid);
            }
        }
        return this.uuid;
    }

    /**
     * When key is empty, key and channel info come from the PluginRegistry entry for pkg; with no
     * entry, the key becomes the registry's current package and channel info stays as passed.
     */
    private static void fillDeviceInfo(HashMap<String, String> params, Context context, int type, String pkg, String key, String channelInfo, boolean enableReportIds) {
        if (params == null) {
            params = new HashMap<>();
        }
        String resolvedKey = key;
        String resolvedChannelInfo = channelInfo;
        if (TextUtils.isEmpty(resolvedKey)) {
            PluginInfo pluginInfo = PluginRegistry.getInstance().findEntry(pkg);
            if (pluginInfo != null) {
                resolvedKey = pluginInfo.resolveKey();
                resolvedChannelInfo = pluginInfo.getPkgName();
            } else {
                resolvedKey = PluginRegistry.getInstance().getCurrentPackage();
            }
        }
        String model = Device.getProductName();
        params.put(XorDecoder.decodeString(new byte[0], 195), model);
        String monitorId = getInstance(context).getUuid();
        params.put(StringDecoder.decodeString(new byte[0], 22), monitorId);
        String currentTimeMillis = String.valueOf(System.currentTimeMillis());
        params.put(XorDecoder.decodeString(new byte[0], 44), currentTimeMillis);
        String date = XorDecoder.decodeString(new byte[0], 228);
        // Only the date field is guarded; a failure is logged and that field is left out, while
        // the rest of the map is still filled.
        try {
            params.put(date, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            String errorText = e.toString();
            LOG.i(XorDecoder.decodeString(new byte[0], 183), errorText);
        }
        String pkgName = Helpers.formatPackageVersion(context);
        params.put(XorDecoder.decodeString(new byte[0], 139), pkgName);
        String typeValue = String.valueOf(type);
        params.put(StringDecoder.decodeString(new byte[0], 47), typeValue);
        params.put(XorDecoder.decodeString(new byte[0], 246), pkg);
        params.put(StringDecoder.decodeString(new byte[0], 205), StringDecoder.decodeString(new byte[0], 88));
        params.put(StringDecoder.decodeString(new byte[0], 118), resolvedKey);
        params.put(StringDecoder.decodeString(new byte[0], 24), resolvedChannelInfo);
        // Added only when SdkInitializer reports enabled; the value is the version code of a
        // decoded package, concatenated with an empty string to make it text.
        if (SdkInitializer.getInstance().isEnabled()) {
            String sdkVersion = "" + Helpers.getAppVersionCode(context, StringDecoder.decodeString(new byte[0], 147));
            params.put(StringDecoder.decodeString(new byte[0], 168), sdkVersion);
        }
        String androidVersion = String.valueOf(Build.VERSION.SDK_INT);
        params.put(XorDecoder.decodeString(new byte[0], 80), androidVersion);
        String clientId = XorDecoder.decodeString(new byte[0], 145) + DynamicClientHolder.getInstance().getClientId();
        params.put(StringDecoder.decodeString(new byte[0], 64), clientId);
        // Writes ChannelManager's channel info under a key decoded with the same arguments as the
        // client-id key above.
        if (enableReportIds) {
            String ids = ChannelManager.getInstance().getChannelInfo();
            params.put(StringDecoder.decodeString(new byte[0], 64), ids);
        }
        fillDeviceIds(params, context);
    }

    /**
     * Reads a model entry from params, and adds nothing when it is nonempty and in BLOCKED_VALUES.
     * Otherwise identifiers are added when the model differs from both decoded values, or when
     * params already hold a nonempty entry under the key read into imei.
     */
    public static void fillDeviceIds(HashMap<String, String> params, Context context) {
        String model = params.get(StringDecoder.decodeString(new byte[0], 131));
        if (!TextUtils.isEmpty(model) && BLOCKED_VALUES.contains(model)) {
            LOG.i(XorDecoder.decodeString(new byte[0], 196), XorDecoder.decodeString(new byte[0], 250));
            return;
        }
        String imei = params.get(XorDecoder.decodeString(new byte[0], 92));
        if ((!TextUtils.equals(model, StringDecoder.decodeString(new byte[0], 139)) && !TextUtils.equals(model, StringDecoder.decodeString(new byte[0], 180))) || !TextUtils.isEmpty(imei)) {
            int version = Build.VERSION.SDK_INT;
            // From API 28 the VAID and OAID are added. The OAID comes from IdInfoImpl, or from
            // ConfigStore with an empty default when that is empty, so it may be an empty string.
            // When no IdInfo is available, two other decoded keys get empty strings instead.
            if (version >= 28) {
                IdInfo idInfo = Device.getDeviceAvalidIds(context);
                String oaid = "";
                if (idInfo != null) {
                    String vaid = idInfo.getVaid();
                    params.put(XorDecoder.decodeString(new byte[0], 49), vaid);
                    if (idInfo instanceof IdInfoImpl) {
                        oaid = ((IdInfoImpl) idInfo).getOaid();
                    }
                    if (TextUtils.isEmpty(oaid)) {
                        oaid = new ConfigStore(context).getString(StringDecoder.decodeString(new byte[0], 35), "");
                    }
                    params.put(XorDecoder.decodeString(new byte[0], 51), oaid);
                } else {
                    params.put(StringDecoder.decodeString(new byte[0], 232), "");
                    params.put(XorDecoder.decodeString(new byte[0], 68), "");
                }
            }
            // The IMEI is read only below API 29, with a non-null context and the default
            // preference flag set; the flag defaults to false, so the IMEI is left out unless true
            // was stored.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(StringDecoder.decodeString(new byte[0], 214), false) && version < 29) {
                String deviceImei = Device.getImei(context);
                params.put(XorDecoder.decodeString(new byte[0], 38), deviceImei);
            }
        } else {
            // Reached when the model equals one of the two decoded values and no IMEI entry is
            // present; only a log line is written.
            LOG.i(XorDecoder.decodeString(new byte[0], 111), StringDecoder.decodeString(new byte[0], 144));
        }
    }
}
