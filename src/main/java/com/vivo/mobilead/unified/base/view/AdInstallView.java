/*
 * A single-line TextView subclass acts as an ad's action button. It sizes itself from preset modes
 * or a deploy button spec, picks its text color and rounded background from the ad data, and
 * registers itself with AdDownloadManager under the ad's app package. Touch coordinates captured
 * on ACTION_UP are sent in an Analysis to the OnADWidgetItemClickListener when the button is
 * clicked. onDraw layers up to three effects: a moving text gradient stepped by mValueAnimator, a
 * breathing scale or sweeping light bitmap chosen by mBtnAnim, and an optional commercial icon at
 * the right end. Attach, detach and aggregated visibility start and stop the animators, and clear
 * drops the download registration and discards the button animators.
 */
package com.vivo.mobilead.unified.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * The view is its own click listener, so onClick runs whenever the base TextView performs a click,
 * which onTouchEvent can suppress.
 */
public class AdInstallView extends TextView implements View.OnClickListener {

    /**
     * Coordinates from the last ACTION_UP: raw screen position in mRawX/mRawY and view-relative
     * position in mX/mY, truncated to int and reported with the click.
     */
    public ADItemData mAdItemData;
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;

    /**
     * When this is null, onClick does nothing at all, not even the download registration.
     */
    public OnADWidgetItemClickListener mListener;

    /**
     * Last button text set by setText(ADItemData) or setInstallText; colors and backgrounds are
     * chosen by comparing it with fixed labels.
     */
    private String mText;

    /**
     * Filled by addDownload from the ad's app info and used as the key for removeDownload on
     * detach and in clear.
     */
    private String mPkgName;
    private String mDownloadUrl;

    //渐变色字体射光效果
    private int mViewWidth = 0;
    /**
     * Text color the current gradient was built from; onDraw rebuilds the gradient when the text
     * color no longer matches it.
     */
    private int mCurrentColor;
    /**
     * Gradient offset in pixels, advanced by mDelta on each repeat and wrapped modulo twice the
     * view width.
     */
    private int mTranslateX = 0;
    /**
     * True only while the gradient animator runs; onDraw applies the shader only in that state.
     */
    private boolean mAnimating = false;
    //字体射光效果每次变化的数值
    private int mDelta = 15;

    /**
     * Whether the gradient effect is wanted; attach and visibility changes restart it only when
     * this is set.
     */
    private boolean mShouldStart = false;

    /**
     * Size presets stored in mMode by the setBtn methods.
     */
    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int BIGGER = 3;

    //按钮动画（-1：无动画；1：呼吸；2：闪光）
    private int mBtnAnim = -1;

    /**
     * Spans x from -mViewWidth to 0 and is shifted right by mTranslateX, so the dim middle band
     * sweeps across the text.
     */
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    private Paint mPaint;
    /**
     * Repeats every 50 ms; its listener reads no animated value and only uses each repeat as a
     * tick to move the gradient.
     */
    private ValueAnimator mValueAnimator;

    //呼吸
    private ValueAnimator mScaleAnim;
    /**
     * Icon passed to setECommercialType; onDraw scales it once into mCommercialIconBitmap.
     */
    private Bitmap mCommercialIconTempBitmap;
    private Bitmap mCommercialIconBitmap;
    private RectF mCommercialIconRoundRectF;
    private Path mCommercialIconRoundPath;
    /**
     * When set, onDraw rescales the icon to the view height on every draw.
     */
    private boolean isRefreshECommercial;
    //用来判断是否延长了点击区域
    private float mDownY;
    /**
     * When false, an ACTION_UP that moved vertically by more than 1 px from the down point is
     * consumed, so no click fires.
     */
    private boolean mIsScrollClick = true;
    //按钮尺寸
    private int mMode = 0;
    //商业图标风格
    private int mECommercialType = 0;
    //按钮圆角
    private float mRadius;

