package com.vivo.ad.video.video;

import android.content.Context;

// The end card of the newer video style in portrait; it lays out as PoriraitFullEndView.
public class PoriraitFullEndViewNew extends PoriraitFullEndView {
    public PoriraitFullEndViewNew(Context context) {
        super(context);
    }
}
