package com.vivo.mobilead.splash;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** The splash ad's screen: the ad's container above a bottom strip for the app's logo and name. */
public abstract class BaseSplashContainer extends LinearLayout {
    public BaseSplashContainer(Context context) { super(context); }

    public abstract RelativeLayout getContainerView();

    public abstract FrameLayout getBottomContainer();

    public abstract void setAppInfo(String appName, String appDesc);

    public abstract void setCustomSplashBottomView(View view);
}
