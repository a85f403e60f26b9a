/*
 * A rounded-corner view for video ads, tagged with the S7View marker interface, that reports taps
 * as click Analysis records. Each of its three constructors mirrors a RoundCornerView constructor
 * and then sets three private String fields from decoder calls. onClick reads the tap coordinates
 * and listener from fields RoundCornerView maintains.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class VideoRoundCornerView extends RoundCornerView implements S7View{
    public VideoRoundCornerView(Context context) {
        super(context);
        firstText = XorDecoder.decodeString(new byte[]{-53}, 250);
        secondText = XorDecoder.decodeString(new byte[]{-116}, 184);
        thirdText = XorDecoder.decodeString(new byte[]{79}, 122);
    }

    /**
     * This two-argument form is the one the layout inflater calls for XML declarations.
     */
    public VideoRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstText = StringDecoder.decodeString(new byte[]{}, 23);
        secondText = XorDecoder.decodeString(new byte[]{115}, 71);
        thirdText = StringDecoder.decodeString(new byte[]{}, 239);
    }

    /**
     * The default style attribute is forwarded unchanged. Any styling comes from RoundCornerView.
     */
    public VideoRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstText = XorDecoder.decodeString(new byte[]{59}, 10);
        secondText = XorDecoder.decodeString(new byte[]{28}, 40);
        thirdText = StringDecoder.decodeString(new byte[]{}, 49);
    }

    @Override
    public void onClick(View v) {
        // The field names here (rawX, rawY, x, y, onADWidgetClickListener) are RoundCornerView's
        // own, not the m-prefixed fields of the com.vivo.ad.view base classes. Renaming either set
        // breaks this call separately.
        Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, false,
                Constants.TriggerAction.CLICK).setNative(v);
        // With no listener set, the tap is absorbed and nothing is reported.
        if(onADWidgetClickListener != null){
            onADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String firstText;
    private String secondText;
    private String thirdText;
}
