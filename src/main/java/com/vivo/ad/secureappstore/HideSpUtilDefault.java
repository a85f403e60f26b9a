/*
 * Supplies one process-wide SharedPreferences instance, private to the app, for callers that pass
 * none to HideSpUtilFunction.newInstance.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.device.codec.StringDecoder;

public class HideSpUtilDefault {

    private static final String DEFAULT_NAME = null;

    private static volatile SharedPreferences sSharedPreferences;

    // default SharedPreferences if user not custom
    @NonNull
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Double-checked locking on a volatile field means only the first caller opens the file,
        // and later callers' contexts are ignored.
        if (sSharedPreferences == null) {
            synchronized (HideSpUtilDefault.class) {
                if (sSharedPreferences == null) {
                    sSharedPreferences = context.getSharedPreferences(StringDecoder.decodeString(new byte[] {}, 179), Context.MODE_PRIVATE);
                }
            }
        }
        return sSharedPreferences;
    }

}
