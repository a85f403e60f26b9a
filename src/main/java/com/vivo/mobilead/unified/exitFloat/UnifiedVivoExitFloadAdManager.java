package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * Keeps one exit float ad loaded ahead of the app's exit; a server answer that there is no exit
 * ad for the app stops the preloading.
 */
public class UnifiedVivoExitFloadAdManager {
    private static final UnifiedVivoExitFloadAdManager INSTANCE = new UnifiedVivoExitFloadAdManager();
    private volatile boolean hasAd = true;
    private UnifiedVivoExitFloatAd exitFloatAd;

    public static UnifiedVivoExitFloadAdManager from() {
        return INSTANCE;
    }

    public boolean isHasAd() {
        return hasAd;
    }

    public void setHasAd(boolean hasAd) {
        this.hasAd = hasAd;
    }

    public synchronized void loadAd() {
        if (!hasAd) {
            return;
        }
        exitFloatAd = new UnifiedVivoExitFloatAd(VivoAdHelper.from().getContext());
        exitFloatAd.loadAd();
    }

    /** shows the loaded exit float ad over the activity; false when there is none to show */
    public synchronized boolean showAd(Activity activity, UnifiedVivoExitAdListener listener) {
        if (exitFloatAd == null || exitFloatAd.isValid()) {
            return false;
        }
        exitFloatAd.setAdListener(listener);
        exitFloatAd.showAd(activity);
        exitFloatAd = null;
        return true;
    }
}
