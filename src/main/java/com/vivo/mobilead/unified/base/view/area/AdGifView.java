/*
 * A GifView, built from a context and an integer size passed straight to the parent, that turns a
 * click into an Analysis and forwards it with the view to the widget click listener. The inherited
 * touch coordinates are combined with NativeManager's jump parameter and area for the clicked
 * view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdGifView extends GifView implements S8View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = StringDecoder.decode(new byte[]{}, 134);
    private String decodedName = XorDecoder.decode(new byte[]{112}, 67);
    private String decodedTag = XorDecoder.decode(new byte[]{-112}, 165);

    public AdGifView(Context context, int size) {
        super(context, size);
    }

    @Override
    public void onClick(View v) {
        // This empty Analysis is what the listener receives if building the full one fails.
        Analysis analysis = new Analysis();
        try {
            // Exceptions from defaultInit or the NativeManager calls are swallowed, leaving the
            // empty Analysis in place.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {

        }
        // A null listener means the click is ignored.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
