/*
 * When a listener is set, a click on this ending-card install button calls addDownload for its ad
 * item and then reports the click with an Analysis. Besides the touch position and fixed -1.0
 * angle and speed, the Analysis sets the click area to 1 and adds area and jump data from
 * NativeManager. The ad item, coordinates and listener are inherited from AdInstallView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class EndingCardBtnAdInstallView extends AdInstallView implements S4View {
    /**
     * Each constructor assigns these after super; the first two constructors make the same call
     * for subtitleText.
     */
    private String titleText;
    private String subtitleText;
    private String footerText;

    public EndingCardBtnAdInstallView(Context context) {
        super(context);
        titleText = StringDecoder.decodeString(new byte[]{}, 224);
        subtitleText = XorDecoder.decodeString(new byte[]{113}, 67);
        footerText = StringDecoder.decodeString(new byte[]{}, 161);
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            // Called before and outside the try, so it runs even if building the Analysis fails.
            // An exception from it keeps the listener from being called.
            addDownload(mAdItemData);
            Analysis analysis = new Analysis();
            try {
                // Here getArea is called before handlerJump, the reverse of BtnAdInstallView's
                // order. On any Throwable, the empty Analysis is sent.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setAngle(-1.0)
                        .setSpeed(-1.0)
                        .setBtnClickArea(1)
                        .setArea(NativeManager.from().getArea(view))
                        .setStoreParam(NativeManager.from().handlerJump(view));
            } catch (Throwable e) {
            }
            // mListener was checked at the top, so this call is only reached with a listener
            // present.
            mListener.onClick(view, analysis);
        }
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder.decodeString(new byte[]{}, 133);
        subtitleText = XorDecoder.decodeString(new byte[]{113}, 67);
        footerText = StringDecoder.decodeString(new byte[]{}, 224);
    }

    /**
     * The three-argument constructor passes defStyleAttr to AdInstallView unchanged and sets its
     * own strings.
     */
    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = XorDecoder.decodeString(new byte[]{45}, 28);
        subtitleText = StringDecoder.decodeString(new byte[]{}, 150);
        footerText = XorDecoder.decodeString(new byte[]{-58}, 245);
    }
}
