/*
 * Runs a plugin update check and passes an offered plugin to PluginInstaller for download and
 * install, but only when the device is on Wi-Fi. checkUpdate sends the request through
 * UpdateRequest, and its callback filters the result. handleUpdate and dispatchUpdate then forward
 * the plugin to the installer.
 */
package com.vivo.unionsdk.module.info.update;

import android.content.Context;

import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.module.info.update.request.PluginInstaller;
import com.vivo.unionsdk.module.info.update.request.UpdateRequest;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UpdateChecker {
    /**
     * Public entry that calls the installer at once, with no Wi-Fi or null check of its own.
     */
    public static void handleUpdate(Context context, PluginInfo pluginInfo) {
        dispatchUpdate(context, pluginInfo);
    }

    private static void dispatchUpdate(Context context, final PluginInfo pluginInfo) {
        PluginInstaller.downloadAndInstall(context, pluginInfo);
    }

    public static void checkUpdate(final Context context) {
        UpdateRequest.requestUpdate(context, new UpdateRequest.UpdateCallback() {
            @Override
            public void onUpdateResult(PluginInfo pluginInfo) {
                // A null result is logged and dropped before the network type is even checked.
                if (pluginInfo == null) {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 100), XorDecoder.decodeString(new byte[]{}, 158));
                    return;
                }
                String url = StringDecoder.decodeString(new byte[]{}, 4) + pluginInfo.url;
                LOG.d(XorDecoder.decodeString(new byte[]{}, 5), url);
                boolean isWifiConnected = NetworkUnit.isWifiConnected(context);
                // Off Wi-Fi the offered update is dropped with no retry here, so only a later
                // checkUpdate call can pick it up.
                if (isWifiConnected) {
                    LOG.d(XorDecoder.decodeString(new byte[]{}, 231), StringDecoder.decodeString(new byte[]{}, 16));
                    handleUpdate(context, pluginInfo);
                }
            }
        });
    }
}
