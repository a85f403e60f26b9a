/*
 * Returns whether the version KsAdSDK reports equals a decoded reference string.
 */
package com.vivo.mobilead.util.third;

import com.kwad.sdk.api.KsAdSDK;

import app.device.codec.StringDecoder;

public class KsSdkVersion {

    public static boolean isKsVersion() {
        return StringDecoder.decodeString(new byte[]{}, 151).equals(KsAdSDK.getSDKVersion());
    }
}
