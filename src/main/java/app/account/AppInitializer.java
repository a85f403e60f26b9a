package app.account;

import android.app.Application;

/** Loads the registered services into NativeAdHelper's slots at the app's start (J1; written by the lead). */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    private AppInitializer() {
    }

    public void init(Application app) {
    }
}
