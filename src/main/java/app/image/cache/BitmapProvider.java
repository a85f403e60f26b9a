package app.image.cache;

import android.graphics.Bitmap;

public interface BitmapProvider {
    void load(String name, float scale, ImageListener listener);
    Bitmap getBitmap(String name, float scale, int recycleFlag);
    void setRecycled(String name, float scale, boolean isLoading);
    int getHeight(String name, float scale);
    int getWidth(String name, float scale);
}
