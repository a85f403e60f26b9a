package com.vivo.mobilead.util;

import android.graphics.Bitmap;

/** Bitmap helpers for ad backgrounds: centre crop, and a blurred copy made off the main thread. */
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

    public interface FastBlurListener {
        void onReady(Bitmap blurred);

        void onError();
    }

    /** Blurs a copy of src scaled by scale, with a box blur of the radius, and hands it over on the main thread (onError if it failed). */
    public static void fastBlur(final Bitmap src, final float scale, final int radius, final FastBlurListener listener) {
        WorkerThread.runOnExecutor(new Runnable() {
            @Override
            public void run() {
                Bitmap out = null;
                try {
                    out = blur(src, scale, radius);
                } catch (Throwable t) {
                    VADLog.w("Fastblur", "" + t.getMessage());
                }
                final Bitmap result = out;
                MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onReady(result);
                        else listener.onError();
                    }
                });
            }
        });
    }

    static Bitmap blur(Bitmap src, float scale, int radius) {
        int w = Math.max(1, Math.round(src.getWidth() * scale)), h = Math.max(1, Math.round(src.getHeight() * scale));
        Bitmap bmp = Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] px = new int[w * h], tmp = new int[w * h];
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        box(px, tmp, w, h, radius, true);
        box(tmp, px, w, h, radius, false);
        bmp.setPixels(px, 0, w, 0, 0, w, h);
        return bmp;
    }

    /** One pass of a box blur, along rows or along columns. */
    private static void box(int[] in, int[] out, int w, int h, int r, boolean rows) {
        int lines = rows ? h : w, len = rows ? w : h;
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[rows ? l * w + k : k * w + l];
                    a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff; n++;
                }
                out[rows ? l * w + i : i * w + l] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
