/*
 * Forwards a click on this GIF view to the widget listener with an Analysis built from the
 * inherited touch position, plus jump and area data from NativeManager.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.device.codec.XorDecoder;

public class BtnGifView extends GifView implements S9View {
    private String subtitleText = XorDecoder.decodeString(new byte[]{109}, 95);
    private String detailText = XorDecoder.decodeString(new byte[]{49}, 5);
    private String actionText = XorDecoder.decodeString(new byte[]{102}, 83);

    public BtnGifView(Context context, int staticResourceId) {
        super(context, staticResourceId);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        try {
            // This chain matches BannerGifView's but catches only Exception. An Error thrown here
            // escapes onClick, while an Exception leaves the empty Analysis to be sent.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {
        }
        // Without a listener, the click ends here.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
