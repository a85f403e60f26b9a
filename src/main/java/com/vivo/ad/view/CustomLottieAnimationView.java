/*
 * Extends a Lottie animation view so it can serve as a native component inside a virtual-view
 * layout (IView) and as an S14View. It starts playing as soon as it is attached to a window. For
 * type 7 it replaces normal Lottie playback with an endlessly reversing ValueAnimator that sweeps
 * progress between 0 and 0.15. Window focus and visibility feed into statusChange, which starts or
 * stops the optional ShakeManager and the type-7 loop together. Most calls into the superclass are
 * wrapped so exceptions are logged instead of thrown. Animations can also be loaded from a local
 * JSON or zip file, with the load task installed into the superclass through reflection.
 */
package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.mobilead.lottie.FontAssetDelegate;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.lottie.LottieComposition;
import com.vivo.mobilead.lottie.LottieCompositionFactory;
import com.vivo.mobilead.lottie.LottieListener;
import com.vivo.mobilead.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.util.VADLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {
    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();
    private ShakeManager mShakeManager;
    /**
     * Starts true, so a window-visibility change that arrives before any focus callback is treated
     * as focused.
     */
    private boolean hasWindowFocus = true;
    private ValueAnimator mTwistLoopValueAnimator;
    /**
     * Defaults to 4. Only the value 7 changes behaviour in this class, switching to the twist
     * loop.
     */
    private int mType = 4;
    private String mFirstStringKey = XorDecoder.decodeString(new byte[]{},240);
    private String mSecondStringKey = StringDecoder.decodeString(new byte[]{},96);
    private String mThirdStringKey = StringDecoder.decodeString(new byte[]{},166);

    public CustomLottieAnimationView(Context context) {
        this(context, null, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every font family requested by text layers resolves to the default typeface, so text
        // renders without any font assets.
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }


    /**
     * Returns without doing anything if either argument is empty, the path does not exist, or the
     * file name ends with neither recognised suffix. The suffix test uses fileName, but the data
     * is read from path and the key comes from the path's own file name.
     */
    public void setAnimationFromLocal(String path, String fileName) throws FileNotFoundException {

        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        if (fileName.endsWith(XorDecoder.decodeString(new byte[]{},220))) {
            setCompositionTask(LottieCompositionFactory.fromJsonInputStream(new FileInputStream(path), file.getName()));
        } else if (fileName.endsWith(XorDecoder.decodeString(new byte[]{},192))) {
            setCompositionTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(path)), file.getName()));
        }

    }

    // Calls private LottieAnimationView methods and stores the task in its private field via reflection.
    public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        try {
            // The two no-argument superclass methods are invoked in this order before the new
            // task's listeners are attached. If either lookup fails, the catch below logs the
            // error and the task is neither listened to nor stored.
            Method declaredMethod = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decodeString(new byte[]{},160));
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(CustomLottieAnimationView.this);
            Method nextDeclaredMethod = LottieAnimationView.class.getDeclaredMethod(StringDecoder.decodeString(new byte[]{},201));
            nextDeclaredMethod.setAccessible(true);
            nextDeclaredMethod.invoke(CustomLottieAnimationView.this);
            // A successful load applies the result through setComposition. The failure listener
            // does nothing, so a failed load leaves the current composition in place.
            compositionTask.addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(LottieComposition result) {
                    setComposition(result);
                }
            }).addFailureListener(new LottieListener<Throwable>() {
                @Override
                public void onResult(Throwable result) {

                }
            });
            // If only this field lookup fails, the listeners are already attached, so the
            // composition is still applied even though the task is not stored.
            Field taskField = LottieAnimationView.class.getDeclaredField(XorDecoder.decodeString(new byte[]{},213));
            taskField.setAccessible(true);
            taskField.set(CustomLottieAnimationView.this, compositionTask);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage()+"");
        }
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.mShakeManager = shakeManager;
    }

    public void setType(int type) {
        this.mType = type;
    }

    /**
     * Clearing mShakeManager after stopping it means later focus or visibility changes cannot
     * restart it. For type 7, cancelAnimation cancels the twist loop again, which does no harm.
     */
    public void release() {
        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;

        }
        cancelTwistLoopAnimation();
        cancelAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // For type 7 this starts the twist loop. Otherwise it switches on looping and plays the
        // Lottie animation.
        playAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The new focus value is stored before statusChange runs, so later window-visibility
        // changes use it. The check here uses the view's own visibility.
        this.hasWindowFocus = hasWindowFocus;
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The check uses the window's visibility together with the last stored focus value.
        statusChange(visibility, hasWindowFocus);
    }

    @Override
    public void draw(Canvas canvas) {
        // An exception thrown while drawing is logged and that frame is skipped, so the host does
        // not crash.
        try{
            super.draw(canvas);
        }catch (Exception e){
            VADLog.e(TAG, e.getMessage()+"");
        }
    }

    @Override
    public void cancelAnimation() {

        // Type 7 cancels only the twist animator and never calls the Lottie cancel.
        if (mType == 7) {
            cancelTwistLoopAnimation();
        } else {
            try {
                super.cancelAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, e.getMessage()+"");
            }
        }
    }

    @Override
    public void setAnimation(String animationName) {
        try {
            super.setAnimation(animationName);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage()+"");
        }
    }

    @Override
    public void pauseAnimation() {
        // Stops the shake manager but leaves the type-7 twist animator as it is.
        super.pauseAnimation();
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        // Re-runs statusChange, so the shake manager and twist loop restart only if the view is
        // visible and its window is focused.
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void loop(boolean loop) {
        try {
            super.loop(loop);
        } catch (Exception e) {
            VADLog.e(TAG, e.getMessage()+"");
        }
    }

    @Override
    public void playAnimation() {
        // Type 7 never calls the superclass play. All other types force looping first, so the
        // animation repeats until cancelled.
        if (mType == 7) {
            playTwistLoopAnimation();
        } else {
            try {
                loop(true);
                super.playAnimation();
            } catch (Exception e) {
                VADLog.e(TAG, e.getMessage()+"");
            }
        }
    }

    public void statusChange(int visibility, boolean hasFocus) {
        // Both conditions must hold to activate. Losing focus or becoming invisible stops the
        // shake manager and cancels the twist loop. The twist calls do nothing unless the type is
        // 7.
        if (hasFocus && visibility == View.VISIBLE) {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }
            playTwistLoopAnimation();
        } else {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }

    public void playTwistLoopAnimation() {
        if (mType == 7) {
            // A new animator is created only when there is none or the current one is not running.
            // A cancelled one is therefore replaced, and a running one is never doubled.
            if (mTwistLoopValueAnimator == null || !mTwistLoopValueAnimator.isRunning()) {
                // 800 ms each way with reverse repeat gives a 1600 ms back-and-forth cycle.
                // Progress moves between 0 and 15% of the composition, for example 0 → 0.15 → 0.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 0.15f);
                valueAnimator.setDuration(800);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Updates are applied only while the animator runs, so no progress is set
                        // after it is cancelled.
                        if (animation.isRunning()) {
                            Object val = animation.getAnimatedValue();
                            if (val instanceof Float) {
                                setProgress((Float) val);
                            }
                        }
                    }
                });
                mTwistLoopValueAnimator = valueAnimator;
                mTwistLoopValueAnimator.start();
            }
        }

    }

    /**
     * This does nothing for types other than 7, or before the loop has been started once.
     */
    public void pauseTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.pause();
            }
        }
    }

    public void resumeTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.resume();
            }
        }
    }

    /**
     * The animator object is kept after cancel, and playTwistLoopAnimation replaces it because it
     * is no longer running.
     */
    public void cancelTwistLoopAnimation() {
        if (mType == 7) {
            if (mTwistLoopValueAnimator != null) {
                mTwistLoopValueAnimator.cancel();
            }
        }
    }

    /**
     * The IView methods forward directly to the standard View measure and layout calls. This lets
     * the virtual-view engine size and place this view like any native child.
     */
    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }
}
