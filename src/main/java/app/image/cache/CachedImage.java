package app.image.cache;

import android.graphics.Bitmap;

import app.image.core.source.BitmapSource;

public class CachedImage implements BitmapSource, ImageListener {
    public BitmapProvider provider;
    public String name;
    public float scale;

    public CachedImage(BitmapProvider provider, String name, float scale) {
        this.provider = provider;
        this.name = name;
        this.scale = scale;
        provider.getBitmap(name, scale, 1);
        provider.load(name, scale, this);
    }

    @Override
    public void onImageLoaded(String name, float scale, boolean successful) {
        provider.setRecycled(name, scale, successful);
    }

    @Override
    public Bitmap getBitmap() {
        int flag = 0;
        return provider.getBitmap(name, scale, flag);
    }

    @Override
    public int getHeight() {
        int height = provider.getHeight(name, scale);
        return height;
    }

    @Override
    public int getWidth() {
        int width = provider.getWidth(name, scale);
        return width;
    }

}
