/*
 * Lazily creates one shared wrapper around a crash log SharedPreferences file, opened in private
 * mode (0) from VivoAdHelper's context. If that context is null on first use, every method does
 * nothing or returns an empty string for the life of the instance.
 */
package com.vivo.mobilead.sp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CrashSpManager {

    /**
     * 存储崩溃产生的日志
     */
    private static final String SPNAME = null;

    //存储崩溃日志的文件
    private SharedPreferences crashSp;

    private CrashSpManager() {
        if (null != VivoAdHelper.from().getContext()) {
            crashSp = VivoAdHelper.from().getContext().getSharedPreferences(StringDecoder.decodeString(new byte[]{}, 220), 0);
        }
    }

    private static volatile CrashSpManager instance;

    /**
     * Double-checked locking. The volatile field makes the fully constructed instance visible to
     * other threads.
     */
    public static CrashSpManager getInstance() {
        if (instance == null) {
            synchronized (CrashSpManager.class) {
                if (instance == null) {
                    instance = new CrashSpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Writes an empty string only when the key it reads holds non-empty text. The read key and the
     * written key come from separate decoder calls, and commit writes synchronously.
     */
    public void deleteErrorInfo() {
        if (crashSp == null) return;
        String result = crashSp.getString(XorDecoder.decodeString(new byte[]{}, 142), "");
        if (!TextUtils.isEmpty(result)) {
            crashSp.edit().putString(XorDecoder.decodeString(new byte[]{}, 86), "").commit();
        }
    }

    public String getValue(String key) {
        if (crashSp == null) return "";
        return crashSp.getString(key,"");
    }

    public void putSp(String key, String value) {
        if (crashSp == null) return;
        crashSp.edit().putString(key,value).commit();
    }

}
