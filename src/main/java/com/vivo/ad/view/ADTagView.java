package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

// The ad mark of an ad: its logo, its text and tag, and an arrow when it opens the feedback dialog.
public class ADTagView extends LinearLayout {
    private static final int MAX_TAG_LENGTH = 10;
    private final ImageView mLogo;
    private final TextView mText;
    private final ImageView mIndicator;

    public ADTagView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = DensityUtils.dp2px(context, 11);
        mLogo = new ImageView(context);
        mLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mLogo.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = DensityUtils.dp2px(context, 3);
        addView(mLogo, lp);
        mText = new TextView(context);
        mText.setMaxLines(1);
        addView(mText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mIndicator = new ImageView(context);
        mIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mIndicator.setVisibility(GONE);
        lp = new LayoutParams(DensityUtils.dp2px(context, 6.5f), DensityUtils.dp2px(context, 3.73f));
        lp.leftMargin = DensityUtils.dp2px(context, 2);
        addView(mIndicator, lp);
    }

    public void setTextStyle(int sizeDp, int color) {
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        mText.setTextColor(color);
    }

    public void setTagBackground(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        setBackground(drawable);
    }

    public void setTagBackground(GradientDrawable drawable) {
        setBackground(drawable);
    }

    public void setTagData(Bitmap logo, String adText, String tag) {
        setNewTagData(logo, adText, tag, false);
    }

    // without a logo the ad text goes before the tag; the arrow shows when the mark opens the feedback dialog
    public void setNewTagData(Bitmap logo, String adText, String tag, boolean feedback) {
        String text = tag == null ? "" : tag;
        if (logo == null) {
            mLogo.setVisibility(GONE);
            if (!TextUtils.isEmpty(adText)) {
                text = adText + text;
            }
        } else {
            mLogo.setImageBitmap(logo);
            mLogo.setVisibility(VISIBLE);
        }
        if (text.length() > MAX_TAG_LENGTH) {
            text = text.substring(0, MAX_TAG_LENGTH);
        }
        mText.setText(text);
        mIndicator.setVisibility(feedback ? VISIBLE : GONE);
    }

    public void setFeedbackIndicator(String drawableName) {
        mIndicator.setImageDrawable(AssetsTool.getDrawable(getContext(), drawableName));
    }

    public void hidFeedbackIndicator() {
        mIndicator.setVisibility(GONE);
    }
}
