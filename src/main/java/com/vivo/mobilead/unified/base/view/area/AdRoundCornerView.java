/*
 * A RoundCornerView that keeps its own touch coordinates and widget listener rather than
 * inheriting them. onTouchEvent records the position on ACTION_UP before delegating to the parent.
 * The OnClickListener each constructor sets on the view itself then runs onClick. onClick reads
 * those coordinates into an Analysis, adds NativeManager's area and jump parameter, and passes it
 * to the listener stored by setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdRoundCornerView extends RoundCornerView implements View.OnClickListener, S8View {

    /**
     * View-local coordinates of the last ACTION_UP; they stay 0 until the first up event arrives.
     */
    private int mX = 0;
    private int mY = 0;
    /**
     * Screen coordinates of the last ACTION_UP, taken from getRawX and getRawY.
     */
    private int mRawX = 0;
    private int mRawY = 0;

    /**
     * Receives every click; while null, clicks are dropped.
     */
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    // Decoded strings held as fields; not read within this class.
    private String decodedText;
    private String decodedName;
    private String decodedTag;


    public AdRoundCornerView(Context context) {
        super(context);
        decodedText = StringDecoder.decode(new byte[]{}, 163);
        decodedName = StringDecoder.decode(new byte[]{}, 181);
        decodedTag = StringDecoder.decode(new byte[]{}, 202);
        // Each constructor calls super directly rather than chaining, so each must register the
        // view as its own click listener for taps to reach onClick.
        setOnClickListener(this);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        decodedText = XorDecoder.decode(new byte[]{-86}, 155);
        decodedName = StringDecoder.decode(new byte[]{}, 233);
        decodedTag = StringDecoder.decode(new byte[]{}, 192);
        setOnClickListener(this);
    }

    public AdRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        decodedText = StringDecoder.decode(new byte[]{}, 212);
        decodedName = StringDecoder.decode(new byte[]{}, 127);
        decodedTag = XorDecoder.decode(new byte[]{-29}, 214);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This empty Analysis is passed on if the build below throws.
        Analysis analysis = new Analysis();
        try {
            // Unlike the sibling views, setArea is applied before setStoreParam; any exception is
            // swallowed.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK).setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
        } catch (Exception e) {

        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The float coordinates are truncated toward zero, so 120.7 is stored as 120.
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        // The coordinates are stored before super handles the up event, which is where the click
        // is triggered, so onClick sees this touch's values.
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        // Replaces any earlier listener; setting null turns off click forwarding.
        this.mOnADWidgetClickListener = listener;
    }
}
