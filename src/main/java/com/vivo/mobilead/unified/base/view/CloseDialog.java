package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.ActionClickListener;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;

/** Asks whether to leave the reward video before the reward: left leaves (501), right plays on (502). */
public class CloseDialog extends Dialog implements VDialog<ADItemData> {
    private final CloseView closeView;
    private DialogAreaClickListener areaClickListener;

    public CloseDialog(Context context) {
        super(context);
        closeView = new CloseView(context);
        closeView.setActionClickListener(new ActionClickListener() {
            @Override
            public void onLeftClick(CoordinateInfo info, Constants.TriggerAction triggerAction) {
                dismiss();
                if (areaClickListener != null) {
                    areaClickListener.onAreaClickListener(501, info, triggerAction);
                }
            }

            @Override
            public void onRightClick(CoordinateInfo info, Constants.TriggerAction triggerAction) {
                dismiss();
                if (areaClickListener != null) {
                    areaClickListener.onAreaClickListener(502, info, triggerAction);
                }
            }
        });
        setContentView(closeView);
        setCancelable(false);
    }

    @Override
    public void bindData(ADItemData data) {
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener listener) {
        areaClickListener = listener;
    }

    @Override
    public void setDismissListener(OnDismissListener listener) {
        setOnDismissListener(listener);
    }

    @Override
    public void setShowListener(OnShowListener listener) {
        setOnShowListener(listener);
    }
}
