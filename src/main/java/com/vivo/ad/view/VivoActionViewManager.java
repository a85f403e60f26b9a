/*
 * Builds the interactive button of an ad and handles its input: either a Lottie animation view
 * configured from the ad's ActiveButton, with touch-based click and slide detection and optional
 * shake detection, or a plain text button whose text, font and padding come from the splash-button
 * strategy config. The constructor picks the path, and any exception on the animation path falls
 * back to the text button. Both paths store their result in mActionView, which getActionView
 * returns and which pause, resume and release act on only when it is the animation. The touch
 * handler reads isIntercept, mRenderType and mSlideManager on every event, so their setters take
 * effect even after construction.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * 交互创意管理类
 */
public class VivoActionViewManager {
    private Context mContext;
    private ADItemData mADItemData;
    /**
     * Holds either a CustomLottieAnimationView or a BtnAdTextView; stays null when the constructor
     * builds neither, which happens when the active button is not usable and the ad type is not 2.
     */
    private View mActionView;
    private ISlideManager mSlideManager;
    /**
     * Read by the touch listener on each event; it is also copied into ShakeListenerImpl when that
     * is created, so later changes must go through interceptAction to reach both.
     */
    private boolean isIntercept;
    /**
     * Set only on the animation path when the active button is a shake type, together with
     * mShakeManager; both stay null otherwise.
     */
    private ShakeListenerImpl listener;
    private ShakeManager mShakeManager;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private InteractionListener mInteractionListener;
    /**
     * Stays -1 until setRenderType is called; the touch listener compares it with 2 to mute types
     * 7 and 4 for ad type 5.
     */
    private int mRenderType = -1;

    private static final String TAG = "VivoActionViewManager";

    private static final String CLICK_BTN_COLOR =StringDecoder.decodeString(new byte[]{}, 5);
    private static final String DEFAULT_CLICK_FONT_COLOR = XorDecoder.decodeString(new byte[]{}, 146);
    /**
     * Fallback text size in dp, used by createDefaultClickBtn when the configured font size is
     * zero or negative.
     */
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    /**
     * Same values as the literal vertical (16) and horizontal (24) padding that getSplashBtnConfig
     * seeds each config with.
     */
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final int DEFAULT_CLICK_BG_LR = 24;
    /**
     * Corner radius handed to DynamicUtil.getDynamicDrawable for the text button's background.
     */
    private static final float CLICK_BTN_RADIUS = 23.3f;


    public VivoActionViewManager(Context context, ADItemData itemData,
                                 OnADWidgetItemClickListener onADWidgetItemClickListener,
                                 InteractionListener interactionListener) {
        mContext = context;
        mADItemData = itemData;
        mOnADWidgetClickListener = onADWidgetItemClickListener;
        mInteractionListener = interactionListener;
        ActiveButton activeButton = itemData.getActiveButton();
        // The animation button is used only when the ad carries a usable ActiveButton and
        // MaterialHelper accepts its URL; otherwise the text button is the fallback.
        if (activeButton != null && activeButton.isUsable() && MaterialHelper.from().isActionButtonDownload(activeButton.getUrl())) {
            setCustomLottieAnimationView(activeButton, itemData);
        } else {
            // Only ad type 2 gets the default text button here, so other types without a usable
            // animation end with no action view at all.
            if (itemData.getAdType() == 2) {
                createDefaultClickBtn(itemData);
            }
        }
    }

