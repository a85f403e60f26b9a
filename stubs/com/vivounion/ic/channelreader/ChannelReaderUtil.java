package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/** Stand-in for the channel reader library: which reader fits the APK, and a read with it. */
public final class ChannelReaderUtil {
    /** 1 (v1 reader) for a readable APK file, else 0. */
    public static int getMode(File apk, String packageName) {
        return apk != null && apk.isFile() ? 1 : 0;
    }

    public static ChannalInfo readChannel(File apk, String packageName) {
        if (getMode(apk, packageName) == 0) {
            return new ChannalInfo("", new java.io.FileNotFoundException(String.valueOf(apk)));
        }
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
