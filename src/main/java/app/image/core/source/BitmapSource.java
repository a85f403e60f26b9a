package app.image.core.source;

import android.graphics.Bitmap;

/** A bitmap with its size, as the image caches hand it out. */
public interface BitmapSource {
    Bitmap getBitmap();
    int getWidth();
    int getHeight();
}
