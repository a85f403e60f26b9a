/*
 * Draws text with an outline by keeping a second TextView whose paint strokes the glyphs in black.
 * That view is measured, laid out and drawn alongside this one, beneath the normal filled text.
 * Its text is synced from this view in onMeasure, so the outline shows the current text only after
 * a measure pass.
 */
package com.solleria;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlinedTextView extends TextView {
    /**
     * Inner view that is never added to a parent. It is driven by hand from onMeasure, onLayout,
     * onDraw and setLayoutParams.
     */
    private TextView textView;

    public OutlinedTextView(Context context) {
        super(context);
        textView = new TextView(context);
        init();
    }

    public OutlinedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context, attrs);
        init();
    }

    public OutlinedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textView = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * The stroke is 2 px wide. Gravity is copied only once, so later setGravity calls on this view
     * are not mirrored to the outline.
     */
    public void init() {
        TextPaint tp1 = textView.getPaint();
        tp1.setStrokeWidth(2);
        tp1.setStyle(Paint.Style.STROKE);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The outline is drawn first, so the filled text painted by super.onDraw covers the inner
        // half of the stroke.
        textView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        textView.layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence s1 = textView.getText();
        CharSequence s2 = getText();
        // Text is copied only when it differs, and postInvalidate schedules a redraw so the new
        // outline appears.
        if (s1 == null || !s1.equals(s2)) {
            textView.setText(getText());
            postInvalidate();
        }
        textView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        textView.setLayoutParams(params);
    }
}
