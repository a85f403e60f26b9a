/*
 * Reports clicks on this button-style ad widget to the listener, using an Analysis with true as
 * the fifth defaultInit argument and fixed speed and angle. The Analysis is built only when a
 * listener is registered. Each constructor assigns its own three string fields after its super
 * call, because the constructors do not chain to one another.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BtnADButton extends ADButton implements S9View {
    /**
     * These are assigned in every constructor rather than at declaration, so a new constructor
     * that skips them leaves them null.
     */
    private String subtitleText;
    private String detailText;
    private String actionText;

    public BtnADButton(Context context) {
        super(context);
        subtitleText = StringDecoder.decodeString(new byte[]{}, 204);
        detailText = StringDecoder.decodeString(new byte[]{}, 189);
        actionText = XorDecoder.decodeString(new byte[]{-106}, 163);
    }

    @Override
    public void onClick(View view) {
        // The Analysis is built only when a listener exists to receive it, so a click with no
        // listener does no work.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = new Analysis();
            try {
                // Speed and angle are fixed at -1.0 rather than measured. On any Throwable, the
                // listener still gets the empty Analysis created above.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setSpeed(-1.0)
                        .setAngle(-1.0)
                        .setStoreParam(NativeManager.from().handlerJump(view))
                        .setArea(NativeManager.from().getArea(view));
            } catch (Throwable e) {
            }
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public BtnADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleText = XorDecoder.decodeString(new byte[]{-108}, 166);
        detailText = StringDecoder.decodeString(new byte[]{}, 187);
        actionText = StringDecoder.decodeString(new byte[]{}, 43);
    }

    public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = XorDecoder.decodeString(new byte[]{-91}, 151);
        detailText = StringDecoder.decodeString(new byte[]{}, 249);
        actionText = StringDecoder.decodeString(new byte[]{}, 42);
    }
}
