/*
 * Reads the distribution channel recorded in the app's own installed APK on a worker thread and
 * hands it to a callback. loadChannel packs the context, package name and receiver into a
 * ChannelReadTask. Its doTask finds the APK path through the package manager, asks
 * ChannelReaderUtil for a reading mode and a first result, then rereads with the V1 or V2 reader
 * for modes 1 and 2. The callback gets the channel, or an empty string when the result is rejected
 * or anything throws.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.unionsdk.manager.SdkInitializer;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivounion.ic.channelreader.ChannelReaderUtil;
import com.vivounion.ic.channelreader.V1ChannelReader;
import com.vivounion.ic.channelreader.V2ChannelReader;
import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 在工作线程中读取APK中的渠道信息，通过回调返回渠道号；读取失败时返回空串。
 */
public class ChannelInfoLoader {
    /**
     * The package name is read on the caller's thread, so context must be non-null here, before
     * any work is scheduled.
     */
    public static void loadChannel(Context context, ChannelInfoCallback receiver) {
        ThreadUtils.runOnWorkerThread(new ChannelReadTask(context, context.getPackageName(), receiver));
    }

    public static class ChannelReadTask extends SafetyTask {

        private final Context context;
        private final String packageName;
        private final ChannelInfoCallback callback;

        public ChannelReadTask(Context context, String packname, ChannelInfoCallback callback) {
            this.context = context;
            this.packageName = packname;
            this.callback = callback;
        }

        @Override
        public void doTask() {
            // With no receiver there is nobody to report to, so the APK is not opened at all.
            if (callback == null) {
                return;
            }
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
                String apkPath = info.sourceDir;
                File tarApk = new File(apkPath);
                String channel = "";
                // Modes 1 and 2 replace the generic result read on the next line; any other mode
                // keeps that generic result.
                int mode = ChannelReaderUtil.getMode(tarApk, packageName);
                ChannalInfo channalInfo = ChannelReaderUtil.readChannel(tarApk, packageName);
                if (mode == 1) {
                    channalInfo = V1ChannelReader.readChannel(tarApk, packageName);
                } else if (mode == 2) {
                    channalInfo = V2ChannelReader.readChannl(tarApk, packageName);
                }
                // A channel is accepted when the reader marks it right, or when the SDK
                // initializer reports not enabled; for example isRight false with isEnabled false
                // still passes the channel on.
                if (channalInfo.isRight() || !SdkInitializer.getInstance().isEnabled()) {
                    channel = channalInfo.getChannel();
                    LOG.i(XorDecoder.decode(new byte[]{}, 241), XorDecoder.decode(new byte[]{}, 41) + channel);
                    callback.onReadResult(channel);
                } else {
                    if (channalInfo.mException != null) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 107), channalInfo.mException);
                    } else {
                        LOG.i(XorDecoder.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 39));
                    }
                    callback.onReadResult("");
                }
            } catch (Exception exc){
                LOG.e(StringDecoder.decode(new byte[]{}, 125), XorDecoder.decode(new byte[]{}, 187), exc);
                callback.onReadResult("");
            }
        }
    }
}
