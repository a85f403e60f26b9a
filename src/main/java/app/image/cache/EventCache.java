package app.image.cache;

import android.graphics.Bitmap;

import app.image.core.source.BitmapSource;

public class EventCache implements BitmapSource {
    public Bitmap bitmap;
    public Bitmap.Config config;
    public int height;
    public int width;

    public EventCache(int width, int height, Bitmap.Config config) {
        this.width = width;
        this.height = height;
        this.config = config;
        create();
    }

    public synchronized void create() {
        if (bitmap != null) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, config);
    }

    @Override
    public synchronized int getHeight() {
        int res = height;
        return res;
    }

    @Override
    public synchronized int getWidth() {
        int res = width;
        return res;
    }

    @Override
    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void recycle() {
        if (bitmap == null) {
            return;
        }
        bitmap.recycle();
        bitmap = null;
    }
}
