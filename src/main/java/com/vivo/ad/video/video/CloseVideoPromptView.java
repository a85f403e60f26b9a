package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.config.ColorConstant;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

// The prompt shown when the user would close a video ad early: a message, then "close" and "continue" buttons.
public class CloseVideoPromptView extends LinearLayout {
    private final TextView mText;
    private final TextView mCloseBtn;
    private final TextView mContinueBtn;
    private int mRawX, mRawY, mX, mY;

    public CloseVideoPromptView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(20);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(12));
        setBackground(bg);
        mText = new TextView(context);
        mText.setTextColor(Color.BLACK);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mText.setGravity(Gravity.CENTER);
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout buttons = new LinearLayout(context);
        mCloseBtn = button(context, Color.DKGRAY, 0xFFE6E6E6);
        mContinueBtn = button(context, Color.WHITE, ColorConstant.DEFAULT_COLOR);
        LayoutParams lp = new LayoutParams(0, dp(36), 1);
        lp.rightMargin = dp(8);
        buttons.addView(mCloseBtn, lp);
        buttons.addView(mContinueBtn, new LayoutParams(0, dp(36), 1));
        LayoutParams buttonsLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsLp.topMargin = dp(16);
        addView(buttons, buttonsLp);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private TextView button(Context context, int textColor, int bgColor) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setTextColor(textColor);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bgColor);
        bg.setCornerRadius(dp(18));
        tv.setBackground(bg);
        return tv;
    }

    public void setText(String text) { mText.setText(text); }
    public void setCloseButtonText(String text) { mCloseBtn.setText(text); }
    public void setContinueButtonText(String text) { mContinueBtn.setText(text); }
    public void setContinueButtonTextColor(String color) { mContinueBtn.setTextColor(ColorConstant.getColor(color)); }

    public void setCloseButtonClickListener(OnADWidgetItemClickListener listener) {
        listen(mCloseBtn, listener, false);
    }

    public void setContinueButtonClickListener(OnADWidgetItemClickListener listener) {
        listen(mContinueBtn, listener, true);
    }

    private void listen(TextView button, final OnADWidgetItemClickListener listener, final boolean btnClick) {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, new Analysis().setRawX(mRawX).setRawY(mRawY).setX(mX).setY(mY).setBtnClick(btnClick).setNative(v));
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }
}
