/*
 * Draws a horizontal bar whose filled length is a fraction of the view's width. onSizeChanged
 * stores the size and sets the stroke width to the full height, so the drawn line fills the view
 * vertically. setProgress recomputes the length and redraws.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.device.codec.XorDecoder;

public class ProgressBar extends View {

    private int width;
    private int height;
    private Paint paint;
    private float progress;
    private int progressLength;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 83)));
        //设置画笔样式
        paint.setStyle(Paint.Style.FILL);
        //设置抗锯齿
        paint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The length is zero until a size is known, because width stays 0 before the first layout.
        if (progressLength <= 0) {
            return;
        }
        canvas.drawLine(0, height / 2, progressLength, height / 2, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        paint.setStrokeWidth(h);
        // The length is recomputed here because setProgress may run before layout. For example,
        // width 300 and progress 0.4 give 120px.
        progressLength = (int) (width * progress);
    }

    /**
     * progress is a fraction of the width and is not clamped, so values above 1 draw past the
     * view's width.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        progressLength = (int) (width * progress);
        invalidate();
    }
}
