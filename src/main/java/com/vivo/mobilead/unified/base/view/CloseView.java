/*
 * Lays out a vertical panel with a bold centred title, a description and a row of two equal text
 * actions, all with fixed texts and colours. dispatchTouchEvent stores the position of each
 * ACTION_UP anywhere in the panel. The left and right click handlers pass that position to the
 * ActionClickListener as a CoordinateInfo.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CloseView extends LinearLayout {

    private static final String TITLE = null;
    private static final String DESC = null;
    private static final String ACTION_LEFT = null;
    private static final String ACTION_RIGHT = null;

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvLeft;
    private TextView tvRight;

    /**
     * Left and right taps are ignored while this is null.
     */
    private ActionClickListener actionClickListener;

    /**
     * Position of the latest ACTION_UP. The local values are relative to this panel, not to the
     * tapped child.
     */
    private int mX, mY;
    private int mRawX, mRawY;

    /**
     * 20dp padding on every side. Children are centred horizontally.
     */
    public CloseView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 20);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER_HORIZONTAL);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Style 1 is Typeface.BOLD.
        tvTitle.setTypeface(Typeface.SANS_SERIF, 1);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setText(XorDecoder.decodeString(new byte[]{}, 89));
        tvTitle.setGravity(Gravity.CENTER);
        addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        tvDesc = new TextView(context);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.33f);
        tvDesc.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 241)));
        tvDesc.setText(XorDecoder.decodeString(new byte[]{}, 184));
        LayoutParams descLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descLp.topMargin = DensityUtils.dip2px(context, 13.33f);
        addView(tvDesc, descLp);

        // Both actions are MATCH_PARENT with weight 1 in a horizontal row, so they split the row
        // into equal halves. The row sits 34.67dp below the description.
        LinearLayout llAction = new LinearLayout(context);
        llAction.setOrientation(HORIZONTAL);
        LayoutParams llActionLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llActionLp.topMargin = DensityUtils.dip2px(context, 34.67f);

        tvLeft = new TextView(context);
        tvLeft.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvLeft.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 216)));
        tvLeft.setText(StringDecoder.decodeString(new byte[]{}, 228));
        tvLeft.setGravity(Gravity.CENTER);
        LayoutParams leftLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        leftLp.weight = 1.0f;
        llAction.addView(tvLeft, leftLp);
        tvLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored coordinates with a CLICK trigger to onLeftClick.
                if (null != actionClickListener) {
                    CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onLeftClick(info, Constants.TriggerAction.CLICK);
                }
            }
        });

        tvRight = new TextView(context);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        tvRight.setTextColor(com.vivo.mobilead.util.ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 123)));
        tvRight.setText(XorDecoder.decodeString(new byte[]{}, 17));
        tvRight.setGravity(Gravity.CENTER);
        LayoutParams rightLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rightLp.weight = 1.0f;
        llAction.addView(tvRight, rightLp);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the stored coordinates with a CLICK trigger to onRightClick.
                if (null != actionClickListener) {
                    CoordinateInfo info = new CoordinateInfo(mRawX, mRawY, mX, mY);
                    actionClickListener.onRightClick(info, Constants.TriggerAction.CLICK);
                }
            }
        });
        addView(llAction, llActionLp);
    }

    /**
     * The parent sees each event before its children. Recording here, before calling super, means
     * a tap on either action has its coordinates stored before that child performs its click on
     * the same ACTION_UP. The event is not consumed here, so the children still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = (int) event.getX();
            mY = (int) event.getY();
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }

    public void setActionClickListener(ActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }
}
