package com.vivo.mobilead.unified.base.view.splash;

import android.util.Pair;

import com.vivo.ad.model.ActiveButton;

/** Follows a slide gesture over an ad's action view and tells whether it went far enough. */
public interface ISlideManager {
    void addCoordinateArray(Pair<Float, Float> point);

    void clearCoordinateArray();

    double getCurrentMaxSlideDistance(ActiveButton activeButton);

    boolean isSlideDistanceReached(double distance);
}
