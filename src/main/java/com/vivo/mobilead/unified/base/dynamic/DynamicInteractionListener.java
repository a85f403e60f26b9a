package com.vivo.mobilead.unified.base.dynamic;

import com.vivo.ad.model.ShakeData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Clicks, slides and shakes on the views of a dynamic (virtual view) template. */
public interface DynamicInteractionListener {
    void onClick(ViewBase vb, boolean isDownloadType, String eventType, int rawX, int rawY, int x, int y);

    void onSlide(ViewBase vb, boolean isCw, String eventType, int startAngle, double sweepAngle,
                 int rawX, int rawY, int x, int y);

    void onShake(ViewBase vb, ShakeData shakeData, boolean isAutoDownload);
}
