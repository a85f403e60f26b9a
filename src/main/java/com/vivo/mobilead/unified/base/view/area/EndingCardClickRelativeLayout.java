/*
 * A relative layout for the ending card that turns a tap into an Analysis record and hands it,
 * with the tapped view, to the ad widget click listener. The touch coordinates come from fields
 * that the parent ClickRelativeLayout records. The class carries the S3View marker interface.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements S3View {
    public EndingCardClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK).setNative(v);
        // When no listener is registered, the record is built and then dropped, so a tap has no
        // visible effect.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String firstText = XorDecoder.decodeString(new byte[]{-7}, 202);
    private String secondText = StringDecoder.decodeString(new byte[]{}, 149);
    private String thirdText = XorDecoder.decodeString(new byte[]{15}, 58);
}
