/*
 * Shows a horizontal row of rating icons. Construction loads three asset bitmaps, takes the icon
 * size from one of them, and builds five ImageViews for a rating of 5. setRating and setRatingSize
 * update fields, then discard the children and rebuild them through initRating, so each field must
 * be set before that rebuild. onMeasure sizes the view from the icon size, count and spacing
 * rather than from its children.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class VivoRatingBar extends LinearLayout {

    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int RATING_DIVIDER = 3;
    
    private Bitmap mFullRatingBitmap;
    private Bitmap mRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    
    private float mSelectedRatingCount;

    private int mRatingCount;
    private int mRatingDivider;
    
    private int mRatingWidth;
    private int mRatingHeight;

    private boolean mFirstNoMargin = false;

    public VivoRatingBar(Context context) {
        this(context,null);
    }

    public VivoRatingBar(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public VivoRatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs, defStyle);
        initView(context);
    }
    
    private void initRating(Context context) {
        for(int i = 0; i < mRatingCount; i++) {
            ImageView ratingImage = new ImageView(context);
            LayoutParams params = new LayoutParams(mRatingWidth, mRatingHeight);
            // Only the first icon can skip the left spacing, and only when mFirstNoMargin is true;
            // every later icon gets the divider margin.
            if(!mFirstNoMargin || i > 0){
                params.leftMargin = mRatingDivider;
            }
            // For slot i, a rating of at least i+1 shows the full image; otherwise the fraction
            // picks: below i+0.3 unfilled, i+0.3 to i+0.7 half, above that full. For rating 4.5,
            // slots 0 to 3 are full and slot 4 is half, since 4.5 lies in 4.3 to 4.7.
            if(mSelectedRatingCount >= i + 1) {
                ratingImage.setImageBitmap(mFullRatingBitmap);
            } else {
                if(mSelectedRatingCount < i + 0.3F) {
                    ratingImage.setImageBitmap(mRatingBitmap);
                } else if(mSelectedRatingCount >= i + 0.3F && mSelectedRatingCount <= i + 0.7F) {
                    ratingImage.setImageBitmap(mHalfRatingBitmap);
                } else {
                    ratingImage.setImageBitmap(mFullRatingBitmap);
                }
            }

            this.addView(ratingImage, params);
        }
    }
    
    private void initView(Context context) {
        this.setOrientation(LinearLayout.HORIZONTAL);

        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decodeString(new byte[]{}, 241));
        mFullRatingBitmap = AssetsTool.getBitmap(context, XorDecoder.decodeString(new byte[]{}, 207));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decodeString(new byte[]{}, 122));

        // Icon size starts as the unfilled bitmap's own pixel size until setRatingSize replaces
        // it.
        mRatingWidth = mRatingBitmap.getWidth();
        mRatingHeight = mRatingBitmap.getHeight();
        
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        
        // The 3 dip gap between icons, converted to pixels.
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        
        initRating(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Four gaps plus 10 extra pixels; for example 40px icons with a 9px gap give
        // 200+36+10=246. Height is the icon height whatever the measure spec allows.
        int width = mRatingWidth * mRatingCount + (mRatingCount - 1) * mRatingDivider + 10;
        setMeasuredDimension(width, mRatingHeight);
    }


    /**
     * 参数类型: boolean 如果第一个需要不需要margin传true
     *
     * @param isFirst
     */
    public void setFirstNoMargin(boolean isFirst){
        // Takes effect only on the next rebuild by setRating or setRatingSize.
        mFirstNoMargin = isFirst;
    }

    /**
     * 参数类型: float （最少为4，最高为5）
     *
     * @param rating
     */
    public void setRating(float rating) {
        // Clamps to the range 4 to mRatingCount: 3.2 becomes 4, 6 becomes 5, and 4.6 is kept.
        if (rating > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else if (rating < 4) {
            mSelectedRatingCount = 4;
        } else {
            mSelectedRatingCount = rating;
        }
        // Without removal, initRating would append a second row of icons.
        this.removeAllViews();
        initRating(getContext());
    }

    /**
     * 参数类型: 宽度  高度
     *
     * @param widthDip
     * @param heightDip
     */
    public void setRatingSize(int widthDip, int heightDip) {
        // Non-positive sizes keep the current pixel size, but the icons are still rebuilt.
        if (widthDip > 0 && heightDip > 0) {
            mRatingWidth = DensityUtils.dip2px(getContext(), widthDip);
            mRatingHeight = DensityUtils.dip2px(getContext(), heightDip);
        }
        this.removeAllViews();
        initRating(getContext());
        // Makes onMeasure run again with the new icon size.
        requestLayout();
    }

}
