/*
 * Sizes a FrameLayout from one measured side and an aspect ratio (width divided by height): mode 0
 * derives the width from the height, mode 1 derives the height from the width, and any other mode
 * measures as a plain FrameLayout. The computed side is forced to an exact spec before the
 * children are measured.
 */
package com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jh.wdxxqs.vivo.R;

public class RatioFrameLayout extends FrameLayout {
    private float aspectRatio = 0; // 宽高比例
    /**
     * Views built with the one-argument constructor keep -1 until setRatioMode is called; inflated
     * ones default to 0 when the attribute is absent.
     */
    private int ratioMode = -1; // 比例模式：0=按高度计算宽度，1=按宽度计算高度

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(
                attrs, new int[]{R.attr.bll, R.attr.ui4});
        aspectRatio = ta.getFloat(0, 0);
        ratioMode = ta.getInt(1, 0); // 0=按高度计算宽度，1=按宽度计算高度
        ta.recycle();
    }

    public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratioMode == 0) {
            // 模式0：根据高度和比例计算宽度
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // A zero ratio leaves the spec as given, which also prevents division by zero in mode
            // 1.
            if (aspectRatio != 0) {
                // For example, a height of 400 with ratio 1.5 gives an exact width of 600; the
                // height size is used whatever its spec mode.
                int targetWidth = (int) (heightSize * aspectRatio);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(targetWidth, MeasureSpec.EXACTLY);
            }
        } else if (ratioMode == 1) {
            // 模式1：根据宽度和比例计算高度
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            if (aspectRatio != 0) {
                // For example, a width of 1080 with ratio 1.5 gives an exact height of 720,
                // truncated toward zero.
                int targetHeight = (int) (widthSize / aspectRatio);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(targetHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置比例模式
     * @param ratioMode 0=按高度计算宽度，1=按宽度计算高度
     */
    public void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
    }

    public RatioFrameLayout(Context context) {
        super(context);
    }
}
