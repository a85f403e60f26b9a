package com.vivo.ad.video.video;

import android.content.Context;

// The end card of a video ad in portrait: the same centred app card as in landscape.
public class PoriraitFullEndView extends LandscapeFullEndView {
    public PoriraitFullEndView(Context context) {
        super(context);
    }
}
