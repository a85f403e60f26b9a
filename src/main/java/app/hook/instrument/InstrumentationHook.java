package app.hook.instrument;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.metrics.SdkCore;

/** A second after the game's activity is up, follows which activity is on top, so the pay and sign-in pages open over it. */
public final class InstrumentationHook {
    private static boolean hooked;

    public static void hookActivityDelayed(final Activity activity) {
        if (activity == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                hook(activity.getApplication());
            }
        }, 1000L);
    }

    static synchronized void hook(Application app) {
        if (hooked || app == null) {
            return;
        }
        hooked = true;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { SdkCore.sharedInstance().setCurrentActivity(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
    }
}
