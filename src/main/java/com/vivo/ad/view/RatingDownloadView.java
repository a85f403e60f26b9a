/*
 * Builds a horizontal row of rating stars followed by a thin divider, a single-line text label and
 * a small icon, all created in code when the view is constructed. Each constructor calls initView,
 * which loads the three star bitmaps from assets, adds the stars through initRating and then
 * appends the other children in order. setRating later swaps the star bitmaps to show a score
 * rounded to whole or half stars, and setDownloadStr sets the label text.
 */
package com.vivo.ad.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class RatingDownloadView extends LinearLayout {

    /**
     * Gap between stars in dp; it is converted to pixels into mRatingDivider and applied as the
     * left margin of each star.
     */
    private static final int RATING_DIVIDER = 3;
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;

    private int mRatingDivider;
    private int mRatingCount;
    private float mSelectedRatingCount;
    /**
     * Empty star image, which unselected stars show; mFullRatingBitmap and mHalfRatingBitmap are
     * the filled and half-filled variants that setRating chooses between.
     */
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;
    /**
     * Holds the star views in the order they were added. Its length of 5 caps mRatingCount, since
     * initRating and setRating index it from 0 to mRatingCount - 1.
     */
    private ImageView[] mRatingStars = new ImageView[5];
    private TextView mDownloadText;

    public RatingDownloadView(Context context) {
        super(context);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr,
                              int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Adds mRatingCount star views of 12 by 11 dp, each starting with the empty bitmap, so it must
     * run after initView has set the bitmaps, the count and the divider.
     */
    private void initRating(Context context) {
        for (int i = 0; i < mRatingCount; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(mRatingBitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams layoutParams =
                    new LayoutParams(DensityUtils.dp2px(getContext(), 12),
                            DensityUtils.dp2px(getContext(), 11));
            layoutParams.leftMargin = mRatingDivider;
            mRatingStars[i] = imageView;
            addView(imageView, layoutParams);
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The star bitmaps are loaded from assets by names that the decoders produce.
        mRatingBitmap = AssetsTool.getBitmap(context,
                XorDecoder.decodeString(new byte[]{}, 253));
        mFullRatingBitmap = AssetsTool.getBitmap(context,
                StringDecoder.decodeString(new byte[]{}, 13));
        mHalfRatingBitmap = AssetsTool.getBitmap(context,
                XorDecoder.decodeString(new byte[]{}, 165));

        // The count and divider must be set before initRating reads them; mSelectedRatingCount
        // starts at the default, but the stars show empty until setRating runs.
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);

        initRating(getContext());

        // A 1 by 6 dp coloured bar with 6 dp on each side separates the stars from the label.
        ImageView dividerView = new ImageView(context);
        dividerView.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 3)));
        dividerView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams dividerParam = new LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 6));
        dividerParam.setMargins(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6), 0);
        addView(dividerView, dividerParam);

        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 70)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadText.setSingleLine();
        addView(mDownloadText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        // Trailing 9 dp icon drawn from an asset drawable, with a 2 dp margin on every side.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDrawable(AssetsTool.getDrawable(context,
                XorDecoder.decodeString(new byte[]{},
                        36)));
        int margin = DensityUtils.dip2px(context, 2);
        LinearLayout.LayoutParams iconLayoutParam = new LayoutParams(DensityUtils.dip2px(context, 9),
                DensityUtils.dip2px(context, 9));
        iconLayoutParam.setMargins(margin, margin, margin, margin);
        addView(imageView, iconLayoutParam);
    }

    public void setDownloadStr(String text) {
        mDownloadText.setText(text);
    }

    /**
     * Scores above mRatingCount are clamped to it. Stars below the floor of the score get the full
     * bitmap and the rest get the empty one; then the star at the floor index is redrawn from the
     * fractional part: empty below 0.3, half from 0.3 up to 0.7, full from 0.7. For example, 3.5
     * gives three full stars and a half fourth, and 4.8 gives five full stars.
     */
    public void setRating(float score) {
        if (score > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = score;
        }
        int fullRatingCount = (int) Math.floor(mSelectedRatingCount);
        for (int i = 0; i < mRatingCount; i++) {
            mRatingStars[i].setImageBitmap(i < fullRatingCount ? mFullRatingBitmap : mRatingBitmap);
        }
        // Skipped when the floor equals the count, as for a score of 5 or a clamped 7, because
        // fullRatingCount would then index past the last star.
        if (fullRatingCount < mRatingCount) {
            float floatRating = mSelectedRatingCount - fullRatingCount;
            if (floatRating < 0.3f) {
                mRatingStars[fullRatingCount].setImageBitmap(mRatingBitmap);
            } else if (floatRating >= 0.3f && floatRating < 0.7f) {
                mRatingStars[fullRatingCount].setImageBitmap(mHalfRatingBitmap);
            } else {
                mRatingStars[fullRatingCount].setImageBitmap(mFullRatingBitmap);
            }
        }
    }
}
