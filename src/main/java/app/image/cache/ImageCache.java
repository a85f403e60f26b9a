package app.image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ImageCache {
    public HashMap<String, BitmapEntry> entries;

    public ImageCache() {
        HashMap<String, BitmapEntry> map = new HashMap<String, BitmapEntry>();
        entries = map;
    }

    public Bitmap getBitmap(String name, float scale, int designWidth, int designHeight, byte[] data) {
        BitmapEntry entry = getEntry(name, scale, designWidth, designHeight);
        Bitmap res = entry.decode(data);
        return res;
    }

    public final BitmapEntry getEntry(String name, float scale, int width, int height) {
        String key = buildKey(name, scale);
        synchronized(this) {
            BitmapEntry bitmapEntry = entries.get(key);
            if (bitmapEntry == null) {
                bitmapEntry = new BitmapEntry(name, scale, width, height);
                entries.put(key, bitmapEntry);
            }
            return entries.get(key);
        }
    }

    public String buildKey(String name, float scale) {
        return name + "_" + scale;
    }

    public class BitmapEntry {
        public WeakReference<Bitmap> bitmap;
        public String name;
        public float scale;
        public int width;
        public int height;

        public BitmapEntry(String name, float scale, int width, int height) {
            this.name = name;
            this.scale = scale;
            this.width = width;
            this.height = height;
        }

        public synchronized Bitmap decode(byte[] data) {
            WeakReference<Bitmap> ref = this.bitmap;
            if (ref != null) {
                Bitmap bitmap = ref.get();
                if (bitmap != null && !bitmap.isRecycled()) {
                    return bitmap;
                }
            }
            if (data == null) {
                return null;
            }
            Bitmap res = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (res == null) {
                // Fall back to reading the image from the file at the given name
                ByteCache byteCache = new ByteCache();
                byte[] cacheBytes = byteCache.getBytes(name);
                if (cacheBytes != null) {
                    res = BitmapFactory.decodeByteArray(cacheBytes, 0, cacheBytes.length);
                }
            }
            if (res == null) {
                return null;
            }
            // Scale by factor unless unscaled or at the 480x854 design size; otherwise fit to the target size
            boolean b = (this.scale != -1.0f);
            if (b && (this.width != 480 || this.height != 854)) {
                if (this.scale == 1.0f) {

                } else {
                    Matrix matrix = new Matrix();

                    matrix.postScale(this.scale, this.scale);

                    Bitmap scaledBitmap = Bitmap.createBitmap(res, 0, 0, res.getWidth(), res.getHeight(), matrix, true);

                    Bitmap bitmapToFree = res;
                    Bitmap bitmapToUse = scaledBitmap;

                    bitmapToFree.recycle();
                    res = bitmapToUse;
                }
            } else if ((res.getWidth() != width || res.getHeight() != height)) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(res, this.width, this.height, true);
                Bitmap bitmapToFree = res;
                Bitmap bitmapToUse = scaledBitmap;
                bitmapToFree.recycle();
                res = bitmapToUse;
            }
            WeakReference<Bitmap> weakReference =
                    new WeakReference<Bitmap>(res);
            this.bitmap = weakReference;
            return this.bitmap.get();
        }
    }
}
