package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in uid and the screen size the SDK keeps between runs. */
public final class SdkPreferences {
    private static SdkPreferences instance;
    private final SharedPreferences prefs;

    private SdkPreferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("unionsdk_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized SdkPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new SdkPreferences(context);
        }
        return instance;
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    /** The last signed-in uid, handed to the login page so it can offer that account. */
    public String getJumpParam() {
        return prefs.getString("uid", "");
    }

    public String getLoginParam() {
        return getJumpParam();
    }

    public void saveScreenSize(int x, int y) {
        prefs.edit().putInt("screenX", x).putInt("screenY", y).apply();
    }

    public int[] getScreenSize() {
        return new int[]{prefs.getInt("screenX", 0), prefs.getInt("screenY", 0)};
    }
}
