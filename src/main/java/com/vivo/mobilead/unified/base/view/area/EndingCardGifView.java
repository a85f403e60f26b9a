/*
 * A GIF view for the ending card that reports taps to the ad widget click listener. Unlike the
 * other click views here, it asks NativeManager for store parameters and an area for the tapped
 * view instead of calling setNative. It still delivers a click when that lookup fails.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class EndingCardGifView extends GifView implements S3View {
    public EndingCardGifView(Context context, int resId) {
        super(context, resId);

    }

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        // The whole chain is assigned only if every call succeeds. If defaultInit or either
        // NativeManager call throws, the Throwable is swallowed and analysis stays the bare new
        // Analysis(). The listener then gets a non-null record with no coordinates, store
        // parameters or area.
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                    Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Throwable e){ }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String firstText = StringDecoder.decodeString(new byte[]{}, 96);
    private String secondText = StringDecoder.decodeString(new byte[]{}, 248);
    private String thirdText = XorDecoder.decodeString(new byte[]{-58}, 243);
}
