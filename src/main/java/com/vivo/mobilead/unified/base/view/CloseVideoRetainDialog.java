/*
 * Builds a modal card that shows an ad's icon, name and description with an install button and a
 * quit text, and reports which part was tapped. The constructor creates the whole view tree,
 * stacked in the order the init methods run. bindData must then be called to fill the icon (loaded
 * asynchronously), the texts and the button from an ADItemData. The panel, icon, quit text and
 * install button all use onTouch, which stores the last ACTION_UP position in shared fields. Each
 * click handler copies those fields into a CoordinateInfo, passes it to the
 * DialogAreaClickListener with its own code (505 card or icon, 504 quit, 503 button) and then
 * dismisses.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.EndingCardBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.EndingCardGifView;
import com.vivo.mobilead.unified.base.view.area.EndingCardLinearLayout;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 关闭广告挽留弹窗
 */
public class CloseVideoRetainDialog extends Dialog implements VDialog<ADItemData>, View.OnTouchListener {

    /**
     * Local (view-relative) and raw (screen) coordinates of the latest ACTION_UP seen by onTouch.
     * Every click handler reads these, so a report carries the position where the finger last
     * lifted on any listening view.
     */
    private int mX;
    private int mY;
    private int mRawX;
    private int mRawY;
    /**
     * Stays null until bindData gets a non-null item; while null, taps on the card body and the
     * icon are ignored.
     */
    private ADItemData mItemData = null;
    private Context mContext;
    private EndingCardLinearLayout mContentLayout = null;
    private TextView mTitleText;
    private EndingCardGifView mIvIcon;
    private TextView mTvAppName;
    private TextView mTvAppDesc;
    private EndingCardBtnAdInstallView mAdInstallView;
    private TextView mCruelQuit;
    /**
     * While this is null, no click handler reports anything or dismisses the dialog.
     */
    private DialogAreaClickListener mDialogAreaClickListener;
    /**
     * Title text; initTitleText splits it into two colour ranges at a marker substring.
     */
    private String mDefaultTextStr = XorDecoder.decodeString(new byte[]{}, 62);
    /**
     * Label given to the install button at build time, before bindData calls setText(mItemData) on
     * the same view.
     */
    private String mInstallText = StringDecoder.decodeString(new byte[]{}, 42);
    private String mCruelQuitText = StringDecoder.decodeString(new byte[]{}, 148);

