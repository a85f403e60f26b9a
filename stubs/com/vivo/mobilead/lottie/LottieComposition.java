// Stand-in for the repackaged animation library's composition: the frame range, rate and size read from the animation JSON.
package com.vivo.mobilead.lottie;

import org.json.JSONObject;

public class LottieComposition {
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;
    private final int width;
    private final int height;

    public LottieComposition(JSONObject json) {
        startFrame = (float) json.optDouble("ip", 0);
        endFrame = (float) json.optDouble("op", 0);
        frameRate = (float) json.optDouble("fr", 0);
        width = json.optInt("w");
        height = json.optInt("h");
    }

    public float getStartFrame() { return startFrame; }
    public float getEndFrame() { return endFrame; }
    public float getDurationFrames() { return endFrame - startFrame; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }

    // in milliseconds
    public float getDuration() {
        return frameRate <= 0 ? 0 : getDurationFrames() / frameRate * 1000f;
    }
}
