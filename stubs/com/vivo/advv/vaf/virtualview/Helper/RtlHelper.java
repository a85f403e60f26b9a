// Stand-in for the repackaged virtual-view (dynamic template) library: mirrors the template's left/right gravity bits (1 left, 4 right) for right-to-left layouts.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    public static int resolveRtlGravity(int gravity) {
        int h = gravity & 5;
        if (h == 1) return (gravity & ~5) | 4;
        if (h == 4) return (gravity & ~5) | 1;
        return gravity;
    }
}
