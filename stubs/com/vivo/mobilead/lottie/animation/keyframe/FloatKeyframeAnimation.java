// Stand-in for the repackaged animation library's float keyframe animation: holds the current value.
package com.vivo.mobilead.lottie.animation.keyframe;

public class FloatKeyframeAnimation {
    private float value;

    public FloatKeyframeAnimation(float value) {
        this.value = value;
    }

    public float getFloatValue() {
        return value;
    }
}
