/*
 * A ClickRelativeLayout that turns a click into an Analysis and hands it, with the clicked view,
 * to the registered widget click listener. The Analysis combines the touch coordinates inherited
 * from the parent class with the jump parameter and the area that NativeManager returns for the
 * clicked view.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = StringDecoder.decode(new byte[]{}, 21);
    private String decodedName = XorDecoder.decode(new byte[]{44}, 31);
    private String decodedTag = XorDecoder.decode(new byte[]{42}, 31);

    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Starts from an empty Analysis, so the listener still gets a non-null object if building
        // the full one below throws.
        Analysis analysis = new Analysis();
        try {
            // Any exception from defaultInit or from either NativeManager lookup is swallowed, and
            // the empty Analysis is kept.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {

        }
        // With no listener set, the click is dropped without any report.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

}
