/*
 * A rounded image view for video ads, tagged with the S7View marker interface, that turns a tap
 * into a click Analysis and passes it to the ad widget click listener. Its three constructors
 * forward a type, XML attributes or a corner-radii array to RoundImageView. Each constructor then
 * sets three private String fields from decoder calls.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class VideoRoundImageView extends RoundImageView implements S7View {
    /**
     * The int type is handed to RoundImageView unchanged. Its meaning is defined there.
     */
    public VideoRoundImageView(Context context, int type) {
        super(context, type);
        firstText = StringDecoder.decodeString(new byte[]{}, 174);
        secondText = XorDecoder.decodeString(new byte[]{-15}, 197);
        thirdText = StringDecoder.decodeString(new byte[]{}, 126);
    }

    /**
     * Only this constructor can be reached by the layout inflater, since the others take no
     * AttributeSet.
     */
    public VideoRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = XorDecoder.decodeString(new byte[]{1}, 48);
        secondText = StringDecoder.decodeString(new byte[]{}, 94);
        thirdText = StringDecoder.decodeString(new byte[]{}, 8);
    }

    @Override
    public void onClick(View v) {
        // The coordinates come from fields RoundImageView records during touch handling. A click
        // with no prior touch passes whatever values they last held.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK).setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
    /**
     * The radii array is passed straight to RoundImageView, which defines the length and corner
     * order it expects.
     */
    public VideoRoundImageView(Context context, float[] cornerRadii) {
        super(context, cornerRadii);
        firstText = StringDecoder.decodeString(new byte[]{}, 114);
        secondText = XorDecoder.decodeString(new byte[]{-122}, 178);
        thirdText = XorDecoder.decodeString(new byte[]{118}, 67);
    }
    private String firstText;
    private String secondText;
    private String thirdText;
}
