package com.vivo.ad.view.animation;

import android.animation.AnimatorListenerAdapter;

// An animator listener that its owner can switch off; subclasses check isCancelled().
public class CancellableAnimatorListenerAdapter extends AnimatorListenerAdapter {
    private volatile boolean mCancelled;

    public void setCancelled(boolean cancelled) {
        mCancelled = cancelled;
    }

    public boolean isCancelled() {
        return mCancelled;
    }
}
