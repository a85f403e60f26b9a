package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ImageSpan;

/** An image in a line of text (an e-commerce corner mark), moved by a left and a top margin. */
public class CornerMarkImageSpan extends ImageSpan {
    private final int leftMargin;
    private final int topMargin;

    public CornerMarkImageSpan(Context context, Bitmap bitmap, int leftMargin, int topMargin) {
        super(context, bitmap);
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return super.getSize(paint, text, start, end, fm) + leftMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        super.draw(canvas, text, start, end, x + leftMargin, top + topMargin, y + topMargin, bottom + topMargin, paint);
    }
}
