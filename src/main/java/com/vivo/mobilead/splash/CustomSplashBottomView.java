package com.vivo.mobilead.splash;

import android.content.Context;
import android.widget.FrameLayout;

/** The splash screen's bottom strip: the app's own view, or its logo and name. */
public class CustomSplashBottomView extends FrameLayout {
    public CustomSplashBottomView(Context context) { super(context); }
}
