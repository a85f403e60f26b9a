/*
 * Drives the end-of-reward screen built from a virtual-view tree. attach looks up named child
 * views once and keeps those of the expected types; every later method works only through these
 * cached references and skips any that were not found. setData stores the ad and, when the ad has
 * no render HTML, starts preparing a blurred preview bitmap, which showEndCard then prefers over
 * the raw preview or an asset image. The end layer then shows either the web view (showWeb, with
 * renderWeb to feed it data) or a native end card (showEndCard, with renderAdBtn,
 * renderRatingAndDownloadNum and renderTag). Pause, resume, mute and destroy are passed straight
 * on to the web view.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.advv.vaf.virtualview.view.text.TextBase;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class RewardEndManager {

    public static final String TAG = null;

    /**
     * Outer end layer; isEndShown reports true only after showWeb or showEndCard has set its
     * visibility to 1.
     */
    private ViewBase mEndLay;
    /**
     * Native end-card container; showEndCard gives it either a shader paint or a background
     * bitmap.
     */
    private ViewBase mEndCardLay;

    private NWeb mNWeb;
    public NativeText mClose2NText;
    private NInstall mAdBtn2;
    private NRating mRating2;
    private NativeText mRatingNum2NText;
    private NativeText mDownloadNum2NText;
    private NativeImage mdownloadIcon2NImage;
    private ViewBase mRatingDivider2ViewBase;

    private NativeText mTagText2NText;
    private NativeImage mTag2Image;

    private boolean mIsInteract;
    private boolean mSmartH5;
    private ADItemData mAdItemData;
    private String sourceAppend;
    private BackUrlInfo backUrlInfo;

    /**
     * These three values are only stored by setData and handed to the web view in renderWeb.
     */
    private int interfaceVersion;
    private int renderType;
    private String adReportType;
    private Context mContext;
    /**
     * Written from the blur callback and read by showEndCard; it stays null when no blur was
     * prepared, and showEndCard then falls back to other images.
     */
    private Bitmap blurBitmapGlobal;

    /**
     * The context is used for orientation checks, asset loading and the finishing check on blur
     * results.
     */
    public RewardEndManager(Context context) {
        mContext = context;
    }

    /**
     * Must run before the other methods, because it fills every view field; with a null tree
     * nothing is cached and all later calls do nothing.
     */
    public void attach(final DynamicRewardAdView rewardAdView, ViewBase mainView) {
        if (mainView == null) {
            return;
        }

        // Both layers are put into state 0 at attach time; showWeb and showEndCard later switch
        // them to 1 or 2.
        mEndLay = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 93));
        mEndCardLay = mainView.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 11));

        if (mEndLay != null) {
            mEndLay.setVisibility(0);
        }

        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(0);
        }

        ViewBase web = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 129));
        if (web instanceof NWeb) {
            mNWeb = (NWeb) web;
        }

        // The tag label, tag icon and icon are searched only inside this subtree, not the whole
        // tree, and the icon is always given visibility 2.
        final ViewBase rootViewBase = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 41));
        if (rootViewBase != null) {

            NativeText tagText2NText = null;
            ViewBase elabel2 = rootViewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 191));

            if (elabel2 instanceof NativeText) {
                tagText2NText = (NativeText) elabel2;
                mTagText2NText = tagText2NText;
            }

            ViewBase elabel2Icon = rootViewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 240));
            if (elabel2Icon instanceof NativeImage) {
                mTag2Image = (NativeImage) elabel2Icon;
            }
            final ViewBase icon = rootViewBase.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 37));
            if (icon != null) {
                icon.setVisibility(2);
            }

        }

        ViewBase close = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 120));
        if (close instanceof NativeText) {
            final NativeText close2NText = (NativeText) close;
            mClose2NText = close2NText;
            View closeNativeView = close2NText.getNativeView();
            if (closeNativeView != null) {
                closeNativeView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // The close view counts as clickable if either of its two click flags is
                        // set.
                        boolean clickable = close2NText.isClickable() || close2NText.isClick2();
                        // Returning true on the down event claims the gesture so the up event
                        // reaches this listener; endClose fires only on the up event.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (clickable) {
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (clickable) {
                                if (rewardAdView != null) {
                                    rewardAdView.endClose();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // A default close text is filled in only when the template left the text empty.
            if (com.vivo.advv.TextUtils.isEmpty(close2NText.getText())) {
                close2NText.setText(XorDecoder.decodeString(new byte[]{}, 177));
            }
        }

        //安装按钮
        ViewBase adBtn = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 137));
        if (adBtn instanceof NInstall) {
            mAdBtn2 = (NInstall) adBtn;
        }

        ViewBase rating2 = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 36));
        if (rating2 instanceof NRating) {
            mRating2 = (NRating) rating2;
        }

        ViewBase ratingNum2 = mainView.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 242));
        if (ratingNum2 instanceof NativeText) {
            mRatingNum2NText = (NativeText) ratingNum2;
        }

        ViewBase downloadNum2 = mainView.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 37));
        if (downloadNum2 instanceof NativeText) {
            mDownloadNum2NText = (NativeText) downloadNum2;
        }

        ViewBase downloadIcon2 = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 55));
        if (downloadIcon2 instanceof NativeImage) {
            mdownloadIcon2NImage = (NativeImage) downloadIcon2;
        }

        // The divider is kept as a plain view because it is only ever hidden, when the ad has no
        // app info.
        mRatingDivider2ViewBase = mainView.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 109));

    }

    /**
     * itemData must be non-null, since its report type is read at once. Starting the blur preload
     * here gives it time to finish before showEndCard reads blurBitmapGlobal.
     */
    public void setData(ADItemData itemData, String append, BackUrlInfo backUrlInfo, int interfaceVersion, int renderType) {
        this.mAdItemData = itemData;
        this.mAdItemData = itemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = append;
        this.adReportType = itemData.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;
        preLoadFastBlur();
    }

    /**
     * The flag is always stored; it reaches the web view only if attach found one.
     */
    public void setInteract(boolean interact) {
        this.mIsInteract = interact;

        if (mNWeb != null) {
            mNWeb.setInteract(interact);
        }
    }

    public void setSmartH5(boolean smartH5) {
        this.mSmartH5 = smartH5;

        if (mNWeb != null) {
            mNWeb.setSmartH5(smartH5);
        }
    }

    /**
     * Switches the end layer to the web page: the card container gets 2, the web view gets 1, and
     * the page is told it is now displayed.
     */
    public void showWeb() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(2);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(1);
            mNWeb.setPreloadFlag(0);
            mNWeb.notifyPageDisplay();
        }
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    public void setMute(boolean mute) {
        if (mNWeb != null) {
            mNWeb.setMute(mute);
        }
    }

    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }


    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    /**
     * Changes only the outer layer; the card container and web view keep their own visibility.
     */
    public void hide() {
        if (mEndLay != null) {
            mEndLay.setVisibility(2);
        }
    }

    public void hideClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(2);
        }
    }

    public void showClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(1);
        }
    }

    /**
     * True only when the close view exists and its visibility is exactly 1, as set by showClose.
     */
    public boolean isCloseShown() {
        return mClose2NText != null && mClose2NText.getVisibility() == 1;
    }

    public boolean isEndShown() {
        return mEndLay != null && mEndLay.getVisibility() == 1;
    }

    public void destroy() {
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }

    /**
     * With a null icon the tag image is hidden instead of cleared. An empty title leaves the
     * template's text in place.
     */
    public void renderTag(String tagTitle, Bitmap bitmapIcon) {
        if (bitmapIcon != null) {
            if (mTag2Image != null) {
                mTag2Image.setBitmap(bitmapIcon);
            }
        } else {
            if (mTag2Image != null) {
                mTag2Image.setVisibility(2);
            }
        }
        if (mTagText2NText != null && !TextUtils.isEmpty(tagTitle)) {
            mTagText2NText.setText(tagTitle);
        }
    }

    /**
     * Depends on setData having run first, because mAdItemData is read without a null check.
     */
    public void showEndCard() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }

        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(1);
        }

        if (mNWeb != null) {
            mNWeb.setVisibility(2);
        }

        //处理图片
        Video video = mAdItemData.getVideo();
        // A missing video is treated like an empty URL, so the image lookup below is skipped.
        String previewImgUrl = (video == null ? "" : video.getPreviewImgUrl());
        BitmapShader shader = null;
        Paint paint = null;
        Bitmap bitmap = null;

        // The prepared blur is used only if it is still alive; otherwise the order is the cached
        // preview bitmap, then a bundled asset image.
        if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled()) {
            bitmap = blurBitmapGlobal;
        } else {
            if (TextUtils.isEmpty(previewImgUrl)) {
                bitmap = null;
            } else {
                bitmap = MaterialHelper.from().getBitmap(previewImgUrl);
            }

            if (bitmap == null) {
                bitmap = AssetsTool.getBitmap(mContext, StringDecoder.decodeString(new byte[]{}, 2));
            }
        }

        if (bitmap != null) {
            // The bitmap is drawn directly when its shape matches the screen and tiled through a
            // REPEAT shader when it does not. In portrait, 1080x1920 (height > width) goes to
            // setBackgroundImg, while 1920x1080 gets the shader paint. In landscape it is the
            // other way round; a square bitmap is tiled in both orientations.
            if (DeviceInfo.isLandscape(mContext)) {
                if (bitmap.getHeight() < bitmap.getWidth()) {
                    shader = null;
                    paint = null;
                } else {
                    shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint = new Paint();
                    paint.setShader(shader);
                }
            } else {
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    shader = null;
                    paint = null;
                } else {
                    shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                    paint = new Paint();
                    paint.setShader(shader);
                }
            }

            // If the bitmap lookup fails entirely, the container keeps whatever background it
            // already had.
            if (mEndCardLay != null) {
                if (paint != null) {
                    mEndCardLay.setShaderPaint(paint);
                } else {
                    mEndCardLay.setBackgroundImg(bitmap);
                }
            }
        }


    }

    /**
     * The install button reads its text from the whole ad item, so setData must have run first.
     */
    public void renderAdBtn() {
        if (mAdBtn2 != null) {
            mAdBtn2.setText(mAdItemData);
        }
    }

    /**
     * 渲染评分与下载量信息
     */
    public void renderRatingAndDownloadNum(Context context) {
        // Safe to call before setData, in which case nothing changes.
        if (mAdItemData == null) {
            return;
        }

        //商品信息
        NormalAppInfo productInfo = mAdItemData.getNormalAppInfo();

        // Without app info, the rating, rating number, divider, download count and download icon
        // are all hidden.
        if (productInfo != null) {

            // 评分限制在 4 到 5 之间
            float rating = 4.0f;
            if (productInfo != null) {
                rating = productInfo.getScore();
                // The score is clamped to the range 4.0 to 5.0: 3.2 becomes 4.0, 5.6 becomes 5.0,
                // 4.3 stays as it is. The number text then shows the float as a string, such as
                // "4.0".
                if (rating < 4.0f) {
                    rating = 4.0f;
                }
                if (rating > 5.0f) {
                    rating = 5.0f;
                }
            }

            if (mRating2 != null) {
                mRating2.setRating(rating);
            }


            // The text fields and the icon below are filled only if the template left them empty,
            // so values set in the template win.
            if (mRatingNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mRatingNum2NText.getText())) {
                mRatingNum2NText.setText(rating + "");
            }

            // An empty download count leaves the field empty instead of showing only the suffix.
            if (mDownloadNum2NText != null && com.vivo.advv.TextUtils.isEmpty(mDownloadNum2NText.getText())) {
                String download = productInfo.getDownloadCount();
                if (!com.vivo.advv.TextUtils.isEmpty(download)) {
                    mDownloadNum2NText.setText(download + XorDecoder.decodeString(new byte[]{}, 184));
                }
            }

            if (mdownloadIcon2NImage != null && com.vivo.advv.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())) {
                Drawable drawable = AssetsTool.getDrawable(context, XorDecoder.decodeString(new byte[]{}, 29));
                mdownloadIcon2NImage.setImageDrawable(drawable, true);
            }
        } else {

            if (mRating2 != null) {
                mRating2.setVisibility(2);
            }
            if (mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(2);
            }
            if (mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(2);
            }
            if (mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(2);
            }
            if (mdownloadIcon2NImage != null) {
                mdownloadIcon2NImage.setVisibility(2);
            }
        }
    }

    /**
     * Sends the values captured by setData, so it must follow setData to pass real data.
     */
    public void renderWeb() {
        if (mNWeb != null) {
            mNWeb.setData(mAdItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback callback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(callback);
        }
    }

    /**
     * Ads with render HTML skip the blur entirely, and showEndCard then uses the preview or asset
     * image.
     */
    private void preLoadFastBlur() {
        if (TextUtils.isEmpty(mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(mAdItemData);
        }
    }

    private void preLoadFastBlurImg(ADItemData adItemData) {
        final int adType = adItemData.getAdStyle();
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        String imageUrl = video.getPreviewImgUrl();
        // 仅对这几种广告样式预加载模糊背景
        if (adType == 2 || adType == 8 || adType == 12) {
            // With the loader switch on, the image is fetched through the image loader and blurred
            // in its success callback. Otherwise the bitmap is taken from the material cache,
            // which may return null; fastBlurInner ignores null.
            if (adItemData.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(imageUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String imageUrl, final Bitmap loadedImage) {
                        fastBlurInner(loadedImage);
                    }
                });
            } else {
                fastBlurInner(MaterialHelper.from().getBitmap(imageUrl));
            }
        }
    }

    private void fastBlurInner(Bitmap image) {
        if (image != null && !image.isRecycled()) {

            // No blur without app info, or when its direction is 0.
            if (mAdItemData.getNormalAppInfo() == null) {
                return;
            }

            if (mAdItemData.getNormalAppInfo().getDirection() == 0) {
                return;
            }

            // 图片方向与屏幕方向不一致时才需要模糊背景
            boolean needBlurBg = !(DeviceInfo.isLandscape(mContext) ?
                    image.getWidth() > image.getHeight() : image.getWidth() < image.getHeight());
            // A blur is made only when the image's shape differs from the screen's. On a portrait
            // screen, 1920x1080 gives width < height false, so needBlurBg is true; 1080x1920 on
            // the same screen gives false and returns here.
            if (!needBlurBg) {
                return;
            }

            // The result arrives through the listener; until onReady stores it, showEndCard uses
            // the fallback images.
            Fastblur.fastBlur(image, 1f, 20, new Fastblur.FastBlurListener() {
                @Override
                public void onError() {
                    VADLog.e(XorDecoder.decodeString(new byte[]{}, 152), StringDecoder.decodeString(new byte[]{}, 143));
                }

                @Override
                public void onReady(Bitmap bitmap) {
                    // A result that arrives after the Activity has started finishing is dropped,
                    // as is a null or recycled bitmap.
                    if (!isFinish(mContext)) {
                        if (bitmap != null && ! bitmap.isRecycled()) {
                            blurBitmapGlobal = bitmap;
                        }
                    }
                }
            });

        }

    }

    /**
     * A context that is not an Activity always counts as not finishing.
     */
    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity)context).isFinishing();
        }
        return false;
    }
}
