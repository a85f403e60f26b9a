/*
 * Wraps a click on this GIF ad view into an Analysis and passes it, with the clicked view, to the
 * widget click listener. The Analysis carries the recorded touch coordinates plus jump and area
 * data from NativeManager. The coordinates and listener are inherited from GifView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerGifView extends GifView implements S1View {
    private String titleText = StringDecoder.decodeString(new byte[]{}, 114);
    private String subtitleText = StringDecoder.decodeString(new byte[]{}, 248);
    private String detailText = XorDecoder.decodeString(new byte[]{61}, 9);

    public BannerGifView(Context context, int staticResourceId) {
        super(context, staticResourceId);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        try {
            // The Analysis is built in one chain. If any call throws, including an Error since
            // Throwable is caught, analysis keeps the empty instance from the line above, and the
            // listener is still told of the click.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Throwable e) {
        }
        // With no listener set, the click is dropped after the Analysis has already been built.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
