/*
 * Turns a click on this DeployHotView into an Analysis carrying the touch position, true as the
 * fifth defaultInit argument, and jump and area data. It then passes the Analysis to the widget
 * listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BtnDeployHotView extends DeployHotView implements S9View {
    /**
     * These initializers run after DeployHotView's constructor returns, so any code in that
     * constructor sees these fields as null.
     */
    private String subtitleText = StringDecoder.decodeString(new byte[]{}, 16);
    private String detailText = XorDecoder.decodeString(new byte[]{-47}, 229);
    private String actionText = XorDecoder.decodeString(new byte[]{119}, 66);

    public BtnDeployHotView(Context context) {
        // Forwards with null attrs and then with defStyleAttr 0, ending in the three-argument
        // constructor, which alone calls super.
        this(context, null);
    }


    @Override
    public void onClick(View view) {
        Analysis analysis = new Analysis();
        try {
            // Only Exceptions are caught. If one is thrown, the empty Analysis goes to the
            // listener, while an Error escapes onClick.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(view))
                    .setArea(NativeManager.from().getArea(view));
        } catch (Exception e) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(view, analysis);
        }
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