    /**
     * Builds every view at once, so bindData can assume mTvAppName, mTvAppDesc and mAdInstallView
     * are non-null.
     */
    public CloseVideoRetainDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * The no-title feature must be requested before setContentView, because Android rejects window
     * features once content is set. Each init call appends one child to the vertical panel, so the
     * call order is the on-screen order from top to bottom.
     */
    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            Drawable drawable = ViewUtils.dynamicDrawable(mContext);
            getWindow().setBackgroundDrawable(drawable);
        }

        mContentLayout = new EndingCardLinearLayout(mContext);
        // The card is 304dp wide, takes the height of its children and is centred horizontally.
        int width = DensityUtils.dip2px(mContext, 304f);
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.setLayoutParams(contentLayoutParams);
        mContentLayout.setOrientation(LinearLayout.VERTICAL);
        mContentLayout.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 30f,
                StringDecoder.decodeString(new byte[]{}, 60))
        );

        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.addView(mContentLayout);
        setContentView(frameLayout);
        // Touches outside the card do not close it.
        setCanceledOnTouchOutside(false);

        initTitleText();

        initMiddleAppIcon();

        initAppNameText();

        initAppDescText();

        initInstallButton();

        initCruelQuit();

        // The touch listener returns false, so the click still fires, and the ACTION_UP
        // coordinates are stored before the click runs.
        mContentLayout.setOnTouchListener(this);
        mContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the card body counts only when a listener and a bound item exist and
                // AdClickComplianceUtil allows the card to be clicked for this item. Otherwise the
                // tap is ignored and the dialog stays open.
                if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                    int area = 0;
                    String storeParam = "";

                    // If NativeManager throws, area stays 0 and storeParam stays empty, and the
                    // click is still reported.
                    try {
                        area = NativeManager.from().getArea(view);
                        storeParam = NativeManager.from().handlerJump(view);
                    } catch (Throwable th) {

                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, storeParam);
                    // Reported with the same code as the icon click. The dismiss call also clears
                    // the install view.
                    mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
    }

    private void initTitleText() {
        mTitleText = new TextView(mContext);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        textViewParams.topMargin = DensityUtils.dip2px(mContext, 20.0f);
        mTitleText.setLayoutParams(textViewParams);

        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
        // The characters before the first occurrence of the marker get one colour, and the rest
        // get a second colour. The marker must occur in mDefaultTextStr: an indexOf result of -1
        // would make the span end invalid.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(mDefaultTextStr);
        int valueIndex = mDefaultTextStr.indexOf(StringDecoder.decodeString(new byte[]{}, 231));
        spannableStringBuilder.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 230))), 0,
                valueIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 124))), valueIndex,
                mDefaultTextStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTitleText.setText(spannableStringBuilder);
        mTitleText.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTitleText, textViewParams);
    }

    private void initMiddleAppIcon() {
        // The icon is a square 66.67dp on each side, and FIT_XY stretches the image to fill it.
        mIvIcon = new EndingCardGifView(mContext, DensityUtils.dip2px(mContext, 12.0f));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int size = DensityUtils.dip2px(mContext, 66.666664f);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(size, size);
        imageParams.gravity = Gravity.CENTER_HORIZONTAL;
        imageParams.topMargin = DensityUtils.dip2px(mContext, 15.0f);
        mContentLayout.addView(mIvIcon, imageParams);
        mIvIcon.setOnTouchListener(this);
        mIvIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Uses the same rules as the card-body click and reports the same code, so the
                // maintainer cannot tell an icon tap from a card tap except by area.
                if (mDialogAreaClickListener != null && mItemData != null && AdClickComplianceUtil.isEndingCardClickable(mItemData)) {
                    int area = 0;
                    String storeParam = "";

                    try {
                        area = NativeManager.from().getArea(view);
                        storeParam = NativeManager.from().handlerJump(view);
                    } catch (Throwable th) {

                    }
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, area, storeParam);
                    mDialogAreaClickListener.onAreaClickListener(505, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
    }

    private void initAppNameText() {
        mTvAppName = new TextView(mContext);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins set further down still apply: the same params object is
        // passed to addView at the end. One line with END ellipsis truncates a long name with a
        // trailing ellipsis.
        textViewParams.topMargin = DensityUtils.dip2px(mContext, 13.333333f);
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        mTvAppName.setLayoutParams(textViewParams);
        mTvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 23)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
        textViewParams.leftMargin = DensityUtils.dip2px(mContext, 15.0f);
        textViewParams.rightMargin = DensityUtils.dip2px(mContext, 15.0f);
        mTvAppName.setLines(1);
        mTvAppName.setTypeface(Typeface.DEFAULT_BOLD);
        mContentLayout.addView(mTvAppName, textViewParams);
    }

    private void initAppDescText() {
        mTvAppDesc = new TextView(mContext);
        LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.topMargin = DensityUtils.dip2px(mContext, 10f);
        textViewParams.gravity = Gravity.CENTER_HORIZONTAL;
        textViewParams.leftMargin = DensityUtils.dip2px(mContext, 15f);
        textViewParams.rightMargin = DensityUtils.dip2px(mContext, 15f);
        mTvAppDesc.setLayoutParams(textViewParams);
        // The description is limited to one line with an END ellipsis, inside 15dp side margins.
        mTvAppDesc.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 222)));
        mTvAppDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvAppDesc.setLines(1);
        mTvAppDesc.setEllipsize(TextUtils.TruncateAt.END);
        mContentLayout.addView(mTvAppDesc, textViewParams);
    }

    private void initInstallButton() {
        mAdInstallView = new EndingCardBtnAdInstallView(mContext);
        mAdInstallView.setBtnBigger();
        mAdInstallView.setInstallText(mInstallText);
        // The button is 206.67dp by 46dp, centred, with a 20dp top margin.
        int width = DensityUtils.dp2px(mContext, 206.66667f);
        int height = DensityUtils.dp2px(mContext, 46);
        LinearLayout.LayoutParams butLayoutParams = new LinearLayout.LayoutParams(width, height);
        butLayoutParams.topMargin = DensityUtils.dip2px(mContext, 20f);
        butLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mContentLayout.addView(mAdInstallView, butLayoutParams);
    }

    private void initCruelQuit() {
        mCruelQuit = new TextView(mContext);
        LinearLayout.LayoutParams cruelQuitParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cruelQuitParams.topMargin = DensityUtils.dip2px(mContext, 20f);
        cruelQuitParams.bottomMargin = DensityUtils.dip2px(mContext, 20f);
        cruelQuitParams.gravity = Gravity.CENTER_HORIZONTAL;
        mCruelQuit.setLayoutParams(cruelQuitParams);
        mCruelQuit.setText(mCruelQuitText);
        mCruelQuit.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 144)));
        mCruelQuit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mCruelQuit.setTypeface(Typeface.DEFAULT_BOLD);
        // Added without explicit params, so the params already given by setLayoutParams, including
        // the 20dp top and bottom margins, take effect.
        mContentLayout.addView(mCruelQuit);
        mCruelQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the card and the icon, quit does not need bound data or a compliance
                // check. Only a listener is required. It sends coordinates with no area.
                if (mDialogAreaClickListener != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    mDialogAreaClickListener.onAreaClickListener(504, coordinateInfo, Constants.TriggerAction.CLICK);
                    dismiss();
                }
            }
        });
        mCruelQuit.setOnTouchListener(this);
    }

    @Override
    public void dismiss() {
        // Every dismissal, including those from the click handlers, also calls clear() on the
        // install view.
        super.dismiss();
        if (mAdInstallView != null) {
            mAdInstallView.clear();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_UP is recorded. Casting truncates toward zero, so an x of 120.8 is stored as
        // 120. Returning false leaves the view's own handling, including its click, untouched.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener dialogAreaClickListener) {
        mDialogAreaClickListener = dialogAreaClickListener;
    }

    @Override
    public void setDismissListener(OnDismissListener listener) {
        // Maps the VDialog listener setters onto the standard Dialog listeners.
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(OnShowListener listener) {
        setOnShowListener(listener);
    }

    @Override
    public void bindData(ADItemData itemData) {
        // A null item is ignored, and the views keep whatever they showed before.
        if (itemData == null) {
            return;
        }

        mItemData = itemData;

        if (mIvIcon != null) {
            // The loader may call back off the UI thread. Both callbacks post to the panel so the
            // icon is updated on the view's thread.
            VivoImageloader.get().loadImage(AdItemDataUtil.getIconUrl(mItemData), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final Bitmap bitmap) {
                    mContentLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (bitmap != null) {
                                mIvIcon.setImageBitmap(bitmap);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String url, final byte[] gifData, final File file) {
                    super.onSuccess(url, gifData, file);
                    mContentLayout.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Either the GIF bytes or a file is enough for a decode. The overlay
                            // colour is set before decoding.
                            if (gifData != null || file != null) {
                                mIvIcon.setGifRoundWithOverlayColor(ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 199)));
                                mIvIcon.decode(gifData, file);
                            }
                        }
                    });
                }
            });
        }

        // A video's title and description take priority, then the ad material's title and summary.
        // The app name is used only when the chosen title is null or empty. For example, a video
        // with an empty title shows the app name with the video's description. With no video and
        // no material, both texts stay empty unless an app name exists.
        String title = "";
        String text = "";
        if (mItemData.getVideo() != null) {
            title = mItemData.getVideo().getTitle();
            text = mItemData.getVideo().getDesc();
        } else if (mItemData.getAdMaterial() != null) {
            title = mItemData.getAdMaterial().getTitle();
            text = mItemData.getAdMaterial().getSummary();
        }
        if (TextUtils.isEmpty(title)) {
            if (mItemData.getNormalAppInfo() != null) {
                title = mItemData.getNormalAppInfo().getName();
            }
        }
        mTvAppName.setText(title);
        mTvAppDesc.setText(text);

        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        mAdInstallView.setTypeface(Typeface.DEFAULT_BOLD);
        // Button clicks are reported with code 503, using the area, storeParam and trigger action
        // that the button supplies in Analysis. A null Analysis is ignored.
        mAdInstallView.setOnAWClickListener(new OnADWidgetItemClickListener() {

            @Override
            public void onClick(View view, Analysis analysis) {
                if (mDialogAreaClickListener != null && mItemData != null && analysis != null) {
                    CoordinateInfo coordinateInfo = new CoordinateInfo(mRawX, mRawY, mX, mY, analysis.area, analysis.storeParam);
                    mDialogAreaClickListener.onAreaClickListener(503, coordinateInfo, analysis.triggerAction);
                    dismiss();
                }
            }
        });
        // Registered only in bindData, so taps on the button update the stored coordinates only
        // after data is bound.
        mAdInstallView.setOnTouchListener(this);
    }
}
