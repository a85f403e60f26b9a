package ooo0O0o.OOooo0o0.o0o0Ooo.o0o0Ooo.facade;

import android.text.TextUtils;

import app.device.info.PayManager;

/** The pay layer's settings as the host reads them: the app's manifest meta-data. */
public final class PayFacade {
    private static final PayFacade SHARED = new PayFacade();

    public static PayFacade getShared() {
        return SHARED;
    }

    public String getConfig(String key) {
        return PayManager.getSharedInstance().getMetaString(key);
    }

    public String getConfigPair(String key, String def) {
        String v = getConfig(key);
        return TextUtils.isEmpty(v) ? def : v;
    }
}