    /**
     * Starts from built-in defaults (font size 18, padding 16/24) and then overrides them from the
     * strategy's splashBtnMap, first keyed by 2 and then by a string key chosen by the ad kind.
     * The branches are checked in order web/rpk, appointment, deeplink, other, so an ad that
     * matches several flags takes the first. If the outer map or the key-2 entry is missing,
     * setDefaultSplashBtnConfig sets only the sure text, leaving the defaults in place; for
     * example, a missing map gives size 18, padding 16/24 and an install-dependent sure text.
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adItemData, boolean innerInstall) {
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance().getVivoAdConfig().splashBtnMap;
        SplashBtnConfig splashBtnConfig = new SplashBtnConfig();
        splashBtnConfig.setFontColor(StringDecoder.decodeString(new byte[]{}, 218));
        splashBtnConfig.setFontSize(18);
        splashBtnConfig.setCopyWritingSpacingUd(16);
        splashBtnConfig.setCopyWritingSpacingLr(24);
        if (splashBtnMap != null) {
            HashMap<String, SplashBtnConfig> splashBtnMapConfig = splashBtnMap.get(2);
            if (splashBtnMapConfig != null) {
                // Web and rpk ads copy style and the uninstalled text only; the installed text is
                // never used, because these ads have no app to be installed.
                if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                    SplashBtnConfig mapConfig = splashBtnMapConfig.get(StringDecoder.decodeString(new byte[]{}, 122));
                    if (mapConfig != null) {
                        splashBtnConfig.setCopyWritingSpacingLr(mapConfig.getCopyWritingSpacingLr());
                        splashBtnConfig.setCopyWritingSpacingUd(mapConfig.getCopyWritingSpacingUd());
                        splashBtnConfig.setFontSize(mapConfig.getFontSize());
                        splashBtnConfig.setFontColor(mapConfig.getFontColor());
                        if (TextUtils.isEmpty(mapConfig.getUninstalledText())) {
                            splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 247));
                        } else {
                            splashBtnConfig.setSureText(mapConfig.getUninstalledText());
                        }
                    } else {
                        splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 18));
                    }
                } else if (adItemData.isAppointmentAd()) {
                    SplashBtnConfig mapConfig = splashBtnMapConfig.get(StringDecoder.decodeString(new byte[]{}, 184));

                    // Empty texts are filled into mapConfig itself, which is the object stored in
                    // the strategy map, so the filled values persist there for later calls.
                    if (mapConfig != null) {
                        if (TextUtils.isEmpty(mapConfig.getInstalledText())) {
                            mapConfig.setInstalledText(XorDecoder.decodeString(new byte[]{}, 77));
                        }
                        if (TextUtils.isEmpty(mapConfig.getUninstalledText())) {
                            mapConfig.setUninstalledText(StringDecoder.decodeString(new byte[]{}, 198));
                        }

                        setDownloadSplashBtnConfig(splashBtnConfig, mapConfig, innerInstall);
                    } else {
                        // With no entry for this ad kind, only the sure text is set, picked by
                        // install state, and the default style from above is kept.
                        if (innerInstall) {
                            splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 165));
                        } else {
                            splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 79));
                        }
                    }
                } else if (adItemData.isDeeplink()) {

                    SplashBtnConfig mapConfig = splashBtnMapConfig.get(StringDecoder.decodeString(new byte[]{}, 166));
                    if (mapConfig != null) {
                        if (TextUtils.isEmpty(mapConfig.getInstalledText())) {
                            mapConfig.setInstalledText(XorDecoder.decodeString(new byte[]{}, 40));
                        }
                        if (TextUtils.isEmpty(mapConfig.getUninstalledText())) {
                            mapConfig.setUninstalledText(StringDecoder.decodeString(new byte[]{}, 56));
                        }

                        setDownloadSplashBtnConfig(splashBtnConfig, mapConfig, innerInstall);
                    } else {
                        if (innerInstall) {
                            splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 121));
                        } else {
                            splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 149));
                        }
                    }
                } else {

                    SplashBtnConfig mapConfig = splashBtnMapConfig.get(StringDecoder.decodeString(new byte[]{}, 32));

                    if (mapConfig != null) {

                        if (TextUtils.isEmpty(mapConfig.getInstalledText())) {
                            mapConfig.setInstalledText(XorDecoder.decodeString(new byte[]{}, 170));
                        }
                        if (TextUtils.isEmpty(mapConfig.getUninstalledText())) {
                            mapConfig.setUninstalledText(StringDecoder.decodeString(new byte[]{}, 61));
                        }

                        setDownloadSplashBtnConfig(splashBtnConfig, mapConfig, innerInstall);

                    } else {
                        if (innerInstall) {
                            splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 150));
                        } else {
                            splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 2));
                        }
                    }
                }
            } else {
                // This fallback recomputes install state itself from the app package instead of
                // using the innerInstall argument.
                setDefaultSplashBtnConfig(adItemData, splashBtnConfig);
            }

        } else {
            setDefaultSplashBtnConfig(adItemData, splashBtnConfig);
        }

        return splashBtnConfig;
    }

    /**
     * 设置自定义创意
     */
    private void setCustomLottieAnimationView(final ActiveButton activeButton, final ADItemData adItemData) {
        // Any exception in this setup lands in the catch below and builds the text button instead;
        // buttonArea is required, because the layout step dereferences it without a null check.
        try {
            mActionView = new CustomLottieAnimationView(mContext);
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) mActionView;


            animationView.setAnimationFromLocal(
                    MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl()),
                    activeButton.getUrl());

