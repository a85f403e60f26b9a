package com.vivo.unionsdk.utils;

public final class MiitHelper {
    /** True when the SDK runs outside the vendor's own phones. */
    public static boolean isOutward() {
        return !Helpers.isVivoMobile();
    }
}
