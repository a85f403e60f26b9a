/*
 * Shows a native ad inside the popup base class. initViews picks and inflates a template from the
 * ad model's layout type, then binds the title, description, call-to-action text and an icon that
 * is fetched asynchronously. isCancelable reads a size and margins from the ad config, fits them
 * to the screen size measured in initViews, rescales text and the action button per template, and
 * writes the final geometry back to the ad model. setBitmap or addChildView then fills the cover
 * container over a background built by loadBackground. initViews must run first, because the other
 * methods use its views and screen size.
 */
package ads.splash.view;

import com.widget.RatioFrameLayout;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.jh.wdxxqs.vivo.R;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;
import app.ads.overlay.OverlayLayout;
import app.ads.overlay.VideoOverlayView;
import app.ui.popup.AbstractAdView;
import app.bitmap.cache.BitmapLoader;
import app.toast.DensityUtil2;
import app.assets.loader.LogUtils;
import app.device.codec.text.StringDecoding;

/**
 * 自定义原生广告视图
 */
public class NativeAdView extends AbstractAdView {

    public NativeAdView(@NonNull Context context, @NonNull VideoOverlayView adLayout) {
        super(context, adLayout);
    }

    /**
     * Receives the source and logo through addSourceAndLogo in setBitmap and addChildView; it is
     * null when the inflated template has no view with this id.
     */
    public LinearLayout bottomLayout;
    /**
     * Holds the background layers from loadBackground and, on top of them, the creative added by
     * setBitmap or addChildView; every template must contain it, since it is used without null
     * checks.
     */
    public RatioFrameLayout adContainer;
    public ViewGroup rootView;
    //广告模板
    public int layoutType;
    /**
     * Set only by chooseLayoutForType and inflated once in initViews.
     */
    public int layoutRes;

    /**
     * Used without null checks in initViews, setMessage and bindClickListeners, so every template
     * must provide this view.
     */
    public ImageView closeButton;
    //副标题
    public TextView subtitleView;
    //查看详情
    public TextView actionButton;
    //图标
    public ImageView iconView;

    public TextView titleView;

    /**
     * Holds either the RGB_565 copy made in setBitmap or the background downloaded in
     * loadBackground; dismiss recycles whichever is held.
     */
    public Bitmap cachedBitmap2;


    /**
     * 创建点击事件
     */
    public final void bindClickListeners() {
        // Registering even an empty listener makes this view clickable, so taps on blank areas are
        // consumed here instead of reaching views underneath.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Closing goes through dismiss, so the cached background bitmap is also released.
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The action button is optional in templates; when present, its binding is delegated to
        // the base class.
        if (this.actionButton != null) bindTitleView(actionButton);

    }

    /**
     * These four values are computed in isCancelable, may be replaced by screen clamping or by the
     * type 1 full-screen case, and are then copied into the ad model as extras.
     */
    public int contentWidth;
    public int contentHeight;
    public int leftMargin;
    public int topMargin;


    /**
     * 根据模板类型加载布局文件
     */
    public final void chooseLayoutForType() {

        // Types 0 to 6 map to their own templates, and any other value falls back to type 0, so
        // layoutType is always within 0 to 6 after this call.
        this.layoutType = this.adModel.getLayoutType();
        switch (this.layoutType) {

            case 0:
                this.layoutRes = R.layout.g81;
                break;

            case 1:
                this.layoutRes = R.layout.ho7;
                break;

            case 2:
                this.layoutRes = R.layout.jz1;
                break;
            case 3:
                this.layoutRes = R.layout.uyt;
                break;
            case 4:
                this.layoutRes = R.layout.f43;
                break;
            case 5:
                this.layoutRes = R.layout.fjn;
                break;
            case 6:
                this.layoutRes = R.layout.w5o;
                break;

            default:
                this.layoutType = 0;
                this.layoutRes = R.layout.g81;
                break;

        }

    }


