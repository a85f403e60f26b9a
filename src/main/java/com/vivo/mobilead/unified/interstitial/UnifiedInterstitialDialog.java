/*
 * Builds an interstitial ad dialog that shows a picture, or a large icon when the ad has no usable
 * image, above a rounded banner holding app text, a rating or app-info block and an install
 * button. It also wires clicks and reports the close. createAdView sizes the ad column from
 * orientation and screen size and creates the shared banner and install button, so it must run
 * before initData, which uses both. initData picks updateCommonView or updateSelfView through
 * isNoIcon, fills texts and rating in updateData and attaches click handlers in setListener.
 * refershInterstitialStyle builds the close button and its optional hot area; slide and shake
 * gestures come back as clicks through onSlide and onShake, and dismiss reports the gesture values
 * collected while the dialog was shown.
 */
package com.vivo.mobilead.unified.interstitial;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.video.video.VivoRatingBar;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.unified.base.view.area.AdRoundImageView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerBtnDeployHotView;
import com.vivo.mobilead.unified.base.view.area.BannerFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.unified.base.view.area.BannerRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.ad.vivo.AdViewRefs;

/**
 * Implements InteractionListener and passes itself to the action view manager and SlideManager,
 * which is how slide and shake gestures reach onSlide and onShake.
 */
public class UnifiedInterstitialDialog extends BaseInterstitialDialog implements InteractionListener {
    private static final String TAG = null;

    /**
     * Limits passed to getFitString for the title (5) and summary (8) in updateData; how a limit
     * is counted is decided by SubString.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final int MAX_DESC_LENGTH_N = 8;

    /**
     * Pixel width of the ad column, set once in createAdView; updateCommonView scales the picture
     * height against it and returns early while it is still 0.
     */
    private int rootWidth;//根view的宽

    //应用信息相关
    public BannerGifView mIconView; //应用或商品图标
    public TextView mAppTitleView;//应用名或商品名
    public TextView mAppDescView;//应用或商品简介
    private VivoRatingBar ratingBar;
    public BannerBtnAdInstallView mInstallView;
    public AdRoundImageView mAdImageView;
    private WipeImageView mWipeImageView;//仿微信刮刮乐

    /**
     * Created by whichever layout method runs; dismiss reads its angle, speed and distance for the
     * close report, and falls back to zeros while it is null.
     */
    private VivoActionViewManager mVivoActionViewManager;
    /**
     * Kept so renderDeployCloseView can remove the earlier hot area before adding a new one.
     */
    private DeployHotView mCloseHotArea;

    /**
     * Banner below the ad area with rounded bottom corners; holds the icon, text block and install
     * button, and is tagged 1 for banner clicks.
     */
    private BannerRelativeRootView bannerView;

    /**
     * Horizontal row used only in landscape, so the close wrapper can sit beside the ad column; it
     * stays null in portrait, where the wrapper goes below the ad.
     */
    private LinearLayout bgView;
    /**
     * Parent of the close button and of any close hot area, so both share one centered box.
     */
    private RelativeLayout mDeployCloseWrapper;

    /**
     * Title row of the no-image layout; when five-element info is shown it is a
     * BannerFiveElementLinearLayoutView, which addFiveNoImage relies on when it casts it.
     */
    public LinearLayout mAppTitleLL;

    /**
     * Version text next to the title in the no-image layout, or in the size row added by addFive
     * in the picture layout.
     */
    public TextView mTvAppVersion;


    /**
     * Builds no views itself; every argument goes straight to the base dialog.
     */
    public UnifiedInterstitialDialog(Context context,
                                     ADItemData data, NormalAppInfo appInfo, SimpleAdInfo simpleAdInfo, String sourceAppend,
                                     OnADWidgetItemClickListener l, IMediaCallbackImpl iMediaCallback, int creativeType) {
        super(context, data, appInfo, simpleAdInfo, sourceAppend, l, iMediaCallback, creativeType);
    }

