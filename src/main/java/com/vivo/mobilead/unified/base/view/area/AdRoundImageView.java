/*
 * A RoundImageView that turns a click into an Analysis from the touch coordinates held by its
 * parent and forwards it with the view to the widget click listener. Its three constructors pass
 * corner radii as an array, as attributes, or as a single integer straight to RoundImageView, and
 * each sets the string fields itself. Errors while building the Analysis are swallowed, so the
 * listener is still called.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdRoundImageView extends RoundImageView implements S8View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText;
    private String decodedName;
    private String decodedTag;

    /**
     * The radii array goes to the parent unchanged.
     */
    public AdRoundImageView(Context context, float[] radii) {
        super(context, radii);
        decodedText = XorDecoder.decode(new byte[]{78}, 127);
        decodedName = StringDecoder.decode(new byte[]{}, 85);
        decodedTag = StringDecoder.decode(new byte[]{}, 253);
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decodedText = XorDecoder.decode(new byte[]{65}, 112);
        decodedName = XorDecoder.decode(new byte[]{-66}, 141);
        decodedTag = StringDecoder.decode(new byte[]{}, 157);
    }

    /**
     * The integer is handed to the parent as is.
     */
    public AdRoundImageView(Context context, int radix) {
        super(context, radix);
        decodedText = XorDecoder.decode(new byte[]{-75}, 132);
        decodedName = StringDecoder.decode(new byte[]{}, 212);
        decodedTag = StringDecoder.decode(new byte[]{}, 200);
    }

    @Override
    public void onClick(View v) {
        // This is the fallback passed to the listener if building the full Analysis fails.
        Analysis analysis = new Analysis();
        try {
            // Exceptions from defaultInit or NativeManager are caught and ignored.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {

        }
        // Without a listener the click has no effect.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
