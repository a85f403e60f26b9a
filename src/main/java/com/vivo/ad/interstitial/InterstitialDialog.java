/*
 * Builds and fills an interstitial ad dialog whose card shows either a full ad bitmap or an app
 * card with icon, title, description, rating row, install button and optional five-element app
 * details. The constructor sizes the content view, and createAdView builds every view for both
 * layouts up front. initData then picks one layout by toggling visibility and filling text and
 * images from mSimpleAdInfo and mNormalAppInfo, so it relies on the views createAdView made.
 * Tagged area clicks, shake and slide gestures all go to mOnADWidgetClickListener, and dismiss
 * reports the gesture angle, speed and distance collected by the action manager or wipe views.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.RatingDownloadView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdClickRelativeLayout;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.ad.vivo.AdViewRefs;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 插屏弹窗
 */
public class InterstitialDialog extends BaseInterstitialDialog implements DialogInterface.OnShowListener, InteractionListener {
    
    private static final String TAG = null;
    

    /* ----------------------------广告 图片----------------------------*/
    public AdRoundImageView mAdImageView;
    /**
     * Wipe overlay over mAdImageView. It is created in initData only for non-app ads whose active
     * button is a wipe type, and dismiss prefers its distance over the app-background overlay's.
     */
    private WipeImageView mAdWipeImageView;

    
    /* ----------------------------应用----------------------------*/
    private AdRoundCornerView mAppParentView;
    private AdRoundImageView mAppbgView;
    /**
     * Wipe overlay over mAppbgView, created in createAdView when the active button is a wipe type.
     * dismiss reads its distance only when mAdWipeImageView is null.
     */
    private WipeImageView mAppBgWipeImageView;
    /**
     * Vertical column holding the app card rows. In initData's non-type-20 branch its params are
     * replaced so it wraps its content and sits bottom-center over the background image.
     */
    private LinearLayout mAppInfoParentView;
    public AdClickRelativeLayout mIconParentView;
    public AdGifView mIconView;
    public TextView mAppTitleView;
    public TextView mAppDescView;
    /**
     * Rating and download-count row. initData shows it only when the score is positive and a
     * download count is present.
     */
    private RatingDownloadView mAppRdv;
    public BtnAdInstallView mInstallView;

    /**
     * Supplies the gesture action view when mVersion is 1, and the angle, speed and distance read
     * in dismiss. Each new VivoActionViewManager replaces the previous reference, so dismiss reads
     * whichever one was created last.
     */
    private VivoActionViewManager mVivoActionViewManager;

    //滑动摇动才能打开：滑动
    private View noImageActionView;

    public InterstitialDialog(Context context, ADItemData itemData, NormalAppInfo appInfo, SimpleAdInfo simpleAdInfo, String sAdStyle, OnADWidgetItemClickListener mOnADWidgetClickListener, IMediaCallbackImpl mMediaCallBack, int mEcpm) {
        super(context, itemData, appInfo, simpleAdInfo, sAdStyle, mOnADWidgetClickListener, mMediaCallBack, mEcpm);
        // Card width is 260dp, or 276dp when the five-element details are shown; at 3x density
        // that is about 780 vs 828 px.
        int width = DensityUtils.dp2px(getContext(), 260);
        if(FiveElementCheckUtil.shouldShowElement(itemData)){
            width = DensityUtils.dp2px(getContext(), 276);
        }
        // The second argument gives the content a fixed width and a wrap-content height (-2).
        setContentView(superRootView, new ViewGroup.LayoutParams(width, -2));
    }
    
