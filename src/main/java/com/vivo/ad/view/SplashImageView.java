package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Bitmap;

// The splash image of an ad whose picture is not of the screen's size: scaled to fit, or shown at its own size, centred.
public class SplashImageView extends ADImageView {
    public SplashImageView(Context context) {
        super(context);
    }

    public void render(Bitmap bitmap, boolean isNeedScale) {
        setScaleType(isNeedScale ? ScaleType.FIT_CENTER : ScaleType.CENTER);
        setImageBitmap(bitmap);
    }
}
