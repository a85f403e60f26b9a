package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

// An image with rounded corners that can be clicked; it keeps where it was touched for the click's report.
public class RoundImageView extends ImageView implements View.OnClickListener {
    protected OnADWidgetItemClickListener mOnADWidgetClickListener;
    protected int mRawX;
    protected int mRawY;
    protected int mX;
    protected int mY;
    private float[] mRadii;
    private boolean mGif;
    private final RoundViewDelegate mDelegate;

    public RoundImageView(Context context, int corner) {
        this(context, corner <= 0 ? null : new float[]{corner, corner, corner, corner, corner, corner, corner, corner});
    }

    public RoundImageView(Context context, float[] radii) {
        super(context);
        mRadii = radii;
        mDelegate = new RoundViewDelegate(this, context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDelegate = new RoundViewDelegate(this, context);
    }

    // a plain rounded image lets clicks through to its parent until it gets a listener
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        setOnClickListener(this);
    }

    public void setRadii(float[] radii) {
        mRadii = radii;
        invalidate();
    }

    // a GIF subclass clips its own frames
    public void setGif(boolean gif) {
        mGif = gif;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDelegate.roundRectSet(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRadii == null || mGif) {
            super.draw(canvas);
            return;
        }
        mDelegate.canvasSetLayer(canvas, mRadii);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
