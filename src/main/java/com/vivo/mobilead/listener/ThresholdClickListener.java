package com.vivo.mobilead.listener;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click per second. */
public abstract class ThresholdClickListener implements View.OnClickListener {
    private static final long THRESHOLD_MS = 1000;
    private long lastClick;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick == 0 || now - lastClick >= THRESHOLD_MS) {
            lastClick = now;
            onThreadholdClick(v);
        }
    }

    public abstract void onThreadholdClick(View v);
}
