package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.nativeexpress.NativeExpressTemplateView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.appstore.DetachedListener;

/** Builds the native express template for an ad and hands it to the render callback. */
public final class NativeAdTemplateFactory {
    private NativeAdTemplateFactory() {
    }

    public static void getNativeAdTemplate(Context context, ADItemData adItemData, AdParams adParams,
                                           View.OnClickListener closeListener,
                                           OnADWidgetItemClickListener clickListener,
                                           ExposureListener exposureListener,
                                           BaseNativeExpressView.RenderCallcack renderCallcack,
                                           InteractionListener interactionListener,
                                           DynamicInfo dynamicInfo,
                                           DetachedListener detachedListener) {
        NativeExpressTemplateView view = new NativeExpressTemplateView(context, adParams.getNativeExpressWidth(), detachedListener);
        view.setExposureListener(exposureListener);
        view.setCloseListener(closeListener);
        view.render(adItemData, clickListener);
        if (renderCallcack != null) {
            renderCallcack.onRender(view);
        }
    }
}
