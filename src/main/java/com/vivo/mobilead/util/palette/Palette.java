package com.vivo.mobilead.util.palette;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;
import java.util.Map;

/** Finds a bitmap's dominant colour: the most common colour of a small copy, in coarse steps, transparent pixels left out. */
public class Palette {
    private final Integer dominant;

    private Palette(Integer dominant) { this.dominant = dominant; }

    public int getDominantColor(int defaultColor) { return dominant == null ? defaultColor : dominant; }

    public interface PaletteAsyncListener {
        void onGenerated(Palette palette);
    }

    public static class Builder {
        private final Bitmap bitmap;

        public Builder(Bitmap bitmap) { this.bitmap = bitmap; }

        public Palette generate() {
            Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.min(32, bitmap.getWidth()), Math.min(32, bitmap.getHeight()), false);
            Map<Integer, Integer> counts = new HashMap<>();
            Integer best = null;
            for (int x = 0; x < small.getWidth(); x++) {
                for (int y = 0; y < small.getHeight(); y++) {
                    int c = small.getPixel(x, y);
                    if (Color.alpha(c) < 128) continue;
                    int key = Color.rgb(Color.red(c) & 0xF0, Color.green(c) & 0xF0, Color.blue(c) & 0xF0);
                    int n = counts.containsKey(key) ? counts.get(key) + 1 : 1;
                    counts.put(key, n);
                    if (best == null || n > counts.get(best)) best = key;
                }
            }
            return new Palette(best);
        }

        public void generate(final PaletteAsyncListener listener) {
            WorkerThread.runOnExecutor(new Runnable() {
                @Override
                public void run() {
                    final Palette palette = generate();
                    MainHandlerManager.getInstance().runOnUIThread(new Runnable() {
                        @Override
                        public void run() { listener.onGenerated(palette); }
                    });
                }
            });
        }
    }
}
