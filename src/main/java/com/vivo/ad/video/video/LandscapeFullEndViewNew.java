package com.vivo.ad.video.video;

import android.content.Context;

// The end card of the newer video style in landscape; it lays out as LandscapeFullEndView.
public class LandscapeFullEndViewNew extends LandscapeFullEndView {
    public LandscapeFullEndViewNew(Context context) {
        super(context);
    }
}
