package app.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import app.account.callback.AdDelegate;
import app.account.event.FinishListener;

/** The app's service slots: filled at the start (AppInitializer), called by app.metrics.AdInfo and the ad layer. */
public final class NativeAdHelper {
    /** A part of the app that follows the application's and the activities' lifecycle. */
    public interface LifecycleHandler {
        default void onAttachBaseContext(Application app, Context base) {}
        default void onAppCreate(Application app) {}
        default void onSdkInit() {}
        default void onStart(Context context) {}
        default void activityCreated(Activity activity) {}
        default void activityResumed(Activity activity) {}
        default void activityPaused(Activity activity) {}
        default void activityDestroyed(Activity activity) {}
        default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {}
        default void onNewIntent(Intent intent) {}
    }

    /** Runs the start-up tasks; the SDK starts once it calls its finish listener. */
    public interface StartupTaskRunner extends LifecycleHandler {
        void setFinishListener(FinishListener listener);
    }

    public interface Callback { void init(); }
    public interface Handle { void handle(); }
    public interface Reporter { void report(Context context, String event, HashMap<String, String> params); }

    // The ad layer takes the first slot from the start
    public static LifecycleHandler primaryHandler = new ad.base.agent.AdLifecycleHandler();
    public static LifecycleHandler secondaryHandler, tertiaryHandler, resultHandler,
            intentHandler, senaryHandler, septenaryHandler;
    public static StartupTaskRunner startupTaskRunner;
    public static AdDelegate delegate;
    public static Handle NativeAdHelperInstance;
    public static Callback callback;
    public static Reporter reporter;
    public static app.core.ad.dialog.ApproveCommonDialog approveDialog;
    public static app.account.callback.EventReporter eventReporter;
    public static app.account.callback.ServiceListener serviceListener;
    public static app.account.callback.AdUsageSource current;

    private NativeAdHelper() {
    }
}
