/*
 * Sends a single broadcast, limited to one target package, through the context held by
 * VivoAdHelper, and does nothing when no context is available yet.
 */
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AppStoreBroadcast {

    public static void send() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) return;

        Intent intent = new Intent();
        // Setting the package restricts delivery to receivers inside that package.
        intent.setPackage(XorDecoder.decodeString(new byte[]{}, 110));
        intent.setAction(StringDecoder.decodeString(new byte[]{}, 219));
        context.sendBroadcast(intent);
    }
}
