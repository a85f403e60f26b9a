/*
 * Stacks a text label over an image, both filling the frame and centred, so the label sits on the
 * picture. Most public setters forward straight to the inner image or text view. The IView methods
 * map the template engine's layout and measure calls onto the standard View methods. The four
 * corner-radius setters only store values, which draw reads to clip the whole view, children
 * included, to a rounded rectangle whenever any radius is non-zero.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.advv.vaf.virtualview.view.image.NativeImageImp;
import com.vivo.mobilead.util.VOpenLog;

import java.io.File;

import app.device.codec.StringDecoder;

public class InstallView extends FrameLayout implements IView {

    public static final String TAG = null;

    private int mBorderTopLeftRadius = 0;
    private int mBorderTopRightRadius = 0;
    private int mBorderBottomLeftRadius = 0;
    private int mBorderBottomRightRadius = 0;
    /**
     * The path and rect are reused on every draw and reset there, so each frame allocates only the
     * radius array.
     */
    private Path mPath = new Path();
    private RectF mRectF = new RectF();

    private NativeImageImp mPic;
    private TextView mTv;

    public InstallView(Context context) {
        super(context);
        mPic = new NativeImageImp(context);
        // -1 is MATCH_PARENT for both width and height, so the image covers the whole frame.
        LayoutParams pcLp = new LayoutParams(-1, -1);
        pcLp.gravity = Gravity.CENTER;
        addView(mPic, pcLp);
        // FIT_XY stretches the image to the frame's exact size without keeping its aspect ratio.
        mPic.setScaleType(ImageView.ScaleType.FIT_XY);

        mTv = new TextView(context);
        // The label starts fully transparent so the image shows through until setTvBg sets a
        // colour.
        mTv.setBackgroundColor(0x00000000);
        LayoutParams tvLp = new LayoutParams(-1, -1);
        tvLp.gravity = Gravity.CENTER;
        addView(mTv, tvLp);

        // A FrameLayout is marked as not drawing by default, which lets the framework skip draw()
        // and go straight to the children. Clearing that flag makes the overridden draw run, and
        // the rounded clipping depends on it.
        setWillNotDraw(false);
    }

    public void setPicBg(byte[] data, File dir) {
        mPic.decode2Src(data, dir);
    }

    public void setPicBg(Bitmap bitmap) {
        mPic.setImageBitmap(bitmap);
    }

    public void setTvBg(int bgColor) {
        mTv.setBackgroundColor(bgColor);
    }

    public void setText(CharSequence txt) {
        mTv.setText(txt);
    }

    public void setTextSize(int unit, float size) {
        mTv.setTextSize(unit, size);
    }

    public void setPaintFlags(int flags) {
        mTv.setPaintFlags(flags);
    }

    public void setTextColor(int color) {
        mTv.setTextColor(color);
    }

    public void setMaxEms(int maxEms) {
        mTv.setMaxEms(maxEms);
    }

    public void setEllipsize(TextUtils.TruncateAt where) {
        mTv.setEllipsize(where);
    }

    public void setLines(int maxLines) {
        mTv.setLines(maxLines);
    }

    public void setMaxLines(int maxLines) {
        mTv.setLines(maxLines);
    }

    public void setLineSpacing(float add, float mult) {
        mTv.setLineSpacing(add, mult);
    }

    public void setTypeface(Typeface typeface, int style) {
        mTv.setTypeface(typeface, style);
    }

    public void setMaxHeight(int maxHeight){
        mTv.setMaxHeight(maxHeight);
    }

    public void setMaxWidth(int maxWidth){
        mTv.setMaxWidth(maxWidth);
    }

    public void setGravity(int gravity){
        mTv.setGravity(gravity);
    }

    /**
     * These IView methods let the template engine drive this view through the standard layout and
     * measure methods.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        mPic.setScaleType(scaleType);
    }

    /**
     * Radii are in pixels. A new value is picked up on the next draw.
     */
    public void setBorderTopLeftRadius(int borderTopLeftRadius) {
        this.mBorderTopLeftRadius = borderTopLeftRadius;
    }

    public void setBorderTopRightRadius(int borderTopRightRadius) {
        this.mBorderTopRightRadius = borderTopRightRadius;
    }

    public void setBorderBottomLeftRadius(int borderBottomLeftRadius) {
        this.mBorderBottomLeftRadius = borderBottomLeftRadius;
    }

    public void setBorderBottomRightRadius(int borderBottomRightRadius) {
        this.mBorderBottomRightRadius = borderBottomRightRadius;
    }

    @Override
    public void draw(Canvas canvas) {

        try {
            // When all four radii are zero, drawing skips the path work and draws without
            // clipping.
            if (mBorderTopLeftRadius == 0 && mBorderTopRightRadius == 0
                    && mBorderBottomLeftRadius == 0 && mBorderBottomRightRadius == 0) {
                super.draw(canvas);
                return;
            }
            // The clip uses the measured size, so it matches the bounds from the last measure
            // pass.
            mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
            mPath.reset();

            // Path.addRoundRect takes an x and y radius for each corner, in the order top-left,
            // top-right, bottom-right, bottom-left, so each radius is written twice to give
            // circular corners.
            float[] CornerRadius = new float[8];
            CornerRadius[0] = mBorderTopLeftRadius;
            CornerRadius[1] = mBorderTopLeftRadius;
            CornerRadius[2] = mBorderTopRightRadius;
            CornerRadius[3] = mBorderTopRightRadius;
            CornerRadius[4] = mBorderBottomRightRadius;
            CornerRadius[5] = mBorderBottomRightRadius;
            CornerRadius[6] = mBorderBottomLeftRadius;
            CornerRadius[7] = mBorderBottomLeftRadius;

            mPath.addRoundRect(mRectF, CornerRadius, Path.Direction.CCW);

            canvas.save();

            // The clip comes before super.draw so the background and both children are cut to the
            // rounded shape.
            canvas.clipPath(mPath);
            super.draw(canvas);
        } catch (Exception e) {
            // Any exception is logged and dropped, so that frame can be left partly or wholly
            // undrawn.
            VOpenLog.w(StringDecoder.decode(new byte[]{}, 73), e.getMessage() + "");
        }
    }
}
