/*
 * Holds the SDK configuration passed to init and decides boolean feature flags. resolveFlag
 * returns the given flag on vivo devices or when it is already true; otherwise it falls back to
 * fallbackAllowed, which starts false and becomes true only in activate. activate initialises
 * SdkManager with the stored context, key and config, so init must have run first. checkPermission
 * picks one stored boolean per device type, forces command 2 to false, and then passes the result
 * through resolveFlag.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ConfigManager {
    private Context appContext;
    private String appKey;
    private VivoConfigInfo configInfo;
    private boolean fallbackAllowed = false;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return ConfigManagerHolder.instance;
    }

    public static class ConfigManagerHolder {
        public static ConfigManager instance = new ConfigManager();
    }

    public void init(Context context, String appKey, VivoConfigInfo configInfo) {
        // The application context is kept, not the passed one, so this long-lived singleton holds
        // no activity.
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.configInfo = configInfo;
    }

    public boolean resolveFlag(boolean apkFlag) {
        // Parsed as (isVivoMobile || apkFlag) ? apkFlag : fallbackAllowed. For example, on a
        // non-vivo device with apkFlag false, the result is false before activate and true after
        // it.
        return Helpers.isVivoMobile() || apkFlag ? apkFlag : fallbackAllowed;
    }

    public void activate() {
        fallbackAllowed = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 157), XorDecoder.decode(new byte[]{}, 42));
        SdkManager.getInstance().initWithCallback(appContext, appKey, configInfo);
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 218), XorDecoder.decode(new byte[]{}, 119));
        ReportHelper.reportWithCodeDefault(map, appContext, 1, appContext.getPackageName(), null);
    }

    public boolean checkPermission(Context context, int command) {
        boolean ret;
        if (Helpers.isVivoMobile()) {
            ret = ChannelStore.getInstance(context)
                    .getBoolean(XorDecoder.decode(new byte[]{}, 49));
        } else {
            // On non-vivo devices the stored value is read inverted, so true in storage means
            // denied.
            ret = !ChannelStore.getInstance(context)
                    .getBoolean(XorDecoder.decode(new byte[]{}, 159));
        }
        LOG.d(XorDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 191) + Helpers.isVivoMobile()
                + StringDecoder.decode(new byte[]{}, 127) + ret);
        // For command 2 the result is false on vivo devices; elsewhere resolveFlag turns it into
        // fallbackAllowed.
        if (command == 2) {
            ret = false;
        }
        return getInstance().resolveFlag(ret);
    }
}
