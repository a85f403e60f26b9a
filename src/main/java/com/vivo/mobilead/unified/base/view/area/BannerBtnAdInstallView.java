/*
 * An AdInstallView for banner buttons that records a download for its ad data on click and then
 * reports the click. It relies on the inherited mListener, mAdItemData and touch coordinates. The
 * shorter constructors chain down to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerBtnAdInstallView extends AdInstallView implements S2View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText = StringDecoder.decode(new byte[]{}, 210);
    private String decodedName = XorDecoder.decode(new byte[]{-52}, 248);
    private String decodedTag = StringDecoder.decode(new byte[]{}, 157);

    public BannerBtnAdInstallView(Context context) {
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // With no listener, neither the download record nor the report happens.
        if (mListener != null) {
            // addDownload runs before the Analysis is built, so the download is recorded even if
            // building fails.
            addDownload(mAdItemData);
            // This empty Analysis is passed to the listener if the build below throws.
            Analysis analysis = new Analysis();
            try {
                // Marks the click as button area 1 with speed -1, passing true where the
                // non-button views pass false. Throwable is caught rather than only Exception, so
                // errors also leave the empty Analysis.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setBtnClickArea(1).setSpeed(-1).setSpeed(-1).setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable th) {
            }
            // The listener is called whether or not the Analysis build succeeded.
            mListener.onClick(v, analysis);
        }
    }
}
