/*
 * Reacts to shake events from a ShakeManager by vibrating the device and passing the shake on to
 * whichever interaction listener was supplied. Twist events (type 7) first play the Lottie view's
 * progress from 0 to 1 and fire the shake only when that animation ends. onCancel stops the twist
 * and rewinds the progress to 0 before resuming the view's loop. The shared mCancel flag gates
 * both paths, blocking new twists and the pending shake until the rewind finishes.
 */
package com.vivo.ad.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Vibrator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import com.vivo.ad.model.ShakeData;
import com.vivo.ad.view.animation.CancellableAnimatorListenerAdapter;
import com.vivo.ad.view.animation.CancellableAnimatorUpdateWrapper;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;

import app.device.codec.StringDecoder;

public class ShakeListenerImpl implements ShakeManager.OnShakeListener {

    public static final String TAG = null;
    private InteractionListener mInteractionListener;
    private DynamicInteractionListener mDynamicInteractionListener;
    private ViewBase mViewBase;
    private ShakeManager mShakeManager;
    private CustomLottieAnimationView mLottieAnimationView;

    private Context mContext;

    /**
     * When true, onShake ignores every event; it is set from the constructor or from setIntercept.
     */
    private boolean isIntercept;

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public ShakeListenerImpl(Context context, ShakeManager shakeManager,
            CustomLottieAnimationView lottieAnimationView,
            InteractionListener interactionListener, ViewBase viewBase,
            DynamicInteractionListener dynamicInteractionListener, boolean isIntercept) {
        this.mContext = context;
        this.mShakeManager = shakeManager;
        this.mLottieAnimationView = lottieAnimationView;
        this.mInteractionListener = interactionListener;
        this.mViewBase = viewBase;
        this.mDynamicInteractionListener = dynamicInteractionListener;
        this.isIntercept = isIntercept;
    }

    /**
     * Non-twist types call realShake at once. Twist events are dropped while a cancel rewind is
     * running or when the view reports no positive duration. Otherwise the animation lasts 500 ms
     * plus a fifth of the Lottie duration, so 1000 ms gives 700 ms, and the manager gets the same
     * value as its twist interval.
     */
    @Override
    public void onShake(int type, final double angle, final double speed) {
        if (isIntercept) {
            return;
        }

        // twist event: play the twist animation first, then trigger the shake
        if (type == 7) {
            if (mCancel) {
                return;
            }

            if (mLottieAnimationView != null) {
                long duration = mLottieAnimationView.getDuration();

                if (duration <= 0) {
                    return;
                }

                // The view's looping twist animation is paused so that this animator alone drives
                // the progress; onCancel resumes the loop.
                mLottieAnimationView.pauseTwistLoopAnimation();

                mShakeManager.setTwistInterval(500 + duration / 5);

                mTwistValueAnimator = ValueAnimator.ofFloat(0f, 1f);
                mTwistValueAnimator.setDuration(500 + duration / 5);
                mTwistValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                mTwistValueAnimator.setInterpolator(new AccelerateInterpolator());

                // The shake fires only from the end callback and only if no cancel arrived in the
                // meantime, so a twist cancelled before it ends does not reach realShake.
                mAnimatorListenerAdapter = new CancellableAnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (!mCancel) {
                            realShake(angle, speed);
                        }
                    }
                };
                mTwistValueAnimator.addListener(mAnimatorListenerAdapter);

                mUpdateWrapper = new CancellableAnimatorUpdateWrapper(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (!mCancel) {
                            mLottieAnimationView
                                    .setProgress((Float) animation.getAnimatedValue());
                        }
                    }
                });
                mTwistValueAnimator.addUpdateListener(mUpdateWrapper);
                mTwistValueAnimator.start();
            }
        } else {
            realShake(angle, speed);
        }
    }

    private ValueAnimator mTwistValueAnimator;
    private CancellableAnimatorListenerAdapter mAnimatorListenerAdapter;
    private CancellableAnimatorUpdateWrapper mUpdateWrapper;
    /**
     * Set by onCancel and cleared only when its rewind animation ends, so any twist that arrives
     * while a rewind plays is ignored.
     */
    private volatile boolean mCancel = false;

    @Override
    public void onCancel() {
        // Repeated calls during a rewind do nothing.
        if (mCancel) {
            return;
        }
        mCancel = true;
        // The listeners are both flagged as cancelled and removed before cancel(), so the end
        // callback that cancel() fires cannot reach realShake.
        if (mTwistValueAnimator != null) {
            if (mAnimatorListenerAdapter != null) {
                mAnimatorListenerAdapter.setCancelled(true);
            }
            if (mUpdateWrapper != null) {
                mUpdateWrapper.setCancelled(true);
            }
            mTwistValueAnimator.removeAllListeners();
            mTwistValueAnimator.removeAllUpdateListeners();
            // The current progress is read before cancel so that the rewind starts where the twist
            // stopped; for example, 0.6 animates back to 0 over 200 ms.
            Object obj = mTwistValueAnimator.getAnimatedValue();
            mTwistValueAnimator.cancel();
            if (obj instanceof Float) {
                ValueAnimator animator = ValueAnimator.ofFloat((Float) obj, 0);
                animator.setDuration(200);
                animator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        mLottieAnimationView.setProgress((Float) animation.getAnimatedValue());
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mCancel = false;
                        mLottieAnimationView.resumeTwistLoopAnimation();
                    }
                });
                animator.start();
            }
        }
    }

    private Vibrator mVibrator;

    /**
     * Vibrates for 200 ms when the permission named by the decoded string is granted, or without
     * any check before Android M. Exceptions thrown while getting or using the service are
     * swallowed, so the listeners are still notified.
     */
    private void realShake(double angle, double speed) {
        boolean hasPermission =
                VERSION.SDK_INT >= VERSION_CODES.M ? mContext.checkSelfPermission(StringDecoder.decodeString(new byte[]{},
                        112)) == PackageManager.PERMISSION_GRANTED : true;

        if (hasPermission) {
            try {
                if (mVibrator == null) {
                    mVibrator = (Vibrator) mContext.getSystemService(StringDecoder.decodeString(new byte[]{}, 177));
                }
                if (mVibrator != null) {
                    mVibrator.vibrate(200);
                }
            } catch (Exception e) {
            }
        }

        // Only one listener is told. The plain listener, given an Analysis holding angle, speed
        // and the Lottie view, takes precedence; otherwise the dynamic listener gets a ShakeData
        // with the manager's thresholds and the measured values.
        if (mInteractionListener != null) {
            Analysis analysis =
                    new Analysis().setAngle(angle).setSpeed(speed).setNative(this.mLottieAnimationView);
            mInteractionListener.onShake(analysis);
        } else if (mDynamicInteractionListener != null) {
            ShakeData shakeData = new ShakeData(true, mShakeManager.getAngleThreshold(),
                    mShakeManager.getSpeedThreshold(), angle, speed);
            mDynamicInteractionListener.onShake(mViewBase, shakeData, mViewBase.isAutoDL());
        }
        // The manager's trigger flag is cleared after 500 ms. The delay is posted on the Lottie
        // view, so without that view the flag is not reset here.
        if (mLottieAnimationView != null) {
            mLottieAnimationView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mShakeManager != null) {
                        mShakeManager.setTriggerShake(false);
                    }
                }
            }, 500);
        }
    }

}
