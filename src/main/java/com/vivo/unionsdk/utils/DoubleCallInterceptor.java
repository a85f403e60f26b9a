package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets a call through once; later calls of the same signature are intercepted. */
public final class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<String>();

    public static synchronized boolean intercept(String signature) {
        return !CALLED.add(signature);
    }
}
