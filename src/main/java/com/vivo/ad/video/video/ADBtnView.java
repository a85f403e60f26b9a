/*
 * A rounded button with centered white text that reports each click to a widget click listener,
 * together with where the finger was lifted. onTouch runs first for every touch and, on ACTION_UP
 * only, stores the lift point in screen and view coordinates. The click that follows reads those
 * stored values in onClick to build its Analysis. Because onTouch never consumes the event, normal
 * click handling still takes place.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.video.config.ColorConstant;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ADBtnView extends TextView implements View.OnClickListener, View.OnTouchListener, S9View {
    private String presetText = StringDecoder.decodeString(new byte[]{}, 229);
    private String reservedText = XorDecoder.decodeString(new byte[]{}, 115);
    private String spareText = StringDecoder.decodeString(new byte[]{}, 155);
    /**
     * Screen coordinates of the most recent ACTION_UP, read by onClick; they stay zero until a
     * touch first ends.
     */
    private int mRawX;
    private int mRawY;
    private OnADWidgetItemClickListener mListener;
    /**
     * View-local coordinates of that same ACTION_UP.
     */
    private int mX;
    private int mY;

    public ADBtnView(Context context) {
        this(context, null);
    }

    public ADBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this);
        this.setOnTouchListener(this);

        this.setGravity(Gravity.CENTER);
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        this.setTextColor(0xffffffff);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(ColorConstant.getColor(XorDecoder.decodeString(new byte[]{}, 202)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 18));
        // setBackground only exists from API 16, so older releases fall back to
        // setBackgroundDrawable with the same drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            setBackground(gradientDrawable);
        } else {
            setBackgroundDrawable(gradientDrawable);
        }
    }

    @Override
    public void onClick(View v) {
        // Uses the coordinates that onTouch stored for the ACTION_UP that caused this click, and
        // passes true where DialogEndView's background click passes false.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setNative(v);
        // If setOnAWClickListener was never called, the click is dropped without any report.
        if (null != mListener) {
            mListener.onClick(v, analysis);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                mRawX = (int) event.getRawX();
                mRawY = (int) event.getRawY();
                mX = (int) event.getX();
                mY = (int) event.getY();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and reaches onClick.
        return false;
    }

    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        this.mListener = listener;
    }
}
