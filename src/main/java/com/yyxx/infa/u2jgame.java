package com.yyxx.infa;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.metrics.SdkCore;
import app.toast.ToastUtil;

// Messages from the app's java side to the player: a toast on the main thread.
public class u2jgame {
    public static void toast(final String msg) {
        final Context context = SdkCore.sharedInstance().getContext();
        if (context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(context, msg);
            }
        });
    }
}
