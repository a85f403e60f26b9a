package com.vivo.unionsdk.dynamic.client.internal;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.utils.Helpers;

/** Whether the client came from a downloaded plugin rather than the app's own code. */
public final class DynamicClientHolder {
    private static final DynamicClientHolder INSTANCE = new DynamicClientHolder();

    public static DynamicClientHolder getInstance() {
        return INSTANCE;
    }

    public boolean isAvailable() {
        return SdkManager.getInstance().getClientClassLoader() != SdkManager.class.getClassLoader();
    }

    /** Plugins are not used inside the union service app itself. */
    public boolean isDisabled() {
        return !Helpers.isThirdApp();
    }

    public String getClientId() {
        return isAvailable() ? SdkManager.getInstance().getClientClassLoader().toString() : "";
    }
}
