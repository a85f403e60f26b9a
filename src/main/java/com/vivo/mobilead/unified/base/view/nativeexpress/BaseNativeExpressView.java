package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.callback.ExposureListener;

/** Base of the native express templates: reports its first exposure and its bounds on screen. */
public abstract class BaseNativeExpressView extends FrameLayout {
    public interface RenderCallcack {
        void onRender(BaseNativeExpressView view);
    }

    protected ExposureListener exposureListener;
    protected View.OnClickListener closeListener;
    protected BaseAdWrap biddingImpl;
    protected boolean slideClick;
    private boolean exposed;

    public BaseNativeExpressView(Context context) {
        super(context);
    }

    public void setExposureListener(ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setBiddingImpl(BaseAdWrap biddingImpl) {
        this.biddingImpl = biddingImpl;
    }

    public boolean isSlideClick() {
        return slideClick;
    }

    public Rect getBounds() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed && exposureListener != null) {
            exposed = true;
            exposureListener.onExposure();
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        removeAllViews();
        if (getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }
}
