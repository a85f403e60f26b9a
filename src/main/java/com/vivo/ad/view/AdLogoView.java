/*
 * A horizontal ad badge with an optional logo image, a one-line tag text and a feedback indicator,
 * drawn on a colored GradientDrawable background; tapping it opens a feedback dialog. Callers pass
 * ad data through setLogoData, which stores it and runs parserData. parserData takes a ready
 * bitmap from MaterialHelper or starts an image load, and each path ends in setData, which lays
 * out the logo and text. The dialog's show, dismiss and feedback callbacks update isFeedbackShow
 * and isFeedback. Once feedback has been given, later taps show a toast instead of reopening the
 * dialog.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdLogoView extends LinearLayout {

    /**
     * setData cuts any longer tag to this many characters and appends a suffix.
     */
    private final int MAX_TAG_LENGTH = 10;

    private TextView mTagText;
    private ImageView mFeedbackIndicator;
    /**
     * Created only when setData first gets a non-null bitmap, and inserted at index 0 so the logo
     * sits left of the text.
     */
    private ImageView mLogImage;
    private ADItemData mAdItemData;
    private String mSourceAppend;
    /**
     * The caller's dialog listeners, forwarded after this view has updated its own state.
     */
    private DialogInterface.OnShowListener mOnShowListener;
    private DialogInterface.OnDismissListener mOnDismissListener;

    // 每个构造方法使用各自的默认颜色
    private final int defaultBgColor;
    private final int defaultTvColor;
    /**
     * Set by feedbackListener once feedback is submitted; nothing in this class clears it again.
     */
    private boolean isFeedback = false;
    private boolean isFeedbackShow = false;

    public AdLogoView(@NonNull Context context) {
        super(context);
        // Each constructor assigns both colors before calling initView, because initView reads
        // defaultTvColor and defaultBgColor.
        defaultBgColor = com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 114));
        defaultTvColor = com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 135));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        defaultBgColor = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 19));
        defaultTvColor = com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 51));
        initView();
    }

    public AdLogoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        defaultBgColor = com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 160));
        defaultTvColor = com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 57));
        initView();
    }

    private void initView(){
        setTag(XorDecoder.decodeString(new byte[]{}, 241));

        // 设置整体样式
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 4dp left and right and 2dp top and bottom.
        int paddingH = DensityUtils.dp2px(getContext(),4);
        int paddingV = DensityUtils.dp2px(getContext(),2);
        setPadding(paddingH, paddingV, paddingH, paddingV);

        // 添加文案
        mTagText = new TextView(getContext());
        mTagText.setMaxLines(1);
        // A DIP unit keeps the 10 size fixed in density-independent pixels rather than scaled
        // pixels.
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        mTagText.setTextColor(defaultTvColor);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mTagText, layoutParams);

        // 添加反馈指示图标
        mFeedbackIndicator = new ImageView(getContext());
        // Hidden at start; setData shows it only when the ad item has feedback entries.
        mFeedbackIndicator.setVisibility(GONE);
        mFeedbackIndicator.setScaleType(ImageView.ScaleType.FIT_XY);
        mFeedbackIndicator.setImageDrawable(AssetsTool.getDrawable(getContext(), XorDecoder.decodeString(new byte[]{}, 212)));
        // The indicator is fixed at 6.5dp by 3.73dp and stretched to fit by FIT_XY.
        layoutParams = new LayoutParams(DensityUtils.dp2px(getContext(), 6.5f), DensityUtils.dp2px(getContext(), 3.73f));
        // 默认间距为 2dp
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 2);
        addView(mFeedbackIndicator, layoutParams);

        // 设置点击事件
        setOnClickListener(onClickListener);

        // Passing null as the radii sets no per-corner rounding.
        setTagBackground(defaultBgColor, null);
    }

    private View.OnClickListener onClickListener = new ThresholdClickListener() {
        @Override
        public void onThreadholdClick(View view) {
            // After feedback has been given, tapping shows a toast and never opens the dialog
            // again.
            if (isFeedback) {
                toast();
                return;
            }
            // The dialog gets this view's internal listeners, so state is updated before the
            // caller's listeners run.
            new FeedBackDialog.Builder(getContext())
                    .setSourceAppend(mSourceAppend)
                    .setAdItemData(mAdItemData)
                    .setDismissListener(dismissListener)
                    .setShowListener(showListener)
                    .setFeedbackListener(feedbackListener)
                    .showFeedback();
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Stays true from the dialog's show until its dismiss, and isFeedBackShow reports it.
            isFeedbackShow = true;
            if (mOnShowListener != null) {
                mOnShowListener.onShow(dialogInterface);
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            isFeedbackShow = false;
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss(dialogInterface);
            }
        }
    };

    private FeedBackDialog.FeedbackListener feedbackListener = new FeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String id) {
            isFeedback = true;
        }
    };

    /**
     * Does nothing when no ad data is set, which setLogoData already prevents.
     */
    private void parserData() {

        if (mAdItemData == null)
            return;

        // 得到的 Logo 有可能为空
        Bitmap bitmap = MaterialHelper.from().getBitmap(mAdItemData.getAdLogo());
        if (bitmap == null) {

            // The callbacks read mAdItemData when the load finishes, so they use whatever item is
            // stored at that moment.
            VivoImageloader.get().loadImage(mAdItemData.getAdLogo(), new SimpleImageLoadLoadListener() {

                @Override
                public void onFail(VivoAdError error) {
                    // On failure the badge still shows its text, with the logo hidden by setData.
                    setTagData(null, mAdItemData.getAdText(), mAdItemData.getTag());
                }

                @Override
                public void onSuccess(String url, Bitmap loadedImage) {
                    setTagData(loadedImage, mAdItemData.getAdText(), mAdItemData.getTag());
                }
            });
        } else {
            setTagData(bitmap, mAdItemData.getAdText(), mAdItemData.getTag());
        }
    }

    private void toast() {

        Toast toast = Toast.makeText(getContext(), StringDecoder.decodeString(new byte[]{}, 64), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean isFeedBackShow() {
        return isFeedbackShow;
    }

    /**
     * Worked example: with a null bitmap, adText "AD" and tag "ABCDEFGHIJ", the text becomes
     * "ADABCDEFGHIJ" (12 chars). That is over 10, so it is cut to "ADABCDEFGH" and the suffix is
     * appended.
     */
    public void setData(Bitmap bitmap, String adText, String tag) {

        // A null tag is treated as empty so the concatenation and length check below work.
        if (tag == null) {
            tag = "";
        }

        if (bitmap == null) {
            if (!TextUtils.isEmpty(adText)) {
                tag = adText + tag; // 只展示角标文案
            }
            // The logo view is hidden rather than removed, so a later bitmap reuses it.
            if (mLogImage != null) {
                mLogImage.setVisibility(GONE);
            }
        } else {
            if (mLogImage == null) {
                // The logo is an 11dp square with a 3dp gap to its right.
                int size = DensityUtils.dp2px(getContext(), 11);
                mLogImage = new ImageView(getContext());
                mLogImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LayoutParams lp = new LayoutParams(size, size);
                lp.rightMargin = DensityUtils.dp2px(getContext(), 3);
                addView(mLogImage, 0, lp);
            }

            mLogImage.setImageBitmap(bitmap);
            mLogImage.setVisibility(VISIBLE);
        }

        if (tag.length() > MAX_TAG_LENGTH) {
            tag = tag.substring(0, MAX_TAG_LENGTH) + XorDecoder.decodeString(new byte[]{}, 90);
        }
        mTagText.setText(tag);

        // Without ad data, such as when setData is called directly before setLogoData, the
        // indicator stays hidden.
        if (mAdItemData != null && mAdItemData.getFeedbacks() != null && mAdItemData.getFeedbacks().size() > 0) {
            mFeedbackIndicator.setVisibility(VISIBLE);
        } else {
            mFeedbackIndicator.setVisibility(GONE);
        }
    }

    public void setLogoData(ADItemData adItemData, String sourceAppend, DialogInterface.OnShowListener showListener, DialogInterface.OnDismissListener dismissListener) {
        // A null item is ignored, keeping the previous data and listeners.
        if (adItemData == null) {
            return;
        }

        this.mOnShowListener = showListener;
        this.mOnDismissListener = dismissListener;
        mSourceAppend = sourceAppend;
        mAdItemData = adItemData;

        parserData();
    }

    /**
     * radius follows GradientDrawable.setCornerRadii: eight values, an x/y pair for each corner
     * clockwise from top-left.
     */
    public void setTagBackground(int color, float[] radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(radius);
        setBackground(gradientDrawable);
    }

    /**
     * Delegates to setData unchanged.
     */
    public void setTagData(Bitmap bitmap, String adText, String tag) {

        setData(bitmap, adText, tag);
    }

    /**
     * Replaces the whole background, including any color set by the other setTagBackground.
     */
    public void setTagBackground(GradientDrawable gradientDrawable) {

        setBackground(gradientDrawable);
    }

}