    /**
     * Builds both layouts inside mADParentView, a 266.67dp tall rounded container. mAppParentView
     * holds the background image, an optional wipe overlay and the info column, and mAdImageView
     * is added after it as a sibling. Nothing is filled or hidden here; initData chooses which
     * layout shows. The column order is icon area, title, optional name/version row, description,
     * rating, optional action view, optional five-element block, install button, then an optional
     * developer/size row.
     */
    @Override
    public void createAdView() {
        //广告容器
        int height = DensityUtils.dp2px(getContext(), 266.67f);
        mADParentView = new AdRoundCornerView(getContext());
        LinearLayout.LayoutParams adAreaParam = new LinearLayout.LayoutParams(-1, height);
        mADParentView.setLayoutParams(adAreaParam);
        mADParentView.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 129)));
        mRootView.addView(mADParentView);
        
        //应用布局
        mAppParentView = new AdRoundCornerView(getContext());
        mAppParentView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        mADParentView.addView(mAppParentView);
        
        mAppbgView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAppbgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams appbgParam = new RelativeLayout.LayoutParams(-1, DensityUtils.dp2px(getContext(), 266.67f));
        mAppbgView.setLayoutParams(appbgParam);
        mAppParentView.addView(mAppbgView);

        // The wipe overlay gets a copy of the background's params, so it covers the same 266.67dp
        // area. Because it is added after the background, it draws on top of it.
        if(adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()){
            mAppBgWipeImageView = createWipeImageView();
            mAppParentView.addView(mAppBgWipeImageView, new RelativeLayout.LayoutParams(appbgParam));
        }

        //垂直布局
        mAppInfoParentView = new LinearLayout(getContext());
        mAppInfoParentView.setOrientation(LinearLayout.VERTICAL);
        mAppInfoParentView.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams insParentParams = new RelativeLayout.LayoutParams(-1, -1);
        mAppInfoParentView.setLayoutParams(insParentParams);
        // The column is added after the background and wipe overlay, so it is drawn above them.
        mAppParentView.addView(mAppInfoParentView);

        //非应用类
        mAdImageView = new AdRoundImageView(getContext(), DensityUtils.dp2px(getContext(), 3.33f));
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(-1, -1);
        mAdImageView.setLayoutParams(imageViewParams);
        // The plain ad image is added to mADParentView after mAppParentView, so it overlays the
        // whole app layout. initData keeps only one of the two visible.
        mADParentView.addView(mAdImageView);


        //图标布局
        mIconParentView = new AdClickRelativeLayout(getContext());
        // The icon area is 106.67dp tall, with a 65.33dp icon centered inside it.
        mIconParentView.setLayoutParams(new LinearLayout.LayoutParams(-1, DensityUtils.dp2px(getContext(), 106.67f)));
        mIconParentView.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decodeString(new byte[]{}, 144)));
        
        mIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
        int iconSize = DensityUtils.dp2px(getContext(), 65.33f);
        RelativeLayout.LayoutParams widthParam = new RelativeLayout.LayoutParams(iconSize, iconSize);
        widthParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconView.setLayoutParams(widthParam);
        mIconParentView.addView(mIconView);

        // With mVersion 1, an action view goes into the icon area. The manager field is assigned
        // again by the block further below.
        if(mVersion == 1){
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            View actionView = mVivoActionViewManager.getActionView();
            if (actionView != null) {
                mIconParentView.addView(actionView);
            }
        }

        mAppInfoParentView.addView(mIconParentView);
        
        mAppTitleView = new TextView(getContext());
        mAppTitleView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 3)));
        mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 21.33f);
        mAppTitleView.setSingleLine();
        mAppTitleView.setGravity(Gravity.CENTER);
        
        LinearLayout.LayoutParams titlePrams = new LinearLayout.LayoutParams(-1, -2);
        titlePrams.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 7));
        mAppTitleView.setLayoutParams(titlePrams);
        mAppInfoParentView.addView(mAppTitleView);

        // The name/version row goes right after the title, so initData can hide the title and show
        // this row in its place.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImageName();
        }

        mAppDescView = new TextView(getContext());
        mAppDescView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 73)));
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.67f);
        mAppDescView.setSingleLine();
        mAppDescView.setGravity(Gravity.CENTER);
        mAppDescView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        mAppInfoParentView.addView(mAppDescView);

        mAppRdv = new RatingDownloadView(getContext());
        LinearLayout.LayoutParams rdvParams = new LinearLayout.LayoutParams(-2, -2);
        rdvParams.setMargins(0, DensityUtils.dp2px(getContext(), 5), 0, 0);
        mAppInfoParentView.addView(mAppRdv, rdvParams);

        // This second action view sits in the info column and is kept in noImageActionView, so
        // initData can remove it when the type 20 icon card is shown.
        if(mVersion == 1){
            mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
            View actionView = mVivoActionViewManager.getActionView();
            noImageActionView = actionView;
            if (actionView != null) {
                mAppInfoParentView.addView(actionView);

                // SlideManager may add a slide layer to mADParentView and returns an id. If a view
                // with that id exists, it gets tag 8 and a copy of the background's size with a
                // 56.33dp bottom margin.
                int id = SlideManager.addSlideLayerIfNeed(this, -1, adItemData,
                        getContext(), mADParentView, mVivoActionViewManager);

                View slideView = mADParentView.findViewById(id);
                if (slideView != null) {
                    slideView.setTag(8);
                    RelativeLayout.LayoutParams slideParams = new RelativeLayout.LayoutParams(appbgParam);
                    slideParams.bottomMargin = DensityUtils.dip2px(getContext(), 56.33f);
                    slideView.setLayoutParams(slideParams);
                }
            }
        }

        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveImage();
        }

        // The big install button is registered with AdViewRefs and labeled from adItemData before
        // it is laid out. It is centered with a 6dp top margin.
        mInstallView = new BtnAdInstallView(getContext());
        mInstallView.setBtnBig();
        AdViewRefs.bindInstallView(mInstallView);
        mInstallView.setText(adItemData);

        LinearLayout.LayoutParams btnPrams = new LinearLayout.LayoutParams(-2, -2);
        btnPrams.setMargins(0, DensityUtils.dp2px(getContext(), 6f), 0, 0);
        btnPrams.gravity = Gravity.CENTER;
        mInstallView.setLayoutParams(btnPrams);
        mAppInfoParentView.addView(mInstallView);

        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            addFiveNoImage();
        }

        //可点击区域ID
        mInstallView.setTag(9);
        mInstallView.setOnAWClickListener(mOnADWidgetClickListener);


        // Card surfaces are tagged 8 and wired to the listener only when the compliance check
        // allows area clicks. Otherwise only the install button and the five-element blocks, which
        // are wired unconditionally, respond.
        if(AdClickComplianceUtil.isAreaClickable(adItemData)){
            if(mAppParentView != null){
                mAppParentView.setTag(8);
                mAppParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if(mAppbgView != null){
                mAppbgView.setTag(8);
                mAppbgView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if(mAdImageView != null){
                mAdImageView.setTag(8);
                mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if(mAdWipeImageView != null){
                mAdWipeImageView.setTag(8);
                mAdWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if(mAppBgWipeImageView != null){
                mAppBgWipeImageView.setTag(8);
                mAppBgWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if(mIconParentView != null){
                if(mIconParentView != null){
                    mIconParentView.setTag(8);
                    mIconParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                }
            }
            if(mIconView != null){
                mIconView.setTag(8);
                mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }

    }


    /**
     * Closes the dialog first, then reports the ad-over event and passes the item to
     * PartAppStoreNofityHandler.part2Global.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Angle, speed and distance stay 0 unless an action manager exists to supply them.
        double angle = 0, speed = 0, distance = 0;
        if(mVivoActionViewManager != null){
            angle = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }

        // For wipe-type buttons the wipe distance replaces the manager's distance. The ad-image
        // overlay is checked before the app-background overlay, so only one value is reported.
        if(adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()){
            if(mAdWipeImageView != null){
                distance = mAdWipeImageView.getDistance();
            } else if(mAppBgWipeImageView != null){
                distance = mAppBgWipeImageView.getDistance();
            }
        }

        ReportUtil.reportAdOver(adItemData, mSourceAppend, angle, speed, distance);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }
    
    /**
     * Fills the views built by createAdView, so it must run after it, since fields such as
     * mAppParentView are used without null checks. A null mSimpleAdInfo returns early and leaves
     * everything as built. Ads that are not app, rpk or appointment ads get the bitmap layout; the
     * rest get the app card, split by material type.
     */
    @Override
    public void initData() {
        if (mSimpleAdInfo == null) {
            return;
        }
        
        refershInterstitialStyle();
        // Non-app branch: a rounded background in a decoded color, the app layout hidden, and the
        // ad bitmap shown on mAdImageView.
        if (!mSimpleAdInfo.isAppAd() && !mSimpleAdInfo.isRpkAd() && !mSimpleAdInfo.isAppointmentAd()) {
            //非应用显示素材图片
            mADParentView.setBackgroundDrawable(getADBg(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 240))));
            mAppParentView.setVisibility(View.GONE);
            mAdImageView.setVisibility(View.VISIBLE);
            mAdImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());

            if(adItemData != null && adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()){
                mAdWipeImageView = createWipeImageView();
                // The overlay reuses mAdImageView's params, so it covers the same full-parent area
                // and shows the same bitmap on top.
                mADParentView.addView(mAdWipeImageView, mAdImageView.getLayoutParams());
            }

            if(mAdWipeImageView != null){
                mAdWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
            }

            // For mVersion 1 a new manager replaces the one from createAdView. Its action view is
            // added only if it already carries RelativeLayout params, which get
            // ALIGN_PARENT_BOTTOM to pin it to the card's bottom edge. A slide layer found by id
            // then takes a copy of the image's full-size params.
            if(mVersion == 1){
                mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
                View actionView = mVivoActionViewManager.getActionView();
                if(actionView != null && actionView.getLayoutParams() instanceof RelativeLayout.LayoutParams){
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) actionView.getLayoutParams();
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    mADParentView.addView(actionView);
                    
                    int id = SlideManager.addSlideLayerIfNeed(this, -1, adItemData,
                            getContext(), mADParentView, mVivoActionViewManager);

                    View slideView = mADParentView.findViewById(id);
                    if (slideView != null) {
                        slideView.setTag(8);
                        ViewGroup.LayoutParams slideParam = mAdImageView.getLayoutParams();
                        slideView.setLayoutParams(new RelativeLayout.LayoutParams(slideParam));
                    }
                }
            }
        } else {
            // App branch: a white rounded background, the app layout shown and the plain ad image
            // hidden.
            mADParentView.setBackgroundDrawable(getADBg(Color.WHITE));
            mAppParentView.setVisibility(View.VISIBLE);
            mAdImageView.setVisibility(View.GONE);
            // 应用类广告（默认）
            if (mSimpleAdInfo.getMaterialType() == 20) {
                mIconParentView.setVisibility(View.VISIBLE);
                mAppTitleView.setVisibility(View.VISIBLE);
                mAppDescView.setVisibility(View.VISIBLE);
                mAppbgView.setVisibility(View.GONE);

                // 应用 图标
                if (!mSimpleAdInfo.isGifAppIconUrl()) {
                    mIconView.setImageBitmap(mSimpleAdInfo.getAppIconBitmap());
                } else {
                    VivoImageloader.get().loadImage(mSimpleAdInfo.getAppIconUrl(), new SimpleImageLoadLoadListener() {
                        @Override
                        public void onSuccess(String url, final byte[] gifData, final File file) {
                            // The work is posted to the icon view so the decode and overlay color
                            // change run on the UI thread that owns the view, whichever thread
                            // delivered the callback.
                            mIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mIconView.setGifRoundWithOverlayColor(Color.WHITE);
                                    mIconView.decode(gifData, file);
                                }
                            });
                        }
                    });
                }
                
                // 应用 标题
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView, mSimpleAdInfo.getAppTitle());
                // 应用 描述
                mAppDescView.setText(mSimpleAdInfo.getAppDesc());
                
                // 下载评分布局
                if (mNormalAppInfo.getScore() > 0 && !TextUtils.isEmpty(mNormalAppInfo.getDownloadCount())) {
                    mAppRdv.setDownloadStr(mNormalAppInfo.getDownloadCount() + XorDecoder.decodeString(new byte[]{}, 30));
                    mAppRdv.setRating(mNormalAppInfo.getScore());
                    int value = getContext().getResources().getConfiguration().orientation;
                    LinearLayout.LayoutParams pars = (LinearLayout.LayoutParams) mAppRdv.getLayoutParams();
                    if (value == Configuration.ORIENTATION_PORTRAIT) {
                        pars.setMargins(0, DensityUtils.dp2px(getContext(), 14), 0, 0);
                    } else {
                        pars.setMargins(0, DensityUtils.dp2px(getContext(), 9), 0, 0);
                    }
                    mAppRdv.setLayoutParams(pars);
                    mAppRdv.setVisibility(View.VISIBLE);
                } else {
                    mAppRdv.setVisibility(View.INVISIBLE);
                }

                //五要素信息
                if(FiveElementCheckUtil.shouldShowElement(adItemData) && mTvAppDeveloper != null){
                    NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                    mAppRdv.setVisibility(View.GONE);
                    mAppTitleView.setVisibility(View.GONE);
                    mTvAppNameNoImage.setMaxLines(1);
                    mTvAppNameNoImage.setMaxEms(6);
                    mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppNameNoImage, appInfo.getName());
                    mTvAppVersionNoImage.setMaxLines(1);
                    mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersionNoImage.setText(XorDecoder.decodeString(new byte[]{}, 157) + appInfo.getVersionName());
                    mTvNoImageAppDeveloper.setText(adItemData.getNormalAppInfo().getDeveloper() + StringDecoder.decodeString(new byte[]{}, 143) + adItemData.getNormalAppInfo().getSize() / 1024 + StringDecoder.decodeString(new byte[]{}, 105));

                    // Hides the name and developer views of the image-variant block, which
                    // duplicate what this layout already shows.
                    setImageFiveVisibility(View.GONE);
                }

                //摇一摇、扭一扭按钮
                if(mVersion == 1 && mAppInfoParentView.indexOfChild(noImageActionView) >= 0){
                    mAppInfoParentView.removeView(noImageActionView);
                }

            } else {
                mIconParentView.setVisibility(View.GONE);
                mAppTitleView.setVisibility(View.GONE);
                mAppDescView.setVisibility(View.GONE);
                mAppRdv.setVisibility(View.GONE);

                mAppbgView.setVisibility(View.VISIBLE);
                mAppbgView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                if(mAppBgWipeImageView != null){
                    mAppBgWipeImageView.setImageBitmap(mSimpleAdInfo.getAdBitmap());
                }
                
                // The column is switched to wrap content, bottom-aligned and horizontally
                // centered, so its visible rows overlay the bitmap. The button gets 8dp top and
                // 23.33dp bottom margins only when no five-element block is present.
                RelativeLayout.LayoutParams insParentParams = new RelativeLayout.LayoutParams(-2, -2);
                insParentParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                insParentParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                
                LinearLayout.LayoutParams btnPrams = new LinearLayout.LayoutParams(-2, -2);
                btnPrams.setMargins(0, DensityUtils.dip2px(getContext(), 8), 0, DensityUtils.dip2px(getContext(), 23.33f));
                btnPrams.gravity = Gravity.CENTER;

                // Fills the image-variant details: name capped at 7 ems, version with a decoded
                // prefix, size divided by 1024 with decoded text, and developer. It then hides the
                // developer and name views of the no-image variant.
                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                    mTvAppName.setMaxLines(1);
                    mTvAppName.setMaxEms(7);
                    mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
                    ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName, appInfo.getName());
                    mTvAppVersion.setMaxLines(1);
                    mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
                    mTvAppVersion.setText(StringDecoder.decodeString(new byte[]{}, 19) + appInfo.getVersionName());
                    mTvAppSize.setText(appInfo.getSize() / 1024 + StringDecoder.decodeString(new byte[]{}, 2));
                    mTvAppDeveloper.setText(appInfo.getDeveloper());
                    setNoImageFiveVisibility(View.GONE);
                } else {
                    mInstallView.setLayoutParams(btnPrams);
                }
                mAppInfoParentView.setLayoutParams(insParentParams);

            }

            // Ad style 6 hides the install button in either app layout.
            if (6 == mSimpleAdInfo.getAdStyle()) {
                mInstallView.setVisibility(View.GONE);
            }
        }
    }



    /**
     * Forwards a shake as a click with no source view. A non-null analysis is first marked as a
     * button click with area 3, trigger SHAKE and all four coordinates set to -999. With no
     * listener, the event is dropped.
     */
    @Override
    public void onShake(Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if(analysis != null){
                analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                        .setBtnClick(true).setBtnClickArea(3)
                        .setTriggerAction(Constants.TriggerAction.SHAKE);
            }
            mOnADWidgetClickListener.onClick(null, analysis);
        }
    }

    /**
     * Works like onShake for a slide, but passes the slide view, uses area 2 and trigger SLIDE,
     * and sets angle and speed to 0.
     */
    @Override
    public void onSlide(View slideView, Analysis analysis) {
        if (mOnADWidgetClickListener != null) {
            if(analysis != null){
                analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999)
                        .setAngle(0).setSpeed(0)
                        .setBtnClick(true).setBtnClickArea(2)
                        .setTriggerAction(Constants.TriggerAction.SLIDE);
            }
            mOnADWidgetClickListener.onClick(slideView, analysis);
        }
    }


    /**
     * Builds the five-element block shown in the card: a horizontal row of name, version and size
     * above a developer line, all in 11dp text with a 1dp drop shadow. The block is tagged 8,
     * wired to the click listener and appended to the info column, so its position follows the
     * call order in createAdView.
     */
    private void addFiveImage(){
        AdFiveElementLinearLayoutView layout = new AdFiveElementLinearLayoutView(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);

        //应用名
        LinearLayout tempLayout = new LinearLayout(getContext());
        tempLayout.setOrientation(LinearLayout.HORIZONTAL);

        mTvAppName = new TextView(getContext());
        mTvAppName.setGravity(Gravity.CENTER);
        mTvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 79)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 94)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setEllipsize(TextUtils.TruncateAt.END);

        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 3dp right margins separate name, version and size within the row.
        param2.rightMargin = DensityUtils.dip2px(getContext(), 3f);
        tempLayout.addView(mTvAppName, param2);

        //版本号
        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 200)));
        mTvAppVersion.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 235)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppVersion.setSingleLine();
        mTvAppVersion.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams param5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param5.rightMargin = DensityUtils.dip2px(getContext(), 3f);
        tempLayout.addView(mTvAppVersion, param5);

        //应用大小
        mTvAppSize = new TextView(getContext());
        mTvAppSize.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 244)));
        mTvAppSize.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 68)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSize.setSingleLine();
        mTvAppSize.setGravity(Gravity.LEFT| Gravity.CENTER_VERTICAL);

        tempLayout.addView(mTvAppSize);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setGravity(Gravity.CENTER);
        mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 33)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0, DensityUtils.dp2px(getContext(), 1), com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 71)));

        layout.addView(tempLayout);
        layout.addView(mTvAppDeveloper);

        layout.setTag(8);
        layout.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mAppInfoParentView.addView(layout, param);
    }

    /**
     * Builds the developer and size row appended after the install button. noImageParams center
     * the row with 13dp above and 10dp below, while its two TextViews use default params. The row
     * is tagged 8 and wired to the listener like the other blocks.
     */
    private void addFiveNoImage(){
        AdFiveElementLinearLayoutView noImageLayout = new AdFiveElementLinearLayoutView(getContext());
        noImageLayout.setOrientation(LinearLayout.HORIZONTAL);
        //开发者
        mTvNoImageAppDeveloper = new TextView(getContext());
        mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvNoImageAppDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 103)));
        LinearLayout.LayoutParams noImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noImageParams.gravity = Gravity.CENTER;
        noImageParams.topMargin = DensityUtils.dp2px(getContext(), 13);
        noImageParams.bottomMargin = DensityUtils.dp2px(getContext(), 10);
        noImageLayout.addView(mTvNoImageAppDeveloper);
        //大小
        mTvAppSizeNoImage = new TextView(getContext());
        mTvAppSizeNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppSizeNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSizeNoImage.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 40)));
        noImageLayout.addView(mTvAppSizeNoImage);

        noImageLayout.setTag(8);
        noImageLayout.setOnADWidgetClickListener(mOnADWidgetClickListener);
        mAppInfoParentView.addView(noImageLayout, noImageParams);

    }


    /**
     * Builds the centered name/version row placed right after the title. Its 20dp text is close to
     * the 21.33dp title, a 3dp right padding separates name from version, and the row has 10dp top
     * and bottom margins.
     */
    private void addFiveNoImageName() {
        AdFiveElementLinearLayoutView noImageLayout = new AdFiveElementLinearLayoutView(getContext());
        noImageLayout.setOrientation(LinearLayout.HORIZONTAL);
        noImageLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        //应用名
        mTvAppNameNoImage = new TextView(getContext());
        mTvAppNameNoImage.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 40)));
        mTvAppNameNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppNameNoImage.setSingleLine();
        mTvAppNameNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppNameNoImage.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3f), 0);
        mTvAppNameNoImage.setGravity(Gravity.CENTER);
        noImageLayout.addView(mTvAppNameNoImage);
        //版本号
        mTvAppVersionNoImage = new TextView(getContext());
        mTvAppVersionNoImage.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 195)));
        mTvAppVersionNoImage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        mTvAppVersionNoImage.setSingleLine();
        mTvAppVersionNoImage.setEllipsize(TextUtils.TruncateAt.END);
        mTvAppVersionNoImage.setGravity(Gravity.CENTER);
        noImageLayout.addView(mTvAppVersionNoImage);

        noImageLayout.setTag(8);
        noImageLayout.setOnADWidgetClickListener(mOnADWidgetClickListener);

        LinearLayout.LayoutParams noImageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noImageParams.bottomMargin = noImageParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        mAppInfoParentView.addView(noImageLayout, noImageParams);
    }

    /**
     * The null checks allow calls when the five-element views were never built. Only the developer
     * and name views change; the version and size views keep their state.
     */
    private void setNoImageFiveVisibility(int visibility) {
        if (mTvNoImageAppDeveloper != null) {
            mTvNoImageAppDeveloper.setVisibility(visibility);
        }
        if (mTvAppNameNoImage != null) {
            mTvAppNameNoImage.setVisibility(visibility);
        }
    }

    /**
     * Same null-tolerant toggle for the image variant; the version and size views are left
     * unchanged.
     */
    private void setImageFiveVisibility(int visibility){
        if (mTvAppName != null) {
            mTvAppName.setVisibility(visibility);
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setVisibility(visibility);
        }
    }

    /**
     * Builds a wipe overlay whose trigger distance comes from the active button's threshold, or 10
     * when no threshold is set. getActiveButton() is dereferenced here, so callers check it is
     * non-null and wipe type first.
     */
    private WipeImageView createWipeImageView(){
        WipeImageView wipeImageView = new WipeImageView(getContext());
        TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
        if (triggerThreshold != null) {
            wipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
        } else {
            wipeImageView.setDistanceThreshold(10);
        }
        return wipeImageView;
    }
    
    /**
     * 圆角背景
     */
    private Drawable getADBg(int Color) {
        // Returns a filled rounded rectangle in the given color with 3.33dp corners. The eight
        // radii are x/y pairs for the four corners, and the null inset leaves no inner hole.
        // Inside this method `Color` is the int parameter, which hides android.graphics.Color.
        int radius = DensityUtils.dp2px(getContext(), 3.33f);
        float[] outerR =
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable sdArrow = new ShapeDrawable(rr);
        sdArrow.getPaint().setColor(Color);
        sdArrow.getPaint().setStyle(Paint.Style.FILL);
        return sdArrow;
    }
}
