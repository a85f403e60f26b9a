package com.vivo.unionsdk;

/** Tells the game's activities from the SDK's own pages, which are not tracked as the game's top activity. */
public final class ActivityFilter {
    private static final String SDK_PREFIX = "com.vivo.";

    public static boolean matches(String className) {
        return className != null && !className.startsWith(SDK_PREFIX);
    }

    public static boolean isAllowed(String className) {
        return matches(className);
    }
}
