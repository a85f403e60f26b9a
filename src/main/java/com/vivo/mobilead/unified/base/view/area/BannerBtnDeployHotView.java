/*
 * A DeployHotView for banner buttons that turns a click into an Analysis and forwards it with the
 * view to the widget click listener. Like BannerBtnAdInstallView, it passes true to defaultInit.
 * It adds NativeManager's jump parameter and area for the clicked view. The three constructors
 * call their matching parent constructors separately, and each sets the string fields itself.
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
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class BannerBtnDeployHotView extends DeployHotView implements S2View {
    // Decoded strings held as fields; not read within this class.
    private String decodedText;
    private String decodedName;
    private String decodedTag;

    public BannerBtnDeployHotView(Context context) {
        // This constructor does not chain to the others, so any setup added to one constructor
        // must be repeated in all three.
        super(context);
        decodedText = XorDecoder.decode(new byte[]{30}, 47);
        decodedName = StringDecoder.decode(new byte[]{}, 122);
        decodedTag = StringDecoder.decode(new byte[]{}, 173);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        decodedText = XorDecoder.decode(new byte[]{-124}, 181);
        decodedName = XorDecoder.decode(new byte[]{6}, 50);
        decodedTag = StringDecoder.decode(new byte[]{}, 72);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        decodedText = XorDecoder.decode(new byte[]{125}, 76);
        decodedName = XorDecoder.decode(new byte[]{20}, 32);
        decodedTag = XorDecoder.decode(new byte[]{53}, 0);
    }

    @Override
    public void onClick(View v) {
        // This empty Analysis is kept if building the full one below fails.
        Analysis analysis = new Analysis();
        try {
            // An exception from defaultInit or either NativeManager call is swallowed.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK).setStoreParam(NativeManager.from().handlerJump(v)).setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {

        }
        // A null listener means the click is ignored.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
