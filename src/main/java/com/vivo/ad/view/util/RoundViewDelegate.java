package com.vivo.ad.view.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

// Clips a view's drawing to a rectangle with rounded corners.
public class RoundViewDelegate {
    private final View view;
    private final RectF rect = new RectF();
    private final Path path = new Path();

    public RoundViewDelegate(View view, Context context) {
        this.view = view;
    }

    public void roundRectSet(int width, int height) {
        rect.set(0, 0, width, height);
    }

    // saves the canvas and clips it; the caller restores it after drawing
    public void canvasSetLayer(Canvas canvas, float[] corners) {
        if (rect.isEmpty()) {
            roundRectSet(view.getWidth(), view.getHeight());
        }
        canvas.save();
        path.reset();
        path.addRoundRect(rect, corners, Path.Direction.CW);
        canvas.clipPath(path);
    }
}
