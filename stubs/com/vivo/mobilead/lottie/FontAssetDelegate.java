// Stand-in for the repackaged animation library's font hook: the view asks it for the typeface of a font family.
package com.vivo.mobilead.lottie;

import android.graphics.Typeface;

public class FontAssetDelegate {
    public Typeface fetchFont(String fontFamily) {
        return null;
    }
}
