package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.config.ColorConstant;
import com.vivo.ad.view.GifView;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;

import java.io.File;

// The app card at the end of a video ad: icon, name, description, score and downloads, size, and the action button.
public class VideoEndView extends LinearLayout {
    private final GifView mIcon;
    private final TextView mTitle;
    private final TextView mDesc;
    private final LinearLayout mScoreLayout;
    private final VivoRatingBar mRatingBar;
    private final TextView mDownloadCount;
    private final TextView mAppSize;
    private final ADBtnView mInstallBtn;
    private boolean mIsDialog;

    public VideoEndView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int iconSize = dp(64);
        mIcon = new GifView(context, dp(12));
        addView(mIcon, new LayoutParams(iconSize, iconSize));
        mTitle = text(context, 18);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTitle, wrap());
        mDesc = text(context, 14);
        mDesc.setMaxLines(2);
        mDesc.setEllipsize(TextUtils.TruncateAt.END);
        addView(mDesc, wrap());
        mScoreLayout = new LinearLayout(context);
        mScoreLayout.setGravity(Gravity.CENTER_VERTICAL);
        mRatingBar = new VivoRatingBar(context);
        mScoreLayout.addView(mRatingBar, wrap());
        mDownloadCount = text(context, 13);
        LayoutParams countLp = wrap();
        countLp.leftMargin = dp(8);
        mScoreLayout.addView(mDownloadCount, countLp);
        addView(mScoreLayout, wrap());
        mAppSize = text(context, 13);
        addView(mAppSize, wrap());
        mInstallBtn = new ADBtnView(context);
        LayoutParams btnLp = new LayoutParams(dp(167), dp(33));
        btnLp.topMargin = dp(15);
        addView(mInstallBtn, btnLp);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private static TextView text(Context context, int sizeDp) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    private static LayoutParams wrap() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    private static void setTop(TextView view, int topPx) {
        ((LayoutParams) view.getLayoutParams()).topMargin = topPx;
        view.requestLayout();
    }

    public void setIsDialog(boolean isDialog) {
        mIsDialog = isDialog;
    }

    public void setIcon(Bitmap bitmap) {
        mIcon.setImageBitmap(bitmap);
    }

    public void setIconGif(byte[] gifData, File file) {
        mIcon.decode(gifData, file);
    }

    public void setIconClick(OnADWidgetItemClickListener listener) {
        mIcon.setOnADWidgetClickListener(listener);
    }

    public void setTitle(String title) { mTitle.setText(title); }
    public void setTitleTextSize(int sizeDp) { mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp); }
    public void setTitleTextColor(String color) { mTitle.setTextColor(ColorConstant.getColor(color)); }
    public void setTitleTop(int topPx) { setTop(mTitle, topPx); }
    public void setDesc(String desc) { mDesc.setText(desc); }
    public void setDescTextSize(int sizeDp) { mDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp); }
    public void setDescTextColor(String color) { mDesc.setTextColor(ColorConstant.getColor(color)); }
    public void setDescTop(int topPx) { setTop(mDesc, topPx); }
    public void setDownloadCount(String count) { mDownloadCount.setText(count); }
    public void setDownloadCountTextSize(int sizeDp) { mDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp); }
    public void setDownloadTextColor(String color) { mDownloadCount.setTextColor(ColorConstant.getColor(color)); }
    public void setAppSizeTextColor(String color) { mAppSize.setTextColor(ColorConstant.getColor(color)); }

    public void setDownloadIcon(Drawable drawable) {
        mDownloadCount.setCompoundDrawables(drawable, null, null, null);
    }

    // in KB
    public void setAppSize(long size) {
        mAppSize.setText(size > 0 ? (size / 1024) + "K" : "");
    }

    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setStarSize(int widthDp, int heightDp) {
        mRatingBar.setRatingSize(widthDp, heightDp);
    }

    public void setScoreTop(int topPx) {
        ((LayoutParams) mScoreLayout.getLayoutParams()).topMargin = topPx;
        mScoreLayout.requestLayout();
    }

    public void setLlScoreState(boolean show) {
        mScoreLayout.setVisibility(show ? VISIBLE : (mIsDialog ? GONE : INVISIBLE));
    }

    public void setInstallTop(int topPx) {
        ((LayoutParams) mInstallBtn.getLayoutParams()).topMargin = topPx;
        mInstallBtn.requestLayout();
    }

    public void setInstallSize(int widthPx, int heightPx) {
        LayoutParams lp = (LayoutParams) mInstallBtn.getLayoutParams();
        lp.width = widthPx;
        lp.height = heightPx;
        mInstallBtn.requestLayout();
    }

    public void setBtnText(ADItemData data) {
        mInstallBtn.setText(AdItemDataUtil.getBtnText(getContext(), data));
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mInstallBtn.setOnAWClickListener(listener);
    }

    public void setVideoEndViewECommerce(ADItemData data, String text) {
        setVideoEndViewECommerce(data, text, true);
    }

    // marks the title of an e-commerce ad; the title takes one line, or two when not single
    public void setVideoEndViewECommerce(ADItemData data, String text, boolean single) {
        mTitle.setSingleLine(single);
        if (!single) {
            mTitle.setMaxLines(2);
        }
        ADECommerceMarkUtils.setECommerceTextView(getContext(), data, mTitle, text);
    }
}
