package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** Loads the SDK's images from the app's assets; an image that isn't there is a plain grey square. */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        Bitmap bitmap = null;
        if (context != null && name != null && name.length() > 0) {
            try (InputStream in = context.getAssets().open(name)) {
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                VADLog.w("AssetsTool", "no asset " + name);
            }
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(ColorUtil.FALLBACK);
        }
        return bitmap;
    }

    public static Drawable getDrawable(Context context, String name) {
        return new BitmapDrawable(context.getResources(), getBitmap(context, name));
    }
}
