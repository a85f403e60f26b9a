package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Bitmap helpers for ad backgrounds. */
public class Fastblur {
    /** The bitmap scaled to fill width x height, cropped at the centre. */
    public static Bitmap centerCrop(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) return src;
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        int w = Math.round(width / scale), h = Math.round(height / scale);
        int x = Math.max(0, (src.getWidth() - w) / 2), y = Math.max(0, (src.getHeight() - h) / 2);
        Bitmap cropped = Bitmap.createBitmap(src, x, y, Math.min(w, src.getWidth()), Math.min(h, src.getHeight()));
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
