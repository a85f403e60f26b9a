package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

/**
 * Stand-in for the channel reader library's v2 reader. The v2 signing block's
 * channel entry is not parsed here; the zip comment is read as for v1.
 */
public final class V2ChannelReader {
    public static ChannalInfo readChannl(File apk, String packageName) {
        return V1ChannelReader.readChannel(apk, packageName);
    }
}
