/*
 * Downloads a plugin archive, stores it under the app's files directory, verifies it and passes it
 * to the plugin loader, then reports the outcome. downloadAndInstall starts the load. Its stream
 * callback copies the bytes to a file named after the plugin and then calls verifyApk. verifyApk
 * reads a meta-data value from the archive, checks the file digest against pluginInfo.md5 and
 * builds a ModuleInfo for PluginLoader.loadPlugin. A nonzero verification result deletes the
 * stored plugin through PluginLoader.deletePlugin, and each branch of the stream callback ends in
 * one StabilityReporter.reportResult call.
 */
package com.vivo.unionsdk.module.info.update.request;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.update.plugin.PluginInfo;
import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.StreamLoadListener;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.InputStream;

import app.device.codec.StringDecoder;
import guard.text.cipher.core.decode.TextDecoder;

public class PluginInstaller {
    /**
     * Public entry point that only delegates; it returns the status codes listed on doVerifyApk.
     */
    public static int verifyApk(Context context, String str, PluginInfo pluginInfo) {
        return doVerifyApk(context, str, pluginInfo);
    }

    /**
     * Checks the downloaded archive and hands it to the plugin loader.
     * Returns 0 on success, -1 for missing arguments, 2 for a missing meta-data value,
     * 3 for an unreadable archive, 4 for a missing or mismatching digest and 5 if loading failed.
     */
    private static int doVerifyApk(Context context, String str, PluginInfo pluginInfo) {
        // Only context and pluginInfo are tested here; when either is null the method skips to the
        // log and the -1 at the end.
        if (context != null && pluginInfo != null) {
            int metaValue;
            try {
                // 128 is PackageManager.GET_META_DATA, so applicationInfo.metaData is filled from
                // the archive's manifest; a null result means the file could not be parsed as a
                // package.
                PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(str, 128);
                if (packageArchiveInfo == null) {
                    LOG.d(TextDecoder.decode(new byte[]{}, 34),
                            TextDecoder.decode(new byte[]{}, 162));
                    return 3;
                }
                // If the archive has no meta-data bundle, metaData is null and this get throws;
                // the catch below turns that, like any other failure in this block, into metaValue
                // 0.
                Object metaObject = packageArchiveInfo.applicationInfo.metaData.get(TextDecoder.decode(new byte[]{}, 192));
                if (metaObject != null) {
                    // The value is parsed as an int with 0 passed as the fallback, so a
                    // non-numeric value ends the same way as an absent one.
                    metaValue = Helpers.stringToInt(metaObject.toString(), 0);
                } else {
                    metaValue = 0;
                }
            } catch (Exception e) {
                LOG.e(StringDecoder.decode(new byte[]{}, 16),
                        StringDecoder.decode(new byte[]{}, 97), e);
                metaValue = 0;
            }
            // Zero doubles as "absent", so an archive whose value is literally 0 is also rejected
            // with 2; otherwise the value later becomes moduleInfo.sdkVersion.
            if (metaValue == 0) {
                LOG.e(TextDecoder.decode(new byte[]{}, 131),
                        StringDecoder.decode(new byte[]{}, 49));
                return 2;
            }
            File file = new File(str);
            String fileDigest = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 55));
            // Hex case is ignored, so "AB12" matches "ab12"; an empty expected or computed digest
            // never passes, so a failed digest computation also yields 4.
            if (TextUtils.isEmpty(pluginInfo.md5) || TextUtils.isEmpty(fileDigest) || !pluginInfo.md5.equalsIgnoreCase(fileDigest)) {
                LOG.e(StringDecoder.decode(new byte[]{}, 208),
                        StringDecoder.decode(new byte[]{}, 121));
                return 4;
            }
            ModuleInfo moduleInfo = new ModuleInfo();
            moduleInfo.enabled = false;
            // A second digest, computed with a different algorithm name, is stored in description
            // rather than compared.
            moduleInfo.description = FileUtils.digest(file, StringDecoder.decode(new byte[]{}, 135));
            moduleInfo.packageName = pluginInfo.name;
            moduleInfo.versionCode = pluginInfo.versionCode;
            moduleInfo.sdkVersion = metaValue;
            moduleInfo.path = str;
            boolean loaded = PluginLoader.loadPlugin(context, moduleInfo);
            String message = StringDecoder.decode(new byte[]{}, 63) + loaded;
            LOG.d(TextDecoder.decode(new byte[]{}, 248), message);
            // A false result from the loader maps to 5, the only failure possible after the digest
            // check.
            if (!loaded) {
                return 5;
            }
            return 0;
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 199),
                TextDecoder.decode(new byte[]{}, 185));
        return -1;
    }

    public static void downloadAndInstall(final Context context, final PluginInfo pluginInfo) {
        // Without pluginInfo there is no URL or name, so nothing is downloaded or reported.
        if (pluginInfo == null) {
            LOG.d(StringDecoder.decode(new byte[]{}, 78),
                    TextDecoder.decode(new byte[]{}, 152));
            return;
        }
        String str = TextDecoder.decode(new byte[]{}, 215) + pluginInfo.name;
        LOG.d(StringDecoder.decode(new byte[]{}, 33), str);
        DataLoader.load(pluginInfo.url, 1, null, new StreamLoadListener() {
            @Override
            public void onStreamLoaded(InputStream inputStream) {
                int verifyApk;
                // This ModuleInfo carries only the name and version, enough to remove the stored
                // plugin if verification fails.
                ModuleInfo moduleInfo = new ModuleInfo();
                int i = pluginInfo.versionCode;
                moduleInfo.versionCode = i;
                moduleInfo.packageName = pluginInfo.name;
                moduleInfo.enabled = false;
                String num = Integer.toString(i);
                // The version is recorded before the copy, so it is recorded even when the
                // download cannot be stored.
                StabilityReporter.recordVersion(context, String.valueOf(moduleInfo.versionCode));
                // The target is the files directory joined with a decoded string and the plugin
                // name, so each plugin name maps to one fixed file path.
                String str2 = context.getFilesDir().getAbsolutePath() + StringDecoder.decode(new byte[]{}, 18) + pluginInfo.name;
                if (FileUtils.copyToFile(inputStream, new File(str2), false)) {
                    verifyApk = PluginInstaller.verifyApk(context, str2, pluginInfo);
                    if (verifyApk != 0) {
                        LOG.e(TextDecoder.decode(new byte[]{}, 173),
                                TextDecoder.decode(new byte[]{}, 204));
                        // Deletion errors are caught and only logged, so the failure is still
                        // reported below.
                        try {
                            PluginLoader.deletePlugin(context, moduleInfo);
                        } catch (Exception e) {
                            LOG.e(StringDecoder.decode(new byte[]{}, 236),
                                    StringDecoder.decode(new byte[]{}, 199));
                        }
                        // The first argument 1 marks failure, and the verification code, for
                        // example 4 for a digest mismatch, is passed along with the version
                        // string.
                        StabilityReporter.reportResult(context, 1, verifyApk, num);
                    } else {
                        LOG.d(StringDecoder.decode(new byte[]{}, 81),
                                TextDecoder.decode(new byte[]{}, 111));
                        StabilityReporter.reportResult(context, 0, verifyApk, num);
                    }
                } else {
                    // A failed copy reports code 1, which no verification outcome uses (those are
                    // -1, 0, 2, 3, 4 and 5), so the two stages can be told apart.
                    StabilityReporter.reportResult(context, 1, 1, num);
                    LOG.e(StringDecoder.decode(new byte[]{}, 244),
                            TextDecoder.decode(new byte[]{}, 167));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.e(TextDecoder.decode(new byte[]{}, 118),
                        TextDecoder.decode(new byte[]{}, 143));
            }
        }, null);
    }
}
