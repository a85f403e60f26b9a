/*
 * Wraps a NativeProgressImpl as a virtual-view native node whose one template attribute is the
 * progress color. The color starts as a default parsed from a fixed string, can be replaced
 * through setAttribute, and is applied again when parsing finishes, while setProgress passes
 * values straight to the widget.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.device.codec.StringDecoder;

public class NProgress extends NativeViewBase {
    private NativeProgressImpl mProgress;
    private int mProgressColor = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 19));

    public NProgress(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mProgress = new NativeProgressImpl(context.forViewConstruction());
        __mNative = mProgress;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        mProgress.setProgressColor(mProgressColor);
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public boolean setAttribute(int key, int value) {
        if (super.setAttribute(key, value)) {
            return true;
        }

        // hash code of the color attribute name
        if (94842723 == key) {
            // The color is pushed to the widget now and again in onParseValueFinished, so the
            // widget ends with the last value set.
            mProgressColor = value;
            mProgress.setProgressColor(mProgressColor);
        } else {
            return false;
        }

        return true;
    }

    public void setProgress(float progress) {
        // Passes the value unchanged, leaving any range handling to NativeProgressImpl.
        mProgress.setProgress(progress);
    }

    public static class Builder implements IBuilder {

        /**
         * Creates a new NProgress on each build call; VIEW_ID is the id tied to this builder.
         */
        public static final int VIEW_ID = 0x1F44;

        @Override
        public ViewBase build(VafContext context, ViewCache cache) {
            return new NProgress(context, cache);
        }
    }
}
