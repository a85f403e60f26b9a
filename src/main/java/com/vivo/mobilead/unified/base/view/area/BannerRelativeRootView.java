/*
 * Turns a click on this root view into an Analysis built from the inherited touch coordinates and
 * the clicked view, then hands both to the widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerRelativeRootView extends RelativeRootView implements S1View {
    private String titleText = XorDecoder.decodeString(new byte[]{21}, 36);
    private String subtitleText = StringDecoder.decodeString(new byte[]{}, 102);
    private String detailText = StringDecoder.decodeString(new byte[]{}, 11);

    public BannerRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Nothing here catches exceptions. A failure in defaultInit or setNative leaves onClick
        // before the listener is reached, unlike the banner views that fall back to an empty
        // Analysis.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX,
                mY, false, Constants.TriggerAction.CLICK)
                .setNative(view);
        // A null listener simply ignores the click.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }
}
