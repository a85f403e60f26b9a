/*
 * A FiveElementLinearLayoutView tagged with S1View that reports each click to the registered
 * widget click listener. It attaches an Analysis built from the inherited touch coordinates and
 * filled through setNative(v), with no NativeManager lookup.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = XorDecoder.decode(new byte[]{-38}, 235);
    private String decodedName = XorDecoder.decode(new byte[]{123}, 73);
    private String decodedTag = StringDecoder.decode(new byte[]{}, 192);

    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing catches an exception here, so a failure ends onClick before the listener is
        // called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        // Clicks are ignored while no listener is set.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
