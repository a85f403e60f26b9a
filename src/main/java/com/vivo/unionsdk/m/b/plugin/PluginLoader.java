/*
 * Verifies, unpacks, builds a class loader for and deletes a plugin archive described by a
 * ModuleInfo. Its description field holds the archive path, and its path field holds the expected
 * digest. loadPlugin extracts native libraries for a verified module that is not yet enabled, then
 * marks it enabled and saves it. All three public methods build paths under the files directory
 * from decoded pieces and the package name's hash code.
 */
package com.vivo.unionsdk.m.b.plugin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.loader.FallbackClassLoader;
import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleInfoStore;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginLoader {
    public static boolean loadPlugin(Context context, ModuleInfo moduleInfo) {
        // Verification runs on every call, even for an already enabled module, so a failing
        // archive is refused before the enabled shortcut.
        if (verifyPlugin(moduleInfo)) {
            try {
                if (moduleInfo.enabled) {
                    return true;
                }
                String absolutePath = context.getFilesDir().getAbsolutePath();
                String extractPath = StringDecoder.decodeString(new byte[]{}, 190) + moduleInfo.packageName.hashCode();
                extractPath = absolutePath + extractPath + XorDecoder.decodeString(new byte[]{}, 44);
                PluginExtractor.extractPlugin(context, moduleInfo.description, extractPath);
                // enabled is set only after extraction returns, so a failed extraction leaves it
                // false and a later call tries again; the exception goes to StabilityMonitor and
                // the result is false.
                moduleInfo.enabled = true;
                ModuleInfoStore.getInstance(context).save(moduleInfo);
                return true;
            } catch (Exception e) {
                StabilityMonitor instance = StabilityMonitor.getInstance();
                instance.report(e, false);
            }
        }
        return false;
    }

    public static ClassLoader createClassLoader(Context context, ModuleInfo moduleInfo) {
        // Flag 128 is PackageManager.GET_META_DATA, needed for applicationInfo.metaData to be
        // filled. Meta-data keys with a decoded prefix become SdkManager parameters, and the
        // archive path is added under another decoded key.
        Bundle bundle = context.getPackageManager().getPackageArchiveInfo(moduleInfo.description, 128).applicationInfo.metaData;
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                if (!TextUtils.isEmpty(key) && key.startsWith(StringDecoder.decodeString(new byte[]{}, 32))) {
                    SdkManager.getInstance().addParam(key, bundle.getString(key));
                }
            }
        }
        SdkManager.getInstance().addParam(StringDecoder.decodeString(new byte[]{}, 206), moduleInfo.description);
        String absolutePath = context.getFilesDir().getAbsolutePath();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 118));
        stringBuilder.append(moduleInfo.packageName.hashCode());
        String pluginDir = absolutePath + stringBuilder.toString();
        String libraryDir = pluginDir + StringDecoder.decodeString(new byte[]{}, 72);
        String optimizedDir = pluginDir + XorDecoder.decodeString(new byte[]{}, 72);
        // Only the optimized-code directory is created here; the library directory is not created
        // by this method.
        new File(optimizedDir).mkdirs();
        // The parent is the loader that defined Context, not the host's loader; the host's loader
        // is handed over separately through setFallbackLoader.
        FallbackClassLoader fallbackClassLoader = new FallbackClassLoader(moduleInfo.description, optimizedDir, libraryDir, Context.class.getClassLoader());
        fallbackClassLoader.setFallbackLoader(PluginLoader.class.getClassLoader());
        return fallbackClassLoader;
    }

    /**
     * Removes both the per-package directory named from the package name's hash code and the
     * plugin archive file itself.
     */
    public static void deletePlugin(Context context, ModuleInfo moduleInfo) {
        String absolutePath = context.getFilesDir().getAbsolutePath();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(StringDecoder.decodeString(new byte[]{}, 181));
        stringBuilder.append(moduleInfo.packageName.hashCode());
        absolutePath = absolutePath + stringBuilder.toString();
        FileUtils.delete(new File(absolutePath));
        FileUtils.delete(new File(moduleInfo.description));
    }

    /**
     * A module is accepted only when sdkVersion is 1 and versionCode exceeds 4771. The file digest
     * must also equal moduleInfo.path, and the signing certificate's SHA-256 must equal a decoded
     * constant. Each failing step logs an error and returns false, and a null ModuleInfo is
     * rejected first.
     */
    private static boolean verifyPlugin(ModuleInfo moduleInfo) {
        if (moduleInfo == null) {
            return false;
        }
        File file = new File(moduleInfo.description);
        if (1 == moduleInfo.sdkVersion && 4771 < moduleInfo.versionCode) {
            String digest = FileUtils.digest(file, XorDecoder.decodeString(new byte[]{}, 180));
            if (TextUtils.equals(digest, moduleInfo.path)) {
                String signatureSha256 = Helpers.getSignatureSha256(moduleInfo.description);
                if (XorDecoder.decodeString(new byte[]{}, 76).equals(signatureSha256)) {
                    return true;
                }
                digest = XorDecoder.decodeString(new byte[]{}, 47) + signatureSha256;
                LOG.e(XorDecoder.decodeString(new byte[]{}, 103), digest);
                return false;
            }
            String message = XorDecoder.decodeString(new byte[]{}, 208) + moduleInfo.path;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(message);
            stringBuilder.append(XorDecoder.decodeString(new byte[]{}, 6));
            stringBuilder.append(digest);
            LOG.e(StringDecoder.decodeString(new byte[]{}, 204), stringBuilder.toString());
            return false;
        }
        LOG.e(XorDecoder.decodeString(new byte[]{}, 9), StringDecoder.decodeString(new byte[]{}, 128));
        return false;
    }
}
