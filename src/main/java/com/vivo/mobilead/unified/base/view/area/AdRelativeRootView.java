/*
 * A RelativeRootView that reports clicks to the registered widget click listener. It attaches an
 * Analysis built from the inherited touch coordinates and filled through setNative(v), with no
 * NativeManager lookup.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdRelativeRootView extends RelativeRootView implements S8View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = StringDecoder.decode(new byte[]{}, 142);
    private String decodedName = StringDecoder.decode(new byte[]{}, 69);
    private String decodedTag = XorDecoder.decode(new byte[]{75}, 126);

    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing catches an exception here, so a failure ends onClick before the listener is
        // reached.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        // Clicks are ignored until a listener has been set on the parent class.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
