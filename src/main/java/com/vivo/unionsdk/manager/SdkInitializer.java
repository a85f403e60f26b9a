/*
 * Runs SDK startup: reportStartup sends one of two startup reports depending on a ConfigManager
 * permission check, asks for a login when that check fails, then calls initialize. initialize
 * starts a config sync whose listener stores a per-product flag, and runs an update check only for
 * third-party apps on non-vivo devices when synced config allows it and the OS level meets a
 * configurable minimum. retryCount and appType feed the report sent when permission is lacking.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.config.SyncManager;
import com.vivo.unionsdk.module.info.update.UpdateChecker;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SdkInitializer {
    private boolean enabled = true;
    private int retryCount = 1;
    private int appType = 1;

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and class initialization
     * makes that thread-safe.
     */
    public static class InstanceHolder {
        public static final SdkInitializer INSTANCE = new SdkInitializer();
    }

    public static SdkInitializer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The config key is chosen by device type before syncing; the listener sets the flag true when
     * the value contains a fixed marker or the device product name, and an empty or missing value
     * gives false.
     */
    private void checkProductName(Context context) {
        String fallbackName;
        if (Helpers.isVivoMobile()) {
            fallbackName = StringDecoder.decodeString(new byte[]{}, 100);
        } else {
            fallbackName = XorDecoder.decodeString(new byte[]{}, 223);
        }

        SyncManager.getInstance().sync(context.getPackageName(), new SyncManager.SyncListener() {
            @Override
            public void onSynced() {
                String vedCloud = SyncManager.getInstance().getConfig(fallbackName, "");
                boolean cloudAllowed = false;
                if (!TextUtils.isEmpty(vedCloud)) {
                    cloudAllowed = vedCloud.contains(XorDecoder.decodeString(new byte[]{}, 238))
                            || vedCloud.contains(Device.getProductName());
                }

                // Written only from onSynced, so the flag is set when the sync reports completion,
                // not when this method returns.
                ChannelStore.getInstance(context).putFlag(fallbackName, cloudAllowed);
            }
        });
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Once -1 is stored, later calls no longer change appType.
     */
    public void setEnabled(boolean enabled, int i) {
        this.enabled = enabled;
        if (this.appType != -1) {
            this.appType = i;
        }
    }

    public void initialize(Context context) {
        if (context == null) {
            LOG.e(XorDecoder.decodeString(new byte[]{}, 8), XorDecoder.decodeString(new byte[]{}, 59));
            return;
        }
        checkProductName(context);
        // Reads whatever config SyncManager holds at this moment, using the supplied default when
        // the key is absent.
        boolean check4A = TextUtils.equals(SyncManager.getInstance().getConfig(XorDecoder.decodeString(new byte[]{}, 193), XorDecoder.decodeString(new byte[]{}, 137)), XorDecoder.decodeString(new byte[]{}, 109));
        // Minimum SDK level for the update check, taken from the synced config
        int minSdk = Helpers.stringToInt(SyncManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 194), String.valueOf(23)), 23);
        // Unparsable config falls back to 23; with minSdk 23, a device at level 22 skips the
        // update check.
        if (Helpers.isThirdApp()) {
            if (check4A && Build.VERSION.SDK_INT >= minSdk && !Helpers.isVivoMobile()) {
                UpdateChecker.checkUpdate(context);
            }
        }
        LOG.d(StringDecoder.decodeString(new byte[]{}, 132), StringDecoder.decodeString(new byte[]{}, 61) + Helpers.isVivoMobile());
    }

    public void reportStartup(Context context) {
        // Resetting enabled here makes later setRetryCount calls do nothing until
        // setEnabled(false, ...) runs.
        this.enabled = true;
        Context applicationContext = context.getApplicationContext();
        // With permission, the report uses the application context and a fixed app type of 1;
        // without it, the stored appType and retryCount are sent instead.
        if (ConfigManager.getInstance().checkPermission(context, this.appType)) {
            HashMap<String, String> hashMap = new HashMap<>();
            String valueOf = String.valueOf(System.currentTimeMillis());
            hashMap.put(XorDecoder.decodeString(new byte[]{}, 20), valueOf);
            hashMap.put(StringDecoder.decodeString(new byte[]{}, 91), XorDecoder.decodeString(new byte[]{}, 36));
            hashMap.put(XorDecoder.decodeString(new byte[]{}, 139), XorDecoder.decodeString(new byte[]{}, 11));
            ReportHelper.reportWithCodeDefault(hashMap, applicationContext, 1, applicationContext.getPackageName(), null);
        } else {
            HashMap<String, String> hashMap2 = new HashMap<>();
            hashMap2.put(XorDecoder.decodeString(new byte[]{}, 3), StringDecoder.decodeString(new byte[]{}, 66));
            hashMap2.put(StringDecoder.decodeString(new byte[]{}, 76), String.valueOf(this.retryCount));
            ReportHelper.reportWithCodeDefault(hashMap2, context, this.appType, context.getPackageName(), null);
        }
        // Permission is checked again, and a login is requested only when it is lacking.
        if (!ConfigManager.getInstance().checkPermission(context, this.appType)) {
            UnionSdkManager.getInstance().requestLoginIfNeeded();
        }
        LOG.d(StringDecoder.decodeString(new byte[]{}, 88), StringDecoder.decodeString(new byte[]{}, 254));
        // initialize runs after the reports, so the sync and update check start last.
        initialize(context);
    }

    /**
     * retryCount changes only while disabled.
     */
    public void setRetryCount(int i) {
        if (!this.enabled) {
            this.retryCount = i;
        }
    }
}