            // Type 7 plays its animation once; every other type loops.
            if (activeButton.getType() == 7) {
                animationView.loop(false);
            } else {
                animationView.loop(true);
            }

            // 设置多个文字
            TextDelegate textDelegate = new TextDelegate(animationView);
            animationView.setTextDelegate(textDelegate);

            textDelegate.setCacheText(true);
            //创意区域默认均是dp转化为px

            AreaSize buttonArea = activeButton.getButtonArea();
            AreaSize clickArea = activeButton.getClickArea();
            AreaSize slideArea = activeButton.getSlideArea();
            TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();

            // Each area and the trigger threshold get the device modulus, so their getConverted*
            // values are in pixels; this must happen before the touch listener and the layout
            // parameters read those values.
            float modulus = DensityUtils.getModules(mContext);
            if (buttonArea != null) {
                buttonArea.setModules(modulus);
            }
            if (clickArea != null) {
                clickArea.setModules(modulus);
            }
            if (slideArea != null) {
                slideArea.setModules(modulus);
            }
            if (triggerThreshold != null) {
                triggerThreshold.setModulus(modulus);
            }


            animationView.setType(activeButton.getType());
            //按钮点击处理
            mActionView.setOnTouchListener(new View.OnTouchListener() {
                // The DOWN coordinates are kept in the listener instance so that the UP event can
                // measure the gesture length.
                public float startRawX;
                public float startRawY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {

                    // Returning false leaves these touches to other views: types 5 and 6 always,
                    // and type 3 unless the ad type is 2.
                    if (activeButton.getType() == 5 || activeButton.getType() == 6 ||
                            (activeButton.getType() == 3 && adItemData.getAdType() != 2)) {
                        return false;
                    }

                    if (isIntercept) {
                        return false;
                    }

                    // For ad type 5 rendered with render type 2, types 7 and 4 ignore touches, so
                    // the value from setRenderType matters here.
                    if (mADItemData.getAdType() == 5 &&
                            mRenderType == 2 &&
                            (activeButton.getType() == 7 || activeButton.getType() == 4)) {
                        return false;
                    }

                    // Each new gesture clears the slide manager's coordinate track and seeds it
                    // with the start point.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = motionEvent.getRawX();
                        startRawY = motionEvent.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                        }
                    }

                    // A gesture longer than 24 px counts as a slide and is never treated as a
                    // click. For example, DOWN at (100,100) and UP at (115,120) give
                    // sqrt(225+400)=25, which is a slide; UP at (110,110) gives about 14.1 and
                    // goes on to the click check.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                        float x = motionEvent.getRawX();
                        float y = motionEvent.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(x, y));
                        }
                        double distance = Math.sqrt(Math.pow(x - startRawX, 2) + Math.pow(y - startRawY, 2));
                        if (distance > 24) {
                            // A slide is reported only for slide-type buttons with a slide manager
                            // whose threshold is reached; the direction is 1 for types 1 and 2 and
                            // -1 for all others, and the distance sent is the manager's current
                            // maximum.
                            if (activeButton.isSlideType()) {
                                if (mSlideManager != null) {
                                    double currentMaxSlideDistance = mSlideManager.getCurrentMaxSlideDistance(activeButton);
                                    if (mSlideManager.isSlideDistanceReached(currentMaxSlideDistance)) {
                                        int direction = -1;
                                        if (activeButton.getType() == 1 ||
                                                activeButton.getType() == 2) {
                                            direction = 1;
                                        }
                                        if (mInteractionListener != null) {
                                            Analysis analysis = new Analysis()
                                                    .setDirection(direction)
                                                    .setDistance(currentMaxSlideDistance)
                                                    .setRawX((int) motionEvent.getRawX())
                                                    .setRawY((int) motionEvent.getRawY())
                                                    .setX((int) motionEvent.getX())
                                                    .setY((int) motionEvent.getY())
                                                    .setNative(view);
                                            mInteractionListener.onSlide(view, analysis);
                                        }
                                    }
                                }
                            }
                            // Long gestures are consumed even when no slide was reported, so they
                            // never fall through to a click.
                            return true;
                        }

                        if (activeButton.allowClick()) {

                            // Without both areas the click cannot be hit-tested, so the event is
                            // consumed and no click is reported.
                            if (clickArea == null || buttonArea == null) {
                                return true;
                            }
                            float xPos = motionEvent.getX();
                            float yPos = motionEvent.getY();
                            // Hit test in view-local pixels: the point must lie inside the click
                            // rectangle and within the button's width and height. With the click
                            // area at (10,20) sized 100x40 and the button 200x80, a touch at
                            // (50,30) clicks, while one at (50,70) fails because 70 > 60.
                            boolean checkStart = yPos < clickArea.getConvertedPosY();
                            boolean checkWidth = yPos > buttonArea.getConvertedHeight();
                            boolean checkEnd = yPos > (clickArea.getConvertedPosY() + clickArea.getConvertedHeight());
                            boolean checkStartXPos = xPos < clickArea.getConvertedPosX();
                            boolean checkWidthXPos = xPos > buttonArea.getConvertedWidth();
                            boolean checkEndXPos = xPos > (clickArea.getConvertedPosX() + clickArea.getConvertedWidth());
                            if (checkStart || checkWidth || checkEnd || checkStartXPos || checkWidthXPos || checkEndXPos) {
                                return true;
                            }

                            if (mOnADWidgetClickListener != null) {
                                Analysis analysis = new Analysis()
                                        .setRawX((int) motionEvent.getRawX())
                                        .setRawY((int) motionEvent.getRawY())
                                        .setX((int) motionEvent.getX())
                                        .setY((int) motionEvent.getY())
                                        .setBtnClick(true)
                                        .setTriggerAction(Constants.TriggerAction.CLICK)
                                        .setNative(view);
                                mOnADWidgetClickListener.onClick(mActionView, analysis);
                            }
                        }
                    }

                    // MOVE points extend the coordinate track the slide manager uses to compute
                    // slide distance.
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        float x = motionEvent.getRawX();
                        float y = motionEvent.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<>(x, y));
                        }
                    }
                    // Returning true consumes the event, so this view keeps receiving the MOVE and
                    // UP events of the gesture.
                    return true;
                }
            });

            // Shake detection is wired only for shake-type buttons; thresholds apply only when
            // triggerThreshold exists, and the speed threshold uses the converted value scaled by
            // the modulus above.
            if (activeButton.isShakeType()) {
                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                if (triggerThreshold != null) {
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());

                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
                }
                // The listener receives isIntercept as it is at this moment; interceptAction
                // forwards later changes to it.
                listener = new ShakeListenerImpl(mContext, mShakeManager,
                        animationView, mInteractionListener,null,null,isIntercept);
                mShakeManager.setOnShakeListener(listener);
                animationView.setShakeManager(mShakeManager);
            }

            // The view is sized to the button area in pixels; a null buttonArea throws here and
            // triggers the fallback.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    (int) buttonArea.getConvertedWidth(),
                    (int) buttonArea.getConvertedHeight()
            );

            //设置位置
            if (activeButton.getLayout() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.leftMargin = (int) buttonArea.getConvertedPosX();
            layoutParams.bottomMargin = (int) buttonArea.getConvertedPosY();
            mActionView.setLayoutParams(layoutParams);
            // Marks the item as using the custom button; this is skipped when the setup throws.
            adItemData.setNewActiveButton(true);

        } catch (Exception e) {
            // Unlike the constructor, this fallback builds the text button regardless of ad type.
            createDefaultClickBtn(adItemData);
        }

    }

    /**
     * Sets only the sure text; web and rpk ads get one fixed text, and other kinds get a text that
     * depends on whether the app package is installed, with an empty package when there is no app
     * info.
     */
    private void setDefaultSplashBtnConfig(ADItemData adItemData, SplashBtnConfig splashBtnConfig) {
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 191));
        } else {
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            boolean innerInstall = CommonHelper.isAppInstalled(mContext,
                    appInfo == null ? "" : appInfo.getAppPackage());
            if (adItemData.isAppointmentAd()) {
                if (innerInstall) {
                    splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 87));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 240));
                }
            } else if (adItemData.isDeeplink()) {
                if (innerInstall) {
                    splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 99));
                } else {
                    splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 247));
                }
            } else {
                if (innerInstall) {
                    splashBtnConfig.setSureText(XorDecoder.decodeString(new byte[]{}, 162));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decodeString(new byte[]{}, 194));
                }
            }
        }
    }

    /**
     * Copies style and both texts from the strategy entry, then picks the sure text by install
     * state.
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig splashBtnConfig, SplashBtnConfig mapConfig, boolean installed) {
        splashBtnConfig.setCopyWritingSpacingLr(mapConfig.getCopyWritingSpacingLr());
        splashBtnConfig.setCopyWritingSpacingUd(mapConfig.getCopyWritingSpacingUd());
        splashBtnConfig.setFontSize(mapConfig.getFontSize());
        splashBtnConfig.setFontColor(mapConfig.getFontColor());

        splashBtnConfig.setUninstalledText(mapConfig.getUninstalledText());
        splashBtnConfig.setInstalledText(mapConfig.getInstalledText());
        if (installed) {
            splashBtnConfig.setSureText(mapConfig.getInstalledText());

        } else {
            splashBtnConfig.setSureText(mapConfig.getUninstalledText());

        }

    }

    /**
     * 创建默认的点击按钮
     */
    public void createDefaultClickBtn(ADItemData adItemData) {
        boolean innerInstall = false;
        if (!adItemData.isWebAd() && !adItemData.isRpkAd()) {
            AppAdInfo appInfo = adItemData.getNormalAppInfo();
            innerInstall = CommonHelper.isAppInstalled(mContext, appInfo == null ? "" : appInfo.getAppPackage());
        }

        SplashBtnConfig splashBtnConfig = getSplashBtnConfig(adItemData, innerInstall);

        mActionView = new BtnAdTextView(mContext);
        BtnAdTextView clickBtnTv = (BtnAdTextView) mActionView;

        clickBtnTv.setTextColor(ColorUtil.parseColor(splashBtnConfig.getFontColor()));
        clickBtnTv.setGravity(Gravity.CENTER);
        clickBtnTv.setMaxLines(1);
        // TextView applies input filters to setText as well, so the 14-character cap also limits
        // the 12-character text plus the suffix appended below.
        clickBtnTv.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        if (splashBtnConfig.getFontSize() <= 0) {
            clickBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        } else {
            clickBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashBtnConfig.getFontSize());
        }

        clickBtnTv.setBackground(DynamicUtil.getDynamicDrawable(mContext,
                CLICK_BTN_RADIUS, StringDecoder.decodeString(new byte[]{}, 80)));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Padding comes from the config in dp and is converted to px; without a strategy entry it
        // stays 24 dp horizontally and 16 dp vertically.
        int defaultBgLr = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingLr());
        int defaultBgUd = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingUd());
        clickBtnTv.setPadding(defaultBgLr, defaultBgUd, defaultBgLr, defaultBgUd);
        layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 33.3F);
        clickBtnTv.setLayoutParams(layoutParams);
        // Installed apps, web, rpk and appointment ads show the config's sure text; other ads with
        // an AdConfig accepted by AdItemDataUtil.isVivo prefer the AdConfig install text and fall
        // back to the sure text when it is empty.
        String installedText = "";
        if (innerInstall) {
            installedText = splashBtnConfig.getSureText();

        } else if (adItemData.isWebAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            installedText = splashBtnConfig.getSureText();
        } else {
            AdConfig adConfig = adItemData.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    installedText = adConfig.getInstallText();
                    if (TextUtils.isEmpty(installedText)) {
                        installedText = splashBtnConfig.getSureText();
                    }
                } else {
                    installedText = splashBtnConfig.getSureText();
                }
            } else {

                installedText = splashBtnConfig.getSureText();

            }
        }


        // Texts longer than 12 characters are cut; a 15-character text keeps its first 12.
        if (!TextUtils.isEmpty(installedText) && installedText.length() > 12) {
            installedText = installedText.substring(0, 12);
        }

        installedText = installedText + StringDecoder.decodeString(new byte[]{}, 134);

        clickBtnTv.setText(installedText);

        // 获取Drawable对象
        Drawable drawableRight = AssetsTool.getDrawable(mContext, XorDecoder.decodeString(new byte[]{}, 173));
        if (drawableRight != null) {
            drawableRight.setBounds(0, 0, DensityUtils.dip2px(mContext, 6), DensityUtils.dip2px(mContext, 10));
            clickBtnTv.setCompoundDrawables(null, null, drawableRight, null);
        }
        ((BtnAdTextView) mActionView).setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    /**
     * 获取创意按钮View
     */
    public View getActionView() {
        return mActionView;
    }

    /**
     * 获取当前最大滑动距离
     */
    public double getDistance() {
        // Returns 0 unless a slide manager has been set and both the item and the context exist;
        // the maximum is computed for the item's current active button.
        if (mSlideManager != null && mADItemData != null && mContext != null) {
            ActiveButton activeButton = mADItemData.getActiveButton();

            return mSlideManager.getCurrentMaxSlideDistance(activeButton);
        }
        return 0;
    }

    public double getAngel() {
        // Returns 0 for the text button and for animation types that are not shake types, since
        // only they create mShakeManager.
        if (mShakeManager != null) {
            return mShakeManager.getMaxAngle();
        }
        return 0;
    }

    public double getSpeed() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    public void interceptAction(boolean isIntercept) {
        // Updates the flag the touch listener reads and also the shake listener's copy, so both
        // touch and shake triggers are muted together.
        this.isIntercept = isIntercept;
        if (listener != null) {
            listener.setIntercept(isIntercept);
        }
    }

    public void pauseAnimation() {
        View actionView = getActionView();
        // Does nothing when the text button is in use; the same holds for resumeAnimation and
        // release.
        if (actionView instanceof CustomLottieAnimationView) {
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) actionView;
            animationView.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) actionView;
            animationView.resumeAnimation();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            CustomLottieAnimationView animationView = (CustomLottieAnimationView) actionView;
            animationView.release();
        }
    }

    public void setSlideManager(ISlideManager slideManager) {
        // Without a slide manager no coordinates are tracked and no slide is ever reported, but
        // clicks still work.
        mSlideManager = slideManager;
    }

    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }

    /**
     * 是否是默认的操作按钮（非自定义动画创意）
     */
    public boolean isDefaultActionView() {
        // Also returns true when no action view was created, because null is not an instance of
        // the animation view.
        if(mActionView instanceof CustomLottieAnimationView){
            return false;
        }
        return true;
    }
}
