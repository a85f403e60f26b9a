/*
 * Builds a banner ad entirely in code and picks one of four layouts from the ad's data. render
 * stores the ad, calls initView to rebuild the shared child views (icon, text views, install
 * button and its wrapper), then hands off to one layout method that arranges those views in a new
 * root container and fills them from the ad. After the layout, render adds the close icon,
 * optional click and close hot areas, and the feedback view, in that order, because the close
 * hot-area step reuses the icon and wrapper the close step just created. Clicks on the background,
 * icon, button and close icon are reported through the inherited mBannerClickListener.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.DeployHotView;
import com.vivo.ad.view.GifView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnAdInstallView;
import com.vivo.mobilead.unified.base.view.area.BtnDeployHotView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Each call to render rebuilds the views held in the fields below, so their values always belong
 * to the ad most recently rendered.
 */
public class BannerAdView33 extends BaseBannerAdView implements S8View {

    /**
     * Ad passed to the last render call; the click listeners read this field when a click happens,
     * so they report whichever ad is currently shown.
     */
    private ADItemData adItemData;
    private RelativeLayout rootView;
    private AdGifView ivAvatar;
    private TextView tvTitle;
    private ImageView ivStar;
    private TextView tvScore;
    private TextView tvDownloadCount;
    private ImageView ivDownload;
    private TextView tvDesc;
    private TextView tvVersion;
    private TextView tvAppSize;
    private TextView tvDeveloper;
    private ImageView ivClose;
    private BtnAdInstallView adInstallView;
    /**
     * Click hot area added on top of the install button, only when the ad's click-button config is
     * complete; null otherwise.
     */
    private BtnDeployHotView mClickHotAreaView;
    /**
     * Holds the install button and any click hot area; its generated id is the LEFT_OF anchor that
     * keeps each layout's text column from running under the button.
     */
    private RelativeLayout mClickDeployWrapper;
    /**
     * Holds the close icon and any close hot area; created anew by updateCloseBtn on every render.
     */
    private RelativeLayout mDeployCloseWrapper;
    private DeployHotView mCloseHotAreaView;
    /**
     * Created only by the five-element layout; the other layouts leave it as it was.
     */
    private PrivacyAndPermission privacyAndPermission;
    private String encodedTextA = XorDecoder.decodeString( new byte[]{}, 3);
    private String encodedTextC = StringDecoder.decodeString( new byte[]{}, 208);
    private String encodedTextE = StringDecoder.decodeString( new byte[]{}, 19);

    public BannerAdView33(Context context) {
        this(context, null);
    }

