/*
 * A ScrollView whose height is capped at half the screen height during measurement; it keeps the
 * construction Context to find the display.
 */
package com.ui.scroll;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.ScrollView;

/**
 * 自定义scrollview的高度
 */
public class HalfHeightScrollView extends ScrollView {
    private Context context;
    public HalfHeightScrollView(Context context) {
        super(context);
        this.context = context;
    }

    public HalfHeightScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
    }

    public HalfHeightScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }
    @Override

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            // Works only when the Context is an Activity; otherwise the cast throws, the exception
            // is caught, and the parent's height spec is used unchanged.
            Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // AT_MOST lets the content stay shorter than the cap; for example, 1920 screen pixels
            // gives a cap of 960, replacing the parent's own limit.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels / 2, MeasureSpec.AT_MOST);
        }catch (Exception e){

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
