package com.ixranix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.download.DownloadScheduler;
import app.notification.NotificationHelper;
import app.assets.loader.FileOpener;
import app.assets.loader.MainThreadUtil;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        MainThreadUtil.post4(new Runnable() {
            @Override
            public void run() {
                String action = intent.getAction();
                String stringExtra = intent.getStringExtra(XorDecoder.decodeString(new byte[]{}, 57));
                int intExtra = intent.getIntExtra(StringDecoder.decodeString(new byte[]{}, 33), -1);
                File file = NotificationHelper.getInstance(context).getFile(stringExtra);
                if (file == null) {
                    return;
                }
                if (action.equals(StringDecoder.decodeString(new byte[]{}, 49))) {
                    int intExtra2 = intent.getIntExtra(XorDecoder.decodeString(new byte[]{}, 141), 0);
                    if (intExtra == 1) {
                        FileOpener.openFile(context, file);
                    }
                    NotificationHelper.getInstance(context).cancel(intExtra2);
                    DownloadScheduler.getInstance(context).cancelByUrl(stringExtra);
                }
            }
        });
    }
}
