package com.vivo.ad.view.animation;

import android.animation.ValueAnimator;

// Hands animation updates on to a listener until it is cancelled.
public class CancellableAnimatorUpdateWrapper implements ValueAnimator.AnimatorUpdateListener {
    private final ValueAnimator.AnimatorUpdateListener mListener;
    private volatile boolean mCancelled;

    public CancellableAnimatorUpdateWrapper(ValueAnimator.AnimatorUpdateListener listener) {
        mListener = listener;
    }

    public void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (!mCancelled && mListener != null) {
            mListener.onAnimationUpdate(animation);
        }
    }
}
