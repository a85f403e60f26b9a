package com.vivo.mobilead.unified.base.util;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.exitFloat.UnifiedVivoExitAdListener;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.thread.SafeRunnable;

/** Hands a load failure to a format's listener on the main thread. */
public class ErrorHelper {

    public static void interstitialError(final UnifiedVivoInterstitialAdListener l, final VivoAdError e) {
        if (l != null) post(new SafeRunnable() { @Override public void safelyRun() { l.onAdFailed(e); } });
    }

    public static void rewardVideoError(final UnifiedVivoRewardVideoAdListener l, final VivoAdError e) {
        if (l != null) post(new SafeRunnable() { @Override public void safelyRun() { l.onAdFailed(e); } });
    }

    public static void floaticonError(final UnifiedVivoFloatIconAdListener l, final VivoAdError e) {
        if (l != null) post(new SafeRunnable() { @Override public void safelyRun() { l.onAdFailed(e); } });
    }

    public static void exitFloatError(final UnifiedVivoExitAdListener l, final VivoAdError e) {
        if (l != null) post(new SafeRunnable() { @Override public void safelyRun() { l.onAdFailed(e); } });
    }

    private static void post(SafeRunnable r) { MainHandlerManager.getInstance().runOnUIThread(r); }
}
