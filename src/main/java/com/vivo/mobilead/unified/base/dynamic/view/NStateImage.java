package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** A dynamic template's two-state image (e.g. sound on / off): two sources, one shown. */
public class NStateImage extends NativeViewBase {
    private final ImageView imageView;
    private String state1Src;
    private String state2Src;
    private Bitmap[] bitmaps;

    public NStateImage(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        imageView = new ImageView(context.forViewConstruction());
        __mNative = imageView;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        if ("state1Src".hashCode() == key) {
            state1Src = value;
        } else if ("state2Src".hashCode() == key) {
            state2Src = value;
        } else {
            return super.setAttribute(key, value);
        }
        return true;
    }

    public String getState1Src() {
        return state1Src;
    }

    public String getState2Src() {
        return state2Src;
    }

    public void setStateBitmaps(Bitmap[] bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void showState1Src() {
        show(0);
    }

    public void showState2Src() {
        show(1);
    }

    private void show(int index) {
        if (bitmaps != null && bitmaps.length > index && bitmaps[index] != null) {
            imageView.setImageBitmap(bitmaps[index]);
        }
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NStateImage(context, cache);
        }
    }
}
