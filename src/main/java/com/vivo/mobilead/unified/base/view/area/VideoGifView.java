/*
 * A GIF view for video ads, tagged with the S7View marker interface, that turns a tap into a click
 * Analysis. The record carries the coordinates recorded by GifView and has the tapped view
 * attached through setNative. It is passed to the ad widget click listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.device.codec.StringDecoder;

public class VideoGifView extends GifView implements S7View {
    public VideoGifView(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, unlike in EndingCardGifView. Any exception while building
        // the record propagates out of onClick, and the listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false,
                Constants.TriggerAction.CLICK).setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    private String firstText = StringDecoder.decodeString(new byte[]{}, 59);
    private String secondText = StringDecoder.decodeString(new byte[]{}, 41);
    private String thirdText = StringDecoder.decodeString(new byte[]{}, 150);
}
