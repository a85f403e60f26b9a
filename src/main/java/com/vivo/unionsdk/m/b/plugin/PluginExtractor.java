/*
 * Copies native library entries from a plugin archive into an output directory, picking which ABI
 * folder to copy. extractPlugin creates the directory and asks findPluginAbis for an ordered ABI
 * list. That list comes from the host application's own archive and the device's supported ABIs.
 * extractAbis opens the plugin archive once and tries each ABI in turn through extractAbiLibs,
 * stopping at the first success.
 */
package com.vivo.unionsdk.m.b.plugin;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginExtractor {
    public static void extractPlugin(Context context, String apkPath, String outputPath) throws IOException {
        File file = new File(outputPath);
        file.mkdirs();
        // findPluginAbis runs before extractAbis opens the plugin archive, so a failure reading
        // the host archive throws before any file is copied.
        extractAbis(apkPath, file, findPluginAbis(context));
    }

    /**
     * ABIs are tried in list order, returning after the first one whose extractAbiLibs call
     * returns true; try-with-resources closes the archive on that early return as well. If none
     * succeeds, the method returns quietly.
     */
    private static void extractAbis(String apkPath, File file, ArrayList<String> abis) throws IOException {
        try (ZipFile zipFile = new ZipFile(apkPath)) {
            Iterator<String> it = abis.iterator();
            while (it.hasNext()) {
                String abi = it.next();
                if (extractAbiLibs(zipFile, abi, file)) {
                    String tag = XorDecoder.decodeString(new byte[]{}, 96);
                    String message = StringDecoder.decodeString(new byte[]{}, 157) + abi;
                    LOG.d(tag, message);
                    return;
                }
            }
        }
    }

    /**
     * Builds the host's ABI set from the installed archive at sourceDir. Entry names matching a
     * decoded prefix and suffix are split on a decoded separator, and only names giving exactly
     * three parts add their middle part. The result is never empty, because a decoded default is
     * used when no device ABI matches.
     */
    private static ArrayList<String> findPluginAbis(Context context) throws IOException {
        ArrayList<String> pluginAbis = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(XorDecoder.decodeString(new byte[]{}, 157)) && name.endsWith(StringDecoder.decodeString(new byte[]{}, 202))) {
                    String[] split = name.split(StringDecoder.decodeString(new byte[]{}, 218));
                    // The middle part is added only when there are exactly three parts and it is
                    // not yet listed, so each ABI appears once, in first-seen order.
                    if (!(split.length != 3 || pluginAbis.contains(split[1]))) {
                        pluginAbis.add(split[1]);
                    }
                }
            }
        }
        String pluginAbisMessage = StringDecoder.decodeString(new byte[]{}, 188) + pluginAbis;
        String tag = XorDecoder.decodeString(new byte[]{}, 39);
        LOG.d(tag, pluginAbisMessage);
        ArrayList<String> deviceAbis = new ArrayList<>();
        // Build.SUPPORTED_ABIS exists from API 21 in preference order; older releases expose only
        // CPU_ABI and an optional CPU_ABI2, skipped when empty.
        if (Build.VERSION.SDK_INT >= 21) {
            deviceAbis.addAll(Arrays.asList(Build.SUPPORTED_ABIS));
        } else {
            deviceAbis.add(Build.CPU_ABI);
            String cpuAbi2 = Build.CPU_ABI2;
            if (!TextUtils.isEmpty(cpuAbi2)) {
                deviceAbis.add(cpuAbi2);
            }
        }
        String deviceAbisMessage = XorDecoder.decodeString(new byte[]{}, 22) + deviceAbis;
        tag = StringDecoder.decodeString(new byte[]{}, 5);
        LOG.d(tag, deviceAbisMessage);
        ArrayList<String> matchedAbis = new ArrayList<>();
        // Walking deviceAbis keeps device preference: device [arm64-v8a, armeabi-v7a] with host
        // [armeabi-v7a, arm64-v8a] gives [arm64-v8a, armeabi-v7a].
        Iterator<String> it = deviceAbis.iterator();
        while (it.hasNext()) {
            String abi = it.next();
            if (pluginAbis.contains(abi)) {
                matchedAbis.add(abi);
            }
        }
        if (matchedAbis.isEmpty()) {
            matchedAbis.add(StringDecoder.decodeString(new byte[]{}, 14));
        }
        String matchedAbisMessage = StringDecoder.decodeString(new byte[]{}, 79) + matchedAbis;
        tag = StringDecoder.decodeString(new byte[]{}, 15);
        LOG.d(tag, matchedAbisMessage);
        return matchedAbis;
    }

    /**
     * Copies every matching entry into outputDir, flattened to its last path segment. It returns
     * true if at least one file was copied. It also returns true when no entry passed the
     * library-entry test at all, so an archive without native libraries succeeds on the first ABI
     * tried.
     */
    private static boolean extractAbiLibs(ZipFile zipFile, String abi, File outputDir) throws IOException {
        String message = XorDecoder.decodeString(new byte[]{}, 234) + abi;
        String tag = XorDecoder.decodeString(new byte[]{}, 243);
        LOG.d(tag, message);
        String prefix = StringDecoder.decodeString(new byte[]{}, 9) + abi + StringDecoder.decodeString(new byte[]{}, 74);
        byte[] buffer = null;
        boolean libEntryFound = false;
        boolean extracted = false;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        // Entries come in no set order: only those whose name begins with 'l' are read.
        while (entries.hasMoreElements()) {
            ZipEntry zipEntry = entries.nextElement();
            String name = zipEntry.getName();
            if (name.charAt(0) == 'l') {
                // Once one entry has passed the decoded prefix test, libEntryFound stays true and
                // later entries starting with 'l' skip that test.
                if (libEntryFound || name.startsWith(StringDecoder.decodeString(new byte[]{}, 8))) {
                    if (name.endsWith(XorDecoder.decodeString(new byte[]{}, 51))) {
                        if (name.startsWith(prefix)) {
                            // A null buffer means nothing has been copied yet for this ABI, so
                            // only the first match logs this message and sets extracted.
                            if (buffer == null) {
                                String firstMatchMessage = StringDecoder.decodeString(new byte[]{}, 252) + abi;
                                String firstMatchTag = StringDecoder.decodeString(new byte[]{}, 107);
                                LOG.d(firstMatchTag, firstMatchMessage);
                                buffer = new byte[8192];
                                extracted = true;
                            }
                            // 47 is '/', so an entry named a/b/c is written as outputDir/c.
                            String fileName = name.substring(name.lastIndexOf(47) + 1);
                            File outFile = new File(outputDir, fileName);
                            String copyMessage = XorDecoder.decodeString(new byte[]{}, 154) + zipEntry.getName() + XorDecoder.decodeString(new byte[]{}, 149) + abi;
                            String copyTag = XorDecoder.decodeString(new byte[]{}, 166);
                            LOG.d(copyTag, copyMessage);
                            FileUtils.copyToFile(zipFile.getInputStream(zipEntry), outFile, true);
                        }
                    }
                    libEntryFound = true;
                }
            }
        }
        if (!libEntryFound) {
            LOG.d(XorDecoder.decodeString(new byte[]{}, 173), XorDecoder.decodeString(new byte[]{}, 251));
            return true;
        }
        return extracted;
    }
}
