// Stand-in for the repackaged animation library's math helper.
package com.vivo.mobilead.lottie.utils;

public class MathUtils {
    public static float floorMod(float x, float y) {
        return x - y * (float) Math.floor(x / y);
    }
}
