/*
 * On click, this install-button view calls addDownload for the current ad item and then reports
 * the click to mListener. The report is an Analysis with the touch position, fixed -1.0 speed and
 * angle, and jump and area data. Both steps happen only when mListener is set. The ad item,
 * coordinates and listener are inherited from AdInstallView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BtnAdInstallView extends AdInstallView implements S9View {

    /**
     * These are assigned separately in each constructor, which do not chain, so a new constructor
     * must set them itself.
     */
    private String subtitleText;
    private String detailText;
    private String actionText;

    public BtnAdInstallView(Context context) {
        super(context);
        subtitleText = StringDecoder.decodeString(new byte[]{}, 162);
        detailText = StringDecoder.decodeString(new byte[]{}, 231);
        actionText = StringDecoder.decodeString(new byte[]{}, 44);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // addDownload runs before the Analysis is built and outside the try. It therefore
            // happens even if building the Analysis fails, and an exception thrown from it stops
            // the click from reaching the listener.
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            try {
                // A Throwable anywhere in this chain leaves the empty Analysis from the line above
                // to be sent.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setSpeed(-1.0)
                        .setAngle(-1.0)
                        .setStoreParam(NativeManager.from().handlerJump(view))
                        .setArea(NativeManager.from().getArea(view));
            } catch (Throwable e) {
            }
            mListener.onClick(view, analysis);
        }
    }

    public BtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        subtitleText = XorDecoder.decodeString(new byte[]{100}, 86);
        detailText = StringDecoder.decodeString(new byte[]{}, 97);
        actionText = XorDecoder.decodeString(new byte[]{-5}, 206);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        subtitleText = StringDecoder.decodeString(new byte[]{}, 166);
        detailText = StringDecoder.decodeString(new byte[]{}, 123);
        actionText = StringDecoder.decodeString(new byte[]{}, 178);
    }
}
