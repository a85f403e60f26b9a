/*
 * Reports clicks on this dialog button to the widget listener, using an Analysis that holds the
 * touch position, true as the fifth defaultInit argument, and the clicked view. The coordinates
 * and listener come from ADButton. Each constructor sets its own three strings after calling
 * super.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class DialogADButton extends ADButton implements S6View {
    /**
     * Assigned in every constructor, not at declaration, because the constructors do not delegate
     * to each other.
     */
    private String titleText;
    private String detailText;
    private String actionText;

    public DialogADButton(Context context) {
        super(context);
        titleText = XorDecoder.decodeString(new byte[]{-26}, 215);
        detailText = StringDecoder.decodeString(new byte[]{}, 42);
        actionText = StringDecoder.decodeString(new byte[]{}, 35);
    }

    @Override
    public void onClick(View view) {
        // The Analysis is only built when a listener exists. There is no try block, so any
        // exception from defaultInit or setNative propagates out of onClick.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setNative(view);
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public DialogADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder.decodeString(new byte[]{}, 4);
        detailText = StringDecoder.decodeString(new byte[]{}, 196);
        actionText = XorDecoder.decodeString(new byte[]{104}, 93);
    }

    public DialogADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = XorDecoder.decodeString(new byte[]{-90}, 151);
        detailText = XorDecoder.decodeString(new byte[]{101}, 81);
        actionText = StringDecoder.decodeString(new byte[]{}, 139);
    }
}