    /**
     * Set by renderDeployClickView and cleared by setText(ADItemData); while set, setInstallText
     * changes only the text and keeps the deploy colors and background.
     */
    private boolean isDeploy;
    /**
     * Light sweep state: the animator, the scaled light image and its current right edge in
     * pixels.
     */
    private ValueAnimator mFlashLightAnim;
    private Bitmap mLightBitmap;
    private int mLightTranslationX;
    /**
     * Reused pill-shaped clip for the light sweep, rebuilt each draw from the current size.
     */
    private Path mRoundPath;
    private RectF mRoundRectF;
    /**
     * Background renderView uses when the deploy spec gives no background color.
     */
    private Drawable mDefDrawable;

    /**
     * Length in ms of one gradient tick.
     */
    private static final long TIME_INTERNAL = 50;
    /**
     * Alpha, out of 255, of the dim middle stop of the text gradient.
     */
    private static final int MIN_ALPHA = 120;

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    /**
     * Every constructor ends here, so the view always handles its own clicks and centers its text.
     */
    public AdInstallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Each preset passes text size, width and height in dp, max ems and corner radius; SMALL is 12
     * dp text on a 77.33 x 25.67 dp button with radius 13.
     */
    public void setBtnSmall() {
        mMode = SMALL;
        setBtn(getContext(), 12f, 77.33f, 25.67f, 4, 13);
    }

    public void setBtnMiddle() {
        mMode = MIDDLE;
        setBtn(getContext(), 15f, 103.33f, 33.33f, 4, 16.67f);
    }

    public void setBtnBig() {
        mMode = BIG;
        setBtn(getContext(), 17f, 133.33f, 33.33f, 4, 30);
    }

    public void setBtnBigger() {
        mMode = BIGGER;
        setBtn(getContext(), 18f, 206.67f, 41.33f, 8, 30);
    }

    public int getMode() {
        return mMode;
    }

