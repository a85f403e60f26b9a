package com.vivo.mobilead.manager;

import android.content.Context;

/** Holds what the SDK was started with: the app context, the media id and the third-party networks it may use. */
public class VivoAdHelper {
    private static final VivoAdHelper INSTANCE = new VivoAdHelper();
    private Context context;
    private String appId;
    private boolean init;
    private final ThirdSdk thirdSdk = new ThirdSdk();

    public static VivoAdHelper from() { return INSTANCE; }

    void init(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.init = true;
    }

    public Context getContext() { return context; }

    public String getAppId() { return appId; }

    public boolean isInit() { return init; }

    public ThirdSdk getThirdSdk() { return thirdSdk; }

    /** Which third-party ad networks are on; the SDK's strategy turns them on. */
    public static class ThirdSdk {
        boolean third, tt, gdt, ks;

        public boolean isThird() { return third; }
        public boolean isTt() { return tt; }
        public boolean isGdt() { return gdt; }
        public boolean isKs() { return ks; }
    }
}
