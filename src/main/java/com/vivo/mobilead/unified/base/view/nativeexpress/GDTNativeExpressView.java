package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

/** The view handed to the app for a GDT native express ad. */
public class GDTNativeExpressView extends VivoNativeExpressView {
    private final NativeExpressADView adView;
    public final String token;
    public final String reqId;
    public final String posId;
    public final boolean isBidding;

    public GDTNativeExpressView(Context context, NativeExpressADView adView, String token, String reqId,
                                String posId, boolean isBidding) {
        super(context);
        this.adView = adView;
        this.token = token;
        this.reqId = reqId;
        this.posId = posId;
        this.isBidding = isBidding;
        addAdView(adView);
    }

    @Override
    public void destroy() {
        adView.destroy();
        super.destroy();
    }
}
