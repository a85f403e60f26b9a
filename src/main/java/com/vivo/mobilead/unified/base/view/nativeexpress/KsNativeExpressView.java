package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The view handed to the app for a Ks native express (feed) ad. */
public class KsNativeExpressView extends VivoNativeExpressView {
    public KsNativeExpressView(Context context, View feedView) {
        super(context);
        addAdView(feedView);
    }
}
