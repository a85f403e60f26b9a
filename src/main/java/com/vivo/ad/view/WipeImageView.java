package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

// An image that reports a wipe when the finger travels further than the threshold (dp) over it, else a click.
public class WipeImageView extends ImageView {
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private float mDistanceThreshold = 10f;
    private double mDistance;
    private float mLastX;
    private float mLastY;
    private double mTravel;

    public WipeImageView(Context context) {
        super(context);
        setClickable(true);
    }

    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }

    public void setDistanceThreshold(float distance) {
        mDistanceThreshold = distance;
    }

    // the length, in dp, of the last wipe
    public double getDistance() {
        return mDistance;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTravel = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mTravel += Math.hypot(event.getX() - mLastX, event.getY() - mLastY);
                break;
            case MotionEvent.ACTION_UP:
                mTravel += Math.hypot(event.getX() - mLastX, event.getY() - mLastY);
                double dp = mTravel / getResources().getDisplayMetrics().density;
                boolean wipe = dp >= mDistanceThreshold;
                if (wipe) {
                    mDistance = dp;
                }
                if (mOnADWidgetClickListener != null) {
                    Analysis analysis = Analysis.defaultInit((int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY(),
                            false, wipe ? Constants.TriggerAction.WIPE : Constants.TriggerAction.CLICK);
                    if (wipe) {
                        analysis.setDistance(dp);
                    }
                    mOnADWidgetClickListener.onClick(this, analysis);
                }
                break;
            default:
                break;
        }
        mLastX = event.getX();
        mLastY = event.getY();
        return true;
    }
}
