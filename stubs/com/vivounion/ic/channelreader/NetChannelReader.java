package com.vivounion.ic.channelreader;

import android.content.Context;

import com.vivo.unionsdk.open.ChannelInfoCallback;

/** Stand-in for the channel reader library's reader used when the channel is asked again: reads the installed APK. */
public final class NetChannelReader {
    public static void getChannelInfo(final Context context, final String packageName, final ChannelInfoCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String channel = "";
                try {
                    String path = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                    channel = ChannelReaderUtil.readChannel(new java.io.File(path), packageName).getChannel();
                } catch (Exception ignored) {
                }
                callback.onReadResult(channel);
            }
        }).start();
    }
}
