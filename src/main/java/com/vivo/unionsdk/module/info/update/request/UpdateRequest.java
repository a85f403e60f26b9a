/*
 * Asks the server whether a newer plugin exists and reports it through UpdateCallback.
 * requestUpdate fills a parameter map with device details and the installed module's version. It
 * then hands that map, a parser and a listener to DataLoader.load. The parser turns the response
 * JSON into a PluginInfo. The listener calls back only when that plugin is newer than the
 * installed one, its URL is not blocked in ModuleInfoStore, and the server set needUpdate.
 */
package com.vivo.unionsdk.module.info.update.request;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleInfoStore;
import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

public class UpdateRequest {
    /**
     * Invoked only for a plugin that passed every check in onDataLoadSucceeded; load failures
     * never reach it.
     */
    public interface UpdateCallback {
        void onUpdateResult(PluginInfo pluginInfo);
    }

    public static void requestUpdate(final Context context, final UpdateCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        String uuid = DeviceInfoReporter.getInstance(context).getUuid();
        params.put(StringDecoder.decodeString(new byte[]{}, 248), uuid);
        String model = Device.getProductName();
        params.put(XorDecoder.decodeString(new byte[]{}, 124), model);
        params.put(XorDecoder.decodeString(new byte[]{}, 151), XorDecoder.decodeString(new byte[]{}, 11));
        String systemVersion = Build.VERSION.RELEASE;
        params.put(XorDecoder.decodeString(new byte[]{}, 208), systemVersion);
        String apiLevel = String.valueOf(Build.VERSION.SDK_INT);
        params.put(XorDecoder.decodeString(new byte[]{}, 190), apiLevel);
        String network = NetworkUnit.getConnectionType(context);
        params.put(XorDecoder.decodeString(new byte[]{}, 255), network);
        // Fixed client version number sent with every request, independent of the installed
        // module's version.
        String appVersion = String.valueOf(4771);
        params.put(XorDecoder.decodeString(new byte[]{}, 102), appVersion);
        // Captured once here, so the listener compares against the version installed when the
        // request was built, not when the answer arrives.
        final ModuleInfo currentInfo = ModuleInfoStore.getInstance(context).getInstalledInfo();
        // With no installed module the version sent is 0, and the listener skips the version
        // comparison entirely.
        long versionCode = 0;
        if (currentInfo != null) {
            versionCode = currentInfo.versionCode;
        }
        String localVersion = String.valueOf(versionCode);
        params.put(XorDecoder.decodeString(new byte[]{}, 199), localVersion);
        DataLoadListener listener = new DataLoadListener() {

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A failed load is only logged and the callback is not invoked, so the caller
                // receives no result at all.
                LOG.e(StringDecoder.decodeString(new byte[]{}, 69), XorDecoder.decodeString(new byte[]{}, 170));
            }

            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                // Relies on the parser below, which returns a PluginInfo on every path.
                PluginInfo pluginInfo = (PluginInfo) response;

                // Stops plugins that are not strictly newer: installed 12 against offered 12
                // returns here, while offered 13 moves on to the block check.
                if (currentInfo != null && currentInfo.versionCode >= pluginInfo.versionCode) {
                    LOG.d(XorDecoder.decodeString(new byte[]{}, 16), XorDecoder.decodeString(new byte[]{}, 191));
                    return;
                }

                if (ModuleInfoStore.getInstance(context).isBlocked(pluginInfo.url)) {
                    String message = StringDecoder.decodeString(new byte[]{}, 67) + pluginInfo.url;
                    LOG.d(XorDecoder.decodeString(new byte[]{}, 250), message);
                    return;
                }

                // Last gate: even a newer, unblocked plugin is ignored unless the server flagged
                // it as needing an update.
                if (pluginInfo.needUpdate) {
                    callback.onUpdateResult(pluginInfo);
                } else {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 115), XorDecoder.decodeString(new byte[]{}, 51));
                }
            }
        };

        DataParser dataParser = new DataParser() {

            @Override
            public DataResponse parseData(JSONObject jsonObj) {
                PluginInfo pluginInfo = new PluginInfo();
                // A null body yields a PluginInfo with needUpdate false, so the listener never
                // forwards it to the callback.
                if (jsonObj == null) {
                    pluginInfo.needUpdate = false;
                    return pluginInfo;
                }

                pluginInfo.needUpdate = JsonParser.getBoolean(jsonObj, StringDecoder.decodeString(new byte[]{}, 181));
                pluginInfo.url = JsonParser.getString(jsonObj, XorDecoder.decodeString(new byte[]{}, 169));
                pluginInfo.versionCode = JsonParser.getInt(jsonObj, StringDecoder.decodeString(new byte[]{}, 6));
                pluginInfo.md5 = JsonParser.getString(jsonObj, StringDecoder.decodeString(new byte[]{}, 69));
                JsonParser.getLong(jsonObj, StringDecoder.decodeString(new byte[]{}, 228));
                pluginInfo.signature = JsonParser.getString(jsonObj, StringDecoder.decodeString(new byte[]{}, 191));
                return pluginInfo;
            }
        };

        DataLoader.load(XorDecoder.decodeString(new byte[]{}, 87), params, listener, dataParser);
    }
}
