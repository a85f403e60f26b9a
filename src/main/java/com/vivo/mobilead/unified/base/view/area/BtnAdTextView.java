/*
 * Reports clicks on this text ad widget with an Analysis assembled field by field. The fields are
 * the inherited touch coordinates, a button-click flag set to true, the CLICK trigger and the
 * clicked view. The Analysis is then passed to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BtnAdTextView extends AdTextView implements S9View {
    /**
     * Each constructor fills these itself after its super call, since none delegates to another.
     */
    private String subtitleText;
    private String detailText;
    private String actionText;

    public BtnAdTextView(Context context) {
        super(context);
        subtitleText = XorDecoder.decodeString(new byte[]{-42}, 228);
        detailText = StringDecoder.decodeString(new byte[]{}, 110);
        actionText = XorDecoder.decodeString(new byte[]{91}, 110);
    }

    @Override
    public void onClick(View view) {
        // This is built with individual setters instead of defaultInit, and with no try block. An
        // exception from setNative therefore leaves onClick before the listener is reached.
        Analysis analysis = new Analysis()
                .setRawX(mRawX)
                .setRawY(mRawY)
                .setX(mX)
                .setY(mY)
                .setBtnClick(true)
                .setTriggerAction(Constants.TriggerAction.CLICK)
                .setNative(view);
        // The Analysis is built even when no listener is set, and is then discarded.
        if (mOnAdWidgetClickListener != null) {
            mOnAdWidgetClickListener.onClick(view, analysis);
        }
    }

    public BtnAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleText = StringDecoder.decodeString(new byte[]{}, 175);
        detailText = XorDecoder.decodeString(new byte[]{14}, 58);
        actionText = XorDecoder.decodeString(new byte[]{-80}, 133);
    }

    public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = XorDecoder.decodeString(new byte[]{18}, 32);
        detailText = XorDecoder.decodeString(new byte[]{-95}, 149);
        actionText = StringDecoder.decodeString(new byte[]{}, 219);
    }

}
