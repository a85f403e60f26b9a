/*
 * An ImageView that remembers where the last touch was released and, when clicked, hands those
 * coordinates to a listener inside an Analysis. onTouchEvent stores the ACTION_UP positions before
 * passing the event to ImageView. ImageView's own touch handling then triggers the click, so
 * onClick sees the coordinates of the release that caused it. onClick adds the results of
 * NativeManager for this view and delivers the Analysis to the registered listener.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.device.codec.StringDecoder;

public class ADImageView extends ImageView implements View.OnClickListener, S8View {

    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    /**
     * mX/mY are view-local and mRawX/mRawY are screen coordinates, cast to int, and they stay 0
     * until the first release.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    private String stringOne = StringDecoder.decodeString(new byte[]{}, 127);
    private String stringTwo = StringDecoder.decodeString(new byte[]{}, 57);
    private String stringThree = StringDecoder.decodeString(new byte[]{}, 29);

    public ADImageView(Context context) {
        this(context, null);
    }

    public ADImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADImageView (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The shorter constructors chain here, so every instance registers itself as its own click
        // listener.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();

        // If any step of building the analysis throws, the listener still receives the default
        // Analysis created above.
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY,  false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {}

        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is recorded, because that is the touch that produces the click read in
        // onClick.
        if(event.getAction() == MotionEvent.ACTION_UP){
            mRawX = (int) event.getRawX();
            mRawY = (int) event.getRawY();
            mX = (int) event.getX();
            mY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * With no listener set, clicks still build an Analysis but deliver it nowhere.
     */
    public void setOnADWidgetClickListener(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
    }
}
