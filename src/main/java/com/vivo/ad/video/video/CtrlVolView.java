/*
 * An image view with a transparent background and an asset bitmap that moves focus to itself
 * whenever it is touched, while leaving the touch for normal handling.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.util.AssetsTool;

import app.device.codec.StringDecoder;

public class CtrlVolView extends ImageView implements View.OnTouchListener {


    private Context mContext;

    public CtrlVolView(Context context) {
        this(context, null);
        this.mContext = context;
    }

    public CtrlVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setImageBitmap(AssetsTool.getBitmap(this.getContext(), StringDecoder.decodeString(new byte[]{}, 101)));
        this.setOnTouchListener(this);
        // The view must be focusable in touch mode, otherwise requestFocus in onTouch would fail
        // while the device is in touch mode.
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        requestFocus();
        // Returning false lets the touch carry on to other handlers once focus has moved.
        return false;
    }
}
