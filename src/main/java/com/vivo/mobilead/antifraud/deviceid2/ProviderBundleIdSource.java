/*
 * Reads an identifier string from a content provider by invoking a provider call method and taking
 * a string from the returned Bundle, but only when the Bundle's status int is 0. On API levels
 * above 17 it goes through a ContentProviderClient, which it closes or releases afterward; on
 * older levels it calls through the ContentResolver directly. Any exception leaves the empty
 * string as the result.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class ProviderBundleIdSource extends DeviceIdProvider {
    private final Context context;

    public ProviderBundleIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        Bundle bundle = null;
        String str = "";
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 177));
        try {
            if (Build.VERSION.SDK_INT > 17) {
                ContentProviderClient contentProviderClient = this.context.getContentResolver().acquireContentProviderClient(uri);
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call(StringDecoder.decode(new byte[]{}, 136), null, null);
                    // ContentProviderClient.close() is only available from API 24.
                    if (Build.VERSION.SDK_INT >= 24) {
                        contentProviderClient.close();
                    } else {
                        contentProviderClient.release();
                    }
                }
            } else {
                bundle = this.context.getContentResolver().call(uri, XorDecoder.decode(new byte[]{}, 22), (String) null, (Bundle) null);
            }
            if (bundle != null) {
                // A missing status key reads as the default -1, so the string is taken only when
                // the provider explicitly reports 0.
                if (bundle.getInt(StringDecoder.decode(new byte[]{}, 78), -1) == 0) {
                    // getString returns null when the key is absent, so the caller can receive
                    // null instead of the empty string.
                    str = bundle.getString(XorDecoder.decode(new byte[]{}, 157));
                }
            }
        } catch (Exception unused) {
        }
        return str;
    }
}
