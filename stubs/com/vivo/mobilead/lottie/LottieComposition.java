// Stand-in for the repackaged animation library's composition: the frame range, rate and size read from the
// animation JSON, and its first embedded image (a base64 data URI), which the view shows as its still.
package com.vivo.mobilead.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class LottieComposition {
    private final float startFrame;
    private final float endFrame;
    private final float frameRate;
    private final int width;
    private final int height;
    private Bitmap still;

    public LottieComposition(JSONObject json) {
        startFrame = (float) json.optDouble("ip", 0);
        endFrame = (float) json.optDouble("op", 0);
        frameRate = (float) json.optDouble("fr", 0);
        width = json.optInt("w");
        height = json.optInt("h");
        JSONArray assets = json.optJSONArray("assets");
        for (int i = 0; assets != null && i < assets.length() && still == null; i++) {
            String p = assets.optJSONObject(i) == null ? "" : assets.optJSONObject(i).optString("p");
            int comma = p.indexOf(',');
            if (p.startsWith("data:image") && comma > 0) {
                byte[] bytes = Base64.decode(p.substring(comma + 1), Base64.DEFAULT);
                still = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
    }

    public Bitmap getStill() { return still; }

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
