package com.vivo.mobilead.unified.base.view.dialog.listener;

import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;

public interface DialogAreaClickListener {
    void onAreaClickListener(int type, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction);
}
