package com.vivo.mobilead.unified.base.dynamic;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

import java.util.ArrayList;
import java.util.List;

/** Slide gestures on a dynamic template's animated button: tracks the touch and reports a long enough slide. */
public class DynamicSlideManager implements View.OnTouchListener {
    private final ViewBase viewBase;
    private final List<Pair<Float, Float>> points = new ArrayList<>();
    private DynamicInteractionListener interactionListener;
    private boolean autoDownload;
    private String clickArea;
    private int type;
    private double distanceThreshold;

    public DynamicSlideManager(ViewBase viewBase, View nativeView, ADItemData adItemData) {
        this.viewBase = viewBase;
        distanceThreshold = 50 * nativeView.getResources().getDisplayMetrics().density;
    }

    public void setInteractionListener(DynamicInteractionListener listener) {
        interactionListener = listener;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setClickArea(String clickArea) {
        this.clickArea = clickArea;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** the slide, in px, that counts */
    public void setDistanceThreshold(double threshold) {
        distanceThreshold = threshold;
    }

    public void addCoordinateArray(Pair<Float, Float> point) {
        points.add(point);
    }

    public void clearCoordinateArray() {
        points.clear();
    }

    public double getCurrentMaxSlideDistance() {
        if (points.isEmpty()) {
            return 0;
        }
        Pair<Float, Float> start = points.get(0);
        double max = 0;
        for (Pair<Float, Float> p : points) {
            max = Math.max(max, Math.hypot(p.first - start.first, p.second - start.second));
        }
        return max;
    }

    public boolean isSlideDistanceReached(double distance) {
        return distance >= distanceThreshold;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clearCoordinateArray();
                addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
                return true;
            case MotionEvent.ACTION_UP:
                addCoordinateArray(new Pair<>(event.getRawX(), event.getRawY()));
                double distance = getCurrentMaxSlideDistance();
                if (isSlideDistanceReached(distance) && interactionListener != null) {
                    interactionListener.onSlide(viewBase, autoDownload, clickArea, type == 1 || type == 2 ? 1 : -1,
                            distance, (int) event.getRawX(), (int) event.getRawY(), (int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return false;
        }
    }
}
