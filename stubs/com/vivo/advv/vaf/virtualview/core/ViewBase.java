// Stand-in for the repackaged virtual-view (dynamic template) library: a virtual view of a template, with its name, action, visibility (0 invisible, 1 visible, 2 gone) and children.
package com.vivo.advv.vaf.virtualview.core;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.View;

import com.vivo.advv.vaf.framework.VafContext;

import java.util.ArrayList;
import java.util.List;

public class ViewBase {
    public interface IBuilder {
        ViewBase build(VafContext context, ViewCache viewCache);
    }

    public static final int INVISIBLE = 0;
    public static final int VISIBLE = 1;
    public static final int GONE = 2;

    protected VafContext mContext;
    protected ViewCache mViewCache;
    protected int mGravity;
    protected int mBorderTopLeftRadius;
    protected int mBorderTopRightRadius;
    protected int mBorderBottomLeftRadius;
    protected int mBorderBottomRightRadius;
    protected float mScaleFactor = 1f;
    protected String mName;
    protected String mAction;
    protected String mActionParam;
    protected boolean mAutoDL;
    protected boolean mClickable;
    protected boolean mClick2;
    protected int mVisibility = VISIBLE;
    protected ViewBase mParent;
    protected final List<ViewBase> mSubViews = new ArrayList<>();

    public ViewBase(VafContext context, ViewCache viewCache) {
        this.mContext = context;
        this.mViewCache = viewCache;
    }

    public void addView(ViewBase child) {
        child.mParent = this;
        mSubViews.add(child);
    }

    public ViewBase findViewBaseByName(String name) {
        if (name != null && name.equals(mName)) return this;
        for (ViewBase v : mSubViews) {
            ViewBase found = v.findViewBaseByName(name);
            if (found != null) return found;
        }
        return null;
    }

    public void setName(String name) { mName = name; }
    public String getName() { return mName; }
    public String getAction() { return mAction; }
    public String getActionParam() { return mActionParam; }
    public boolean isAutoDL() { return mAutoDL; }
    public boolean isClickable() { return mClickable; }
    public boolean isClick2() { return mClick2; }

    // the background: a bitmap, or a paint (with a shader) over the whole view
    public void setBackgroundImg(Bitmap bitmap) {
        View v = getNativeView();
        if (v != null) v.setBackground(new BitmapDrawable(v.getResources(), bitmap));
    }

    public void setShaderPaint(Paint paint) {
        View v = getNativeView();
        if (v == null) return;
        ShapeDrawable drawable = new ShapeDrawable(new RectShape());
        drawable.getPaint().set(paint);
        v.setBackground(drawable);
    }

    // rp: 1/750 of the screen width
    protected int rp2px(double rp) {
        return mContext != null && mContext.getViewManager() != null ? mContext.getViewManager().rp2px(rp) : (int) rp;
    }

    public View getNativeView() {
        return null;
    }

    public boolean isRtl() {
        View v = getNativeView();
        return v != null && v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public int getVisibility() {
        return mVisibility;
    }

    public void setVisibility(int visibility) {
        mVisibility = visibility;
        View v = getNativeView();
        if (v != null) v.setVisibility(visibility == VISIBLE ? View.VISIBLE : visibility == GONE ? View.GONE : View.INVISIBLE);
    }

    // visible only if it and every parent are visible
    public int decideFinalVisibility() {
        if (mVisibility != VISIBLE || mParent == null) return mVisibility;
        return mParent.decideFinalVisibility();
    }

    public int getComMeasuredWidth() {
        View v = getNativeView();
        return v == null ? 0 : v.getMeasuredWidth();
    }

    public int getComMeasuredHeight() {
        View v = getNativeView();
        return v == null ? 0 : v.getMeasuredHeight();
    }

    public void onParseValueFinished(float scaleFactor) {
        mScaleFactor = scaleFactor;
    }

    public void reset() {
    }

    public boolean setAttribute(int key, int value) { return false; }
    public boolean setAttribute(int key, float value) { return false; }
    public boolean setAttribute(int key, String value) { return false; }
    public boolean setRPAttribute(int key, int value) { return false; }
    public boolean setRPAttribute(int key, float value) { return false; }
    public boolean setPXAttribute(int key, int value) { return false; }
    public boolean setPXAttribute(int key, float value) { return false; }
}
