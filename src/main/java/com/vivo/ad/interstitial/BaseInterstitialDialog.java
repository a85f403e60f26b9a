/*
 * Builds an interstitial ad dialog entirely in code and leaves the ad content to subclasses. The
 * constructor sets up a transparent dialog with no title bar and then runs createView. createView
 * may add a column of three tappable labels beside the content column, then adds a top close area,
 * the subclass's ad view and a bottom close button, in that order. initData and the feedback view
 * follow. Tapping a label records its index in mShowPermissionDefault, reports the click and opens
 * a PrivacyPermissionDialog at that index. setInterstitialStyle chooses which close control is
 * visible for the current orientation, and onShow reports the ad area's screen bounds to an
 * optional listener.
 */
package com.vivo.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.ad.vivo.AdViewRefs;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Subclasses supply createAdView and initData, and this constructor calls both. They therefore run
 * before the subclass's own field initializers and constructor body, so they must not rely on
 * subclass fields set there.
 */
public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Values for mInterstitialStyle, read by refershInterstitialStyle. For any other value that
     * method changes nothing.
     */
    public static final int SOURCE_STYLE = 0;
    public static final int NEW_STYLE = 1;

    private int mInterstitialStyle = SOURCE_STYLE;
    public RelativeLayout superRootView;
    public LinearLayout mRootView;
    /**
     * createAdView must assign this. showNewFeedback adds the feedback view into it right after
     * construction, which fails if it is still null. onShow measures it.
     */
    public AdRoundCornerView mADParentView;
    public Button mBottomCloseBtn;
    private Button mTopCloseBtn;
    private FrameLayout mTopCloseBtnClickView;

    private LinearLayout mPermissionLl;
    private DialogInterface.OnShowListener feedbackOnShowListener;
    private DialogInterface.OnDismissListener feedbackOnDismissListener;

    public ADItemData adItemData;
    public String mSourceAppend;
    public SimpleAdInfo mSimpleAdInfo;

    public NormalAppInfo mNormalAppInfo;
    public TextView mTvAppName;
    public TextView mTvNoImageAppDeveloper;
    public TextView mTvAppSize;
    public TextView mTvAppVersion;

    public TextView mTvAppNameNoImage, mTvAppVersionNoImage, mTvAppSizeNoImage;
    public TextView mTvAppDeveloper;

    public OnADWidgetItemClickListener mOnADWidgetClickListener;

    public interface OnShowInterstitialListener {
        void onShow(DialogInterface dialogInterface, int adMaskViewX, int adMaskViewY, int adMaskViewWidth, int adMaskViewHeight);
    }

    public UnifiedFeedBackView feedBackView;

    /**
     * Top margins in dp that updatePrivacy applies to the label column. Field initializers run
     * right after the super call, so both values are already set when the constructor reaches
     * createView.
     */
    private float portraitTopMargin = 20f;
    private float landScapeTopMargin = 45f;

    public int mVersion;
    public IMediaCallbackImpl mMediaCallback;
    public BaseInterstitialDialog(Context context,
                                  ADItemData itemData,
                                  NormalAppInfo appInfo,
                                  SimpleAdInfo simpleAdInfo,
                                  String source,
                                  OnADWidgetItemClickListener listener,
                                  IMediaCallbackImpl mediaCallback,
                                  int version) {
        // The platform dialog theme; the transparent background set below removes its default
        // frame.
        super(context, android.R.style.Theme_Dialog);
        this.mVersion = version;
        this.mMediaCallback = mediaCallback;
        adItemData = itemData;
        mSourceAppend = source;
        mNormalAppInfo = appInfo;
        mSimpleAdInfo = simpleAdInfo;
        mOnADWidgetClickListener = listener;
        // Touching outside does not close the dialog; only the close controls call dismiss.
        setCanceledOnTouchOutside(false);
        // The owner activity is set only when the context is an Activity; other contexts leave it
        // unset.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // Feature 1 is Window.FEATURE_NO_TITLE. It is requested here, before any content is built.
        requestWindowFeature(1);
        //---------区分创建不同的view--------------//
        createView();
        // initData runs after createView, so it can fill the views that createAdView made.
        initData();

        // Runs after createView because it needs mADParentView. Neither feedback listener can have
        // been set yet, so this first call builds with null listeners.
        showNewFeedback(itemData, context);
    }

    public abstract void initData();

    /**
     * 在base类中进行创建
     */
    private void createView() {
        superRootView = new RelativeLayout(getContext());
        // 固定宽为套壳宽
        int width = DensityUtils.dp2px(getContext(), 266.67f);

        RelativeLayout.LayoutParams superRootListParams = new RelativeLayout.LayoutParams(
                width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);

        // When the labels are shown, their column is added to superRootView first. mRootView is
        // then placed to its right by referencing the column's generated id.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            View permissionLl = createPrivacyPolicyView();

            // 设置隐私布局
            superRootListParams.addRule(RelativeLayout.ALIGN_LEFT);
            superRootListParams.addRule(RelativeLayout.ALIGN_TOP);
            superRootListParams.addRule(RelativeLayout.RIGHT_OF, permissionLl.getId());
        }

        superRootView.addView(mRootView, superRootListParams);
        addTopCloseView();
        createAdView();
        addBottomCloseView();
    }

    public abstract void createAdView();

    private View createPrivacyPolicyView() {
        // The default is 20 dp, or 10 dp in landscape. refershInterstitialStyle later overrides
        // this with 20 or 45 dp.
        int marginTop = DensityUtils.dp2px(getContext(), portraitTopMargin);

        int padding = DensityUtils.dp2px(getContext(), 3f);
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            marginTop = DensityUtils.dp2px(getContext(), 10f);
        }

        // 根据设备方向设定顶部间距
        mPermissionLl = new LinearLayout(getContext());
        mPermissionLl.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 16f),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = marginTop;
        mPermissionLl.setLayoutParams(layoutParams);
        // The generated id is what the RIGHT_OF rule in createView refers to.
        mPermissionLl.setId(ViewUtils.generateViewId());

        // Shared by all three labels. Each label's left corners are rounded by 3 dp and its right
        // edge stays square where it meets the content column.
        float r1 = DensityUtils.dp2px(getContext(), 3f);
        float[] radius = {
                r1, r1, // 左上角
                0, 0, // 右上角
                0, 0, // 右下角
                r1, r1, // 左下角
        };

        TextView permissionTv = new TextView(getContext());
        // Label text and colours come from decoded strings; ColorUtil parses the colours.
        permissionTv.setText(XorDecoder.decodeString(new byte[]{}, 13));
        permissionTv.setId(ViewUtils.generateViewId());
        permissionTv.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 177)));
        permissionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        permissionTv.setPadding(padding, padding, padding, padding);
        permissionTv.setBackground(getBgDrawable(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 126)), radius));
        // The first label has no top margin; the other two sit 4 dp below the one above.
        LinearLayout.LayoutParams tvParam1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView permissionDeveloperTv = new TextView(getContext());
        permissionDeveloperTv.setText(StringDecoder.decodeString(new byte[]{}, 242));
        permissionDeveloperTv.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 230)));
        permissionDeveloperTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        permissionDeveloperTv.setPadding(padding, padding, padding, padding);
        permissionDeveloperTv.setBackground(getBgDrawable(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 75)), radius));
        LinearLayout.LayoutParams tvParam2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParam2.topMargin = DensityUtils.dp2px(getContext(), 4f);


        TextView permissionPermissionTv = new TextView(getContext());
        permissionPermissionTv.setText(XorDecoder.decodeString(new byte[]{}, 64));
        permissionPermissionTv.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 8)));
        permissionPermissionTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        permissionPermissionTv.setPadding(padding, padding, padding, padding);
        permissionPermissionTv.setBackground(getBgDrawable(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 119)), radius));
        LinearLayout.LayoutParams tvParam3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParam3.topMargin = DensityUtils.dp2px(getContext(), 4f);

        mPermissionLl.addView(permissionTv, tvParam1);
        mPermissionLl.addView(permissionDeveloperTv, tvParam2);
        mPermissionLl.addView(permissionPermissionTv, tvParam3);

        superRootView.addView(mPermissionLl);
        // Each label stores its own index before opening the dialog: top 0, middle 1, bottom 2.
        // The order in which the listeners are registered does not matter.
        permissionDeveloperTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });

        permissionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        permissionPermissionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        return mPermissionLl;
    }

    /**
     * Every tap creates a new PrivacyPermissionDialog. Its show and dismiss events go to
     * notifyPrivacyDialogShow, and the stored label index picks what it opens with.
     */
    private void showPrivacyDialog() {
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
        dialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void dismiss() {
                notifyPrivacyDialogShow(false);
            }

            @Override
            public void onShow() {
                notifyPrivacyDialogShow(true);
            }

        });
        dialog.show(mShowPermissionDefault);
    }

    /**
     * Empty hooks that subclasses can override to react when a secondary dialog opens or closes.
     */
    public void notifyPrivacyDialogShow(boolean isShow) {}
    public void notifyFeedBackDialogShow(boolean isShow) {}

    /**
     * Appended to mRootView after createAdView, so it sits below the ad content: a 33 dp square,
     * centred, 27 dp below the content.
     */
    public void addBottomCloseView() {
        mBottomCloseBtn = new Button(getContext());
        mBottomCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), XorDecoder.decodeString(new byte[]{}, 196)));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 33f), DensityUtils.dp2px(getContext(), 33f));
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        mBottomCloseBtn.setLayoutParams(layoutParams);

        AdViewRefs.bindBaseDialog(mBottomCloseBtn, this);
        mRootView.addView(mBottomCloseBtn);
        mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
    }

    /**
     * The 15.33 dp icon itself is not clickable. Taps go to the 25 dp FrameLayout around it, which
     * gives a larger touch target. It is added before createAdView, so it sits above the ad
     * content at the right edge.
     */
    public void addTopCloseView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 15.33f), DensityUtils.dp2px(getContext(), 15.33f));
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        mTopCloseBtn = new Button(getContext());
        mTopCloseBtn.setClickable(false);
        mTopCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), XorDecoder.decodeString(new byte[]{}, 209)));
        mTopCloseBtn.setLayoutParams(layoutParams);


        LinearLayout.LayoutParams clickLayoutParams = new LinearLayout.LayoutParams(
                DensityUtils.dp2px(getContext(), 25), DensityUtils.dp2px(getContext(), 25));
        clickLayoutParams.gravity = Gravity.RIGHT;
        mTopCloseBtnClickView = new FrameLayout(getContext());
        mTopCloseBtnClickView.setLayoutParams(clickLayoutParams);
        mTopCloseBtnClickView.addView(mTopCloseBtn);
        mRootView.addView(mTopCloseBtnClickView);
        mTopCloseBtnClickView.setOnClickListener(mCloseBtnListener);
    }

    /**
     * Shared by both close controls. It is initialized right after the super call, so it is
     * already non-null when the constructor's createView attaches it.
     */
    public View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Builds a solid-colour GradientDrawable with per-corner radii. setCornerRadii needs at least
     * 8 values, one x/y pair per corner.
     */
    public Drawable getBgDrawable(int color, float[] radius) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setColor(color);
        bgDrawable.setCornerRadii(radius);

        return bgDrawable;
    }

    /**
     * Acts only when a listener was registered through
     * setOnShowListener(OnShowInterstitialListener) and the ad view exists. The last two arguments
     * add the left/top values to the getRightBottom values, e.g. (100, 200) and (300, 400) give
     * 400 and 600. Nothing is reported if either array is null or shorter than 2.
     */
    @Override
    public void onShow(DialogInterface dialogInterface) {
        if (mInterstitialListener != null && mADParentView != null) {
            int location[] = DeviceInfo.getLeftTop(mADParentView);
            int mWidthHeight[] = DeviceInfo.getRightBottom(mADParentView);
            if (location != null && location.length > 1 && mWidthHeight != null && mWidthHeight.length > 1) {
                mInterstitialListener.onShow(dialogInterface, location[0], location[1], mWidthHeight[0] + location[0], mWidthHeight[1] + location[1]);
            }

        }
    }

    /**
     * In SOURCE_STYLE, portrait shows the bottom button and a 20 dp label margin, while landscape
     * shows the top close area and a 45 dp margin and leaves the button's params unchanged.
     * NEW_STYLE always shows the bottom button, 27 dp below the content in portrait or 13 dp in
     * landscape, with a 20 dp margin. The orientation is read on each call, so a rotation needs
     * another call.
     */
    public void refershInterstitialStyle() {
        int buttonSize = DensityUtils.dp2px(getContext(), 33f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                buttonSize, buttonSize);
        int orientation = DensityUtils.getOrientation(getContext());
        if (mInterstitialStyle == SOURCE_STYLE) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27f);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mBottomCloseBtn.setLayoutParams(layoutParams);
                mBottomCloseBtn.setVisibility(View.VISIBLE);
                mTopCloseBtnClickView.setVisibility(View.GONE);
                updatePrivacy(portraitTopMargin);
            }else {
                mTopCloseBtnClickView.setVisibility(View.VISIBLE);
                mBottomCloseBtn.setVisibility(View.GONE);
                updatePrivacy(landScapeTopMargin);
            }
        }else if (mInterstitialStyle == NEW_STYLE) {
            mBottomCloseBtn.setVisibility(View.VISIBLE);
            mTopCloseBtnClickView.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27f);
            }else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13f);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            mBottomCloseBtn.setLayoutParams(layoutParams);
            updatePrivacy(portraitTopMargin);
        }
    }

    /**
     * Set only by setOnShowListener(OnShowInterstitialListener); while it is null, onShow reports
     * nothing.
     */
    public OnShowInterstitialListener mInterstitialListener;

    /**
     * Both feedback listeners are read only when showNewFeedback builds its builder. They
     * therefore take effect on the next showNewFeedback call, not on the view already built.
     */
    public void setFeedbackOnDismissListener(DialogInterface.OnDismissListener feedbackOnDismissListener) {
        this.feedbackOnDismissListener = feedbackOnDismissListener;
    }

    public void setFeedbackOnShowListener(DialogInterface.OnShowListener feedbackOnShowListener) {
        this.feedbackOnShowListener = feedbackOnShowListener;
    }

    /**
     * Stores the style and reapplies the layout at once, using the current orientation.
     */
    public void setInterstitialStyle(int interstitialStyle) {
        mInterstitialStyle = interstitialStyle;
        refershInterstitialStyle();
    }

    /**
     * Keeps the callback and registers, as the platform show listener, a WeakOnShowListener built
     * around this dialog, whose onShow reports the ad bounds.
     */
    public void setOnShowListener(OnShowInterstitialListener l) {
        mInterstitialListener = l;
        setOnShowListener(new WeakOnShowListener<>(this));
    }

    /**
     * Index 0, 1 or 2 written by the label taps and passed to PrivacyPermissionDialog.show. It
     * stays 0 until a label is tapped.
     */
    public int mShowPermissionDefault;

    /**
     * A new builder is created on every call. The first call adds the feedback view at the top
     * right of mADParentView with a generated id; later calls reuse that view and hand it the
     * fresh builder.
     */
    public void showNewFeedback(ADItemData itemData, Context context) {
        UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack
                = new UnifiedFeedBackView.BuilderNewFeedBack(context, itemData, mSourceAppend);
        builderNewFeedBack.setOnShowListener(feedbackOnShowListener);
        builderNewFeedBack.setOnDismissListener(feedbackOnDismissListener);
        if (feedBackView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            feedBackView = builderNewFeedBack.getView();
            feedBackView.setId(ViewUtils.generateViewId());
            mADParentView.addView(feedBackView, layoutParams);
        }else {
            feedBackView.showFeedback(builderNewFeedBack);
        }
    }

    /**
     * Does nothing when the labels are not shown. Otherwise it converts top from dp and rewrites
     * only the column's top margin, keeping its width and rules.
     */
    public void updatePrivacy(float top) {
        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            return;
        }
        if(mPermissionLl != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPermissionLl.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), top);
            mPermissionLl.setLayoutParams(layoutParams);
        }
    }
}
