/*
 * Receives a broadcast and, when its action matches a decoded constant and it carries a data URI,
 * hands the URI's scheme-specific part to the shared InstallToastHelper.
 */
package com.vivo.mobilead.installtoast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.device.codec.XorDecoder;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null && intent.getAction().equals(XorDecoder.decodeString(new byte[]{}, 184)) && intent.getData() != null) {
            InstallToastHelper.from().show(intent.getData().getSchemeSpecificPart());
        }
    }
}