    @Override
    public void dismiss() {
        // Logs the ad id before the base class performs the actual dismissal.
        LogUtils.logDebugMessage(StringDecoding.XorDecoder.decodeString(new byte[]{}, 27), StringDecoding.XorDecoder.decodeString(new byte[]{}, 88) + this.adModel.getAdId());
        super.dismiss();
        // The field is cleared after recycling, so a second dismiss does not touch the recycled
        // bitmap again.
        if (this.cachedBitmap2 != null && !this.cachedBitmap2.isRecycled()) {
            this.cachedBitmap2.recycle();
            this.cachedBitmap2 = null;
        }
    }
    /**
     * Filled in pixels by initViews; they stay zero until it runs, which would make the clamping
     * in isCancelable wrong.
     */
    public int screenWidth, screenHeight;


    @Override
    public void setMessage(ViewHost message, String text) {
        super.setMessage(message, text);
        // 获取配置，延时关闭按钮
        int timems = getTimeoutMillis(adModel);
        // A positive delay reveals the close button later through a Handler on the calling
        // thread's looper; zero or a negative value shows it at once. For example, 3000 keeps it
        // hidden for three seconds after setMessage.
        if (timems > 0) {
            Handler hand = new Handler();
            hand.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseView(NativeAdView.this).setVisibility(VISIBLE);
                }
            }, timems);
        } else {
            this.closeButton.setVisibility(VISIBLE);
        }
    }


    /**
     * 加载模板布局，设置图标、标题、简介和按钮
     */
    @Override
    public void initViews() {

        //设置布局模板
        chooseLayoutForType();
        //获取屏幕宽高


        WindowManager windowManager = (WindowManager) getContext().getSystemService(StringDecoding.StringDecoder.decodeString(new byte[]{}, 224));


        // The screen size is measured here so isCancelable can later fit the configured width and
        // top margin inside it.
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        //获取模板布局


        this.rootView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(this.layoutRes, null);

        //关闭按钮
        this.closeButton = (ImageView) this.rootView.findViewById(R.id.qj5);
        //封面容器
        this.adContainer = (RatioFrameLayout) this.rootView.findViewById(R.id.yk1);
        //副标题
        this.subtitleView = (TextView) this.rootView.findViewById(R.id.i85);
        //进入详情按钮
        this.actionButton = this.rootView.findViewById(R.id.y8u);
        //小图标
        this.iconView = (ImageView) this.rootView.findViewById(R.id.w3d);

        // The title view is found by a named id and may be absent; every later use checks for
        // null.
        titleView = (TextView) this.rootView.findViewById(R.id.title_text);
        bottomLayout = (LinearLayout) this.rootView.findViewById(R.id.zem);

        // This view from the template is registered in childViews alongside the cover container
        // and the action button.
        View emptyView=this.rootView.findViewById(R.id.ilb);
        // The builder collects which child ids supply padding and margins. It is stored in
        // positionConfig before the title, subtitle and action steps below, so they add to this
        // same builder.
        OverlayLayout.Builder builder = new OverlayLayout.Builder(this.rootView);
        builder.withPaddingTop(R.id.yk1);
        builder.withMarginTop(R.id.zem);
        this.positionConfig = builder;
        if (iconView != null)
            builder.withMarginBottom(iconView.getId());

        this.adContainer.setRatioMode(1);

        childViews.add(emptyView);

        // 设置广告内容

        // image

        this.childViews.add(adContainer);
        // The icon is fetched only when the template has an icon view and the ad supplies a URL. A
        // success that arrives after the ad model is gone is only logged, and errors leave the
        // template's default icon.
        if (this.iconView != null && !TextUtils.isEmpty(this.adData.getImageUrl())) {
            fetchImage(this.adData.getImageUrl(), new BitmapLoader.Listener() {
                @Override
                public void onSuccess(final String url, final Bitmap bitmap) {
                    if (getAdModelSource(NativeAdView.this) == null) {
                        LogUtils.logDebugMessage(StringDecoding.StringDecoder.decodeString(new byte[]{}, 124), StringDecoding.StringDecoder.decodeString(new byte[]{}, 129));
                        return;
                    }
                    setIconBitmap(NativeAdView.this, bitmap);
                    getIconView(NativeAdView.this).setImageBitmap(getIconBitmap(NativeAdView.this));
                }

                @Override
                public void onError(String url, String error) {

                }
            });
        }
        // title
        String title;
        // An empty title falls back to a fixed default string, while an empty description becomes
        // an empty string.
        if (!TextUtils.isEmpty(this.adData.getTitle())) {
            title = this.adData.getTitle();
        } else {
            title = StringDecoding.StringDecoder.decodeString(new byte[]{}, 178);
        }
        // desc
        String desc = !TextUtils.isEmpty(this.adData.getDescription()) ? this.adData.getDescription() : "";
        // cta
        String btn = !TextUtils.isEmpty(this.adData.getCtaText()) ? this.adData.getCtaText() : StringDecoding.XorDecoder.decodeString(new byte[]{}, 105);



        // When present, the title view is also registered as the padding-start source.
        if (this.titleView != null) {
            this.titleView.setText(title);
            this.positionConfig.withPaddingStart(this.titleView.getId());
        }
        // The subtitle shows the description when there is one and otherwise the title. For
        // example, title "A" with an empty description shows "A", and description "B" shows "B".
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(desc)) title = desc;
            if (this.subtitleView != null) {
                subtitleView.setVisibility(VISIBLE);
                this.subtitleView.setText(title);
                this.positionConfig.withPaddingEnd(this.subtitleView.getId());
            }
        }

        // The action button joins childViews and becomes the padding-bottom source.
        if (this.actionButton != null) {
            this.childViews.add(this.actionButton);
            this.actionButton.setText(btn);
            this.positionConfig.withPaddingBottom(R.id.y8u);
        }

        // INVISIBLE rather than GONE keeps the button's space in the layout, so nothing shifts
        // when setMessage reveals it.
        this.closeButton.setVisibility(INVISIBLE);


        this.bindClickListeners();


        // The template fills this frame (-1 is MATCH_PARENT) and is centered.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;
        this.addView(this.rootView, params);

    }


    /**
     * Builds two full-size layers in the container: the picture first, then a fixed overlay
     * drawable on top of it. With a bitmap, the picture is center-cropped. Without one, the base
     * class image URL is downloaded into a placeholder added beforehand, so the layer order is
     * fixed before the download ends. With no URL, only a solid colour is set.
     */
    public final void loadBackground(final RatioFrameLayout container, Bitmap bitmap) {
        final ImageView backImg;
        if (bitmap != null) {
            int p = bitmap.getWidth();
            int q = bitmap.getHeight();
            backImg = this.createImageView(this.getContext(), bitmap);
            backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(backImg, new FrameLayout.LayoutParams(-1, -1));
            ImageView blurImage = new ImageView(getContext());
            blurImage.setScaleType(ImageView.ScaleType.FIT_XY);
            blurImage.setImageResource(R.drawable.kzd);
            container.addView(blurImage, new FrameLayout.LayoutParams(-1, -1));
        } else {

            String imgUrl = this.getImageUrl();
            // 对背景图异常进行处理
            if (!TextUtils.isEmpty(imgUrl)) {
                // The placeholder goes in before the overlay so the downloaded image always ends
                // up beneath it.
                ImageView ic = this.createImageView(this.getContext(), null);
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(-1, -1);
                layoutParams1.gravity = Gravity.CENTER;
                container.addView(ic, layoutParams1);
                ImageView blurImage = new ImageView(getContext());
                blurImage.setScaleType(ImageView.ScaleType.FIT_XY);
                blurImage.setImageResource(R.drawable.kzd);
                container.addView(blurImage, new FrameLayout.LayoutParams(-1, -1));
                this.fetchImage(imgUrl, new BitmapLoader.Listener() {
                    @Override
                    public void onError(String url, String error) {
                        // Nothing is changed if the ad model is gone by the time the download
                        // fails; otherwise the error is logged and a solid colour replaces the
                        // image.
                        if (getAdModelRef(NativeAdView.this) == null) {
                            LogUtils.logDebugMessage(StringDecoding.StringDecoder.decodeString(new byte[]{}, 217), StringDecoding.XorDecoder.decodeString(new byte[]{}, 2));
                            return;
                        }
                        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 94), StringDecoding.StringDecoder.decodeString(new byte[]{}, 231) + error);
                        container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoding.StringDecoder.decodeString(new byte[]{}, 88)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap image) {


                        if (getAdModel(NativeAdView.this) == null) {
                            LogUtils.logDebugMessage(StringDecoding.XorDecoder.decodeString(new byte[]{}, 206), StringDecoding.StringDecoder.decodeString(new byte[]{}, 198));
                            return;
                        }
                        // A successful callback without a bitmap is handled like a failure, using
                        // a solid background colour.
                        if (image == null) {
                            LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 224), StringDecoding.StringDecoder.decodeString(new byte[]{}, 169));
                            container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoding.StringDecoder.decodeString(new byte[]{}, 15)));
                            return;
                        }
                        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 13), StringDecoding.XorDecoder.decodeString(new byte[]{}, 9));
                        // The downloaded image is kept in cachedBitmap2 so dismiss can recycle it.
                        setCachedBitmap(NativeAdView.this, image);
                        ic.setImageBitmap(getCachedBitmap(NativeAdView.this));
                    }
                });
            } else {
                container.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoding.XorDecoder.decodeString(new byte[]{}, 216)));
            }


        }
        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 251), StringDecoding.XorDecoder.decodeString(new byte[]{}, 231));


    }

    /**
     * These static accessors let the anonymous callbacks above read and write this view's fields
     * and ad model.
     */
    public static ImageView getCloseView(NativeAdView view) {
        return view.closeButton;
    }

    public static ImageView getIconView(NativeAdView view) {
        return view.iconView;
    }

    public static AdInfo getAdModel(NativeAdView view) {
        return view.adModel;
    }

    public static AdInfo getAdModelSource(NativeAdView view) {
        return view.adModel;
    }

    public static Bitmap setCachedBitmap(NativeAdView view, Bitmap bitmap) {
        view.cachedBitmap2 = bitmap;
        return bitmap;
    }

    public static Bitmap setIconBitmap(NativeAdView view, Bitmap bitmap) {
        view.iconBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getCachedBitmap(NativeAdView view) {
        return view.cachedBitmap2;
    }

    public static Bitmap getIconBitmap(NativeAdView view) {
        return view.iconBitmap;
    }

    public static AdInfo getAdModelRef(NativeAdView view) {
        return view.adModel;
    }

    @Override
    public String getPopupTag() {
        return StringDecoding.XorDecoder.decodeString(new byte[]{}, 8);
    }

    /**
     * 根据配置计算广告位置和尺寸
     */
    @Override
    public boolean isCancelable() {
        // Returns true once the geometry is computed and applied. It returns false after reporting
        // a failure, either when the top margin exceeds the screen or when any step throws.
        try {
            LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 226), StringDecoding.StringDecoder.decodeString(new byte[]{}, 137) + this.adModel.getAdId());
            // Non-numeric config values make parseInt throw, which lands in the catch below.
            this.contentWidth = Integer.parseInt(adModel.getConfig(StringDecoding.StringDecoder.decodeString(new byte[]{}, 116)));
            this.leftMargin = Integer.parseInt(adModel.getConfig(StringDecoding.StringDecoder.decodeString(new byte[]{}, 15)));
            this.topMargin = Integer.parseInt(adModel.getConfig(StringDecoding.StringDecoder.decodeString(new byte[]{}, 252)));

            // A square that would run past the bottom of the screen is shrunk to fit and centered
            // horizontally, and the configured left margin is discarded. Example: on a 1080x1920
            // screen, width 1000 with top 1200 gives 2200 > 1920, so width becomes 720 and left
            // becomes (1080 - 720) / 2 = 180.
            if (this.contentWidth + topMargin > screenHeight) {
                contentWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - contentWidth);
                leftMargin = (int) (leftMargin / 2);
            } else if (topMargin > screenHeight) {
                // 报告出现 头高>屏幕高 错误
                adModel.reportFailure(StringDecoding.StringDecoder.decodeString(new byte[]{}, 17), StringDecoding.XorDecoder.decodeString(new byte[]{}, 56), "", "");
                // This branch is reached only when width plus top fits the screen but top alone
                // does not, which needs a negative width.
                this.dismissing = false;
                return false;
            }
            //设置容器位置
            contentHeight = contentWidth;
            // The container starts square, with contentHeight equal to contentWidth.
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
            containerParams.topMargin = topMargin;
            containerParams.leftMargin = leftMargin;
            //特殊适配  在此设置字体及图片大小
            if ((layoutType <= 3) || (layoutType >= 7)) {

                if (layoutType == 1) {


                    // Type 1 fills the whole screen, and the geometry fields are reset so the
                    // extras report the full screen. The cover keeps a 16:9 aspect ratio.
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    containerParams.topMargin = 0;
                    containerParams.leftMargin = 0;
                    contentWidth = screenWidth;
                    contentHeight = screenHeight;
                    leftMargin = 0;
                    topMargin = 0;

                    adContainer.setAspectRatio(1.7777778f);


                } else if (layoutType == 2) {

                } else if (layoutType == 3) {


                    // Type 3 makes the container three quarters as tall as it is wide: width 720
                    // gives height 540.
                    containerParams.height = 3 * contentWidth / 4;
                    contentHeight=containerParams.height;

                    if(titleView!=null){

                        // Text sizes scale from a 720-pixel reference width: a title of 40px at
                        // width 720 becomes 20px at width 360.
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*this.contentWidth/720);
                    }
                    if(subtitleView!=null){
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33*this.contentWidth/720);
                    }
                    if(actionButton!=null){
                        ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();

                        // The button is half the width and 110/598 of it tall: width 598 gives a
                        // 299x110 button. Its text size is 40% of that height, converted by
                        // DensityUtil2.
                        actionParams.width = contentWidth / 2;
                        actionParams.height = contentWidth * 110 / 598;
                        float defaultTextSize = DensityUtil2.convertSize(this.getContext(), contentWidth * 110f / 598f);
                        actionButton.setTextSize(defaultTextSize * 4 / 10);
                        actionButton.setLayoutParams(actionParams);
                    }
                        // An animated border drawable is loaded into this view through Glide.
                        ImageView img=this.rootView.findViewById(R.id.dic);
                        Glide.with(this.getContext()).load(R.drawable.native_msg_gif_border).into(img);
                } else {

                    // Only type 0 reaches this branch, since type 2 above leaves the square layout
                    // unchanged.
                    if(titleView!=null){
                        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*this.contentWidth/720);
                    }
                    if(subtitleView!=null){
                        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 33*this.contentWidth/720);
                    }
                    if(iconView!=null){
                        ViewGroup.LayoutParams iconParams = iconView.getLayoutParams();
                        // The icon is square and scales by 54/720 of the width: width 720 gives a
                        // 54px icon.
                        iconParams.height = iconParams.width = contentWidth * 18 * 3 / 720;
                        iconView.setLayoutParams(iconParams);
                    }
                    if(actionButton!=null){
                        ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();

                        actionParams.width = contentWidth / 2;
                        actionParams.height = contentWidth * 110 / 598;
                        float defaultTextSize = DensityUtil2.convertSize(this.getContext(), contentWidth * 110f / 598f);
                        actionButton.setTextSize(defaultTextSize * 4 / 10);
                        actionButton.setLayoutParams(actionParams);
                    }
                    ImageView img=this.rootView.findViewById(R.id.dic);
                    Glide.with(this.getContext()).load(R.drawable.native_msg_gif_border).into(img);
                }
            } else {
                //应用按钮设置


                ViewGroup.LayoutParams actionParams = actionButton.getLayoutParams();
                int width = actionParams.width;
                //适配按钮大小
                int height = actionParams.height;
                if (layoutType == 5) {
                    // Type 5 caps the button height at one sixth of the container height.
                    height = contentHeight / 6;
                } else if (layoutType == 6) {
                    try {
                        // The cast succeeds only when the cover sits in a RelativeLayout; the
                        // catch keeps a mismatch from aborting the whole layout.
                        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) adContainer.getLayoutParams();
                        relativeParams.topMargin = contentHeight / 20;
                        adContainer.setLayoutParams(relativeParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Types 4 and 6 size the button at 3/7 of the width, with height 4/9 of that:
                    // width 700 gives 300x133.
                    width = contentWidth * 3 / 7;
                    height = width * 4 / 9;
                } else if (layoutType == 4) {
                    width = contentWidth * 3 / 7;
                    height = width * 4 / 9;
                }
                // The height can only shrink toward the computed value, while the width is always
                // replaced; type 5 keeps its original width value.
                if (actionParams.height > height)
                    actionParams.height = height;
                actionParams.width = width;
                float defaultTextSize;
                // The text size comes from two fifths of the button height in integer math,
                // converted by DensityUtil2. The button caps it at 18, but the subtitle gets it
                // uncapped and the title gets it plus 5.
                defaultTextSize = DensityUtil2.convertSize(this.getContext(), actionParams.height * 2 / 5);

                actionButton.setTextSize(defaultTextSize > 18 ? 18 : defaultTextSize);
                actionButton.setLayoutParams(actionParams);

                subtitleView.setTextSize(defaultTextSize);
                TextView tt=this.rootView.findViewById(R.id.title_text);
                if(tt!=null){
                    tt.setTextSize(defaultTextSize+5);
                }

            }


            // The computed size and margins are applied to this view itself.
            setLayoutParams(containerParams);

            // The final geometry is stored as strings on the ad model, so it reflects any clamping
            // and the type 1 reset.
            this.adModel.putExtra(StringDecoding.StringDecoder.decodeString(new byte[]{}, 112), "" + this.contentWidth);
            this.adModel.putExtra(StringDecoding.StringDecoder.decodeString(new byte[]{}, 22), "" + this.contentHeight);
            this.adModel.putExtra(StringDecoding.StringDecoder.decodeString(new byte[]{}, 52), "" + this.leftMargin);
            this.adModel.putExtra(StringDecoding.StringDecoder.decodeString(new byte[]{}, 170), "" + this.topMargin);

        } catch (Exception e) {
            // Any exception here, such as a bad config number or a missing view, is reported to
            // the ad model and logged with the ad id.
            adModel.reportFailure(StringDecoding.XorDecoder.decodeString(new byte[]{}, 140), StringDecoding.StringDecoder.decodeString(new byte[]{}, 239), "", "");
            LogUtils.logDebugWithThrowable(StringDecoding.StringDecoder.decodeString(new byte[]{}, 2), StringDecoding.StringDecoder.decodeString(new byte[]{}, 209) + this.adModel.getAdId() + StringDecoding.XorDecoder.decodeString(new byte[]{}, 200), e);
            return false;
        }


        return true;
    }

    @Override
    public void setBitmap(Bitmap bitmap) {

        // The creative is shown at FIT_CENTER and given a fixed id.
        ImageView cc = new ImageView(getContext());
        cc.setScaleType(ImageView.ScaleType.FIT_CENTER);
        cc.setImageBitmap(bitmap);
        cc.setId(R.id.mhu);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //适配跨度有限图片
        FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ip.gravity = Gravity.CENTER;
        // Images under 150 pixels on either side are shown at their own pixel size, centered,
        // instead of filling the container: a 100x300 image stays 100x300.
        if (w >= 150 && h >= 150) {
        } else {
            ip.width = w;
            ip.height = h;
        }

        LogUtils.logDebugText(StringDecoding.StringDecoder.decodeString(new byte[]{}, 104), StringDecoding.StringDecoder.decodeString(new byte[]{}, 133) + layoutType + StringDecoding.XorDecoder.decodeString(new byte[]{}, 157) + adContainer.getAspectRatio());
        // The background uses a mutable RGB_565 copy, so the original stays with the foreground
        // view; dismiss later recycles the copy.
        cachedBitmap2 = bitmap.copy(Bitmap.Config.RGB_565,true);
        // The background layers are added before the creative, so the creative is drawn on top.
        loadBackground(adContainer, cachedBitmap2);
        adContainer.addView(cc, ip);


        this.addSourceAndLogo(this.bottomLayout);
    }

    @Override
    public void addChildView(View popup) {
        // Any supplied view is centered at full width and its own height.
        FrameLayout.LayoutParams ip = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ip.gravity = Gravity.CENTER;
        // The ad's icon bitmap serves as the background; when it is null, loadBackground falls
        // back to downloading from the image URL.
        loadBackground(adContainer, adData.getIcon());


        adContainer.addView(popup, ip);


        this.addSourceAndLogo(this.bottomLayout);
    }
}
