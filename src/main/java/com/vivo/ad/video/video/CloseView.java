package com.vivo.ad.video.video;

import android.content.Context;

// The close-confirm view under the name the app's view references use; it is the unified formats' CloseView.
public class CloseView extends com.vivo.mobilead.unified.base.view.CloseView {
    public CloseView(Context context) {
        super(context);
    }
}
