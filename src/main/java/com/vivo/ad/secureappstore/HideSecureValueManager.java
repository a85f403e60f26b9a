/*
 * Decides whether to reuse the stored code value or create a new one, based on how long ago it was
 * last used. Each call builds a HideSpUtilFunction over the given or default preferences and
 * compares the elapsed seconds with the configured reuse time and update limit. It then either has
 * HideSecureValueConnect make a new value or returns the cached one, in some cases moving its
 * timestamp forward.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class HideSecureValueManager {

    private static final String TAG = null;

    /**
     * 打开这个开关，可以查看相关日志。
     *
     * Turn on to view the relative logs.
     */
    public static void enableDebug() {
        // A global static flag that every HideVlog call reads.
        HideVlog.DEBUG = true;
    }

    /**
     * 生成功能性码值的应用方式
     *
     * How to generate functional code
     */
    public static synchronized String generate(Context context, SharedPreferences sharedPreferences) {
        // The method is synchronized on the class, so two concurrent calls cannot both find an
        // expired value and each create a new one.
        HideSpUtilFunction spUtilFunction = HideSpUtilFunction.newInstance(context, sharedPreferences);
        long currentTimestamp = System.currentTimeMillis();
        String lastSecureValue = spUtilFunction.getLastSecureValue();
        long lastUseTimestamp = spUtilFunction.getLastUseTimestamp();
        // 本次时间距离上次使用的时间（秒）
        long differenceSecond = Math.abs(currentTimestamp - lastUseTimestamp) / 1000;
        /*
        如果没有找到历史码值 或者 本次使用不在上次使用的 reuseTimeSecond 有效期内
        则生成新的码值写入本地 create a new secure value when no cached secure value
         */
        if (TextUtils.isEmpty(lastSecureValue) || differenceSecond > spUtilFunction.getConfigReuseTime()) {
            // Reached on an empty value or a gap beyond the reuse time, such as 30000 s against
            // the default 28800, and it returns a new value with a new timestamp.
            String newSecureValue = HideSecureValueConnect.generateAndTransferToAppStore(context, spUtilFunction, currentTimestamp);
            if (HideVlog.DEBUG) {
                HideVlog.i(StringDecoder.decodeString(new byte[] {}, 47),
                        XorDecoder.decodeString(new byte[] {}, 236) + newSecureValue + StringDecoder.decodeString(new byte[] {}, 11)
                                + lastUseTimestamp + StringDecoder.decodeString(new byte[] {}, 64) + spUtilFunction.getConfigReuseTime());
            }
            return newSecureValue;
        }
        // With the defaults, a gap of 18000 s (5 h) is within 28800 but over 14400, so the
        // timestamp moves to now and the reuse window restarts; a gap of 7200 s leaves the
        // timestamp alone. Because of Math.abs above, a clock set backwards also counts as elapsed
        // time.
        if (differenceSecond > spUtilFunction.getConfigUpdateLastUseTimestampLimit()) {
            spUtilFunction.updateLastUseTimestamp(currentTimestamp);
            if (HideVlog.DEBUG) {
                HideVlog.i(XorDecoder.decodeString(new byte[] {}, 252),
                        XorDecoder.decodeString(new byte[] {}, 135) + lastSecureValue + StringDecoder.decodeString(new byte[] {}, 62)
                                + lastUseTimestamp + XorDecoder.decodeString(new byte[] {}, 222)
                                + spUtilFunction.getConfigUpdateLastUseTimestampLimit());
            }
        } else {
            if (HideVlog.DEBUG) {
                HideVlog.i(XorDecoder.decodeString(new byte[] {}, 252),
                        XorDecoder.decodeString(new byte[] {}, 182) + lastSecureValue + XorDecoder.decodeString(new byte[] {}, 138)
                                + lastUseTimestamp + XorDecoder.decodeString(new byte[] {}, 85)
                                + spUtilFunction.getConfigUpdateLastUseTimestampLimit());
            }
        }
        // 历史生成的码值有效，直接返回
        return lastSecureValue;
    }
}
