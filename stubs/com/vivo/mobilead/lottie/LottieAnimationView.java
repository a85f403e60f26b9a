// Stand-in for the repackaged animation library's view: an ImageView that shows a still and runs the
// animation's progress (0..1 over the composition's duration) on a ValueAnimator; it draws no vector frames.
package com.vivo.mobilead.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition composition;
    private FontAssetDelegate fontAssetDelegate;
    private TextDelegate textDelegate;
    private float progress;
    private boolean playWhenComposed;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setFontAssetDelegate(FontAssetDelegate delegate) {
        this.fontAssetDelegate = delegate;
    }

    public void setTextDelegate(TextDelegate delegate) {
        this.textDelegate = delegate;
    }

    public boolean setComposition(LottieComposition composition) {
        if (this.composition == composition) return false;
        this.composition = composition;
        if (composition != null && composition.getStill() != null) setImageBitmap(composition.getStill());
        animator.setDuration(getDuration());
        requestLayout();
        if (playWhenComposed) {
            playWhenComposed = false;
            playAnimation();
        }
        return true;
    }

    public LottieComposition getComposition() {
        return composition;
    }

    public void setAnimation(String assetName) {
        LottieCompositionFactory.fromAsset(getContext(), assetName).addListener(new LottieListener<LottieComposition>() {
            @Override
            public void onResult(LottieComposition result) {
                setComposition(result);
            }
        });
    }

    public long getDuration() {
        return composition == null ? 0 : (long) composition.getDuration();
    }

    public void loop(boolean loop) {
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    // without a composition yet, it plays once one is set
    public void playAnimation() {
        if (getDuration() <= 0) {
            playWhenComposed = true;
            return;
        }
        animator.setDuration(getDuration());
        animator.start();
    }

    public void pauseAnimation() {
        animator.pause();
    }

    public void resumeAnimation() {
        if (animator.isPaused()) animator.resume();
        else if (!animator.isStarted()) playAnimation();
    }

    public void cancelAnimation() {
        playWhenComposed = false;
        animator.cancel();
    }

    public boolean isAnimating() {
        return animator.isRunning();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }
}
