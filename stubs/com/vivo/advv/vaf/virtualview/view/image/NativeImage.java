// Stand-in for the repackaged virtual-view (dynamic template) library: an image virtual view drawn by a NativeImageImp.
package com.vivo.advv.vaf.virtualview.view.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeImage extends ImageBase {
    private final NativeImageImp image;

    public NativeImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        image = new NativeImageImp(context.forViewConstruction());
        __mNative = image;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        image.setImageDrawable(drawable);
    }

    // the flag asks for a redraw, which the image view does on any new drawable
    public void setImageDrawable(Drawable drawable, boolean refresh) {
        image.setImageDrawable(drawable);
    }
}
