/*
 * Returns whether the version from TTAdSdk's ad manager equals a decoded reference string.
 */
package com.vivo.mobilead.util.third;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.device.codec.StringDecoder;

public class TTSdkVersion {

    public static boolean isTTVersion() {
        return StringDecoder.decodeString(new byte[]{}, 25).equals(TTAdSdk.getAdManager().getSDKVersion());
    }
}
