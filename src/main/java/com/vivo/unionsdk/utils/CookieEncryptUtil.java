package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.vivo.secboxsdk.SecBoxCipher;

/** Keeps each account's cookies encrypted in private preferences. */
public final class CookieEncryptUtil {
    private static final String PREFS = "unionsdk_cookies";
    private static final String LAST = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** This install's cookie key, made on first use. */
    private static byte[] key(Context context) throws Exception {
        String k = prefs(context).getString("key", null);
        if (k == null) {
            k = Base64.encodeToString(SecBoxCipher.getInstance().generateRandom(16), Base64.NO_WRAP);
            prefs(context).edit().putString("key", k).apply();
        }
        return Base64.decode(k, Base64.NO_WRAP);
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST, "");
    }

    public static void updateLastAccount(Context context, String account) {
        prefs(context).edit().putString(LAST, account).apply();
    }

    public static boolean encrypt(Context context, String account, String cookies) {
        try {
            byte[] data = SecBoxCipher.getInstance().aesEncrypt(cookies.getBytes("UTF-8"), key(context));
            prefs(context).edit().putString(account, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
            return true;
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "encrypt failed", e);
            return false;
        }
    }

    public static String decrypt(Context context, String account) {
        String stored = prefs(context).getString(account, null);
        if (stored == null) {
            return null;
        }
        try {
            return new String(SecBoxCipher.getInstance().aesDecrypt(Base64.decode(stored, Base64.NO_WRAP), key(context)), "UTF-8");
        } catch (Exception e) {
            LOG.e("CookieEncryptUtil", "decrypt failed", e);
            return null;
        }
    }
}
