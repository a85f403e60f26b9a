/*
 * Reads an identifier from a content provider. The URI and the column name are decoded at run
 * time. The value is taken from the row after the cursor's first move. An empty string comes back
 * when there is no resolver or the query returns no cursor.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Main Purpose: Read the ID code from a system content provider
 */
public final class ContentProviderIdProvider extends DeviceIdProvider {
    private Context context;

    public ContentProviderIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Get the device ID code
     * */
    @Override
    public final String getDeviceId() {
        String deviceId = "";
        Uri uri = Uri.parse(StringDecoder.decodeString(new byte[] { },235));
        ContentResolver resolver = this.context.getContentResolver();
        if (resolver == null) {
            return "";
        }
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToNext();
                deviceId = cursor.getString(cursor.getColumnIndex(XorDecoder.decodeString(new byte[] { },195)));
            } finally {
                // The cursor is closed here even when reading the column throws, and the exception
                // still propagates to the caller.
                cursor.close();
            }
        }
        return deviceId;
    }
}