    @Override
    public void createAdView() {
        //区分横竖屏
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            int screenHeight = DensityUtils.getScreenHeight(getContext());
            // Landscape width comes from the screen height: the icon layout on a 1080 px tall
            // screen gets 1080 * 2 / 3 = 720 px, while the no-image layout always gets a fixed
            // 266.67 dp.
            if (isNoIcon(adItemData)) {
                //无icon视频
                rootWidth = DensityUtils.dp2px(getContext(), 266.67f);
            } else {
                //有icon的
                rootWidth = (int) (screenHeight * 2.0f / 3);
            }

            // Lets the ad column and the close wrapper sit side by side; refershInterstitialStyle
            // adds the wrapper here only in landscape.
            bgView = new LinearLayout(getContext());
            bgView.setOrientation(LinearLayout.HORIZONTAL);
            setContentView(bgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            //如果达到五元素的要求，加上五元素的宽度
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                // Five-element info widens the column by 16 dp, but rootWidth itself is left
                // unchanged, so picture scaling still uses the narrower value.
                bgView.addView(superRootView, new ViewGroup.LayoutParams(rootWidth + DensityUtils.dip2px(getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                bgView.addView(superRootView, new ViewGroup.LayoutParams(rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } else {
            // Portrait uses two thirds of the screen width, e.g. 1080 px wide gives 720 px,
            // whichever layout follows.
            rootWidth = (int) (DensityUtils.getScreenWidth(getContext()) * 2.0f / 3);
            //如果达到五元素的要求，加上五元素的宽度
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                //加上五行元素的宽度
                setContentView(superRootView, new ViewGroup.LayoutParams(rootWidth + DensityUtils.dip2px(getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                setContentView(superRootView, new ViewGroup.LayoutParams(rootWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // mADParentView holds the picture or icon area and is added to mRootView before
        // bannerView, so it sits above the banner in the column.
        mADParentView = new AdRoundCornerView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mADParentView.setLayoutParams(params);
        mRootView.addView(mADParentView);

        //创建banner
        bannerView = new BannerRelativeRootView(getContext());
        LinearLayout.LayoutParams bannerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(bannerParam);
        GradientDrawable bgDrawable = new GradientDrawable();
        float rad = DensityUtils.dp2px(getContext(), 3.33f);
        bgDrawable.setColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 142)));

        //只对下部两个角做圆角
        float[] rads = new float[]{0, 0, 0, 0, rad, rad, rad, rad};
        // Radii are given as x/y pairs clockwise from top-left, so the zeros keep the top corners
        // square and the last four values round only the bottom corners; the picture above rounds
        // only its top ones.
        bgDrawable.setCornerRadii(rads);
        bannerView.setBackground(bgDrawable);
        mRootView.addView(bannerView);
        //创建安装按钮
        mInstallView = new BannerBtnAdInstallView(getContext());
        // Starts small; the layout methods later make it big, keep it small, or let
        // renderDeployClickView style it from the deployed click config.
        mInstallView.setBtnSmall();

        AdViewRefs.bindBannerInstallView(mInstallView);
        mInstallView.setText(adItemData);
        // Gets an id up front; updateSelfView assigns a fresh one before it is used in
        // RelativeLayout rules.
        mInstallView.setId(ViewUtils.generateViewId());
        mInstallView.setGravity(Gravity.CENTER);
    }

    @Override
    public void initData() {
        // With no ad data no layout is built, so views such as mIconView and mInstallView's
        // listener stay unset.
        if (adItemData == null) return;
        // Material type 20, or a missing or empty first image URL, selects the large-icon layout;
        // every other ad gets the picture layout.
        if (isNoIcon(adItemData)) {
            updateSelfView();//无图的视频样式通栏样式
        } else {
            updateCommonView();//有图或视屏的通栏样式
        }
        // Runs after the layout so the title, summary and rating views it fills already exist;
        // setListener comes last so every created view receives its handler.
        updateData();
        setListener();
    }

    /**
     * Puts title, summary and rating into whichever of those views the chosen layout created, then
     * overwrites them with app info when five-element info applies.
     */
    private void updateData() {

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            //应用名或商品名
            if (mAppTitleView != null) {
                // Title is cut to the title limit and may be decorated by the e-commerce mark
                // helper.
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mAppTitleView, getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
            }
            if (mAppDescView != null) {
                mAppDescView.setText(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));
            }
        }
        //平均分
        float score = 5.0f;
        // The rating is clamped to the range 4 to 5: a score of 3.2 shows 4, 5.6 shows 5, and a
        // missing app info shows 4, so the initial 5.0 is never what gets displayed.
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            score = normalAppInfo.getScore();
            if (score < 4.0f) {
                score = 4.0f;
            }
            if (score > 5.0f) {
                score = 5.0f;
            }
        } else {
            score = 4.0f;
        }

        if (ratingBar != null) {
            ratingBar.setRating(score);
        }

        //判断五元素容器不为空，并且满足一定的条件，显示五元素信息
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            // Both fillers run for either layout and each skips its views that are null, so only
            // the views the current layout created are changed.
            updateNoImageFive();
            updateImageFive();
        }

    }

    /**
     * 渲染有图广告 五行元素处理
     */
    private void updateImageFive() {

        // Fills the name, version, developer and size views from app info; in the no-image layout
        // updateSelfView creates mTvAppVersion, so the version beside the title is filled here
        // too.
        NormalAppInfo mAppInfo = adItemData.getNormalAppInfo();
        if (mTvAppName != null) {
            mTvAppName.setMaxLines(1);
            mTvAppName.setEllipsize(TextUtils.TruncateAt.END);
            // Single line with a trailing ellipsis so a long app name cannot push the other
            // five-element rows out of the banner.
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, mTvAppName, mAppInfo.getName());
        }
        if (mTvAppVersion != null) {
            mTvAppVersion.setMaxLines(1);
            mTvAppVersion.setEllipsize(TextUtils.TruncateAt.END);
            mTvAppVersion.setText(XorDecoder.decodeString(new byte[]{}, 23) + mAppInfo.getVersionName());
        }
        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setMaxLines(1);
            mTvAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
            mTvAppDeveloper.setText(mAppInfo.getDeveloper());
        }
        if (mTvAppSize != null) {
            // The raw size is divided by 1024 before the fixed suffix string is appended.
            mTvAppSize.setText(mAppInfo.getSize() / 1024 + StringDecoder.decodeString(new byte[]{}, 213));
        }
    }

    /**
     * 渲染无图广告 五行元素处理
     */
    private void updateNoImageFive() {
        // Replaces the truncated title from updateData with the full app name, shrunk to one line,
        // at most 6 ems and 20 dip instead of the 27 dip set in updateSelfView.
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        TextView appTitleView = mAppTitleView;
        if (appTitleView != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, appTitleView, normalAppInfo.getName());
            appTitleView.setEllipsize(TextUtils.TruncateAt.END);
            appTitleView.setMaxLines(1);
            appTitleView.setMaxEms(6);
            appTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        }
        TextView developerView = mTvNoImageAppDeveloper;
        if (developerView != null) {
            // Developer line is developer name, a separator string, size divided by 1024 and a
            // suffix string, all in one text.
            developerView.setText(adItemData.getNormalAppInfo().getDeveloper() + StringDecoder.decodeString(new byte[]{}, 72) + adItemData.getNormalAppInfo().getSize() / 1024 + StringDecoder.decodeString(new byte[]{}, 244) );
        }
    }

    /**
     * Resizes the close button from the deployed close config and, when its hot area is complete,
     * lets a DeployHotView take over the close click; nothing changes without a config or in the
     * no-image layout.
     */
    private void renderDeployCloseView(ADItemData adItemData) {
        //处理部署关闭按钮
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = adItemData.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo == null || isNoIcon(adItemData)) {
            return;
        }
        //先移除之前添加的关闭热区View
        DeployHotView deployHotView = this.mCloseHotArea;
        // Removing the earlier hot area keeps repeated calls from stacking several over the
        // button.
        if (deployHotView != null) {
            mDeployCloseWrapper.removeView(deployHotView);
        }
        //关闭按钮重新部署
        ViewGroup.LayoutParams lpCloseBtn = mBottomCloseBtn.getLayoutParams();
        // refershInterstitialStyle added the button to the RelativeLayout wrapper, which converts
        // plain params into RelativeLayout params, so this branch is taken for that button.
        if (lpCloseBtn instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) lpCloseBtn;
            lpParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            lpParams.width = deployCloseBtnInfo.getWidth(getContext(), 33F);
            lpParams.height = deployCloseBtnInfo.getHeight(getContext(), 33F);
            mBottomCloseBtn.setLayoutParams(lpParams);
        }
        if (deployCloseBtnInfo.isHotAreaComplete()) {
            mCloseHotArea = new DeployHotView(getContext());
            //设置热区前需先把原有Click置空，避免点击时click callback回调两次
            mBottomCloseBtn.setOnClickListener(null);
            mCloseHotArea.setDataToView(deployCloseBtnInfo);
            // The hot area reuses the close listener, so closing behaves the same whichever view
            // receives the tap.
            mCloseHotArea.setOnClickListener(mCloseBtnListener);
            // 将热区view添加到布局中
            mDeployCloseWrapper.addView(mCloseHotArea);
        }
    }

    /**
     * Tags tell the shared widget listener which area was clicked: 2 for the install button, 8 for
     * the ad area views, 1 for the banner; the icon keeps the tag its layout gave it, 1 in the
     * picture layout and 8 in the no-image layout.
     */
    private void setListener() {
        if (mInstallView != null) {
            mInstallView.setTag(2);
            mInstallView.setOnAWClickListener(mOnADWidgetClickListener);
        }
        // Ad area views only get the listener when the compliance check allows area clicks;
        // otherwise taps on them produce no ad click.
        if (AdClickComplianceUtil.isAreaClickable(adItemData)) {
            if (mADParentView != null) {
                mADParentView.setTag(8);
                mADParentView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mAdImageView != null) {
                mAdImageView.setTag(8);
                mAdImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
            if (mWipeImageView != null) {
                mWipeImageView.setTag(8);
                mWipeImageView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }

        // The icon gets the listener unless the compliance check intercepts clicks on it.
        if (!AdClickComplianceUtil.isInterceptClickView(mIconView, adItemData) && (mIconView != null)) {
            mIconView.setOnADWidgetClickListener(mOnADWidgetClickListener);
        }

        // Banner clicks are added last and only when allowed, so the text area of the banner
        // outside the button stays inert otherwise.
        if (AdClickComplianceUtil.isBannerClickable(adItemData)) {
            if (bannerView != null) {
                bannerView.setTag(1);
                bannerView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
    }

    /**
     * Builds the picture layout: the first material image scaled to rootWidth, optional wipe,
     * action and slide layers over it, then a banner holding either only a centered button for web
     * ads or icon, text and button.
     */
    private void updateCommonView() {
        String textColor = XorDecoder.decodeString(new byte[]{}, 1);
        String descColor = StringDecoder.decodeString(new byte[]{}, 226);
        // Portrait colors and margins in dp; landscape swaps in its own colors and smaller
        // margins, 11 and 12 dp.
        int adIconViewTopMargin = 18;
        int installBtnBottomMargin = 20;

        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            textColor = StringDecoder.decodeString(new byte[]{}, 154);
            descColor = StringDecoder.decodeString(new byte[]{}, 125);
            adIconViewTopMargin = 11;
            installBtnBottomMargin = 12;
        }

        // 获取素材
        AdMaterial adMaterial = adItemData.getAdMaterial();
        Bitmap mIconBm = null;

        Bitmap bmp = null;
        if (adMaterial != null) {
            // Only the first image URL is read, from MaterialHelper; a null bitmap leaves w and h
            // at 0.
            bmp = MaterialHelper.from().getBitmap(adMaterial.getImageUrls().get(0));
        }
        int w = 0;
        int h = 0;
        if (bmp != null) {
            w = bmp.getWidth();
            h = bmp.getHeight();
        }
        int realHeight;
        // rootWidth comes from createAdView; while it is 0 the method stops here and the banner
        // stays empty.
        if (rootWidth == 0) {
            return;
        }
        // Height keeps the image aspect ratio at rootWidth: a 1200x600 image in a 720 px column
        // gives radio 1200 / 720 ≈ 1.667 and height 600 / 1.667 = 360 px; with no bitmap 0 / 0f is
        // NaN and the cast yields 0.
        float radio = w / (float) rootWidth;
        realHeight = (int) (h / radio);
        //适配图片
        if (realHeight >= (int) (DensityUtils.getScreenHeight(getContext()) * 2.1f / 3) && DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape caps the height at 2.1 / 3 of the screen height, e.g. 756 px on a 1080 px
            // tall screen.
            realHeight = (int) (DensityUtils.getScreenHeight(getContext()) * 2.1f / 3);
        } else  if (realHeight >= (int) (1920 / radio) && DensityUtils.getOrientation(getContext()) != Configuration.ORIENTATION_LANDSCAPE) {
            // Portrait caps it at the height a 1920 px tall image would get at this scale, e.g.
            // radio 1.5 gives 1280 px.
            realHeight = (int) (1920 / radio);
        }
        // 创建广告视图
        float rad = DensityUtils.dp2px(getContext(), 3.33f);
        // Only the top corners are rounded, so the picture and the banner below, rounded at its
        // bottom, read as one card.
        mAdImageView = new AdRoundImageView(getContext(), new float[]{rad, rad, rad, rad, 0, 0, 0, 0});
        mAdImageView.setId(ViewUtils.generateViewId());
        mAdImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);//防止拉伸图片适配时变形
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams
                        (ViewGroup.LayoutParams.MATCH_PARENT, realHeight);
        mAdImageView.setLayoutParams(params);

        mADParentView.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 124)));
        mADParentView.addView(mAdImageView);

        if (bmp != null) {
            mAdImageView.setImageBitmap(bmp);
        }

        // 类型为刮刮乐类型
        if (adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
            // Wipe-type ads lay a WipeImageView with the same bitmap and size over the picture;
            // its threshold is 10 when no trigger threshold is given, and dismiss reports its
            // distance.
            mWipeImageView = new WipeImageView(getContext());
            //设置刮刮乐滑动阈值
            TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
            if (triggerThreshold != null) {
                mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
            } else {
                //设置默认的滑动阈值为10
                mWipeImageView.setDistanceThreshold(10F);
            }

            // A copy of params gives the wipe layer the image's size without two views sharing one
            // params object.
            mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(params));
            mWipeImageView.setImageBitmap(bmp);
            mADParentView.addView(mWipeImageView);
        }
        // Receives this dialog as its callback, so gestures it detects are delivered back here.
        mVivoActionViewManager =
                new VivoActionViewManager(getContext(), adItemData,
                        mOnADWidgetClickListener, this);
        // getActionView may return null, in which case neither an action layer nor a slide layer
        // is added.
        View actionLayer = mVivoActionViewManager.getActionView();

        if (actionLayer != null) {
            //将滑动区域设置为Area
            actionLayer.setTag(8);
            //贴底
            ViewGroup.LayoutParams layoutParams = actionLayer.getLayoutParams();
            // Swaps parent-bottom alignment for alignment to the image's bottom edge, which needs
            // the image id set above.
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
                relativeParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeParams.addRule(RelativeLayout.ALIGN_BOTTOM, mAdImageView.getId());
            }
            mADParentView.addView(actionLayer);

            //添加滑动的动画层，在text上方, adView的最上层
            int groupId = SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
            // When SlideManager added a slide layer, it is found by the returned id and given the
            // image's size so it covers exactly the picture.
            View slideGroup = mADParentView.findViewById(groupId);
            if (slideGroup != null) {
                slideGroup.setLayoutParams(new RelativeLayout.LayoutParams(params));
            }
        }

        // Wraps the install button and any click hot area; its id lets the text block be placed
        // LEFT_OF it.
        RelativeLayout mImageViewParentView = new RelativeLayout(getContext());
        mImageViewParentView.setId(ViewUtils.generateViewId());
        mImageViewParentView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DeployClickBtnInfo.DeployBtnInfo deployClickBtn = adItemData.getDeployClickBtn();

        // Web ads show only a centered button in the banner with the orientation margins, no icon
        // or text; it is big unless a deployed click config styles it.
        if (adItemData.isWebAd()) {

            RelativeLayout.LayoutParams imageViewParentViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageViewParentViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            imageViewParentViewParams.topMargin = DensityUtils.dip2px(this.getContext(), (float) adIconViewTopMargin);
            imageViewParentViewParams.bottomMargin = DensityUtils.dip2px(this.getContext(), (float) installBtnBottomMargin);
            if (deployClickBtn != null) {
                mImageViewParentView.addView(mInstallView);
                mInstallView.renderDeployClickView(adItemData, 2);
                // The hot area is tagged 2 like the install button, so its taps report as button
                // clicks.
                if (deployClickBtn.isHotAreaComplete()) {
                    BannerBtnDeployHotView deployHotView = new BannerBtnDeployHotView(getContext());
                    deployHotView.setTag(2);
                    deployHotView.setOnADWidgetClickListener(mOnADWidgetClickListener);
                    deployHotView.setDataToView(deployClickBtn);
                    mImageViewParentView.addView(deployHotView);
                }
            } else {
                mInstallView.setBtnBig();
                mImageViewParentView.addView(mInstallView);
            }
            bannerView.addView(mImageViewParentView, imageViewParentViewParams);
        } else {
            if (deployClickBtn != null) {
                mImageViewParentView.addView(mInstallView);
                mInstallView.renderDeployClickView(adItemData, 0);
                if (deployClickBtn.isHotAreaComplete()) {
                    BannerBtnDeployHotView deployHotView = new BannerBtnDeployHotView(this.getContext());
                    deployHotView.setTag(2);
                    deployHotView.setOnADWidgetClickListener(this.mOnADWidgetClickListener);
                    deployHotView.setDataToView(deployClickBtn);
                    mImageViewParentView.addView(deployHotView);
                }
            } else {
                // Non-web ads keep a small button because the icon and text share the banner row
                // with it.
                mInstallView.setBtnSmall();
                mImageViewParentView.addView(mInstallView);
            }

            // Icon sits at the left, 40 dp square and vertically centered, tagged 1 so its clicks
            // count as banner clicks.
            mIconView = new BannerGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
            mIconView.setId(ViewUtils.generateViewId());
            int sideLen = DensityUtils.dip2px(getContext(), 40);
            RelativeLayout.LayoutParams mImageViewParentViewParams = new RelativeLayout.LayoutParams(sideLen, sideLen);
            mImageViewParentViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            mImageViewParentViewParams.addRule(RelativeLayout.CENTER_VERTICAL);
            mImageViewParentViewParams.topMargin = DensityUtils.dp2px(this.getContext(), (float) 14);
            mImageViewParentViewParams.bottomMargin = DensityUtils.dp2px(this.getContext(), (float) 14);
            mImageViewParentViewParams.leftMargin = DensityUtils.dp2px(this.getContext(), (float) 17);
            mIconView.setTag(1);
            this.bannerView.addView(mIconView, mImageViewParentViewParams);

            LinearLayout bannerTxt = new LinearLayout(getContext());
            // The plain LinearLayout is swapped for a five-element layout when needed, so addFive
            // can attach the click listener to the whole block.
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                bannerTxt = new BannerFiveElementLinearLayoutView(getContext());
            }
            bannerTxt.setOrientation(LinearLayout.VERTICAL);

            mAppTitleView = new TextView(getContext());
            mAppTitleView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(textColor));
            mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            mAppTitleView.setSingleLine();
            mAppTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            bannerTxt.addView(mAppTitleView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A summary line shows only when the material has summary text; otherwise a rating bar
            // takes its place, which updateData later fills.
            if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getSummary())) {
                mAppDescView = new TextView(getContext());
                mAppDescView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(descColor));
                mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                mAppDescView.setSingleLine();
                mAppDescView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                bannerTxt.addView(mAppDescView,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                ratingBar = new VivoRatingBar(getContext());
                bannerTxt.addView(ratingBar,
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                // Hides the title, summary and rating just added and appends the five-element rows
                // in their place.
                addFive(bannerTxt);
            }

            RelativeLayout.LayoutParams bannnerTxtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The text block fills the gap between icon and button; these rules depend on both
            // having ids.
            bannnerTxtParams.addRule(RelativeLayout.RIGHT_OF, mIconView.getId());// 位于图标右边
            bannnerTxtParams.addRule(RelativeLayout.LEFT_OF, mImageViewParentView.getId());// 位于按钮左边
            bannnerTxtParams.leftMargin = DensityUtils.dip2px(this.getContext(), (float) 8);
            bannnerTxtParams.rightMargin = DensityUtils.dip2px(this.getContext(), (float) 3);
            bannnerTxtParams.topMargin = DensityUtils.dip2px(this.getContext(), (float) 16);
            bannnerTxtParams.bottomMargin = DensityUtils.dip2px(this.getContext(), (float) 8);

            bannnerTxtParams.addRule(RelativeLayout.CENTER_VERTICAL);
            this.bannerView.addView(bannerTxt, bannnerTxtParams);
            RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rParams.addRule(RelativeLayout.CENTER_VERTICAL);
            rParams.rightMargin = DensityUtils.dip2px(this.getContext(), 17);
            // The button wrapper is right-aligned with a 17 dp margin, and the text block's
            // LEFT_OF rule stops before it.
            this.bannerView.addView(mImageViewParentView, rParams);
            String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
            // Icon URLs ending in the suffix string load asynchronously and are decoded into the
            // icon view; other URLs, including an empty one, are read synchronously from
            // MaterialHelper.
            if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 53))) {
                VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String url, final byte[] gifData, File file) {
                        super.onSuccess(url, gifData, file);
                        // post moves the decode onto the icon view's UI thread; nothing is decoded
                        // when neither bytes nor a file arrived.
                        mIconView.post(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (gifData == null && file == null) {
                                    return;
                                }

                                mIconView.setGifRoundWithOverlayColor(ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 9)));
                                mIconView.decode(gifData, file);
                            }
                        });
                    }
                });
            } else {
                mIconBm = MaterialHelper.from().getBitmap(iconUrl);
            }

            // Only the synchronous path sets mIconBm, so the async path never reaches this
            // assignment.
            if (mIconBm != null) {
                mIconView.setImageBitmap(mIconBm);
            }
        }
    }

    /**
     * Builds the no-image layout: a fixed-height top area with a background asset and a centered
     * icon, then a banner stacking title with version, summary or rating, install button and
     * optional developer line.
     */
    private void updateSelfView() {

        //适配横屏、竖屏的布局
        int bWidth;
        int bHeight;
        int iconSize;
        String titleTxtColor;
        String descTxtColor;
        int installBtnTopMargin;
        int BottomMargin;
        int buttonTopMarginPerfect;
        int TvDescTopMargin;
        // Landscape uses a 105 dp top area with a 60 dp icon; portrait a 234 dp area with a 66 dp
        // icon, with larger margins throughout.
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_LANDSCAPE) {
            bWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            bHeight = 105;
            iconSize = 60;
            titleTxtColor = XorDecoder.decodeString(new byte[]{}, 243);
            descTxtColor = StringDecoder.decodeString(new byte[]{}, 118);
            installBtnTopMargin = 16;
            BottomMargin = 24;
            buttonTopMarginPerfect = 13;
            TvDescTopMargin = 10;
        } else {
            iconSize = 66;
            bWidth = LinearLayout.LayoutParams.MATCH_PARENT;
            bHeight = 234;
            titleTxtColor = XorDecoder.decodeString(new byte[]{}, 196);
            descTxtColor = StringDecoder.decodeString(new byte[]{}, 133);
            installBtnTopMargin = 28;
            BottomMargin = 65;
            buttonTopMarginPerfect = 52;
            TvDescTopMargin = 9;
        }

        // Replaces the params from createAdView, fixing the top area's height.
        LinearLayout.LayoutParams mADParentViewParams = new LinearLayout.LayoutParams(bWidth, DensityUtils.dip2px(getContext(), bHeight));
        mADParentView.setLayoutParams(mADParentViewParams);

        float rad = DensityUtils.dp2px(getContext(), 3.33f);
        //mADParentView设置图片作为背景色
        Bitmap bg = AssetsTool.getBitmap(getContext(), StringDecoder.decodeString(new byte[]{}, 29));
        // Only the top corners of the background bitmap are rounded, matching the banner's rounded
        // bottom corners.
        bg = DynamicUtil.getRoundCornerImage(bg, (int) rad, DynamicUtil.HalfType.TOP);
        mADParentView.setBackground(new BitmapDrawable(bg));

        int iconLen = DensityUtils.dip2px(getContext(), iconSize);
        RelativeLayout.LayoutParams iconParam = new RelativeLayout.LayoutParams(iconLen, iconLen);

        iconParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIconView = new BannerGifView(getContext(), DensityUtils.dp2px(getContext(), 11));
        // Tagged 8 so icon taps count as ad area clicks in this layout.
        mIconView.setTag(8);
        mIconView.setId(ViewUtils.generateViewId());
        mADParentView.addView(mIconView, iconParam);
        mVivoActionViewManager =
                new VivoActionViewManager(getContext(), adItemData,
                        mOnADWidgetClickListener, this);
        View actionLayer = mVivoActionViewManager.getActionView();
        if (actionLayer != null) {
            //将滑动区域设置为Area
            actionLayer.setTag(8);
            // Unlike the picture layout, the slide layer keeps whatever params SlideManager gave
            // it.
            mADParentView.addView(actionLayer);
            //添加滑动的动画层，在text上方, adView的最上层
            SlideManager.addSlideLayerIfNeed(this, -1, adItemData, getContext(), mADParentView, mVivoActionViewManager);
        }

        mAppTitleLL = new LinearLayout(getContext());
        // Becomes a five-element layout under the same check that later triggers addFiveNoImage.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            mAppTitleLL = new BannerFiveElementLinearLayoutView(getContext());
        }

        // The id lets the summary or rating bar be placed BELOW the title row.
        mAppTitleLL.setId(ViewUtils.generateViewId());
        mAppTitleView = new TextView(getContext());
        mAppTitleView.setId(ViewUtils.generateViewId());
        mAppTitleView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(titleTxtColor));
        mAppTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        mAppTitleView.setSingleLine();
        mAppTitleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mAppTitleView.setPadding(0, 0, DensityUtils.dp2px(getContext(), 3), 0);

        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setId(ViewUtils.generateViewId());
        mTvAppVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(titleTxtColor));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 27);
        mTvAppVersion.setSingleLine();
        mTvAppVersion.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // This second setTextSize call wins, so the version shows at 20 dip while the title stays
        // at 27.
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        LinearLayout titleLayout = new LinearLayout(getContext());
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);
        titleLayout.addView(mAppTitleView);

        titleLayout.addView(mTvAppVersion);
        mAppTitleLL.addView(titleLayout);

        RelativeLayout.LayoutParams mAppTitleTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mAppTitleTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mAppTitleTvParams.topMargin = DensityUtils.dip2px(getContext(), buttonTopMarginPerfect);
        bannerView.addView(mAppTitleLL, mAppTitleTvParams);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        AdMaterial adMaterial = adItemData.getAdMaterial();
        // Summary text or a rating bar follows the title row, and the button is placed BELOW
        // whichever one was added.
        if (adMaterial != null && !TextUtils.isEmpty(adMaterial.getSummary())) {
            mAppDescView = new TextView(getContext());
            mAppDescView.setId(ViewUtils.generateViewId());
            mAppDescView.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(descTxtColor));
            mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mAppDescView.setSingleLine();
            mAppDescView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams mAppDescTvParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mAppDescTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAppDescTvParams.addRule(RelativeLayout.BELOW, mAppTitleLL.getId());
            mAppDescTvParams.topMargin = DensityUtils.dip2px(getContext(), TvDescTopMargin);
            bannerView.addView(mAppDescView, mAppDescTvParams);
            buttonParams.addRule(RelativeLayout.BELOW, mAppDescView.getId());
        } else {
            ratingBar = new VivoRatingBar(getContext());
            ratingBar.setId(ViewUtils.generateViewId());

            RelativeLayout.LayoutParams mAppDescTvParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            mAppDescTvParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            mAppDescTvParams.addRule(RelativeLayout.BELOW, mAppTitleLL.getId());

            bannerView.addView(ratingBar, mAppDescTvParams);

            buttonParams.addRule(RelativeLayout.BELOW, ratingBar.getId());
        }

        // A fresh id is set before addFiveNoImage places the developer line BELOW it, so this must
        // come before that call.
        mInstallView.setId(ViewUtils.generateViewId());
        buttonParams.topMargin = DensityUtils.dip2px(getContext(), installBtnTopMargin);
        buttonParams.bottomMargin = DensityUtils.dip2px(getContext(), BottomMargin);
        mInstallView.setBtnBig();
        this.bannerView.addView(mInstallView, buttonParams);

        //判断五元素容器不为空，并且满足一定的条件，显示五元素信息
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            // Adds the developer line under the button and hides the rating bar.
            addFiveNoImage();
        }

        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        Bitmap mIconBm = null;
        // Without an icon URL the first material image URL is used instead; if both are missing,
        // iconUrl stays empty and MaterialHelper is asked for it.
        if (TextUtils.isEmpty(iconUrl) && adMaterial != null && adMaterial.getImageUrls() != null && adMaterial.getImageUrls().size() > 0) {
            iconUrl = adMaterial.getImageUrls().get(0);
        }
        // Matching URLs load asynchronously and decode on the icon view's thread through post;
        // other URLs load synchronously below.
        if(!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(XorDecoder.decodeString(new byte[]{}, 146))) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final byte[] gifData, final File file) {
                    mIconView.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mIconView.decode(gifData, file);
                        }
                    });
                }
            });
        } else {
            mIconBm = MaterialHelper.from().getBitmap(iconUrl);
        }

        if (mIconBm != null) {
            mIconView.setImageBitmap(mIconBm);
        }
    }

    /**
     * 渲染无图广告 五行元素处理
     */
    private void addFiveNoImage() {

        // Hides the rating bar and adds a developer-and-size line under the install button, 40 dp
        // from the bottom; when banner clicks are allowed both this line and the title row get tag
        // 1 and the listener.
        VivoRatingBar mRatingBar = this.ratingBar;
        if (mRatingBar != null) {
            mRatingBar.setVisibility(View.GONE);
        }
        BannerFiveElementLinearLayoutView mAppDescLL = new BannerFiveElementLinearLayoutView(getContext());
        mAppDescLL.setOrientation(LinearLayout.VERTICAL);
        mTvNoImageAppDeveloper = new TextView(getContext());
        mTvNoImageAppDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        mTvNoImageAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvNoImageAppDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 52)));
        RelativeLayout.LayoutParams mTvDeveloperParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mTvDeveloperParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Uses the install button id that updateSelfView set just before calling this method.
        mTvDeveloperParams.addRule(RelativeLayout.BELOW, mInstallView.getId());
        mTvDeveloperParams.bottomMargin = DensityUtils.dp2px(getContext(), 40);

        mAppDescLL.addView(mTvNoImageAppDeveloper);

        if (AdClickComplianceUtil.isBannerClickable(adItemData)) {
            mAppDescLL.setTag(1);
            mAppDescLL.setOnADWidgetClickListener(mOnADWidgetClickListener);

            if (mAppTitleLL != null) {
                // The cast relies on updateSelfView having built mAppTitleLL as a five-element
                // layout under the same shouldShowElement check that calls this method.
                mAppTitleLL.setTag(1);
                ((FiveElementLinearLayoutView) mAppTitleLL).setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
        bannerView.addView(mAppDescLL, mTvDeveloperParams);
    }

    /**
     * 渲染有图广告 五行元素处理
     */
    private void addFive(ViewGroup vg) {
        // Hides the plain title, summary and rating and appends a name row, a developer row and a
        // size-separator-version row to vg; updateImageFive later fills the name and version.
        if (mAppTitleView != null) {
            mAppTitleView.setVisibility(View.GONE);
        }
        if (mAppDescView != null) {
            mAppDescView.setVisibility(View.GONE);
        }
        if (ratingBar != null) {
            ratingBar.setVisibility(View.GONE);
        }

        NormalAppInfo mAppInfo = adItemData.getNormalAppInfo();
        mTvAppName = new TextView(getContext());
        mTvAppName.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 183)));
        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mTvAppName.setSingleLine();
        vg.addView(mTvAppName, new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 58)));
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        mTvAppDeveloper.setText(mAppInfo.getDeveloper());


        vg.addView(mTvAppDeveloper, new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout sizeLL = new LinearLayout(getContext());
        sizeLL.setOrientation(LinearLayout.HORIZONTAL);
        mTvAppSize = new TextView(getContext());
        mTvAppSize.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 48)));
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppSize.setSingleLine();
        mTvAppSize.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Size is set here and set again by updateImageFive.
        mTvAppSize.setText(mAppInfo.getSize() / 1024 + XorDecoder.decodeString(new byte[]{}, 104));
        sizeLL.addView(mTvAppSize);


        View line = new View(getContext());
        line.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 175)));
        // Thin 1 x 8 dp separator with 3 dp on each side between size and version.
        LinearLayout.LayoutParams lineParms = new LinearLayout.LayoutParams(DensityUtils.dip2px(getContext(), 1), DensityUtils.dip2px(getContext(), 8));
        lineParms.leftMargin = lineParms.rightMargin = DensityUtils.dip2px(getContext(), 3);
        sizeLL.addView(line, lineParms);


        mTvAppVersion = new TextView(getContext());
        mTvAppVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 114)));
        mTvAppVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppVersion.setSingleLine();
        sizeLL.setGravity(Gravity.CENTER_VERTICAL);
        sizeLL.addView(mTvAppVersion);

        vg.addView(sizeLL, new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Only a five-element container gets the banner listener and tag 1, and only when banner
        // clicks are allowed.
        if (vg instanceof FiveElementLinearLayoutView) {
            if (AdClickComplianceUtil.isBannerClickable(adItemData)) {
                vg.setTag(1);
                ((FiveElementLinearLayoutView) vg).setOnADWidgetClickListener(mOnADWidgetClickListener);
            }
        }
    }

    @Override
    public void addTopCloseView() {
        //此样式不添加顶部关闭按钮
    }

    @Override
    public void addBottomCloseView() {
        //关闭按钮在refershInterstitialStyle中添加
    }

    /**
     * Builds the close button in mDeployCloseWrapper, below the ad in portrait with a 27 dp gap or
     * to its right in landscape with a 16 dp gap, then applies the deployed close config.
     */
    @Override
    public void refershInterstitialStyle() {

        mDeployCloseWrapper = new RelativeLayout(getContext());
        mBottomCloseBtn = new Button(getContext());
        mBottomCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(getContext(), XorDecoder.decodeString(new byte[]{}, 88)));
        AdViewRefs.bindUnifiedDialog(mBottomCloseBtn, this);
        int closeSize = DensityUtils.dp2px(getContext(), 33);
        mBottomCloseBtn.setLayoutParams(new ViewGroup.LayoutParams(closeSize, closeSize));
        //适配关闭区域放大
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = adItemData.getDeployCloseBtnInfo();
        LinearLayout.LayoutParams rParams;
        int btnSideLen;

        int width = 0;
        if (deployCloseBtnInfo != null) {
            // Wrapper width is the larger deployed side, e.g. 40 x 28 px gives 40; without a
            // config or with a non-positive size it falls back to 33 dp.
            width = Math.max(deployCloseBtnInfo.getWidth(getContext()), deployCloseBtnInfo.getHeight(getContext()));
        }
        btnSideLen = width > 0 ? width : closeSize;

        rParams = new LinearLayout.LayoutParams(btnSideLen, ViewGroup.LayoutParams.WRAP_CONTENT);
        rParams.gravity = Gravity.CENTER_HORIZONTAL;
        mDeployCloseWrapper.addView(mBottomCloseBtn);
        if (DensityUtils.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT) {
            rParams.topMargin = DensityUtils.dp2px(getContext(), 27f);
            mRootView.addView(mDeployCloseWrapper, rParams);
        } else {
            rParams.leftMargin = DensityUtils.dp2px(getContext(), 16f);
            // In landscape the wrapper needs bgView from createAdView; without it the close button
            // is never attached.
            if (bgView != null) {
                bgView.addView(mDeployCloseWrapper, rParams);
            }
        }

        // Set before renderDeployCloseView, which clears it again when a hot area takes over, so a
        // tap is not delivered twice.
        mBottomCloseBtn.setOnClickListener(this.mCloseBtnListener);

        updatePrivacy(20f);
        renderDeployCloseView(adItemData);
    }

    @Override
    public void onSlide(View slipView, Analysis analysis) {
        // Reports a slide as a button click in area 2 with zero angle and speed, sent through
        // mADParentView retagged 8 so the listener treats it as an ad area click.
        if (mOnADWidgetClickListener != null && analysis != null) {
            analysis.setAngle(0.0).setSpeed(0.0).setBtnClick(true)
                    .setBtnClickArea(2).setTriggerAction(Constants.TriggerAction.SLIDE);
            //默认把滑动当做点击热区的点击事件
            mADParentView.setTag(8);
            mOnADWidgetClickListener.onClick(mADParentView, analysis);
        }
    }

    @Override
    public void onShake(Analysis analysis) {
        // Coordinates are set to -999 because a shake has no touch point; the click goes out with
        // a null view and area 3.
        if (mOnADWidgetClickListener != null && analysis != null) {
            //默认把摇一摇当做点击事件
            analysis.setRawX(-999).
                    setRawY(-999).
                    setX(-999).
                    setY(-999).
                    setBtnClick(true).setBtnClickArea(3).setTriggerAction(Constants.TriggerAction.SHAKE);
            mOnADWidgetClickListener.onClick(null, analysis);
        }
    }

    /**
     * After the base dismiss, reports the close with the gesture angle, speed and distance; for
     * wipe ads the wipe view's distance replaces the manager's, and all three stay 0 when no
     * action manager was built.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        double angel = 0;
        double speed = 0;
        double distance = 0;
        if (mVivoActionViewManager != null) {
            angel = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }
        //仿微信刮刮乐数据不为空
        if (adItemData != null
                && adItemData.getActiveButton() != null
                && adItemData.getActiveButton().isWipeType() && mWipeImageView != null) {
            distance = mWipeImageView.getDistance();
        }

        ReportUtil.reportAdOver(adItemData, mSourceAppend, angel, speed, distance);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    //String.substring长度补偿
    private String getFitString(String orginTxt, int length) {
        // Delegates to SubString, so the counting and any marker for cut text come from there.
        return SubString.getSubString(orginTxt, length);
    }

    /**
     * Returns true for null data, for material type 20, and for ads whose image list is missing or
     * empty or whose first URL is empty; initData then picks the large-icon layout.
     */
    private boolean isNoIcon(ADItemData data) {
        //判断是否有素材
        if (data != null && data.getMaterialType() != 20) {
            AdMaterial adMaterial = data.getAdMaterial();
            return adMaterial == null || adMaterial.getImageUrls() == null || adMaterial.getImageUrls().size() <= 0
                    || TextUtils.isEmpty(adMaterial.getImageUrls().get(0));
        }
        return true;
    }
}
