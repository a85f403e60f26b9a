// Stand-in for the repackaged animation library's trim path: start and end in percent, offset in degrees.
package com.vivo.mobilead.lottie.animation.content;

import com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation;

public class TrimPathContent {
    private final FloatKeyframeAnimation start;
    private final FloatKeyframeAnimation end;
    private final FloatKeyframeAnimation offset;

    private final boolean hidden;

    public TrimPathContent(float start, float end, float offset, boolean hidden) {
        this.hidden = hidden;
        this.start = new FloatKeyframeAnimation(start);
        this.end = new FloatKeyframeAnimation(end);
        this.offset = new FloatKeyframeAnimation(offset);
    }

    public boolean isHidden() { return hidden; }
    public FloatKeyframeAnimation getStart() { return start; }
    public FloatKeyframeAnimation getEnd() { return end; }
    public FloatKeyframeAnimation getOffset() { return offset; }
}
