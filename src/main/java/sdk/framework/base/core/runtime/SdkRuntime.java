package sdk.framework.base.core.runtime;

import android.content.Context;

import app.metrics.SdkCore;

/** The SDK framework's view of the running app: its context, and whether the config's native library is loaded. */
public final class SdkRuntime {
    private static final SdkRuntime instance = new SdkRuntime();
    // Set by whoever loads the native config library; no such library ships here
    public volatile boolean nativeLoaded;

    public static SdkRuntime getInstance() {
        return instance;
    }

    public Context getContext() {
        return SdkCore.sharedInstance().getApplication();
    }

    public boolean isNativeLoaded() {
        return nativeLoaded;
    }
}