    public BannerAdView33(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * No children are built here; the view stays empty until render is called with an ad.
     */
    public BannerAdView33(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Returns a new ARGB_4444 bitmap the size of b, with corners cut to radius round pixels: an
     * opaque rounded rectangle is drawn first as a mask, then b is drawn with SRC_IN so only
     * pixels inside that shape survive. For example, a 990x270 input with round 48 comes back
     * 990x270 with transparent corners.
     */
    private Bitmap bitmapRound(Bitmap b, float round){
        Bitmap dst = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(dst);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
        RectF rectF = new RectF(rect);
        // Clears the target to fully transparent so the cut-off corners stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, round, round, paint);
        // SRC_IN keeps source pixels only where the destination is already opaque, so the mask
        // must be drawn before this line.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(b, rect, rectF, paint);
        return dst;
    }

    /**
     * Appends a fixed suffix to the download count when the app info has one; a null info or empty
     * count falls back to a fixed text instead.
     */
    private String getDownloadCount(NormalAppInfo normalAppInfo) {
        if (normalAppInfo != null && !TextUtils.isEmpty(normalAppInfo.getDownloadCount())) {
            return normalAppInfo.getDownloadCount() + StringDecoder.decodeString( new byte[]{}, 207);
        }
        return XorDecoder.decodeString( new byte[]{}, 62);
    }

    /**
     * Removing every child first keeps repeated render calls from stacking a new layout on top of
     * the old one.
     */
    private void initView(Context context) {
        removeAllViews();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBannerClickListener != null) {
                    Analysis data = new Analysis();
                    try {
                        // Builds the click report from the touch coordinates kept by the base
                        // class; if any step throws, the empty Analysis made above is sent
                        // instead, so the click is still reported.
                        data = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                                .setStoreParam(NativeManager.from().handlerJump(view))
                                .setArea(NativeManager.from().getArea(view));
                    } catch (Throwable ignored) {
                    }
                    mBannerClickListener.onBgClick(adItemData, data);
                }
            }
        });
        // Rounded background with a 16f radius; renderAppViewSelf may later replace it with a
        // blurred image.
        this.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 16f, StringDecoder.decodeString( new byte[]{}, 75)));

        // Each render creates a new icon view, so nothing drawn for a previous ad carries over.
        ivAvatar = new AdGifView(context, DensityUtils.dip2px(context, 15));
        // A 60dp square with 14dp above and below takes 88dp, which fits inside the 90dp default
        // banner height.
        int avatarSize = DensityUtils.dip2px(context, 60);
        RelativeLayout.LayoutParams avatarParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
        int avatarMargin = DensityUtils.dip2px(context, 14);
        avatarParams.leftMargin = DensityUtils.dip2px(context, 15);
        avatarParams.topMargin = avatarMargin;
        avatarParams.bottomMargin = avatarMargin;
        ivAvatar.setLayoutParams(avatarParams);
        // Generated id is needed because the app layouts place their text column RIGHT_OF the
        // icon.
        ivAvatar.setId(ViewUtils.generateViewId());
        ivAvatar.setScaleType(ImageView.ScaleType.FIT_XY);
        // Tapping the icon counts as a background click, using the Analysis the widget supplies.
        ivAvatar.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis data) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onBgClick(adItemData, data);
                }
            }
        });

        //标题
        tvTitle = new TextView(context);
        // Single line with an end ellipsis keeps a long title from growing the banner or pushing
        // into the button.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        //星星图标
        ivStar = new ImageView(context);
        // Star icon at 8x9dp with 3dp to its right before the score text.
        LinearLayout.LayoutParams ivStarParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 8), DensityUtils.dip2px(context, 9));
        ivStarParams.rightMargin = DensityUtils.dip2px(context, 3);
        ivStar.setImageDrawable(AssetsTool.getDrawable(context, XorDecoder.decodeString( new byte[]{}, 208)));
        ivStar.setScaleType(ImageView.ScaleType.FIT_XY);
        ivStar.setLayoutParams(ivStarParams);

        //评分
        tvScore = new TextView(context);
        tvScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvScore.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString( new byte[]{}, 125)));
        tvScore.setSingleLine();
        tvScore.setIncludeFontPadding(false);

        //下载量
        tvDownloadCount = new TextView(context);
        tvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        tvDownloadCount.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString( new byte[]{}, 44)));
        tvDownloadCount.setSingleLine();
        // Download count is drawn at 70% opacity, in a smaller size than the title.
        tvDownloadCount.setAlpha(0.7f);
        tvDownloadCount.setIncludeFontPadding(false);

        //下载量图标
        ivDownload = new ImageView(context);
        ivDownload.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decodeString( new byte[]{}, 157)));
        // Download icon at about 7.4dp square, set 4.3dp after the count text.
        LinearLayout.LayoutParams ivDownloadParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 7.42f), DensityUtils.dip2px(context, 7.4f));
        ivDownloadParams.leftMargin = DensityUtils.dip2px(context, 4.3f);
        ivDownload.setScaleType(ImageView.ScaleType.FIT_XY);
        ivDownload.setLayoutParams(ivDownloadParams);

        //描述
        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvDesc.setTextColor(Color.BLACK);
        // Description is dimmed to half opacity here; renderAppViewSelf resets this to full
        // opacity.
        tvDesc.setAlpha(0.5f);
        tvDesc.setSingleLine();
        tvDesc.setEllipsize(TextUtils.TruncateAt.END);

        //版本号
        tvVersion = new TextView(context);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvVersion.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString( new byte[]{}, 30)));
        tvVersion.setSingleLine();
        tvVersion.setAlpha(0.5f);

        //大小
        tvAppSize = new TextView(context);
        tvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tvAppSize.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString( new byte[]{}, 225)));
        tvAppSize.setSingleLine();
        tvAppSize.setAlpha(0.5f);

        //开发者
        tvDeveloper = new TextView(context);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString( new byte[]{}, 180)));
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        // Wrapper fills the parent's height so the button can be centred vertically inside it,
        // 15dp from the right edge.
        mClickDeployWrapper = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams clickDeployWrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        adInstallView = new BtnAdInstallView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        adInstallView.setLayoutParams(params);
        mClickDeployWrapper.setId(ViewUtils.generateViewId());
        clickDeployWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clickDeployWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickDeployWrapperParams.rightMargin = DensityUtils.dip2px(context, 15);
        mClickDeployWrapper.setLayoutParams(clickDeployWrapperParams);
        mClickDeployWrapper.addView(adInstallView);
        // Button clicks go to onBtnClick; renderDeployClickView clears this when a complete hot
        // area takes over.
        adInstallView.setOnAWClickListener(mOnADWidgetClickListener);
    }

    /**
     * Fetches an image with the shared loader; the listener receives either a still bitmap or GIF
     * data plus a file, and each result is posted to this view's message queue so the image view
     * is only touched on the UI thread, whatever thread delivers it.
     */
    private void loadGif(final GifView gifView, String url) {
        VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
            @Override
            public void onSuccess(String imageUrl, Bitmap loadedImage) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            gifView.setImageBitmap(loadedImage);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(String imageUrl, final byte[] gifData, final File gifFile) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (gifView != null) {
                            // GIF frames get rounded corners with an overlay colour before
                            // decoding starts.
                            gifView.setGifRoundWithOverlayColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString( new byte[]{}, 204)));
                            gifView.decode(gifData, gifFile);
                        }
                    }
                });
            }
        });
    }

    /**
     * 渲染应用广告类型视图
     */
    private void renderAppView(ADItemData adItemData) {
        // Icon on the left, button wrapper on the right, and between them a vertical column of
        // title, a rating row (star, score, divider, download count, download icon) and the
        // description.
        Context context = getContext();
        rootView = new RelativeLayout(context);
        // The root is sized to the default width and height, not to the parent.
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin = DensityUtils.dip2px(context, 10);
        linearLayoutParams.rightMargin = DensityUtils.dip2px(context, 11);
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // These two rules depend on ids set in initView, so initView must run before this method.
        linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        linearLayoutParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout innerLinearLayout = new LinearLayout(context);
        innerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        innerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        innerLinearLayout.addView(ivStar);
        innerLinearLayout.addView(tvScore);

        // A 1x8dp divider between score and download count, shifted down 0.33dp to line up with
        // the text.
        View line = new View(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineParams.leftMargin = DensityUtils.dip2px(context, 7);
        lineParams.rightMargin = DensityUtils.dip2px(context, 7);
        lineParams.topMargin = DensityUtils.dip2px(context, 0.33f);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString( new byte[]{}, 195)));
        line.setAlpha(0.7f);
        innerLinearLayout.addView(line);

        innerLinearLayout.addView(tvDownloadCount);
        innerLinearLayout.addView(ivDownload);

        linearLayout.addView(tvTitle);
        int marginTop = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams linearLayoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams0.topMargin = marginTop;
        linearLayout.addView(innerLinearLayout, linearLayoutParams0);

        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams1.topMargin = marginTop;
        linearLayout.addView(tvDesc, linearLayoutParams1);

        rootView.addView(ivAvatar);
        rootView.addView(linearLayout, linearLayoutParams);
        rootView.addView(mClickDeployWrapper);

        // The icon loads asynchronously; the layout shows at once and the image arrives later.
        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));

        AdMaterial adMaterial = adItemData.getAdMaterial();

        if (adMaterial != null) {
           // Title comes from the material title; without material it stays empty.
           ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
        }

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            // Appointment ads and ads without app info hide the whole rating row rather than show
            // empty values.
            if (adItemData.isAppointmentAd()) {
                innerLinearLayout.setVisibility(View.GONE);
            } else {
                // The score is shown as its plain string form, with no rounding or formatting.
                tvScore.setText(normalAppInfo.getScore() + "");
                tvDownloadCount.setText(getDownloadCount(normalAppInfo));

            }
        } else {
            innerLinearLayout.setVisibility(View.GONE);
        }
        tvDesc.setText(getSummary(adItemData));

        // The button is cleared and re-labelled from this ad on every render.
        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }

    /**
     * 渲染应用广告类型视图--五要素
     */
    private void renderAppViewHasFive(ADItemData adItemData) {
        // Same frame as renderAppView, but the column shows title, then version and size, then
        // developer beside the privacy and permission links.
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.leftMargin = DensityUtils.dip2px(context, 10);
        linearLayoutParams.rightMargin = DensityUtils.dip2px(context, 11);
        linearLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        linearLayoutParams.addRule(RelativeLayout.RIGHT_OF, ivAvatar.getId());
        linearLayoutParams.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());

        LinearLayout versionLinearLayout = new LinearLayout(context);
        versionLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
        versionLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        versionLinearLayout.addView(tvVersion);

        View line = new View(context);
        // A 1x10dp divider between version and size, 7dp on each side.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 10));
        lineParams.leftMargin = DensityUtils.dip2px(context, 7);
        lineParams.rightMargin = DensityUtils.dip2px(context, 7);
        line.setLayoutParams(lineParams);
        line.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString( new byte[]{}, 35)));
        versionLinearLayout.addView(line);

        versionLinearLayout.addView(tvAppSize);

        //为了使权限隐私和开发者能放置在同一行
        LinearLayout privacyLayout= new LinearLayout(context);
        privacyLayout.setOrientation(LinearLayout.HORIZONTAL);
        privacyLayout.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams privacyLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Developer text takes weight 1, absorbing spare width so the divider and links, both
        // weight 0, stay on the same row.
        privacyLayoutParams.weight = 1;
        privacyLayout.addView(tvDeveloper, privacyLayoutParams);

        View line2 = new View(context);
        int margin = DensityUtils.dip2px(context, 4);

        LinearLayout.LayoutParams lineParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        lineParams2.leftMargin = margin;
        lineParams2.rightMargin = margin;
        lineParams2.weight = 0;
        line2.setBackgroundColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString( new byte[]{}, 163)));
        privacyLayout.addView(line2,lineParams2);

        LinearLayout.LayoutParams privacyAndPermissionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyAndPermissionParams.weight = 0;
        privacyAndPermission = new PrivacyAndPermission(getContext());
        // Privacy and permission links are styled with a colour and size 9, matching the developer
        // text.
        privacyAndPermission.updatePrivacy(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString( new byte[]{}, 155)),9);
        privacyAndPermission.setId(ViewUtils.generateViewId());

        privacyLayout.addView(privacyAndPermission,privacyAndPermissionParams);
        linearLayout.addView(tvTitle);
        int marginTop = DensityUtils.dip2px(context, 4);
        LinearLayout.LayoutParams linearLayoutParams0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams0.topMargin = marginTop;
        linearLayout.addView(versionLinearLayout, linearLayoutParams0);

        LinearLayout.LayoutParams linearLayoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams1.topMargin = marginTop;
        linearLayout.addView(privacyLayout, linearLayoutParams1);

        rootView.addView(ivAvatar);
        rootView.addView(linearLayout, linearLayoutParams);
        rootView.addView(mClickDeployWrapper);

        loadGif(ivAvatar, AdDataUtil.getIconUrl(adItemData));
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            if (adItemData.isAppointmentAd()) {
                versionLinearLayout.setVisibility(View.GONE);
            } else {
                // Version is set only when the app reports one; otherwise the view stays empty.
                if(!TextUtils.isEmpty(normalAppInfo.getVersionName())){
                    String versionName = XorDecoder.decodeString( new byte[]{}, 97).concat(normalAppInfo.getVersionName());
                    // The prefixed version is cut to its first 8 characters, so a combined string
                    // of 11 characters keeps only 8.
                    if(versionName.length() > 8){
                        versionName = versionName.substring(0, 8);
                    }
                    tvVersion.setText(versionName);
                }

                // Size is divided by 1024 and truncated, then raised to at least 1: a size of 500
                // shows 1, and 5000 shows 4 (5000/1024 = 4.88).
                int normal = (int) (normalAppInfo.getSize() / 1024);
                normal = (normal <= 0) ? 1 : normal;
                tvAppSize.setText(normal + XorDecoder.decodeString( new byte[]{}, 2));
                tvDeveloper.setText(normalAppInfo.getDeveloper());
                // In this layout the title is the app name, set only for non-appointment ads with
                // app info; otherwise the title stays empty.
                ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, normalAppInfo.getName());
            }
        } else {
            versionLinearLayout.setVisibility(View.GONE);
        }

        // Links get the ad and the source tag in every branch, even when the version row is
        // hidden.
        privacyAndPermission.setAdItemData(adItemData, mSourceAppend);

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }

    /**
     * 渲染带图片的非应用广告视图，背景为首张图片的模糊圆角图
     */
    private void renderAppViewSelf(ADItemData adItemData) {
        // For non-app ads with images: a frame at the default size holds a 52dp-high root centred
        // vertically, with white shadowed title and description on the left and the button on the
        // right. The first image is shown at once, and a blurred, rounded copy later becomes this
        // view's background.
        Context context = getContext();
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getDefaultWidth(), getDefaultHeight());

        frameLayout.setBackground(DynamicUtil.getDynamicDrawable(context, 16f, XorDecoder.decodeString( new byte[]{}, 233)));
        addView(frameLayout, layoutParams);

        rootView = new RelativeLayout(context);
        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);
        // Restyling the shared text views is contained to this render, because initView recreates
        // them before the next layout is built.
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setShadowLayer(4.0f, 0.0f, 4.0f, com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString( new byte[]{}, 164)));
        tvDesc.setTextColor(Color.WHITE);
        tvDesc.setTypeface(Typeface.DEFAULT_BOLD);
        tvDesc.setShadowLayer(4.0f, 0.0f, 4.0f, com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString( new byte[]{}, 40)));
        // Undoes the 0.5 alpha from initView so white text stays fully visible on the image.
        tvDesc.setAlpha(1f);

        linearLayout1.addView(tvTitle);
        linearLayout1.addView(tvDesc);
        RelativeLayout.LayoutParams linearLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams1.leftMargin = DensityUtils.dip2px(context, 24);
        float margin = DensityUtils.dip2px(context, 27);
        linearLayoutParams1.topMargin = (int) margin;
        linearLayoutParams1.bottomMargin = (int) margin;

        linearLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        linearLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearLayoutParams1.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(linearLayout1, linearLayoutParams1);

        // New params replace the wrap-width, match-height ones from initView, so in this layout
        // the wrapper only wraps the button.
        RelativeLayout.LayoutParams clickDeployWrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickDeployWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickDeployWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clickDeployWrapperParams.rightMargin = (int) DensityUtils.dip2px(context, 15);
        rootView.addView(mClickDeployWrapper, clickDeployWrapperParams);

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);

        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(), adItemData, tvTitle, adMaterial.getTitle());
            List<String> imageUrl = adMaterial.getImageUrls();
            if (imageUrl != null && !imageUrl.isEmpty()) {
                String url = imageUrl.get(0);
                // The first image is looked up through MaterialHelper; if no bitmap comes back,
                // the banner keeps its plain rounded background.
                Bitmap bitmap = MaterialHelper.from().getBitmap(url);
                if (bitmap != null) {
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                    // The unblurred image is shown behind the text at once, while the blur runs.
                    rootView.setBackground(bitmapDrawable);

                    // Cropped to the banner's default size so the blurred result lines up with the
                    // banner.
                    final Bitmap blurBitmap = Fastblur.centerCrop(bitmap, getDefaultWidth(), getDefaultHeight());
                    Fastblur.fastBlur(blurBitmap, 1, 50, new Fastblur.FastBlurListener() {
                        @Override
                        public void onReady(final Bitmap result) {
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Corner radius of 16dp matches the 16f radius of the default
                                    // background; the result replaces this view's background, not
                                    // the root's.
                                    Bitmap radiusBitmap = bitmapRound(result, (float) DensityUtils.dip2px(context,16f));
                                    setBackground(new BitmapDrawable(radiusBitmap));
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            // 模糊失败时使用未模糊的裁剪图
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // Same rounding as the success path, so the banner shape stays
                                    // the same whether or not the blur worked.
                                    Bitmap radiusBitmap = bitmapRound(blurBitmap, (float) DensityUtils.dip2px(context,16f));
                                    setBackground(new BitmapDrawable(radiusBitmap));
                                }
                            });
                        }
                    });
                }
            }
        }

        tvDesc.setText(getSummary(adItemData));

        // A 52dp root centred in the 90dp frame leaves 19dp above and below.
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(getDefaultWidth(), DensityUtils.dip2px(context,52));
        rootParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.addView(rootView, rootParams);
    }

    private void renderWebView(ADItemData adItemData) {
        // For non-app ads with no image: title and description in a column on the left, button on
        // the right, over the default background, with no icon.
        Context context = getContext();
        rootView = new RelativeLayout(context);
        addView(rootView, getDefaultWidth(), getDefaultHeight());

        LinearLayout linearLayout1 = new LinearLayout(context);
        linearLayout1.setOrientation(LinearLayout.VERTICAL);

        linearLayout1.addView(tvTitle);
        linearLayout1.addView(tvDesc);
        RelativeLayout.LayoutParams linearLayoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams1.leftMargin = DensityUtils.dip2px(context, 24);
        float margin = DensityUtils.dip2px(context, 27);
        linearLayoutParams1.topMargin = (int) margin;
        // These margins are 27dp each, so the column asks for 54dp of vertical space plus the
        // height of its two text lines.
        linearLayoutParams1.bottomMargin = (int) margin;

        linearLayoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        linearLayoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        linearLayoutParams1.addRule(RelativeLayout.LEFT_OF, mClickDeployWrapper.getId());
        rootView.addView(linearLayout1, linearLayoutParams1);

        RelativeLayout.LayoutParams clickDeployWrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        clickDeployWrapperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        clickDeployWrapperParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        clickDeployWrapperParams.rightMargin = (int) DensityUtils.dip2px(context, 15);
        rootView.addView(mClickDeployWrapper, clickDeployWrapperParams);

        // Without material the title stays empty, while the description still comes from
        // getSummary.
        AdMaterial adMaterial = adItemData.getAdMaterial();
        if (adMaterial != null) {
            ADECommerceMarkUtils.setECommerceTextView(getContext(),adItemData, tvTitle, adMaterial.getTitle());

        }

        tvDesc.setText(getSummary(adItemData));

        adInstallView.clear();
        adInstallView.setBtnMiddle();
        adInstallView.setText(adItemData);
    }

    private void renderDeployClickView(ADItemData adItemData) {
        // Does nothing when the ad has no click-button config, leaving the button and its listener
        // as initView set them.
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployClickBtn();

        if (deployBtnInfo == null) {
            return;
        }

        // Detaches any earlier hot area before a new one may be added, so the wrapper never holds
        // two.
        if (mClickHotAreaView != null) {
            mClickDeployWrapper.removeView(mClickHotAreaView);
        }

        // The button is restyled from the deploy config whether or not a hot area follows.
        adInstallView.renderDeployClickView(adItemData, 1);
        // With a complete hot area, clicks are reported by the hot area alone: the button's own
        // listener is removed, and the hot area, added after the button, sits above it in the
        // wrapper.
        if (deployBtnInfo.isHotAreaComplete()) {
            mClickHotAreaView = new BtnDeployHotView(getContext());
            adInstallView.setOnAWClickListener(null);
            mClickHotAreaView.setOnADWidgetClickListener(mOnADWidgetClickListener);
            mClickHotAreaView.setDataToView(deployBtnInfo);
            mClickDeployWrapper.addView(mClickHotAreaView);
        }
    }

    private void renderDeployCloseView(ADItemData adItemData) {
        // Needs ivClose and mDeployCloseWrapper from updateCloseBtn, so it must run after that
        // method; returns early when the ad has no close-button config.
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = adItemData.getDeployCloseBtnInfo();
        if (deployBtnInfo == null) {
            return;
        }
        mCloseHotAreaView = new DeployHotView(getContext());
        ViewGroup.LayoutParams parentLayoutParams = ivClose.getLayoutParams();
        ivClose.setScaleType(ImageView.ScaleType.FIT_XY);

        // Adding ivClose to a RelativeLayout swaps the FrameLayout params from updateCloseBtn for
        // RelativeLayout params, so this branch can centre and resize the icon from the config,
        // passing 16, the same dp size updateCloseBtn uses.
        if (parentLayoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams real = (RelativeLayout.LayoutParams) parentLayoutParams;
            real.addRule(RelativeLayout.CENTER_IN_PARENT);
            real.width = deployBtnInfo.getWidth(getContext(), 16);
            real.height = deployBtnInfo.getHeight(getContext(), 16);
            ivClose.setLayoutParams(real);
        }

        // With a complete hot area, close clicks move from the icon to the hot area, which is
        // added above the icon in the wrapper.
        if (deployBtnInfo.isHotAreaComplete()) {
            ivClose.setOnClickListener(null);
            mCloseHotAreaView.setDataToView(deployBtnInfo);
            mCloseHotAreaView.setOnClickListener(mOnCloseClickListener);
            mDeployCloseWrapper.addView(mCloseHotAreaView);

        }
    }

    @Override
    public int getDefaultHeight() {
        // Fixed 90dp height, used by every layout for its root.
        return DensityUtils.dip2px(getContext(), 90);
    }

    @Override
    public int getDefaultWidth() {
        // The smaller of 360dp and the screen's shorter side, minus 15dp on each side: at density
        // 3 on a 1080x2400 screen that is min(1080, 1080) - 45*2 = 990px.
        return Math.min(DensityUtils.dip2px(getContext(), 360), Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())) - DensityUtils.dip2px(getContext(), 15) * 2;
    }

    /**
     * Entry point: rebuilds the whole view for the given ad; errorCode is not read here.
     */
    @Override
    public void render(ADItemData adItemData, int errorCode) {
        this.adItemData = adItemData;
        initView(getContext());
        // App, quick-app and appointment ads use an app layout, and FiveElementCheckUtil picks the
        // version with version, size and developer details.
        if ((adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd())) {
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                renderAppViewHasFive(adItemData);
            } else {
                renderAppView(adItemData);
            }
        } else {
            AdMaterial adMaterial = adItemData.getAdMaterial();
            // An ad counts as having no image when its material is missing, its image list is
            // null, or the list is empty.
            boolean noImage = adMaterial == null || adMaterial.getImageUrls()==null || !(adMaterial.getImageUrls().size() > 0);
            if(noImage){
                renderWebView(adItemData);
            }else{
                renderAppViewSelf(adItemData);
            }

        }
        // The close icon is added after the layout so it sits above the root; the two deploy steps
        // must follow it.
        updateCloseBtn();
        renderDeployClickView(adItemData);
        renderDeployCloseView(adItemData);

        // Clears the base class's feedback view before attaching one for this ad, so the previous
        // ad's view is not reused.
        feedBackView = null;
        setFeedBackView(this, adItemData);

    }

    /**
     * Creates a new close wrapper each render and adds it to this view, not the root, at the
     * top-left with margins of 8dp left and 2.33dp top.
     */
    private void updateCloseBtn() {
        mDeployCloseWrapper = new RelativeLayout(getContext());
        int closeSize = DensityUtils.dip2px(getContext(), 16);
        ivClose = new ImageView(getContext());
        ivClose.setLayoutParams(new FrameLayout.LayoutParams(closeSize, closeSize));
        ivClose.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decodeString( new byte[]{}, 174)));
        ivClose.setOnClickListener(mOnCloseClickListener);
        FrameLayout.LayoutParams searchLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), 8);
        searchLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 2.33f);
        mDeployCloseWrapper.addView(ivClose);
        addView(mDeployCloseWrapper, searchLayoutParams);
    }

    /**
     * Shared by the install button and the click hot area; it reads adItemData when clicked, so it
     * always reports the ad currently shown.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onBtnClick(adItemData, analysis);
            }
        }
    };

    /**
     * Used by the close icon, or by the close hot area when one replaces it; it only reports when
     * a banner listener is set.
     */
    private final OnClickListener mOnCloseClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mBannerClickListener != null) {
                mBannerClickListener.onCloseClick();
            }
        }
    };

}
