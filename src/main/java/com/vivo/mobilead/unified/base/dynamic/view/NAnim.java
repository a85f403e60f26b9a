/*
 * Wraps a CustomLottieAnimationView as a native virtual-view element and turns parsed template
 * attributes into an ActiveButton with trigger thresholds. The typed setAttribute, setPXAttribute
 * and setRPAttribute overloads fill fields, matching incoming keys against attribute ids resolved
 * in the constructor. onParseValueFinished then builds the ActiveButton, queues a one-time
 * background fetch of the animation resource and, for shake types, creates a ShakeManager.
 * setAnimationRes runs after that: it loads the animation from its local material path, attaches
 * the shake and touch listeners and, for slide types, builds a DynamicSlideManager on the host
 * view. Touches are reported to the DynamicInteractionListener as a click or a slide.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.ShakeListenerImpl;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.net.ActiveButtonStyleRequest;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicSlideManager;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.device.codec.AdOpenListener;
import app.device.codec.XorDecoder;

public class NAnim extends NativeViewBase {

    public static final String TAG = null;

    /**
     * Factory that returns a new NAnim for the given context and cache on each call; VIEW_ID is
     * the numeric id exposed with this builder.
     */
    public static class Builder implements IBuilder {
        public static final int VIEW_ID = 8006;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NAnim(context, viewCache);
        }
    }

    /**
     * Stays -1 until setAttribute(int, int) receives the anim-type key; allowClick, isHandType,
     * isShakeType and isSlideType all pass this value to ActiveButton's per-type rules.
     */
    private int mAnimType = -1;
    //陀螺仪数据监听频率，单位毫秒/次， 200毫秒等于每秒监听5次
    private long mAngleSamplingInterval = 500;
    /**
     * Speed sampling interval in milliseconds with the same 500 ms default as the angle interval;
     * it is copied into the TriggerThreshold and then the ShakeManager.
     */
    private long mSpeedSamplingInterval = 500;
    //摇晃速度阈值
    private float mSpeedThreshold = 10.0f;
    //倾斜角度阈值
    private float mAngleThreshold = 15.0f;
    /**
     * Slide distance threshold in px: setPXAttribute stores it as is, setRPAttribute converts
     * through rp2px and setAttribute(int, float) converts dp through dp2px; setAnimationRes later
     * multiplies it by mScaleFactor.
     */
    private float mDistance = 10.0f;
    //倾斜摇晃角度小于阈值时认为回归到自然状态
    private float mAngleBack = 5.0f;
    /**
     * Shake speed below which the device counts as back at rest, default 5; it goes to the
     * ShakeManager unscaled.
     */
    private float mSpeedBack = 5.0f;

    /**
     * Animation resource url, set only from a literal string attribute; it is both the download
     * key and the key for the local material path.
     */
    private String mUrl;
    /**
     * Optional tap region parsed from a string attribute; while null, a short tap anywhere on the
     * view counts as a click.
     */
    private AreaSize mClickZone;

    private CustomLottieAnimationView mAnimationView;
    /**
     * Created only in onParseValueFinished for shake types, so getMaxAngle and getMaxSpeed return
     * 0 for other types.
     */
    private ShakeManager mShakeManager;
    private ActiveButton mActiveButton;
    private ADItemData mADItemData;
    private DynamicInteractionListener mInteractionListener;
    /**
     * Created only in setAnimationRes for slide types with a non-null host view; the touch handler
     * records coordinates into it only when it exists.
     */
    private DynamicSlideManager mSlideManager;
    /**
     * Keeps the resource download to a single request per instance, even if onParseValueFinished
     * runs more than once.
     */
    private boolean mDownloaded;

    /**
     * Attribute-name ids from the context's StringLoader; each setter compares its key against
     * these, so they must be resolved before any attribute arrives.
     */
    private int mAnimTypeId;
    private int mUrlId;
    private int mAngleSamplingIntervalId;
    private int mSpeedSamplingIntervalId;
    private int mSpeedThresholdId;
    private int mAngleThresholdId;
    private int mDistanceId;
    private int mClickZoneId;
    private int mAngleBackId;
    private int mSpeedBackId;

    public NAnim(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        // __mNative points at the animation view, so the base class's native-view handling works
        // on the Lottie view.
        mAnimationView = new CustomLottieAnimationView(context.forViewConstruction());
        __mNative = mAnimationView;

        // Every name is looked up with false as the second argument; the results fill the id
        // fields declared above.
        StringLoader stringLoader = context.getStringLoader();
        mAnimTypeId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 74), false);
        mUrlId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 178), false);
        mAngleSamplingIntervalId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 11), false);
        mSpeedSamplingIntervalId = stringLoader.getStringId(XorDecoder.decodeString(new byte[]{}, 81), false);
        mSpeedThresholdId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 33), false);
        mAngleThresholdId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 24), false);
        mDistanceId = stringLoader.getStringId(XorDecoder.decodeString(new byte[]{}, 137), false);
        mClickZoneId = stringLoader.getStringId(XorDecoder.decodeString(new byte[]{}, 95), false);
        mAngleBackId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 93), false);
        mSpeedBackId = stringLoader.getStringId(AdOpenListener.timer(new byte[]{}, 48), false);
    }

    private int getAnimType() {
        return mAnimType;
    }

    /**
     * Used by the touch handler: when the type does not allow clicks, a short tap is consumed
     * without being reported.
     */
    public boolean allowClick() {
        return ActiveButton.allowClick(mAnimType);
    }

    /**
     * Peak tilt angle recorded by the shake manager, truncated to int; 0 before a shake manager
     * exists.
     */
    public int getMaxAngle() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxAngle();
        }
        return 0;
    }

    /**
     * Largest slide distance tracked by the slide manager, or 0 when the type is not a slide type
     * or no host view was given.
     */
    public double getMaxSlideDistance() {
        return mSlideManager != null ? mSlideManager.getCurrentMaxSlideDistance() : 0;
    }

    public int getMaxSpeed() {
        if (mShakeManager != null) {
            return (int) mShakeManager.getMaxSpeed();
        }
        return 0;
    }

    /**
     * Converts a string value into an AreaSize through DynamicStyleUtil, using this view's
     * context.
     */
    private AreaSize toAreaZone(String val) {
        return DynamicStyleUtil.toAreaSize(mContext, val);
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isHandType() {
        return ActiveButton.isHandType(mAnimType);
    }

    public boolean isShakeType() {
        return ActiveButton.isShakeType(mAnimType);
    }

    public boolean isSlideType() {
        return ActiveButton.isSlideType(mAnimType);
    }

    /**
     * Copies the current field values into a new ActiveButton and TriggerThreshold. Because they
     * are copied here, attributes set after this call do not reach the button or the shake
     * manager.
     */
    @Override
    public void onParseValueFinished(float mf) {
        super.onParseValueFinished(mf);

        ActiveButton button = new ActiveButton();
        button.setType(mAnimType);
        button.setUrl(mUrl);
        AreaSize areaSize = mClickZone;
        // The click zone is scaled by mScaleFactor so that its converted coordinates match the
        // scaled view; with no zone attribute the button has no click area.
        if (null != areaSize) {
            areaSize.setModules(mScaleFactor);
            button.setClickArea(areaSize);
        }
        // The threshold also receives the scale factor; the shake manager later reads the
        // converted speed, while the angle, interval and back values are passed unconverted.
        TriggerThreshold threshold = new TriggerThreshold();
        threshold.setModulus(mScaleFactor);
        threshold.setAngle(mAngleThreshold);
        threshold.setAngleSamplingInterval(mAngleSamplingInterval);
        threshold.setSpeed(mSpeedThreshold);
        threshold.setSpeedSamplingInterval(mSpeedSamplingInterval);
        threshold.setDistance(mDistance);
        threshold.setAngleBack(mAngleBack);
        threshold.setSpeedBack(mSpeedBack);
        button.setTriggerThreshold(threshold);
        mActiveButton = button;

        //下载资源
        if (!mDownloaded) {
            // Set before the worker task is posted, so a second parse never queues another
            // request, even if the first one fails.
            mDownloaded = true;
            WorkerThread.runOnWorkerThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Reads the field when the task runs on the worker thread, so it sees the most
                    // recently built button rather than the one from this call.
                    ActiveButton aButton = mActiveButton;
                    if (null == aButton)
                        return;
                    String url = aButton.getUrl();
                    //如果已在缓存中有该资源，则不再下载
                    boolean shouldDownload = (aButton != null && !TextUtils.isEmpty(url)) &&
                                !MaterialHelper.from().isActionButtonDownload(url);
                    // No request is made when the url is empty or MaterialHelper already reports
                    // the resource as downloaded.
                    if (shouldDownload) {
                            ActiveButtonStyleRequest request = new ActiveButtonStyleRequest(url, null);
                            AdHttpExecutor executor = new AdHttpExecutor(request);
                            // A DataLoadError is swallowed; because mDownloaded is already true,
                            // this instance does not try again.
                            try {
                                executor.doRequest();
                            } catch (DataLoadError exc) {
                            }
                    }
                }
            });
        }

        mAnimationView.setType(button.getType());

        // For shake types, the threshold values are copied into a new ShakeManager that is then
        // attached to the animation view; other types leave mShakeManager null.
        if (isShakeType()) {
            //设置参数
            mShakeManager = new ShakeManager(mContext.forViewConstruction());
            mShakeManager.setAngleSamplingInterval(threshold.getAngleSamplingInterval());
            mShakeManager.setSpeedSamplingInterval(threshold.getSpeedSamplingInterval());
            mShakeManager.setSpeedThreshold(threshold.getConvertedSpeed());
            mShakeManager.setAngleThreshold(threshold.getAngle());
            mShakeManager.setBackAngleThreshold(threshold.getAngleBack());
            mShakeManager.setBackSpeedThreshold(threshold.getSpeedBack());
            mAnimationView.setShakeManager(mShakeManager);

        }

    }

    /**
     * Expression values (Utils.isEL) are not applied here but stored in the view cache with a code
     * that follows the field kind: 0 for the type and the two intervals, 1 for the four float
     * thresholds, 2 for the url. For numeric keys, a literal string is not stored by this
     * overload.
     */
    @Override
    public boolean setAttribute(int key, String val) {
        boolean ret = super.setAttribute(key, val);
        if (!ret) {
            if (key == mAnimTypeId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mAnimTypeId, val, 0);
                }
            } else if (key == mUrlId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mUrlId, val, 2);
                } else {
                    mUrl = val;
                }
            } else if (key == mAngleSamplingIntervalId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mAngleSamplingIntervalId, val, 0);
                }
            } else if (key == mSpeedSamplingIntervalId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mSpeedSamplingIntervalId, val, 0);
                }
            } else if (key == mSpeedThresholdId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mSpeedThresholdId, val, 1);
                }
            } else if (key == mAngleThresholdId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mAngleThresholdId, val, 1);
                }
            } else if (key == mClickZoneId) {
                // The click zone is parsed from any string, expression or not, and this branch
                // returns the base result unchanged.
                mClickZone = toAreaZone(val);
                return ret;
            } else if (key == mAngleBackId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mAngleBackId, val, 1);
                }
            } else if (key == mSpeedBackId) {
                if (Utils.isEL(val)) {
                    mViewCache.put(this, mSpeedBackId, val, 1);
                }
            } else {
                return ret;
            }
            // Reached for every recognised key except the click zone, marking the attribute as
            // handled.
            ret = true;
        }
        return ret;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        mInteractionListener = listener;
    }

    /**
     * Only the distance key is handled; a px value is stored without conversion.
     */
    @Override
    public boolean setPXAttribute(int key, int val) {
        boolean ret = super.setPXAttribute(key, val);
        if (!ret) {
            if (key == mDistanceId) {
                mDistance = val;
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Needs onParseValueFinished to have run first, because it reads mActiveButton, mShakeManager
     * and mUrl. With null ad data it stores the null and returns without hiding anything.
     */
    public void setAnimationRes(ADItemData adItemData, ViewBase adView) {
        try {
            mADItemData = adItemData;
            if (adItemData == null) {
                return;
            }
            mAnimationView.setAnimationFromLocal(
                    MaterialHelper.from().getActiveButtonPath(mContext.forViewConstruction(), mUrl), mUrl);
            //类型为7时动画不循环，其他类型循环播放
            if (null != mActiveButton && mActiveButton.getType() == 7) {
                mAnimationView.loop(false);
            } else {
                mAnimationView.loop(true);
            }
            // The shake listener is attached only when onParseValueFinished created a shake
            // manager.
            if (null != mShakeManager) {
                mShakeManager.setOnShakeListener(new ShakeListenerImpl(mContext.forViewConstruction(), mShakeManager,
                        mAnimationView, null, this, mInteractionListener, false));
            }
            // A text delegate with text caching is attached to the animation view before the touch
            // handling is set up.
            TextDelegate mTextDelegate = new TextDelegate(mAnimationView);
            mAnimationView.setTextDelegate(mTextDelegate);
            mTextDelegate.setCacheText(true);
            mAnimationView.setOnTouchListener(new View.OnTouchListener() {
                public float startRawX;
                public float startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //类型5以及非图片广告的类型3不处理触摸事件
                    if (getAnimType() != 5 &&
                            (getAnimType() != 3 || adItemData.getAdType() == 2)) {
                        // A press records the start point and restarts the slide manager's
                        // coordinate path from that point.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            startRawX = event.getRawX();
                            startRawY = event.getRawY();
                            if (null != mSlideManager) {
                                mSlideManager.clearCoordinateArray();
                                mSlideManager.addCoordinateArray(new Pair<>(startRawX, startRawY));
                            }
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            float endRawX = event.getRawX();
                            float endRawY = event.getRawY();
                            if (null != mSlideManager) {
                                mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                            }
                            // Straight-line distance from press to release: start (100,100) to end
                            // (110,120) gives sqrt(100+400) ≈ 22.4, which is within 24, so the
                            // release counts as a click.
                            double slideDistance = Math.sqrt((Math.pow(endRawX - startRawX, 2)) + (Math.pow(endRawY - startRawY, 2)));
                            //点击
                            if (slideDistance <= 24) {
                                //不允许点击
                                if (!allowClick()) {
                                    return true;
                                }
                                // The local touch point must lie between posY and posY+height and
                                // not below the measured height, and the same on x. For example,
                                // posX 10 and width 50 accept x from 10 to 60.
                                if (null != mClickZone) {
                                    float offsetX = event.getX();
                                    float offsetY = event.getY();
                                    boolean inClickZone = !(offsetY < mClickZone.getConvertedPosY() || offsetY > getComMeasuredHeight()) &&
                                            (offsetY <= mClickZone.getConvertedHeight() + mClickZone.getConvertedPosY()) &&
                                            !(offsetX < mClickZone.getConvertedPosX() || offsetX > getComMeasuredWidth()) &&
                                            (offsetX <= mClickZone.getConvertedWidth() + mClickZone.getConvertedPosX());
                                    if (!inClickZone) {
                                        return true;
                                    }

                                }
                                // The click is reported with the auto-download flag, the click
                                // area, and raw and local coordinates.
                                if (null != mInteractionListener) {
                                    mInteractionListener.onClick(NAnim.this, NAnim.this.isAutoDL(),
                                            DynamicStyleUtil.getClickArea(NAnim.this), (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());

                                }

                            } else {
                                //不允许滑动
                                //滑动触发
                                if (!isSlideType()) {
                                    return true;
                                }
                                // A slide is reported only when a slide manager exists and its
                                // tracked maximum distance reaches the threshold; slideType is 1
                                // for anim types 1 and 2 and -1 otherwise.
                                if (null != mSlideManager) {
                                    //检测是否满足滑动触发
                                    double maxSlideDistance = mSlideManager.getCurrentMaxSlideDistance();
                                    boolean judge = mSlideManager.isSlideDistanceReached(maxSlideDistance);
                                    if (judge) {
                                        int slideType = ((getAnimType() == 1 || getAnimType() == 2) ? 1 : -1);
                                        if (null != mInteractionListener) {
                                            mInteractionListener.onSlide(NAnim.this, NAnim.this.isAutoDL(),
                                                    DynamicStyleUtil.getClickArea(NAnim.this), slideType, maxSlideDistance, (int) event.getRawX(), (int) event.getRawY(),
                                                    (int) event.getX(), (int) event.getY());

                                        }
                                        return true;
                                    }
                                }
                            }

                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float endRawX = event.getRawX();
                            float endRawY = event.getRawY();
                            if (null != mSlideManager) {
                                mSlideManager.addCoordinateArray(new Pair<>(endRawX, endRawY));
                            }
                        }

                        // Every event that passes the type check is consumed, whether or not it
                        // produced a callback.
                        return true;
                    }
                    return false;
                }
            });
            // For slide types, the slide manager listens on the host view rather than on the
            // animation. With a distance of 10 px and mScaleFactor 1.5, the threshold becomes 15.
            if (isSlideType()) {
                if (adView != null) {
                    View nativeView = adView.getNativeView();
                    DynamicSlideManager slideManager = new DynamicSlideManager(this, nativeView, adItemData);
                    slideManager.setAutoDownload(isAutoDL());
                    slideManager.setClickArea(DynamicStyleUtil.getClickArea(this));
                    slideManager.setType(mAnimType);
                    if (null != mActiveButton) {
                        TriggerThreshold slideThreshold = mActiveButton.getTriggerThreshold();
                        if (null != slideThreshold) {
                            //做了缩放处理
                            slideManager.setDistanceThreshold(slideThreshold.getDistance() * mScaleFactor);
                        }
                    }
                    if (null != nativeView) {
                        nativeView.setOnTouchListener(slideManager);
                    }
                    slideManager.setInteractionListener(mInteractionListener);
                    // Assigned last, so the animation view's touch handler starts feeding this
                    // manager only once it is fully configured.
                    mSlideManager = slideManager;
                } else {
                    //隐藏
                    setVisibility(2);
                }
            }
            // Non-slide types set the host view's visibility to 2.
            if (!isSlideType() && adView != null) {
                adView.setVisibility(2);
            }
            // Reached only when every step above completed without throwing.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            if (adView != null) {
                adView.setVisibility(2);
            }
            setVisibility(2);
        }
    }

    /**
     * Both RP overloads handle only the distance key and convert it with rp2px before storing it.
     */
    @Override
    public boolean setRPAttribute(int key, int val) {
        boolean ret = super.setRPAttribute(key, val);
        if (!ret) {
            if (key == mDistanceId) {
                mDistance = rp2px(val);
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float val) {
        boolean ret = super.setRPAttribute(key, val);
        if (!ret) {
            if (key == mDistanceId) {
                mDistance = rp2px(val);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Integer literals for the anim type and the two sampling intervals; other keys return the
     * base result unchanged.
     */
    @Override
    public boolean setAttribute(int key, int val) {
        boolean ret = super.setAttribute(key, val);
        if (!ret) {
            if (key == mAnimTypeId) {
                mAnimType = val;
            } else if (key == mAngleSamplingIntervalId) {
                mAngleSamplingInterval = val;
            } else if (key == mSpeedSamplingIntervalId) {
                mSpeedSamplingInterval = val;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Float literals for the speed and angle thresholds, their back values, and the distance; only
     * the distance is converted, from dp to px.
     */
    @Override
    public boolean setAttribute(int key, float val) {
        boolean ret = super.setAttribute(key, val);
        if (!ret) {
            if (key == mSpeedThresholdId) {
                mSpeedThreshold = val;
            } else if (key == mAngleThresholdId) {
                mAngleThreshold = val;
            } else if (key == mDistanceId) {
                //适配时这里是dp，sdk内都默认为px通过 dp2px 转换
                mDistance = Utils.dp2px(val);
            } else if (key == mSpeedBackId) {
                mSpeedBack = val;
            } else if (key == mAngleBackId) {
                mAngleBack = val;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;

    }

    /**
     * pauseAnimation, resumeAnimation and release forward straight to the animation view; release
     * does not touch the shake or slide managers.
     */
    public void pauseAnimation() {
        mAnimationView.pauseAnimation();

    }

    public void resumeAnimation() {
        mAnimationView.resumeAnimation();

    }

    public void release() {
        mAnimationView.release();

    }
}
