package com.nativebridge;

import sdk.framework.base.core.runtime.SdkRuntime;

// Loads the config's native library; the config's native reads run only once it is loaded.
public final class NativeBridge {
    public static final String LIBRARY = "appconfig";

    public static void initialize() {
        if (SdkRuntime.getInstance().isNativeLoaded()) {
            return;
        }
        try {
            System.loadLibrary(LIBRARY);
            SdkRuntime.getInstance().nativeLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            // no such library on this device: the config stays empty
        }
    }
}
