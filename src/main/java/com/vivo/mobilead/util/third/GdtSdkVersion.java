/*
 * Reports whether the version string from SDKStatus equals a decoded reference string.
 */
package com.vivo.mobilead.util.third;

import com.qq.e.comm.managers.status.SDKStatus;

import app.device.codec.XorDecoder;

public class GdtSdkVersion {

    public static boolean isGdtVersion() {
        return XorDecoder.decodeString(new byte[]{}, 229).equals(SDKStatus.getSDKVersion());
    }
}
