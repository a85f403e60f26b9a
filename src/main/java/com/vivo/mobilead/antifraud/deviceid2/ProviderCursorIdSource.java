/*
 * Queries a content provider with one selection argument and returns the string in a named column
 * of the first row. It returns the empty string when the cursor is null, the column is absent or
 * anything throws.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public final class ProviderCursorIdSource extends DeviceIdProvider {
    private Context context;

    public ProviderCursorIdSource(Context context) {
        this.context = context;
    }

    @Override
    public final String readId() {
        String str = "";
        try {
            Uri uri = Uri.parse(XorDecoder.decode(new byte[]{}, 224));
            Cursor cursor = this.context.getContentResolver().query(uri, null, null, new String[]{XorDecoder.decode(new byte[]{}, 89)}, null);
            if (cursor != null) {
                // If the cursor has no rows, getString throws and the catch below turns that into
                // the empty string.
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 25));
                if (columnIndex >= 0) {
                    str = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            return str;
        } catch (Throwable ignored) {
            return "";
        }
    }
}
