package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;

import com.vivo.unionsdk.ContextHolder;

/** The context the client runs in. */
public final class ClientEnvironment {
    public static Context get() {
        return ContextHolder.get();
    }
}
