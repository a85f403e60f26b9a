/* Stand-in for the TT (bytedance) ad network SDK, which cannot be had here: the called members only; it serves no ads (every load answers no fill). */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public String getSDKVersion() {
        return "";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
