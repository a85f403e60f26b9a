package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;

/** The view a native express ad hands to the app: a frame around the rendered template. */
public class VivoNativeExpressView extends FrameLayout {
    private BaseNativeExpressView expressView;

    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public VivoNativeExpressView(Context context, BaseNativeExpressView expressView) {
        super(context);
        this.expressView = expressView;
        if (expressView != null) {
            if (expressView.getParent() instanceof ViewGroup) {
                ((ViewGroup) expressView.getParent()).removeView(expressView);
            }
            addView(expressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void addAdView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void pause() {
        if (expressView != null) {
            expressView.pause();
        }
    }

    public void resume() {
        if (expressView != null) {
            expressView.resume();
        }
    }

    public void destroy() {
        if (expressView != null) {
            expressView.destroy();
        }
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
