/*
 * Wraps one SharedPreferences that holds the current code value, its last-use timestamp and two
 * interval settings in seconds. HideSecureValueManager reads these to decide whether to reuse the
 * value. HideSecureValueConnect writes a new value and the intervals the provider returns. Writes
 * use apply, which updates the in-memory map at once and saves to disk in the background.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class HideSpUtilFunction {

    private static final String SP_KEY_PRE = null;

    private static final String LAST_SECURE_VALUE = null;
    private static final String LAST_USE_TIMESTAMP = null;

    private static final String REUSE_TIME_SECOND = null;
    // 8 * 60 * 60 = 28800
    private static final long DEFAULT_REUSE_TIME_SECOND = 28800;
    private static final String UPDATE_TIME_LIMIT_SECOND = null;
    // 4 * 60 * 60 = 14400
    private static final long DEFAULT_UPDATE_TIME_LIMIT_SECOND = 14400;

    /**
     * Set once by the constructor; every read and write goes through it.
     */
    @NonNull
    private SharedPreferences mSharedPreferences;

    @NonNull
    public static HideSpUtilFunction newInstance(Context context, @Nullable SharedPreferences sharedPreferences) {
        // A null argument falls back to the shared default file, so calls with and without custom
        // preferences keep separate data.
        if (sharedPreferences == null) {
            sharedPreferences = HideSpUtilDefault.getDefaultSharedPreferences(context);
        }
        return new HideSpUtilFunction(sharedPreferences);
    }

    private HideSpUtilFunction(@NonNull SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    private SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    @Nullable
    public String getLastSecureValue() {
        return getSharedPreferences().getString(XorDecoder.decodeString(new byte[] {}, 76), null);
    }

    public long getLastUseTimestamp() {
        // Defaults to 0 when never written, which makes the elapsed time computed in
        // HideSecureValueManager very large.
        return getSharedPreferences().getLong(XorDecoder.decodeString(new byte[] {}, 217), 0);
    }

    public void saveSecureValueAndUpdateTimestamp(String secureValue, long updateTimestamp) {
        getSharedPreferences().edit()
                .putString(XorDecoder.decodeString(new byte[] {}, 208), secureValue)
                .putLong(XorDecoder.decodeString(new byte[] {}, 173), updateTimestamp)
                .apply();
    }

    public void setReuseTimeSecond(long reuseTimeSecond, long updateTimestampLimitSecond) {
        // When both values are non-positive, including the -1 used for fields missing from a
        // reply, nothing is written and no editor is opened.
        if (reuseTimeSecond <= 0 && updateTimestampLimitSecond <= 0) {
            return;
        }
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        // Each value is stored only if it is positive, so one missing field does not overwrite the
        // other.
        if (reuseTimeSecond > 0) {
            editor.putLong(XorDecoder.decodeString(new byte[] {}, 135), reuseTimeSecond);
        }
        if (updateTimestampLimitSecond > 0) {
            editor.putLong(XorDecoder.decodeString(new byte[] {}, 214), updateTimestampLimitSecond);
        }
        editor.apply();
    }

    public long getConfigReuseTime() {
        // Falls back to 8 hours (28800 s) until a provider reply stores a positive value.
        return getSharedPreferences().getLong(XorDecoder.decodeString(new byte[] {}, 64), DEFAULT_REUSE_TIME_SECOND);
    }

    public long getConfigUpdateLastUseTimestampLimit() {
        // Falls back to 4 hours (14400 s) until a provider reply stores a positive value.
        return getSharedPreferences().getLong(XorDecoder.decodeString(new byte[] {}, 105), DEFAULT_UPDATE_TIME_LIMIT_SECOND);
    }

    public void updateLastUseTimestamp(long updateTimestamp) {
        // Only the timestamp changes; the stored code value is kept.
        getSharedPreferences().edit()
                .putLong(StringDecoder.decodeString(new byte[] {}, 235), updateTimestamp)
                .apply();
    }
}
