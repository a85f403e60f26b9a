package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdMaterial;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;

/** Base of the banner templates: holds the click listener and the feedback entry. */
public abstract class BaseBannerAdView extends FrameLayout {
    public Context context;
    public BannerClickListener mBannerClickListener;
    public String mSourceAppend;
    public View feedBackView;
    /** where the banner was last touched, for the click report */
    public int rawX;
    public int rawY;
    public int x;
    public int y;

    public BaseBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public abstract void render(ADItemData adItemData, int errorCode);

    public abstract int getDefaultWidth();

    public abstract int getDefaultHeight();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }

    /** the ad's summary line, empty when it has none */
    public String getSummary(ADItemData adItemData) {
        AdMaterial material = adItemData == null ? null : adItemData.getAdMaterial();
        return material == null || material.getSummary() == null ? "" : material.getSummary();
    }

    public void setBannerClickListener(BannerClickListener listener) {
        mBannerClickListener = listener;
    }

    public void setSourceAppend(String sourceAppend) {
        mSourceAppend = sourceAppend;
    }

    /** adds the feedback entry when the ad carries feedback choices */
    public void setFeedBackView(ViewGroup parent, ADItemData adItemData) {
        if (adItemData == null || adItemData.getFeedbacks() == null || adItemData.getFeedbacks().isEmpty()) {
            return;
        }
        TextView view = new TextView(getContext());
        view.setText("...");
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBannerClickListener != null) {
                    mBannerClickListener.onFeedbackClick();
                }
            }
        });
        feedBackView = view;
        parent.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.END | android.view.Gravity.BOTTOM));
    }
}
