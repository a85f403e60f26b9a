/*
 * Holds one animation segment: start and end values, an optional interpolator, and start and end
 * frames that getStartProgress and getEndProgress convert into the composition's 0..1 progress
 * range, which containsProgress tests against. Progress and unboxed values are computed on first
 * use and cached, with Float.MIN_VALUE or a fixed number marking a field as not yet computed. The
 * single-value constructor builds a static keyframe without a composition.
 */
package com.vivo.mobilead.lottie.value;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.vivo.mobilead.lottie.LottieComposition;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class Keyframe<T> {
    private final LottieComposition composition;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;

    /**
     * Sentinel meaning the unboxed value has not been read yet; a real value equal to it is simply
     * recast on each call.
     */
    private float startFloatValue = -3987645.8f;
    private float endFloatValue = -3987645.8f;

    private int startIntValue = 784923401;
    private int endIntValue = 784923401;

    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    public PointF inTangent = null;
    public PointF outTangent = null;

    public Keyframe(LottieComposition composition, T startValue,
                    T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Without a composition, getStartProgress returns 0 and getEndProgress 1, so containsProgress
     * holds for every progress in [0, 1).
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Start is inclusive and end exclusive, so a boundary shared by adjacent keyframes belongs
     * only to the later one.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * The progress in the animation (from 0 to 1) where the Keyframes startFrame is.
     */
    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        // With composition start frame 0 and 100 duration frames, startFrame 25 gives 0.25.
        if (startProgress == Float.MIN_VALUE) {
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    /**
     * The progress in the animation (from 0 to 1) where the Keyframes endFrame is.
     */
    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            // A null endFrame extends the keyframe to the end of the animation; otherwise endFrame
            // 75 with startFrame 25 over 100 frames gives 0.25 + 0.5 = 0.75.
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                endProgress = startProgress + (endFrame - startFrame) / composition.getDurationFrames();
            }
        }
        return endProgress;
    }

    public boolean hasNoInterpolator() {
        return interpolator == null;
    }

    /**
     * Valid only when T is Float; another type throws ClassCastException and a null value throws
     * NullPointerException on unboxing.
     */
    public float getStartFloatValue(){
        if (startFloatValue == -3987645.8f){
            startFloatValue  = (Float) startValue;
        }
        return startFloatValue;
    }

    public float getEndFloatValue(){
        if (endFloatValue == -3987645.8f){
            endFloatValue = (Float)endValue;
        }
        return endFloatValue;
    }

    /**
     * Integer counterpart of the float getters, with the same cast and unboxing rules.
     */
    public int getStartIntValue(){
        if (startIntValue == 784923401){
            startIntValue = (Integer) startValue;
        }
        return startIntValue;
    }

    public int getEndIntValue(){
        if (endIntValue == 784923401){
            endIntValue = (Integer) endValue;
        }
        return endIntValue;
    }

    @Override
    public String toString() {

        String valueStrings = StringDecoder.decodeString(new byte[]{}, 236) + startValue +
                XorDecoder.decodeString(new byte[]{}, 184) + endValue + XorDecoder.decodeString(new byte[]{}, 186) + startFrame + StringDecoder.decodeString(new byte[]{}, 230) + endFrame +
                XorDecoder.decodeString(new byte[]{}, 7) + interpolator + '}';
        return valueStrings;
    }
}
