/*
 * Builds a reward banner card: the outer view pads a vertical root layout that stacks an app icon,
 * a row with the app name, version and size, a coloured hint line and an install button, and an
 * ending-element view is appended once ad data arrives. The constructor builds the empty views,
 * and setAdData fills them, loads the icon in the background and rebuilds the hint through
 * refreshMiddleText. Touch coordinates captured in onInterceptTouchEvent are shared with the click
 * listeners, which report background and button clicks to the listener given to setBtnClick.
 * setLayoutOrientation picks the root width and hint size that onLayout applies, and a one-shot
 * pre-draw listener applies the e-commerce mark after each attach.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView3;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerLinearLayout;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerRewardView extends LinearLayout {
    private LinearLayout mLlAppInfo;
    private TextView mMiddleText;
    private TextView mTvAppName;
    private TextView mTvAppSize;
    private TextView mTvAppVersion;
    private BannerBtnAdInstallView mAdInstallView;
    private EndingElementView3 endingElementView3;
    private BannerGifView mIvIcon;
    /**
     * Stays null until setAdData; the click listeners pass whatever value it holds at click time.
     */
    private ADItemData mItemData = null;
    private BannerLinearLayout mRootLayout = null;
    private OnBannerExpandClickListener mBannerClickListener;
    /**
     * Text of the middle hint line; setAdData may overwrite it from the first click reward style,
     * and refreshMiddleText may replace it and appends rewardText when it is missing.
     */
    private String mAwardHintPrefix = XorDecoder.decodeString(new byte[] {}, 157);

    /**
     * Holds 0 or 1 from setLayoutOrientation and is read in onLayout; any other value leaves the
     * root width and hint size unchanged.
     */
    private int mOrientation = 0;

    /**
     * Position of the last ACTION_UP, both screen-absolute (raw) and relative to this view,
     * written by onInterceptTouchEvent and read by the click listeners to build the Analysis.
     */
    public int x, y, rawX, rawY;

    /**
     * refreshMiddleText looks this text up inside the hint and starts the highlighted span at its
     * index.
     */
    private String rewardText = StringDecoder.decodeString(new byte[] {}, 150);
    /**
     * Kept here and also forwarded to endingElementView3 by setPermissionDialogListener.
     */
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    public BannerRewardView(@NonNull Context context) {
        this(context, null);
    }

    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so every child view and mRootLayout exist before any
     * public method can be called.
     */
    public BannerRewardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The name and version labels are capped at 5 and 9 ems and end in an ellipsis; the size label
     * has no cap.
     */
    private void initAppInfo(Context context) {
        mTvAppName = new TextView(context);
        mTvAppVersion = new TextView(context);
        mTvAppSize = new TextView(context);
        int textSize = 13;
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

        mTvAppName.setMaxLines(1);
        mTvAppName.setMaxEms(5);
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);

        mTvAppVersion.setMaxLines(1);
        mTvAppVersion.setMaxEms(9);
        mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
        // One decoded colour is shared by all three labels.
        String color = StringDecoder.decodeString(new byte[] {}, 29);
        mTvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        mTvAppVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));
        mTvAppSize.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(color));

        LinearLayout.LayoutParams layoutParamsName =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsName.rightMargin = DensityUtils.dip2px(context, 5);

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = DensityUtils.dip2px(context, 5);

        // 整合
        mLlAppInfo = new LinearLayout(context);
        // The name and version labels share the same params with a 5dp right margin; the size
        // label is added with default params and gets no margin.
        mLlAppInfo.addView(mTvAppName, layoutParamsName);
        mLlAppInfo.addView(mTvAppVersion, layoutParamsName);
        mLlAppInfo.addView(mTvAppSize);

        // Inside this class the unqualified VERTICAL resolves to its own constant 0, which
        // LinearLayout treats as horizontal, so the three labels sit side by side in one row.
        mLlAppInfo.setOrientation(VERTICAL);
        mLlAppInfo.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dip2px(getContext(), 10);
        // The row is attached only if the root exists; initView creates the root before calling
        // this.
        if (mRootLayout != null) {
            mRootLayout.addView(mLlAppInfo, lp);
        }
    }

    private void initBottomButton() {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        int height = DensityUtils.dp2px(getContext(), 41.33f);
        // -1 is MATCH_PARENT, so the button fills the root width minus the 15dp side margins.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, height);
        int margin = DensityUtils.dip2px(getContext(), 10);
        int margin2 = DensityUtils.dip2px(getContext(), 15);
        layoutParams.topMargin = margin;
        layoutParams.leftMargin = margin2;
        layoutParams.rightMargin = margin2;
        layoutParams.bottomMargin = margin;
        // There is no null check here, so this must run after initView has created mRootLayout.
        mRootLayout.addView(mAdInstallView, layoutParams);

        mAdInstallView.setOnAWClickListener(
                new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View view, Analysis analysis) {
                        // A button click is reported with code 3 only when a listener is set, data
                        // has been given and the install view supplied an Analysis; otherwise it
                        // is dropped silently.
                        if (mBannerClickListener != null && mItemData != null) {
                            if (analysis != null) {
                                mBannerClickListener.onBtnClick(mItemData, analysis, 3);
                            }
                        }
                    }
                });
    }

    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DensityUtils.dip2px(getContext(), 10);
        // The same params object is passed again to addView, so the margin and gravity set here
        // are the ones used.
        mMiddleText.setLayoutParams(lp);

        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(
                DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);

        // mItemData is still null at construction, so this first call only appends rewardText and
        // colours the default hint; setAdData calls it again with real data.
        refreshMiddleText();

        mRootLayout.addView(mMiddleText, lp);
    }

    private void initTopAppIcon() {
        // The icon is a 50dp square centred with a 15dp top margin.
        mIvIcon = new BannerGifView(getContext(), DensityUtils.dip2px(getContext(), 12));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int imgSize = DensityUtils.dip2px(getContext(), 50);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(imgSize, imgSize);
        ll.gravity = Gravity.CENTER;
        ll.topMargin = DensityUtils.dip2px(getContext(), 15);
        if (mRootLayout != null) {
            mRootLayout.addView(mIvIcon, ll);
        }

        mIvIcon.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is sent only if a listener is set and the compliance check
                        // allows a click for the current data.
                        if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                            Analysis analysis = new Analysis();
                            // If building the detailed Analysis throws, the plain new Analysis()
                            // is reported instead, so the click still reaches the listener.
                            try {
                                analysis =
                                        Analysis.defaultInit(
                                                        rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                                .setStoreParam(NativeManager.from().handlerJump(v))
                                                .setArea(NativeManager.from().getArea(v));
                            } catch (Exception e) {
                                // ignore
                            }
                            // Code 4 is the same value the root layout sends, so icon and
                            // background clicks reach the listener identically.
                            mBannerClickListener.onBgClick(mItemData, analysis, 4);
                        }
                    }
                });
    }

    private void initView() {
        // A generated id gives the view an identity without relying on any id from XML.
        setId(ViewUtils.generateViewId());
        mRootLayout = new BannerLinearLayout(getContext());

        int maxHeight = DensityUtils.dip2px(getContext(), 199.33333f);

        LinearLayout.LayoutParams parameterOut =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        parameterOut.gravity = Gravity.CENTER;
        int px15 = DensityUtils.dip2px(getContext(), 15);
        // 15dp padding on every side of the outer view frames the root card.
        this.setPadding(px15, px15, px15, px15);
        mRootLayout.setLayoutParams(parameterOut);
        mRootLayout.setOrientation(LinearLayout.VERTICAL);

        Drawable drawable =
                DynamicUtil.getDynamicDrawable(
                        getContext(),
                        16,
                        StringDecoder.decodeString(new byte[] {}, 25));
        mRootLayout.setBackground(drawable);
        addView(mRootLayout);

        // Children are stacked in call order: icon, app info row, hint line, button; setAdData
        // later appends endingElementView3 below the button.
        initTopAppIcon();
        initAppInfo(getContext());
        initMiddleText();
        initBottomButton();

        // A click anywhere on the card that no child consumes is reported as a background click
        // with code 4, using the same fallback as the icon.
        mRootLayout.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mBannerClickListener != null && AdClickComplianceUtil.isBannerClickable(mItemData)) {
                            Analysis analysis = new Analysis();
                            try {
                                analysis =
                                        Analysis.defaultInit(
                                                        rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                                .setStoreParam(NativeManager.from().handlerJump(v))
                                                .setArea(NativeManager.from().getArea(v));
                            } catch (Exception e) {
                                // ignore
                            }
                            mBannerClickListener.onBgClick(mItemData, analysis, 4);
                        }
                    }
                });
        // Created here so setPermissionDialogListener can forward to it at any time, but it is
        // only added to the layout in setAdData.
        endingElementView3 = new EndingElementView3(getContext());
    }

    /**
     * Rebuilds the hint: it may swap the prefix for installed apps, makes sure rewardText is
     * present, then colours the text before it, two characters from it, and the rest with three
     * separate spans.
     */
    private void refreshMiddleText() {

        if (mItemData != null
                && mItemData.getNormalAppInfo() != null
                && mItemData.getAdConfig() != null) {
            // This check needs ad data, its app info and its ad config; without them the current
            // prefix is kept as is.
            boolean installed =
                    CommonHelper.isAppInstalled(
                            getContext(), mItemData.getNormalAppInfo().getAppPackage());

             if (installed) {
                // For an installed app the prefix is replaced with a fixed decoded text,
                // overriding any value setAdData took from the config.
                mAwardHintPrefix = StringDecoder.decodeString(new byte[] {}, 112);
                List<RetentionPopWinStyleConfig> clickRewardStyleList =
                        mItemData.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                    if (retentionPopWinStyleConfig != null
                            && retentionPopWinStyleConfig.getAwardHintPrefix() != null
                            && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {
                        // This changes the first style config object inside the ad data itself, so
                        // later readers of that list, including a later setAdData, see the new
                        // behaviour value and prefix.
                        retentionPopWinStyleConfig.setTriggeringBehavior(10);
                        retentionPopWinStyleConfig.setAwardHintPrefix(
                                StringDecoder.decodeString(new byte[] {}, 42));
                    }
                }
            }
        }
        // The containment test keeps repeated calls from appending rewardText more than once.
        if (!mAwardHintPrefix.contains(rewardText)) {
            mAwardHintPrefix += rewardText;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder(mAwardHintPrefix);
        int i = mAwardHintPrefix.indexOf(rewardText);
        // The text is set only when rewardText is found; otherwise mMiddleText keeps its earlier
        // text.
        if (i != -1) {
            // 区间【0,i)的颜色
            ForegroundColorSpan prefixSpan =
                    new ForegroundColorSpan(
                            com.vivo.mobilead.util.ColorUtil.parseColor(
                                    XorDecoder.decodeString(
                                            new byte[] {},
                                            43)));
            builder.setSpan(prefixSpan, 0, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan rewardSpan =
                    new ForegroundColorSpan(
                            com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 150)));
            // The reward span always covers exactly two characters: with the hint 10 characters
            // long and rewardText at index 4, the spans are [0,4), [4,6) and [6,10).
            int endIndex = i + 2;
            builder.setSpan(rewardSpan, i, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan suffixSpan =
                    new ForegroundColorSpan(
                            com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 65)));
            builder.setSpan(
                    suffixSpan, endIndex, mAwardHintPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mMiddleText.setText(builder);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A listener is added on every attach and removed on detach, so the mark is reapplied each
        // time the view returns to a window.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Removing itself first makes the body run only once per attach; returning true lets
            // the frame draw.
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            // It reads the name label's current text, so it relies on setAdData having filled the
            // label before the first draw.
            ADECommerceMarkUtils.setECommerceMark(getContext(), mItemData, mTvAppName,
                    String.valueOf(mTvAppName.getText()), mAdInstallView, mRootLayout);
            return true;
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the release position is recorded; that happens before children handle the event, so
        // the click listeners see this gesture's coordinates.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        // Interception is left to LinearLayout, so children still receive the touches.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The root's params must be LinearLayout params to be adjusted; otherwise layout is left
        // as is.
        if (mRootLayout == null || !(mRootLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams rootLayoutlp =
                (LinearLayout.LayoutParams) mRootLayout.getLayoutParams();
        // The width is written into the params during layout, so the new value is measured on the
        // following layout pass; mode 0 fills the parent with 18dp text, mode 1 uses 233dp with
        // 16dp text.
        if (mOrientation == 0) {
            rootLayoutlp.width = LayoutParams.MATCH_PARENT;
            mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else if (mOrientation == 1) {
            rootLayoutlp.width = DensityUtils.dip2px(getContext(), 233f);
            mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
    }

    /**
     * Fills every child from the ad data and appends endingElementView3 to the root.
     */
    public void setAdData(ADItemData adData) {
        mItemData = adData;
        if (mIvIcon != null) {
            // The icon loads in the background; both callbacks post to the UI thread before
            // touching the view.
            VivoImageloader.get()
                    .loadImage(
                            AdItemDataUtil.getIconUrl(mItemData),
                            new SimpleImageLoadLoadListener() {
                                @Override
                                public void onSuccess(final String url, final Bitmap bitmap) {
                                    post(
                                            new SafeRunnable() {
                                                @Override
                                                public void safelyRun() {
                                                    // A null bitmap leaves the icon empty.
                                                    if (bitmap != null) {
                                                        mIvIcon.setImageBitmap(bitmap);
                                                    }
                                                }
                                            });
                                }

                                @Override
                                public void onSuccess(String url, final byte[] gif, final File cacheFile) {
                                    super.onSuccess(url, gif, cacheFile);
                                    post(
                                            new SafeRunnable() {
                                                @Override
                                                public void safelyRun() {
                                                    if (gif != null || cacheFile != null) {
                                                        // The overlay colour is set before decode so the
                                                        // animation is drawn with it.
                                                        mIvIcon.setGifRoundWithOverlayColor(
                                                                ColorUtil.parseColor(
                                                                        XorDecoder.decodeString(
                                                                                new byte[] {}, 56)));
                                                        mIvIcon.decode(gif, cacheFile);
                                                    }
                                                }
                                            });
                                }
                            });
        }

        // The app info labels are filled only when the five-element check allows it; any
        // exception, such as from missing data, is swallowed and the labels keep their text.
        if (FiveElementCheckUtil.shouldShowElement(mItemData)) {
            try {
                NormalAppInfo normalAppInfo = mItemData.getNormalAppInfo();
                if (normalAppInfo != null) {
                    mTvAppName.setText(normalAppInfo.getName());
                    mTvAppVersion.setText(
                            XorDecoder.decodeString(new byte[] {}, 16)
                                    + normalAppInfo.getVersionName());
                    // The size is divided by 1024 with integer division, so 2560 shows as 2 and
                    // anything under 1024 shows as 0.
                    mTvAppSize.setText(
                            normalAppInfo.getSize() / 1024L
                                    + XorDecoder.decodeString(new byte[] {}, 54));
                }
            } catch (Exception e) {
                // ignore
            }
        }
        mAdInstallView.setText(mItemData);
        mAdInstallView.setBtnBig();
        mAdInstallView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[] {}, 74)));
        // Without a configured button colour, a state-list background is built from two decoded
        // colours; otherwise a single-colour drawable uses the configured value.
        if (TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mItemData))) {
            mAdInstallView.setBackground(
                    DynamicUtil.createStateListDrawable(
                            getContext(),
                            30,
                            StringDecoder.decodeString(new byte[] {}, 96),
                            StringDecoder.decodeString(new byte[] {}, 114)));
        } else {
            mAdInstallView.setBackground(
                    DynamicUtil.createDrawableByColor(
                            getContext(), 30, AdItemDataUtil.getBtnColor(mItemData)));
        }

        mAdInstallView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

        mAdInstallView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        // A non-empty prefix in the first click reward style replaces the hint, and the hint is
        // rebuilt; for an installed app refreshMiddleText then overrides it again.
        if (mItemData != null
                && mItemData.getAdConfig() != null
                && mItemData.getAdConfig().getClickRewardStyleList() != null) {
            List<RetentionPopWinStyleConfig> clickRewardStyleList =
                    mItemData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig retentionPopWinStyleConfig = clickRewardStyleList.get(0);
                if (retentionPopWinStyleConfig != null
                        && retentionPopWinStyleConfig.getAwardHintPrefix() != null
                        && !retentionPopWinStyleConfig.getAwardHintPrefix().isEmpty()) {

                    mAwardHintPrefix = retentionPopWinStyleConfig.getAwardHintPrefix();
                    refreshMiddleText();

                }
            }
        }
        // Only an orientation value of 1 passes true to the ending view; every other value passes
        // false.
        int orientation = DensityUtils.getOrientation(getContext());
        if (orientation == 1) {
            endingElementView3.setDataBg(mItemData, true,"");
        } else {
            endingElementView3.setDataBg(mItemData, false,"");
        }

        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 13);
        // It sits last in the root, below the install button, with a 13dp bottom margin.
        mRootLayout.addView(endingElementView3, layoutParams);
    }

    /**
     * Retained only in source and with no allowed values listed, so it places no limit on callers
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutOrientationMode {
    }

    /**
     * These hide LinearLayout's own VERTICAL and HORIZONTAL constants for unqualified use inside
     * this class, and their values match the 0 and 1 that onLayout checks.
     */
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;

    /**
     * A layout is requested only when the mode actually changes; onLayout then applies the new
     * width and text size.
     */
    public void setLayoutOrientation(@LayoutOrientationMode int orientation) {
        if (this.mOrientation != orientation) {
            this.mOrientation = orientation;
            requestLayout();
        }
    }

    /**
     * The same listener receives background clicks with code 4 and button clicks with code 3.
     */
    public void setBtnClick(OnBannerExpandClickListener l) {
        mBannerClickListener = l;
    }

    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener) {
        this.mPermissionDialogListener = mPermissionDialogListener;
        // endingElementView3 is created in initView, so after construction the listener is always
        // passed on.
        if(endingElementView3 != null){
            endingElementView3.setPermissionDialogListener(mPermissionDialogListener);
        }
    }
}
