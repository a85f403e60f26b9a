package com.vivo.mobilead.unified.base.view.splash;

import android.content.Context;
import android.util.Pair;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.view.VivoActionViewManager;

import java.util.ArrayList;
import java.util.List;

/** Slide gesture tracking for ads whose action button is a slide: distances in dp from the touch down. */
public class SlideManager implements ISlideManager {
    /** the slide, in dp, that counts as a slide when the ad sets no threshold */
    static final double DEFAULT_SLIDE_DP = 50;
    private final float density;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private double threshold = DEFAULT_SLIDE_DP;

    public SlideManager(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    /** joins slide tracking to the action view when the ad's button is a slide; returns the slide layer's id */
    public static int addSlideLayerIfNeed(Object host, int slideViewId, ADItemData adItemData, Context context,
                                          ViewGroup layer, VivoActionViewManager actionViewManager) {
        ActiveButton button = adItemData == null ? null : adItemData.getActiveButton();
        if (button == null || !button.isSlideType() || actionViewManager == null || context == null) {
            return slideViewId;
        }
        SlideManager slideManager = new SlideManager(context);
        if (button.getTriggerThreshold() != null && button.getTriggerThreshold().getDistance() > 0) {
            slideManager.threshold = button.getTriggerThreshold().getDistance();
        }
        actionViewManager.setSlideManager(slideManager);
        if (slideViewId == -1 && layer != null) {
            slideViewId = layer.getId();
        }
        return slideViewId;
    }

    @Override
    public void addCoordinateArray(Pair<Float, Float> point) {
        points.add(point);
    }

    @Override
    public void clearCoordinateArray() {
        points.clear();
    }

    @Override
    public double getCurrentMaxSlideDistance(ActiveButton activeButton) {
        if (points.isEmpty()) {
            return 0;
        }
        Pair<Float, Float> start = points.get(0);
        double max = 0;
        for (Pair<Float, Float> p : points) {
            max = Math.max(max, Math.hypot(p.first - start.first, p.second - start.second));
        }
        return max / density;
    }

    @Override
    public boolean isSlideDistanceReached(double distance) {
        return distance >= threshold;
    }
}
