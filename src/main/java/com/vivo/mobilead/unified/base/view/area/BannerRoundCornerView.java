/*
 * Records where a touch on this rounded-corner view ends and reports clicks to an item click
 * listener. onTouchEvent stores raw screen and view-local coordinates on ACTION_UP before the base
 * class turns that release into a click. As a result, onClick reads the position of the finger
 * lift that triggered it. The listener is set through setOnADWidgetClickListener and may stay
 * null, in which case clicks are ignored.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerRoundCornerView extends RoundCornerView implements View.OnClickListener, S1View {
    /**
     * Set only through setOnADWidgetClickListener and null until then.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * These stay 0 until the first ACTION_UP. A click that comes without a touch, such as
     * performClick called from code, reports 0s or the previous touch's values.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    private String titleText = XorDecoder.decodeString(new byte[]{55}, 6);
    private String subtitleText = StringDecoder.decodeString(new byte[]{}, 75);
    private String detailText = StringDecoder.decodeString(new byte[]{}, 16);

    public BannerRoundCornerView(Context context) {
        super(context);
        // The view registers itself as its own click listener so the base View routes clicks to
        // onClick below. A later setOnClickListener call would replace this.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        try {
            // If the chain throws an Exception, the empty Analysis is sent instead. Errors are not
            // caught here.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setArea(NativeManager.from().getArea(v))
                    .setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded. A finger lifted at screen (500, 1200) over a view whose
        // top-left sits at (100, 1000) gives mRawX 500, mRawY 1200, mX 400 and mY 200, with
        // fractions truncated by the int cast.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // The base call must come after the fields are set, because it is what produces the click
        // on release.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

}
