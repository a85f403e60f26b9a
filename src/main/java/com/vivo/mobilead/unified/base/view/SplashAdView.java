/*
 * Builds a splash ad screen, fills it from one ADItemData, and runs its countdown. The constructor
 * builds a hidden view tree: a white root, an image layer, an app-info layer, an ad tag, a
 * five-element info block and a privacy line. render() then shows either the app layer (for app,
 * rpk and appointment ads) or the image layer, and adds the skip button, the action view and the
 * ad tag. It then starts a one-second countdown that ends in timeOver(). Clicks, shakes, slides,
 * wipes, skips, failures and the first visible frame are all passed on to the SplashClickListener.
 * That listener should therefore be set before render() runs.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Implements both listener interfaces so that child image views, the icon, the app layer and the
 * VivoActionViewManager can hand user actions back to this view, which passes them on to the
 * splash listener.
 */
public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {
    private static final String TAG = null;
    public static final int MAX_TITLE_LENGTH = 8;
    public static final int MAX_DESC_LENGTH = 15;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final String CLICK_BTN_COLOR = null;
    private static final float CLICK_BTN_RADIUS = 23.3F;
    public static final String SKIP_TEXT = null;
    private AdParams mAdParams;
    private SplashClickListener mSplashClickListener;
    public RelativeLayout mRootView;
    public RelativeLayout mImageLayout;
    public AdRelativeRootView mAppInfoLayout;
    public LinearLayout mAppInfoView;
    public AdGifView mAppIconView;
    public TextView mAppNameView;
    public TextView mAppDescView;
    public ImageView mGeometryMask;
    public RelativeLayout mSkipClickView;
    public TextView mSkipView;
    public ADTagView mAdTagView;
    private ADItemData mADItemData;
    private PrivacyAndPermission mPrivacyAndPermission;
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;
    private WipeImageView mWipeImageView;
    private TextView mTvAppName;
    private TextView mTvAppDeveloper;
    /**
     * Id of the slide layer, or -1 while none exists; it is passed to SlideManager and replaced by
     * the id it returns.
     */
    private int mSlideViewId = -1;
    /**
     * Countdown in seconds, starting at 3; startAdTick raises it to the ad's show time when that
     * is longer, and never lowers it.
     */
    private int mCountDown = 3;
    /**
     * Makes sure onAdFailed is delivered at most once, even though several render steps may report
     * missing material.
     */
    private boolean mReportNoAdError;
    /**
     * Kept from render() so showFiveElement can pass it on to the privacy view.
     */
    private String mSourceAppend;

    /**
     * Created in render(); it stays null until then, and createWipeImageView and reportSplashOver
     * read it.
     */
    public VivoActionViewManager mVivoActionViewManager;

    /**
     * Orientation 2 builds the landscape tree and 1 the portrait tree; any other value builds no
     * views at all, leaving every view field null for render() and the other methods.
     */
    public SplashAdView(Activity activity, AdParams adParams) {
        super(activity);
        this.mAdParams = adParams;
        if (adParams.getSplashOrientation() == 2) {
            createLandSpaceAdView();
        } else if (adParams.getSplashOrientation() == 1) {
            createPortraitAdView();
        }
        // Attaching registers the pre-draw listener that fires onAdShow; detaching removes the
        // focus listener.
        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * createAdTag must run before createAppInfoView, because the five-element block is placed
     * BELOW the tag's generated id. Both content layers start GONE, and render() makes only one of
     * them visible.
     */
    public void createLandSpaceAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        this.mImageLayout.setVisibility(GONE);
        this.mAppInfoLayout.setVisibility(GONE);
        this.mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * Uses the same build order as the landscape version; only the geometry mask drawable chosen
     * later in render() depends on orientation.
     */
    public void createPortraitAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        this.mImageLayout.setVisibility(GONE);
        this.mAppInfoLayout.setVisibility(GONE);
        this.mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * The root stays GONE and detached until render() adds it to this LinearLayout and makes it
     * visible.
     */
    private void createRootView() {
        this.mRootView = new RelativeLayout(getContext());
        this.mRootView.setBackgroundColor(Color.WHITE);
        this.mRootView.setVisibility(GONE);
        this.mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Added as the root's first child, so the app layer, skip button, five-element views, action
     * view and tag added later draw above it.
     */
    private void createImageLayout() {
        this.mImageLayout = new RelativeLayout(getContext());
        this.mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mRootView.addView(this.mImageLayout);
    }

    /**
     * The app layer holds a centered vertical column with an 85.33dp icon, a one-line name and a
     * one-line description, with a full-size mask image drawn over the column.
     */
    private void createAppAdView() {
        this.mAppInfoLayout = new AdRelativeRootView(getContext());
        RelativeLayout.LayoutParams alp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.mAppInfoLayout.setLayoutParams(alp);
        this.mRootView.addView(this.mAppInfoLayout);

        this.mAppInfoView = new LinearLayout(getContext());
        this.mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams appInfoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        appInfoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.mAppInfoView.setLayoutParams(appInfoParams);
        this.mAppInfoView.setGravity(Gravity.CENTER);

        this.mAppIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 15f));
        this.mAppIconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 85.33f), DensityUtils.dp2px(getContext(), 85.33f)));
        this.mAppInfoView.addView(this.mAppIconView);

        this.mAppNameView = new TextView(getContext());
        this.mAppNameView.setSingleLine();
        this.mAppNameView.setTextColor(Color.WHITE);
        this.mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 23.33f);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, 0);
        this.mAppNameView.setLayoutParams(titleParams);
        this.mAppInfoView.addView(this.mAppNameView);

        this.mAppDescView = new TextView(getContext());
        this.mAppDescView.setSingleLine();
        this.mAppDescView.setTextColor(Color.WHITE);
        this.mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.67f);
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descParams.setMargins(0, DensityUtils.dp2px(getContext(), 10), 0, 0);
        this.mAppDescView.setLayoutParams(descParams);
        this.mAppInfoView.addView(this.mAppDescView);

        this.mAppInfoLayout.addView(this.mAppInfoView);


        // Stretched to fill the layer and disabled; render() only shows it and sets its drawable
        // for material type 20.
        this.mGeometryMask = new ImageView(getContext());
        this.mGeometryMask.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mGeometryMask.setEnabled(false);
        this.mGeometryMask.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.mAppInfoLayout.addView(this.mGeometryMask);

    }

    /**
     * Called from render() rather than the constructor, because it reads the close-button settings
     * from mADItemData.
     */
    private void createSkipAdView() {
        this.mSkipClickView = new RelativeLayout(getContext());
        this.mSkipClickView.setOnClickListener(this.mClickListener);
        this.mSkipView = new TextView(getContext());
        this.mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
        this.mSkipView.setTextColor(Color.WHITE);
        this.mSkipView.setGravity(Gravity.CENTER);
        // Rounded 12dp background with 10.33dp by 4.67dp padding around an 11sp white label;
        // initADTick fills in the label text.
        this.mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12f, XorDecoder.decodeString(new byte[]{}, 253)));
        this.mSkipView.setPadding(
                DensityUtils.dp2px(getContext(), 10.33f),
                DensityUtils.dp2px(getContext(), 4.67f),
                DensityUtils.dp2px(getContext(), 10.33f),
                DensityUtils.dp2px(getContext(), 4.67f)
        );
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.mSkipView.setLayoutParams(lp);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 跳过按钮位置"右上角"
        rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // 增加按钮扩大热区
        this.mSkipClickView.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));
        rlp.topMargin = DensityUtils.dp2px(getContext(), 14);
        rlp.rightMargin = DensityUtils.dp2px(getContext(), 14);
        this.mSkipClickView.setLayoutParams(rlp);

        this.mSkipClickView.addView(this.mSkipView);
        // A deployed close-button config overrides the label size; a width or height of 0 falls
        // back to WRAP_CONTENT.
        DeployClickBtnInfo.DeployBtnInfo closeBtnInfo = mADItemData.getDeployCloseBtnInfo();
        if (null != closeBtnInfo) {
            int[] rect = closeBtnInfo.getCloseRect(82, 28);
            int width = closeBtnInfo.getWidth(getContext());
            int height = closeBtnInfo.getHeight(getContext());
            width = (width == 0 ? LayoutParams.WRAP_CONTENT : width);
            height = (height == 0 ? LayoutParams.WRAP_CONTENT : height);
            this.mSkipView.getLayoutParams().width = width;
            this.mSkipView.getLayoutParams().height = height;
            // With a complete hot area, a centered child sized rect[2] by rect[3] dp becomes the
            // only skip target, and the container's own listener is cleared. Taps outside that
            // area then do not skip.
            if (closeBtnInfo.isHotAreaComplete()) {
                View view = new View(getContext());
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(getContext(), rect[2]),
                        DensityUtils.dp2px(getContext(), rect[3]));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(layoutParams);
                this.mSkipClickView.addView(view);
                this.mSkipClickView.setOnClickListener(null);
                view.setOnClickListener(mClickListener);
            }
        }

        this.mRootView.addView(this.mSkipClickView);
    }

    /**
     * Builds two 11sp shadowed text lines, for name/version/size and for the developer, hidden
     * until showFiveElement fills them. The block gets an id so the privacy line can be placed
     * below it.
     */
    private void createAppInfoView() {
        this.mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        this.mAppFiveInfoLayout.setVisibility(GONE);

        this.mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        this.mAppFiveInfoLayout.setId(ViewUtils.generateViewId());

        this.mTvAppName = new TextView(getContext());
        this.mTvAppDeveloper = new TextView(getContext());
        this.mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        this.mTvAppName.setSingleLine();
        this.mTvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 124)));
        this.mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 37)));
        this.mAppFiveInfoLayout.addView(this.mTvAppName);

        this.mTvAppDeveloper = new TextView(getContext());
        this.mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        this.mTvAppDeveloper.setSingleLine();
        this.mTvAppDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 69)));
        this.mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f), com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 59)));
        this.mAppFiveInfoLayout.addView(this.mTvAppDeveloper);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.mAdTagView.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25f);

        this.mRootView.addView(this.mAppFiveInfoLayout, layoutParams);
        // Taps on the block go to fiveClick with true; a missing listener, ad data or analysis
        // drops the tap.
        this.mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                if (null != mSplashClickListener && null != mADItemData && null != analysis) {
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });

        // Must run after the id above is set, because the privacy view is placed BELOW
        // mAppFiveInfoLayout.
        createFiveElementView();
    }

    private void createFiveElementView() {
        this.mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        this.mPrivacyAndPermission.setVisibility(GONE);
        this.mPrivacyAndPermission.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 255)));
        this.mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0, DensityUtils.dp2px(getContext(), 1f), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 136)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, this.mAppFiveInfoLayout.getId());
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 18f);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 5f);
        this.mPrivacyAndPermission.setLayoutParams(layoutParams);

        this.mRootView.addView(this.mPrivacyAndPermission);
    }

    /**
     * Used for render type 0 or any other unknown type: a full-size center-cropped image that
     * reports clicks to this view.
     */
    private View renderStandardSizeImage(Bitmap bitmap) {
        ADImageView imageView = new ADImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(SplashAdView.this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * Used for render types 1 and 2, which differ only in the scale flag passed to
     * SplashImageView.render.
     */
    private View renderOtherSizeImage(Bitmap bitmap, boolean isNeedScale) {
        SplashImageView imageView = new SplashImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(SplashAdView.this);
        imageView.render(bitmap, isNeedScale);
        return imageView;
    }

    /**
     * Returns silently on null data or a null context. Otherwise it renders once: it builds the
     * skip button, attaches the root, fills one content layer, then adds the action view and the
     * ad tag and starts the countdown.
     */
    public void render(final ADItemData adItemData, String sourceAppend) {
        if (null == adItemData) {
            return;
        }
        final Context context = SplashAdView.this.getContext();
        if (null == context) {
            return;
        }
        mSourceAppend = sourceAppend;

        mADItemData = adItemData;

        // Built before the root is attached, and it needs mADItemData, which is set just above.
        createSkipAdView();
        addView(this.mRootView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.mRootView.setVisibility(VISIBLE);

        // showFiveElement repeats this check itself, so this guard only skips the call.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            showFiveElement();
        }

        // Created before the branches because createWipeImageView, reached from both branches,
        // reads its action view.
        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData,this,this);
        View actionView = mVivoActionViewManager.getActionView();

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            this.mImageLayout.setVisibility(GONE);
            this.mAppInfoLayout.setVisibility(VISIBLE);
            String iconUrl = "";
            boolean isGif = false;
            // Ads flagged with no image use the icon URL; otherwise the first image URL is used. A
            // null or empty list leaves iconUrl as "".
            if (!adItemData.isNoImage()) {
                List<String> imagesUrl = adMaterial.getImageUrls();
                if (imagesUrl != null && !imagesUrl.isEmpty()) {
                    iconUrl = imagesUrl.get(0);
                }
            } else {
                iconUrl = AdItemDataUtil.getIconUrl(adItemData);
            }

            // GIFs are detected by URL suffix only. They skip the MaterialHelper cache and are
            // loaded asynchronously into the icon view below.
            isGif = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(XorDecoder.decodeString(new byte[]{}, 165));

            Bitmap bitmap = null;
            if (!isGif) {
                bitmap = MaterialHelper.from().getBitmap(iconUrl);
            }
            // A missing static bitmap reports error 40219 but does not stop rendering. On the
            // non-20 path, renderImage then returns without adding any image.
            if (bitmap == null && !isGif) {
                reportNoAD(new AdError(40219, XorDecoder.decodeString(new byte[]{}, 135), adItemData.getToken(), adItemData.getShowPriority()));
            }
            // Material type 20 shows the centered icon, name and description column with the
            // orientation-specific mask over a colored gradient. Other types fill the app layer
            // with the bitmap itself.
            if (adItemData.getMaterialType() == 20) {
                this.mAppInfoView.setVisibility(VISIBLE);
                this.mGeometryMask.setVisibility(VISIBLE);
                this.mAppIconView.setOnADWidgetClickListener(this);
                if (!isGif) {
                    setAppIcon(bitmap);
                } else {
                    // On success the GIF bytes are decoded on the icon view's thread through post;
                    // a load failure reports 40219 through the same once-only path.
                    VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError error) {
                            super.onFail(error);
                            reportNoAD(new AdError(40219, XorDecoder.decodeString(new byte[]{}, 113), adItemData.getToken(), adItemData.getShowPriority()));
                        }

                        @Override
                        public void onSuccess(String url, final byte[] data, final File tempFile) {
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(data, tempFile);
                                }
                            });
                        }
                    });
                }

                // Title is cut to 8 and summary to 15 by SubString.
                mAppNameView.setText(SubString.getSubString(adMaterial.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(adMaterial.getSummary(), MAX_DESC_LENGTH));
                if (mAdParams.getSplashOrientation() == 1) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), XorDecoder.decodeString(new byte[]{}, 35)));
                } else if (mAdParams.getSplashOrientation() == 2) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), XorDecoder.decodeString(new byte[]{}, 210)));
                }
                int defaultColor = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 234));
                mAppNameView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 83)));
                mAppDescView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 219)));
                // Sets a default gradient right away; for a static icon, setAppIcon replaces it
                // once the Palette callback runs.
                setAppBg(Color.red(defaultColor), Color.green(defaultColor), Color.blue(defaultColor));
                // For this layout the wipe overlay gets a solid color drawable instead of the ad
                // bitmap.
                createWipeImageView(mAppInfoLayout, adItemData);
                if(mWipeImageView!=null){
                    ColorDrawable colorDrawable = new ColorDrawable(1714631475);
                    mWipeImageView.setImageDrawable(colorDrawable);
                }
            } else {
                this.mAppInfoView.setVisibility(GONE);
                this.mGeometryMask.setVisibility(GONE);
                renderImage(mAppInfoLayout, bitmap, adItemData);
            }
            // The slide layer goes onto whichever layer is visible, and the returned id is stored
            // for later calls.
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout, mVivoActionViewManager);
        } else {
            this.mImageLayout.setVisibility(VISIBLE);
            this.mAppInfoLayout.setVisibility(GONE);
            List<String> imageUrls = adMaterial.getImageUrls();
            // Uses the first image URL from the cache, or null when there is none, which then
            // triggers the 40219 report.
            Bitmap bitmap = imageUrls == null || imageUrls.isEmpty() ? null : MaterialHelper.from().getBitmap(imageUrls.get(0));
            if (bitmap == null) {
                reportNoAD(new AdError(40219, StringDecoder.decodeString(new byte[]{}, 62), adItemData.getToken(), adItemData.getShowPriority()));
            }
            renderImage(mImageLayout, bitmap, adItemData);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout, mVivoActionViewManager);
        }
        // Added after the content layers so the action view draws above them.
        if (actionView != null) {
            mRootView.addView(actionView);
        }

        // The tag is added last and so draws on top of everything, including the action view.
        showAdMarkAndTag(adItemData);

        startAdTick();
    }

    /**
     * Fills the five-element lines and shows both the block and the privacy line. The size is
     * divided by 1024 in integer math, so 20480 shows as 20 and 2047 as 1.
     */
    private void showFiveElement() {
        if (!FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            return;
        }

        NormalAppInfo appInfo = mADItemData.getNormalAppInfo();
        if (mTvAppName != null) {
            mTvAppName.setText(appInfo.getName() + XorDecoder.decodeString(new byte[]{}, 2)
                    + appInfo.getVersionName() + XorDecoder.decodeString(new byte[]{}, 39) + appInfo.getSize() / 1024L + XorDecoder.decodeString(new byte[]{}, 97));
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(appInfo.getDeveloper());
        }
        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(VISIBLE);
        }
        if (mPrivacyAndPermission != null) {
            mPrivacyAndPermission.setAdItemData(mADItemData, mSourceAppend);
            mPrivacyAndPermission.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns without adding anything when the data or bitmap is null or the bitmap is recycled. A
     * null AdConfig counts as render type 0.
     */
    public void renderImage(ViewGroup group, final Bitmap bitmap, ADItemData adItemData) {
        if (adItemData == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        int renderType = adConfig != null ? adConfig.getSpRenderType() : 0;

        if (renderType == 1) {
            group.addView(renderOtherSizeImage(bitmap, false));
        } else if (renderType == 2) {
            group.addView(renderOtherSizeImage(bitmap, true));
        } else {
            group.addView(renderStandardSizeImage(bitmap));
        }

        // The wipe overlay gets the same bitmap; it is center-cropped only for the standard type,
        // to match the image under it.
        createWipeImageView(group, adItemData);
        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            if (renderType != 1 && renderType != 2) {
                mWipeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * A color counts as near black when each channel is below 30, for example (20,20,20), and as
     * near white when each is above 225, for example (240,240,240). Either case swaps in a fixed
     * background color and new text colors, because the palette color would not contrast.
     */
    public void setAppIcon(Bitmap icon, int color) {
        this.mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        this.mAppIconView.setImageBitmap(icon);
        boolean isNearBlack = (Color.red(color) - Color.red(Color.BLACK)) < 30 && (Color.green(color) - Color.green(Color.BLACK)) < 30 && (Color.blue(color) - Color.red(Color.BLACK)) < 30;
        boolean isNearWhite = (Color.red(Color.WHITE) - Color.red(color)) < 30 && (Color.blue(Color.WHITE) - Color.blue(color)) < 30 && (Color.green(Color.WHITE) - Color.green(color)) < 30;
        if (isNearBlack || isNearWhite) {
            color = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 232));
            this.mAppNameView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 128)));
            this.mAppDescView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 122)));
        }
        setAppBg(Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns on a null bitmap. Otherwise it picks the dominant color asynchronously, with a fixed
     * fallback, and applies it through the overload above.
     */
    private void setAppIcon(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        Palette.Builder builder = new Palette.Builder(bitmap);
        builder.generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int defaultColor = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 148));
                defaultColor = palette.getDominantColor(defaultColor);
                setAppIcon(bitmap, defaultColor);
            }
        });
    }

    /**
     * Draws a top-to-bottom gradient of the same RGB, going from alpha 179 (about 70 percent) to
     * alpha 90 (about 35 percent). setBackground needs API 16, so older devices use
     * setBackgroundDrawable.
     */
    public void setAppBg(int r, int g, int b) {
        int color = Color.argb(179, r, g, b);
        int color1 = Color.argb(90, r, g, b);
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color1});
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            this.mAppInfoLayout.setBackground(drawable);
        }else {
            this.mAppInfoLayout.setBackgroundDrawable(drawable);
        }
    }

    public void showSkipView() {
        if (this.mSkipClickView != null) {
            this.mSkipClickView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes the given count into the skip label through a format string; it is called once from
     * startAdTick and then on each tick.
     */
    public void initADTick(int count) {
        mSkipView.setText(String.format(StringDecoder.decodeString(new byte[]{}, 28), count));
    }

    public void setSplashClickListener(SplashClickListener listener) {
        this.mSplashClickListener = listener;
    }

    /**
     * Called when the countdown reaches zero; without a listener nothing happens.
     */
    public void timeOver() {
        if (null != this.mSplashClickListener) {
            this.mSplashClickListener.timeOver();
        }
    }

    /**
     * Square-cornered tag with 10sp white text in the top left corner. Its id is generated here
     * for the five-element layout rule, but it is added to the root only in showAdMarkAndTag.
     */
    private void createAdTag() {
        this.mAdTagView = new ADTagView(getContext());
        float[] radiusAdTag = new float[]{0F, 0F, 0F, 0F, 0F, 0F, 0F, 0F};
        int defaultColor = com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 185));
        this.mAdTagView.setTagBackground(defaultColor, radiusAdTag);
        this.mAdTagView.setTextStyle(10, Color.WHITE);
        this.mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.leftMargin = DensityUtils.dp2px(getContext(), 25);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 20);
        this.mAdTagView.setLayoutParams(layoutParams);
    }

    /**
     * Called by the image views, the icon, the app layer and the action view manager; a null
     * listener, ad or analysis drops the event.
     */
    @Override
    public void onClick(View view, Analysis analysis) {
        if (this.mSplashClickListener != null && this.mADItemData != null && analysis != null) {
            this.mSplashClickListener.btnClick(this.mADItemData, analysis);
        }
    }

    @Override
    public void onShake(Analysis analysis) {
        if (null != this.mSplashClickListener)
            this.mSplashClickListener.onShake(analysis);
    }

    @Override
    public void onSlide(View view, Analysis analysis) {
        if (null != this.mSplashClickListener)
            this.mSplashClickListener.onSlide(view, analysis);
    }

    /**
     * Adds a full-size wipe overlay only when the active button is a wipe type and the action
     * manager has an action view. Each call replaces mWipeImageView, which reportSplashOver later
     * reads.
     */
    private void createWipeImageView(ViewGroup group, ADItemData adItemData) {
        if (adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
            View actionView = mVivoActionViewManager.getActionView();
            if (actionView != null) {
                mWipeImageView = new WipeImageView(getContext());
                mWipeImageView.setTag(9);
                mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View view, Analysis analysis) {
                        if (null != mSplashClickListener && null != mADItemData && null != analysis) {
                            // Both paths mark the analysis as a button click; only a wipe trigger
                            // goes to onWipeClick, and other touches count as a normal button
                            // click.
                            if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                                analysis.setBtnClick(true);
                                mSplashClickListener.onWipeClick(mADItemData, analysis);
                            } else {
                                analysis.setBtnClick(true);
                                mSplashClickListener.btnClick(mADItemData, analysis);
                            }
                        }
                    }
                });
                TriggerThreshold threshold = adItemData.getActiveButton().getTriggerThreshold();
                // The wipe distance threshold comes from the button's trigger threshold, or 10
                // when none is set.
                if (threshold != null) {
                    mWipeImageView.setDistanceThreshold(threshold.getDistance());
                } else {
                    mWipeImageView.setDistanceThreshold(10f);
                }

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                mWipeImageView.setLayoutParams(layoutParams);
                group.addView(mWipeImageView);
            }
        }
    }

    /**
     * With a show time of 5, the countdown becomes 5; with 2, it stays at 3. The label shows the
     * count at once, and the first decrement comes one second later.
     */
    public void startAdTick() {
        if (this.mADItemData.getShowTime() > this.mCountDown) {
            this.mCountDown = this.mADItemData.getShowTime();
        }
        this.initADTick(this.mCountDown);
        this.postDelayed(this.mCountDownRunnable, 1000); //每1s执行一次runnable.
        // The focus listener pauses and resumes the countdown; it is removed again on detach.
        this.getViewTreeObserver().addOnWindowFocusChangeListener(this.onWindowFocusChangeListener);
    }

    /**
     * Ensures the ad-over report is sent at most once per view.
     */
    private volatile boolean reportedSplashOver = false;

    /**
     * A finished splash reports zero angle, speed and distance. Otherwise it reports the action
     * manager's gesture values, and for wipe buttons the wipe overlay's distance replaces the
     * manager's. Any exception is caught and logged instead of being thrown.
     */
    public void reportSplashOver(boolean splashOver) {
        try {
            String mSourceApp = "";
            if (mAdParams != null) {
                mSourceApp = mAdParams.getSourceAppend();
            }
            if (TextUtils.isEmpty(mSourceApp)) {
                mSourceApp = "";
            }

            VivoActionViewManager actionViewManager = mVivoActionViewManager;
            if (!reportedSplashOver) {
                if (splashOver) {
                    ReportUtil.reportAdOver(mADItemData, mSourceApp, 0, 0, 0);
                } else {
                    if (actionViewManager != null) {
                        double distance = actionViewManager.getDistance();
                        if (mADItemData != null && mADItemData.getActiveButton() != null && mADItemData.getActiveButton().isWipeType()) {
                            if (mWipeImageView != null) {
                                distance = mWipeImageView.getDistance();
                            }
                        }
                        ReportUtil.reportAdOver(mADItemData, mSourceApp, actionViewManager.getAngel(), actionViewManager.getSpeed(), distance);
                    } else {
                        ReportUtil.reportAdOver(mADItemData, mSourceApp, 0, 0, 0);
                    }

                }
                reportedSplashOver = true;
            }
        } catch (Throwable e) {
            VOpenLog.d(XorDecoder.decodeString(new byte[]{}, 238), XorDecoder.decodeString(new byte[]{}, 198) + e.getMessage());
        }
    }

    /**
     * A null ad adds nothing; otherwise the tag gets the cached logo, text and tag and is added to
     * the root as its last child.
     */
    public void showAdMarkAndTag(final ADItemData adItemData) {
        if (adItemData != null) {
            Bitmap adMark = MaterialHelper.from().getBitmap(adItemData.getAdLogo());
            mAdTagView.setTagData(adMark, adItemData.getAdText(), adItemData.getTag());
            mRootView.addView(mAdTagView);
        }
    }

    /**
     * Only the first failure reaches the listener, stamped with the ad's request id. Without a
     * listener the flag stays false, so a later call can still report.
     */
    public void reportNoAD(AdError error) {
        if (null != this.mSplashClickListener && !mReportNoAdError) {
            mReportNoAdError = true;
            error.setRequestId(mADItemData.getRequestID());
            this.mSplashClickListener.onAdFailed(new VivoAdError(error.getErrorMsg(), error.getErrorCode()));
        }
    }

    /**
     * Removes only the pending tick; mCountDown keeps its value, so a later post resumes from
     * there.
     */
    public void stopCountDown() {
        this.removeCallbacks(this.mCountDownRunnable);
    }

    /**
     * Hides the view, drops the listener so no further callbacks go out, and cancels the pending
     * tick.
     */
    public void destory() {
        setVisibility(GONE);
        if (null != mSplashClickListener) {
            mSplashClickListener = null;
        }
        this.stopCountDown();
    }

    /**
     * With mCountDown 3, the ticks at 1s, 2s and 3s show 2, 1 and 0, and the zero tick calls
     * timeOver instead of posting again.
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mCountDown--;
            initADTick(mCountDown);
            if (mCountDown > 0) {
                SplashAdView.this.postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };


    /**
     * Always cancels first so ticks are never queued twice. Regaining focus resumes after a full
     * second. Losing focus pauses the count, except in free-form window mode, where it keeps
     * running.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            stopCountDown();
            if (hasFocus) {
                postDelayed(mCountDownRunnable, 1000);
            } else {
                if (getContext() instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) getContext())) {
                    postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    };

    /**
     * In free-form window mode a resize restarts the pending tick with a fresh one-second delay
     * while the count is still positive.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.getContext() instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) this.getContext())) {
            if (mCountDown > 0) {
                this.stopCountDown();
                this.postDelayed(this.mCountDownRunnable, 1000);
            }
        }
    }

    /**
     * Attach adds the pre-draw listener. Detach unregisters this listener itself, so a later
     * re-attach does not add the pre-draw listener again.
     */
    private OnAttachStateChangeListener onAttachStateChangeListener = new OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View view) {
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            removeOnAttachStateChangeListener(this);
            getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };


    /**
     * On the first frame drawn while the view is shown and a listener is set, onAdShow fires once
     * and the listener removes itself. Returning true lets every frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            if (isShown()) {
                if (null != mSplashClickListener && !isShow) {
                    isShow = true;
                    mSplashClickListener.onAdShow();
                    getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
                }
            }
            return true;
        }
    };

    private boolean isShow;

    /**
     * Skipping also stops the countdown, so timeOver does not follow a skip; without a listener
     * the tap does nothing.
     */
    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (null != mSplashClickListener) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };
}