    /**
     * mRadius is stored before setBtnBackground because the background drawable is built with it.
     * With a null context nothing changes, but the caller has already set mMode.
     */
    private void setBtn(Context context, float size, float widthDip, float heightDip, int maxEms, float radius) {
        if (context == null) {
            return;
        }
        mRadius = radius;
        setBtnBackground();
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxEms);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        setWidth(DensityUtils.dip2px(context, widthDip));
        setHeight(DensityUtils.dip2px(context, heightDip));
    }

    /**
     * The ad is registered for download before the click is reported; the Analysis marks it as a
     * button click in area 1 with the CLICK trigger action.
     */
    @Override
    public void onClick(View v) {
        Log.i(StringDecoder.decodeString(new byte[]{}, 48), Log.getStackTraceString(new Throwable()));
        if (mListener != null) {
            addDownload(mAdItemData);
            Analysis analysis = new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY)
                    .setBtnClick(true).setBtnClickArea(1).setTriggerAction(Constants.TriggerAction.CLICK);
            mListener.onClick(v, analysis);
        }
    }

    /**
     * The text comes from the deploy text and falls back to the plain button text when that is
     * empty. Size, font and background are applied only when btnInfo is non-null.
     */
    private void renderView(ADItemData data, DeployClickBtnInfo.DeployBtnInfo btnInfo) {
        String text = AdItemDataUtil.getDeployText(getContext(), data, btnInfo);
        setText(TextUtils.isEmpty(text) ? AdItemDataUtil.getBtnText(getContext(), data) : text);
        if (btnInfo != null) {
            int width = btnInfo.getWidth(getContext());
            int height = btnInfo.getHeight(getContext());
            if (getLayoutParams() != null) {
                // Existing params are resized in place; only RelativeLayout params also get the
                // centering rule and are set again.
                ViewGroup.LayoutParams params = getLayoutParams();
                params.width = width;
                params.height = height;
                if (params instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params;
                    param.addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(param);
                }
            } else {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(params);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, btnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(btnInfo.getFontColor()));
            String color = btnInfo.getBgColor();
            if (TextUtils.isEmpty(color)) {
                // If renderDeployClickView never set mDefDrawable, this clears the background.
                setBackground(mDefDrawable);
            } else {
                Drawable drawable = DynamicUtil.createDrawableByColor(getContext(), mRadius, color);
                setBackground(drawable);
            }
        }
    }

    /**
     * Records touch points for onClick. Returning true on ACTION_UP skips super, so the base class
     * performs no click.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(StringDecoder.decodeString(new byte[]{}, 169), Log.getStackTraceString(new Throwable()));
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;

            case MotionEvent.ACTION_UP:
                mRawX = (int) event.getRawX();
                Log.d(XorDecoder.decodeString(new byte[]{}, 78), String.valueOf(mRawX));
                mRawY = (int) event.getRawY();
                Log.d(XorDecoder.decodeString(new byte[]{}, 152), String.valueOf(mRawY));
                mX = (int) event.getX();
                Log.d(XorDecoder.decodeString(new byte[]{}, 167), String.valueOf(mX));
                mY = (int) event.getY();
                Log.d(XorDecoder.decodeString(new byte[]{}, 222), String.valueOf(mY));
                //检测是否延长了点击区域
                if (Math.abs(mY - mDownY) > 1 && !mIsScrollClick) {
                    Log.d(XorDecoder.decodeString(new byte[]{}, 191), StringDecoder.decodeString(new byte[]{}, 207));
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnim();
        stopBtnAnim();
        //移除下载状态内存中的值
        AdDownloadManager.from().removeDownload(mPkgName, this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint = getPaint();
        if (mShouldStart && mGradientMatrix != null && mAnimating) {
            //字体颜色发生改变则更新默认渐变色
            if (mCurrentColor != getCurrentTextColor()) {
                initGradient();
            }
            mGradientMatrix.setTranslate(mTranslateX, 0);
            mLinearGradient.setLocalMatrix(mGradientMatrix);
            mPaint.setShader(mLinearGradient);
        } else {
            mPaint.setShader(null);
        }

        // First draw after setECommercialType scales the icon to 59.66 x 41.34 dp and lets the
        // utility recycle the source bitmap.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {
            //ECommerce商业图标风格
            Bitmap b = ADECommerceMarkUtils.imageScale(mCommercialIconTempBitmap,
                    DensityUtils.dp2px(getContext(), 59.66f), DensityUtils.dp2px(getContext(), 41.34f));
            ADECommerceMarkUtils.equalsRecycleBitmap(b, mCommercialIconTempBitmap);
            mCommercialIconBitmap = b;
        }

        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            // Example: view height 99 and icon height 124 give a scale of about 0.8, applied to
            // both sides so the icon keeps its aspect ratio.
            float scale = getHeight() / (float) mCommercialIconBitmap.getHeight();
            Bitmap b = ADECommerceMarkUtils.imageScale(mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * scale,
                    mCommercialIconBitmap.getHeight() * scale);
            ADECommerceMarkUtils.equalsRecycleBitmap(b, mCommercialIconBitmap);
            mCommercialIconBitmap = b;
        }

        if (mCommercialIconBitmap != null) {
            // The corner radius is half the icon width, and the icon is drawn flush against the
            // right edge.
            int space = mCommercialIconBitmap.getWidth();
            if (mCommercialIconRoundRectF == null) {
                mCommercialIconRoundRectF = new RectF();
            }
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mCommercialIconRoundPath == null) {
                mCommercialIconRoundPath = new Path();
            }
            mCommercialIconRoundPath.reset();
            mCommercialIconRoundPath.addRoundRect(mCommercialIconRoundRectF, space >> 1, space >> 1, Path.Direction.CW);
            canvas.clipPath(mCommercialIconRoundPath);
            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - space, 0, null);
        }

        // Covers the case where the animator started while the width was still 0 and
        // onAnimationStart could not build the light image.
        if (mLightBitmap == null && mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            initLightBitmap();
        }

        if (mLightBitmap != null) {
            if (mRoundRectF == null) {
                mRoundRectF = new RectF();
            }
            mRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mRoundPath == null) {
                mRoundPath = new Path();
            }
            mRoundPath.reset();
            // A radius of half the height makes a pill shape, so the light never shows past the
            // rounded ends.
            mRoundPath.addRoundRect(mRoundRectF, getHeight() >> 1, getHeight() >> 1, Path.Direction.CW);
            canvas.clipPath(mRoundPath);
            // Example: light 60 px tall on a 40 px view gives y = -((60 - 40) >> 1) = -10,
            // centering the light vertically; x puts its right edge at mLightTranslationX.
            canvas.drawBitmap(mLightBitmap, mLightTranslationX - mLightBitmap.getWidth(),
                    -(mLightBitmap.getHeight() - getHeight() >> 1), null);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        if (isVisible && mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
        if (isVisible) {
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }

    /**
     * Example: red text 0xFFFF0000 gives the stops full red, 0x78FF0000 in the middle and full red
     * again, placed at -w, -w/2 and 0.
     */
    private void initGradient() {

        int pressedColor = getCurrentTextColor();
        mCurrentColor = pressedColor;
        int minAlpha = MIN_ALPHA;
        pressedColor = Color.argb(minAlpha, Color.red(pressedColor), Color.green(pressedColor), Color.blue(pressedColor));
        mLinearGradient = new LinearGradient(-mViewWidth, 0f, 0f, 0f, new int[]{mCurrentColor, pressedColor, mCurrentColor},
                new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
        mGradientMatrix = new Matrix();
    }

    /**
     * Scales the asset so its height is the view height times (h / bh + 0.4); for example view 40
     * px and asset 100 px give a ratio of 0.8, an 80 px tall light that is wider than the view is
     * tall.
     */
    private void initLightBitmap() {
        Bitmap b = AssetsTool.getBitmap(getContext(),
                StringDecoder.decodeString(new byte[]{}, 62));

        int image = getHeight();
        int bh = b.getHeight();
        float ratio = image / (float) bh + 0.4f;
        mLightBitmap = Bitmap.createScaledBitmap(b, (int) (b.getWidth() * ratio), (int) (bh * ratio), true);
    }

    /**
     * The gradient is rebuilt on every start to pick up the current text color; the animator is
     * created once and started only if it is not already running.
     */
    private void startViewAnim() {
        initGradient();
        if (mValueAnimator == null) {
            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (mViewWidth != 0) {
                        mTranslateX += mDelta;
                        // Example: width 200 and delta 15 take the offset from 390 to 405 % 400 =
                        // 5, so the band starts over from the left.
                        mTranslateX = mTranslateX % (mViewWidth * 2);

                        invalidate();
                    }
                }
            });
        }

        if (!mValueAnimator.isRunning()) {
            mAnimating = true;
            mValueAnimator.start();
        }
    }

    /**
     * Acts only while the animator runs. The shader is cleared so a reused view does not keep
     * drawing the old band.
     */
    private void stopAnim() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mAnimating = false;
            clearAnimation();
            mValueAnimator.cancel();
            if (mPaint != null) {
                //取消上次绘制的渐变色，防止复用界面时会短暂出现射光效果
                mPaint.setShader(null);
            }
        }
    }

    /**
     * @param shouldStart 是否开始渐变色跑马灯滚动
     */
    public void startAnimation(boolean shouldStart) {
        mShouldStart = shouldStart;
        if (shouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    public void setScrollClcikEnable(boolean isScrollClick) {
        this.mIsScrollClick = isScrollClick;
    }

    /**
     * Pixels the gradient moves per 50 ms tick; the default is 15.
     */
    public void setDelta(int delta) {
        this.mDelta = delta;
    }

    public void setRefreshECommercial(boolean refreshECommercial) {
        isRefreshECommercial = refreshECommercial;
    }

    /**
     * Type 0 returns before storing the bitmap, so any icon set earlier stays.
     */
    public void setECommercialType(int type, Bitmap bitmap) {
        this.mECommercialType = type;
        if (mECommercialType == 0) {
            return;
        }
        mCommercialIconTempBitmap = bitmap;
    }

    /**
     * mText is assigned first because setBtnBackground compares it. The gradient runs only when
     * the text equals one fixed label and is stopped for all other text.
     */
    public void setInstallText(String installText) {
        mText = installText;
        Context context = getContext();
        if (isDeploy) {
            setText(installText);
        } else {
            // The text color is one of two fixed colors, chosen by whether the text matches either
            // of two labels.
            setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 15).equals(mText)
                            || XorDecoder.decodeString(new byte[]{}, 17).equals(mText) ? XorDecoder.decodeString(new byte[]{}, 154)
                            : XorDecoder.decodeString(new byte[]{}, 61)));
            setBtnBackground();
            setText(installText);

        }
        if (XorDecoder.decodeString(new byte[]{}, 72).equals(installText)) {
            startAnimation(true);
        } else {
            startAnimation(false);
        }
    }

    @Override
    public void setTextSize(float textSize) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), textSize));
            invalidate();
        }
    }

    @Override
    public void setTextSize(int unit, float textSize) {
        super.setTextSize(unit, textSize);
        if (mPaint != null) {
            // The paint size is converted from dip whatever unit was passed to the base call.
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), textSize));
            invalidate();
        }
    }

    /**
     * 设置文案及背景样式
     *
     * @param adItemData 相关广告数据
     */
    public void setText(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        isDeploy = false;
        mAdItemData = adItemData;
        mText = AdItemDataUtil.getBtnText(getContext(), mAdItemData);
        setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) &&
                (XorDecoder.decodeString(new byte[]{}, 19).equals(mText) ||
                        StringDecoder.decodeString(new byte[]{}, 68).equals(mText)) ? XorDecoder.decodeString(new byte[]{}, 141) : XorDecoder.decodeString(new byte[]{}, 151)));
        setBtnBackground();
        setText(mText);
        // Registers for download state, then applies the button animation type from the ad data.
        addDownload(mAdItemData);
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    /**
     * 设置按钮背景
     */
    private void setBtnBackground() {
        Drawable drawable;
        if (!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))) {
            drawable = DynamicUtil.createDrawableByColor(getContext(), mRadius, AdItemDataUtil.getBtnColor(mAdItemData));
        } else if (!XorDecoder.decodeString(new byte[]{}, 95).equals(mText) &&
                !XorDecoder.decodeString(new byte[]{}, 60).equals(mText)) {
            drawable = DynamicUtil.createStateListDrawable(getContext(), mRadius, XorDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 25));
        } else {
            drawable = DynamicUtil.createStateListDrawable(getContext(), mRadius, XorDecoder.decodeString(new byte[]{}, 73), StringDecoder.decodeString(new byte[]{}, 10));
        }
        setBackground(drawable);
    }

    //资源释放
    public void clear() {
        //移除之前的监听事件
        AdDownloadManager.from().removeDownload(mPkgName, this);
        //释放动画
        stopAnim();
        clearBtnAnim();
    }

    /**
     * 增加下载处理
     *
     * @param adItemData 广告数据
     */
    public void addDownload(ADItemData adItemData) {
        if (adItemData == null) {
            return;
        }
        AdConfig adConfig = adItemData.getAdConfig();
        if ((adConfig == null || !adConfig.isTransDld()) && SystemUtils.isVivoPhone()) {
            return;
        }

        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            mDownloadUrl = normalAppInfo.getDownloadUrl();
            mPkgName = normalAppInfo.getAppPackage();
            if (!TextUtils.isEmpty(mDownloadUrl) && !TextUtils.isEmpty(mPkgName)) {
                //增加下载监听事件
                AdDownloadManager.from().addDownload(this, adItemData);
            }
        }
    }

    /**
     * data must be non-null. A spec marked missing gets the caller's size, type, angle and a
     * chosen color, and the caller's drawable becomes the fallback background. renderView runs
     * even without a spec and then only sets text.
     */
    public void renderDeployClickView(ADItemData data, int size, int type, float angle, String url, Drawable drawable) {
        DeployClickBtnInfo.DeployBtnInfo btnInfo = data.getDeployClickBtn();
        if (btnInfo != null) {
            isDeploy = true;
            if (btnInfo.isMiss()) {
                // The color choice reads mAdItemData and mText from the previous setText call, not
                // from data.
                String color = TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (StringDecoder.decodeString(new byte[]{}, 47).equals(mText)
                        || StringDecoder.decodeString(new byte[]{}, 63).equals(mText)) ? StringDecoder.decodeString(new byte[]{}, 126) : XorDecoder.decodeString(new byte[]{}, 145);
                btnInfo.setDefault(size, type, angle, color);
                mDefDrawable = drawable;
            }
        }
        renderView(data, btnInfo);
    }

    /**
     * Size 0, 1 and 2 mirror the SMALL, MIDDLE and BIG presets; any other value gets the BIGGER
     * one. Unlike the six-argument form, nothing is rendered when data has no deploy spec.
     */
    public void renderDeployClickView(ADItemData data, int size) {
        DeployClickBtnInfo.DeployBtnInfo btnInfo = data.getDeployClickBtn();
        if (btnInfo != null) {
            isDeploy = true;
            if (btnInfo.isMiss()) {
                String color = TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (XorDecoder.decodeString(new byte[]{}, 215).equals(mText) || XorDecoder.decodeString(new byte[]{}, 120).equals(mText)) ? XorDecoder.decodeString(new byte[]{}, 39) : StringDecoder.decodeString(new byte[]{}, 173);
                if (size == 0) {
                    btnInfo.setDefault(77, 25, 12f, color);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), data, AdItemDataUtil.getBtnText(getContext(), data), 13);
                } else if (size == 1) {
                    btnInfo.setDefault(103, 33, 15f, color);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), data, AdItemDataUtil.getBtnText(getContext(), data), 16);
                } else if (size == 2) {
                    btnInfo.setDefault(133, 33, 17f, color);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), data, AdItemDataUtil.getBtnText(getContext(), data), 30);
                } else {
                    btnInfo.setDefault(206, 41, 18f, color);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), data, AdItemDataUtil.getBtnText(getContext(), data), 30);
                }
            }
            renderView(data, btnInfo);
        }
    }

    /**
     * The old effect is stopped first because stopBtnAnim picks what to cancel from the current
     * mBtnAnim; once the field changes, the old animator could no longer be found.
     */
    public void setBtnAnim(int anim) {
        if (anim != mBtnAnim) {
            stopBtnAnim();
        }
        mBtnAnim = anim;
        startBtnAnim();
    }

    /**
     * Values other than 1 and 2 start nothing.
     */
    public void startBtnAnim() {
        if (mBtnAnim == 1) {
            startBreathAnim();
        } else if (mBtnAnim == 2) {
            startFlashLightAnim();
        }
    }

    /**
     * Keyframes 0, 0, 1 over 2000 ms hold the light off-screen for the first second and sweep it
     * across in the second, then restart.
     */
    private void startFlashLightAnim() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mFlashLightAnim == null) {
            mFlashLightAnim = ValueAnimator.ofFloat(0, 0, 1);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap != null) {
                        // Example: width 300 and light 80 at value 0.5 give 190, so the light is
                        // drawn from x 110; the right edge goes from 0 to width + light width,
                        // taking the light fully across the view.
                        int value = (int) ((getWidth() + mLightBitmap.getWidth()) * (Float) animation.getAnimatedValue());
                        if (value != mLightTranslationX) {
                            mLightTranslationX = value;
                            invalidate();
                        }
                    }
                }
            });
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Building the image needs a non-zero height; otherwise onDraw builds it on a
                    // later frame.
                    if (mLightBitmap == null && getWidth() > 0) {
                        initLightBitmap();
                    }
                }
            });
            mFlashLightAnim.setDuration(2000);
        }
        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    /**
     * Scales between 1 and 0.9 about the view center, reversing every 1000 ms; the scale is set to
     * 0.9 right after the animator starts.
     */
    private void startBreathAnim() {
        if (!isAttachedToWindow()) {
            return;
        }
        if (mScaleAnim == null) {
            mScaleAnim = ValueAnimator.ofFloat(1, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(value);
                    setScaleY(value);
                }
            });
            mScaleAnim.setDuration(1000);
        }
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
    }

    /**
     * Cancels only the animator for the current type and keeps it for reuse; nothing here resets
     * the view's scale.
     */
    public void stopBtnAnim() {
        if (mBtnAnim == 1) {
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }


    }

    private void stopFlashLightAnim() {
        if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            mFlashLightAnim.cancel();
        }
    }

    private void stopBreathAnim() {
        if (mScaleAnim != null && mScaleAnim.isStarted()) {
            mScaleAnim.cancel();
        }
    }

    /**
     * Cancels both animators whatever the current type and drops them, so later starts create new
     * ones.
     */
    private void clearBtnAnim() {
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
        if (mFlashLightAnim != null) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }
}
