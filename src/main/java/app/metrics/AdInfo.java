/*
 * Forwards application and activity lifecycle events to SdkCore and to the handler fields of
 * NativeAdHelper, calling each handler only when it is non-null. attachBaseContext and onAppCreate
 * each run once per process because of their guard flags. onAppCreate also loads a JSON array from
 * an asset and registers lifecycle callbacks that feed the dispatch methods. Activity events are
 * dropped until init3 sets enabled. The one exception is the latest resumed activity, which is
 * held in pendingActivity and replayed at the end of init3. An activity whose name matches an
 * entry of the loaded array gets no created, resumed, paused or destroyed dispatch.
 */
package app.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.stub.StartupStub;

import app.account.AppInitializer;
import app.account.NativeAdHelper;
import app.account.event.FinishListener;
import app.assets.loader.AssetTextReader;
import app.assets.loader.LogUtils;
import app.assets.loader.ProcessInfo;
import app.device.codec.StringDecoding;
import app.device.codec.TextDecoding;
import app.log2.LogManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdInfo {
    /**
     * Set once by init3 and never reset; every created, resumed, paused and destroyed dispatch
     * checks it first.
     */
    public static boolean enabled = false;
    /**
     * Set before any work is done, so a second or reentrant call returns at once.
     */
    public static boolean baseContextAttached = false;
    public static boolean initialized = false;
    /**
     * Stays null when the key check fails or parsing throws, and then isActivityAllowed lets every
     * activity through.
     */
    public static JSONArray remoteWhitelist;
    // Activity resumed before init3 ran; replayed once the SDK is enabled.
    public static Activity pendingActivity;
    /**
     * Stored by init3; startSdk reads it to decide whether secondaryHandler is started.
     */
    public static FeatureConfig sdkConfig;

    public static void attachBaseContext(Application app, Context baseContext) {
        if (baseContextAttached) {
            return;
        }
        baseContextAttached = true;
        // MultiDex is installed before SdkCore or any handler runs, so classes in secondary dex
        // files can load when those calls need them.
        MultiDex.install(baseContext);
        SdkCore.sharedInstance().applicationAttachBaseContext(app, baseContext);

        AppInitializer.INSTANCE.init(app);
        // Handlers get onSdkInit before onAttachBaseContext, since dispatchSdkInit runs first.
        dispatchSdkInit();
        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.onAttachBaseContext(app, baseContext);
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.onAttachBaseContext(app, baseContext);
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.onAttachBaseContext(app, baseContext);
        }

        // Only resultHandler's attach and the level 0 report are limited to the main process; the
        // other handlers attach in every process.
        if (ProcessInfo.isMainProcess(app)) {
            if (NativeAdHelper.resultHandler != null) {
                NativeAdHelper.resultHandler.onAttachBaseContext(app, baseContext);
            }
            StatsReporter.reportLevel(0);
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.onAttachBaseContext(app, baseContext);
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.onAttachBaseContext(app, baseContext);
        }
    }

    /**
     * Called from startSdk: writes one debug line, then runs StartupStub.onStartup.
     */
    public static void initLogging(Context context) {
        String tag = StringDecoding.decode(new byte[]{}, 40);

        String message = TextDecoding.decode(new byte[]{}, 254);
        LogUtils.logDebugText(tag, message);
        StartupStub.onStartup();
    }

    /**
     * Guarded by initialized, so callbacks are registered at most once and activity events are not
     * dispatched twice.
     */
    public static void onAppCreate(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;

        String tag = StringDecoding.decode(new byte[]{}, 5);
        String message = TextDecoding.decode(new byte[]{}, 215) + app;
        LogUtils.logDebugMessage(tag, message);

        SdkCore.sharedInstance().applicationOnCreate(app);

        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.onAppCreate(app);
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.onAppCreate(app);
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.onAppCreate(app);
        }

        // Only the level 1 report is limited to the main process here; resultHandler's onAppCreate
        // runs in every process, unlike its attach call.
        if (ProcessInfo.isMainProcess(app)) {
            StatsReporter.reportLevel(1);
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.onAppCreate(app);
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.onAppCreate(app);
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.onAppCreate(app);
        }
        // startupTaskRunner gets onAppCreate, but it is not called in attachBaseContext or
        // dispatchSdkInit.
        if (NativeAdHelper.startupTaskRunner != null) {
            NativeAdHelper.startupTaskRunner.onAppCreate(app);
        }

        // The list is read synchronously before the callbacks are registered, so the first
        // activity dispatched is already checked against it.
        loadRemoteConfig(app);

        // Started, stopped and save-state callbacks do nothing; the other four go to the dispatch
        // methods below, which do their own gating.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                dispatchActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                dispatchActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                dispatchActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                dispatchActivityDestroyed(activity);
            }
        });
    }

    /**
     * Only the first call has any effect. A later call, even with a different config, returns
     * without replacing sdkConfig.
     */
    public static void init3(Context context, @NonNull FeatureConfig config) {
        if (enabled) {
            return;
        }
        sdkConfig = config;
        enabled = true;
        if (config != null) {
            LogManager lm = LogManager.getInstance();
            // Debug logging, and SdkCore verbosity on the next line, both follow the config's
            // cache flag.
            lm.setDebugEnabled(config.getCacheEnabled());
        }
        SdkCore.sharedInstance().setVerbose(config.getCacheEnabled());
        // An activity held from before enabling becomes SdkCore's current activity before
        // SdkCore.init, so init can see it.
        if (pendingActivity != null) {
            SdkCore.sharedInstance().setCurrentActivity(pendingActivity);
        }
        SdkCore.sharedInstance().init();

        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.onStart(context);
        }
        if (NativeAdHelper.startupTaskRunner != null) {
            // The SDK is started only after the startup tasks have finished.
            NativeAdHelper.startupTaskRunner.setFinishListener(new FinishListener() {
                @Override
                public void onFinish() {
                    AdInfo.startWithContext(context);
                }
            });
            NativeAdHelper.startupTaskRunner.onStart(context);
        } else {
            // With no startupTaskRunner, startSdk runs right away, before the remaining handlers
            // get onStart.
            AdInfo.startSdk(context);
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.onStart(context);
        }
        if (NativeAdHelper.senaryHandler != null) {
            NativeAdHelper.senaryHandler.onStart(context);
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.onStart(context);
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.onStart(context);
        }

        // enabled is now true, so the held activity gets created and then resumed dispatches. For
        // example, activity A resumed before init3 was stored; it now receives both. Clearing the
        // field stops a second replay.
        if (pendingActivity != null) {
            dispatchActivityCreated(pendingActivity);
            dispatchActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * Entry point for the startup runner's finish listener; it only delegates to startSdk.
     */
    public static void startWithContext(Context context) {
        startSdk(context);
    }

    public static void startSdk(Context context) {
        // Test mode is switched on at every start, whatever the config holds.
        SdkCore.sharedInstance().setTestMode(true);
        AdInfo.initLogging(context);
        // secondaryHandler starts only if init3 stored a config whose session flag is true; with a
        // null sdkConfig it is skipped. tertiaryHandler starts whenever it exists.
        if (null != sdkConfig && sdkConfig.getSessionEnabled()) {
            if (NativeAdHelper.secondaryHandler != null) {
                NativeAdHelper.secondaryHandler.onStart(context);
            }
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.onStart(context);
        }
    }

    /**
     * Calls onSdkInit on seven handler fields in a fixed order; startupTaskRunner is not among
     * them.
     */
    public static void dispatchSdkInit() {
        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.onSdkInit();
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.onSdkInit();
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.onSdkInit();
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.onSdkInit();
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.onSdkInit();
        }
        if (NativeAdHelper.senaryHandler != null) {
            NativeAdHelper.senaryHandler.onSdkInit();
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.onSdkInit();
        }
    }

    /**
     * Reads an asset's text and parses it as a JSON object. On JSONException it prints the stack
     * trace and leaves remoteWhitelist as it was.
     */
    public static void loadRemoteConfig(Context context) {
        String jsonStr = AssetTextReader.readFileText(StringDecoding.decode(new byte[]{}, 108), context);
        try {
            JSONObject root = new JSONObject(jsonStr);
            if (root.has(TextDecoding.decode(new byte[]{}, 187))) {
                // Replaces any array loaded before; a later call that finds no key keeps the old
                // one.
                remoteWhitelist = root.getJSONArray(TextDecoding.decode(new byte[]{}, 181));
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    // Returns false when the activity name matches an entry of the remote list.
    public static boolean isActivityAllowed(String name) {
        String tag = StringDecoding.decode(new byte[]{}, 86);
        String message = TextDecoding.decode(new byte[]{}, 84) + name;
        LogUtils.logDebugText(tag, message);

        // A null or empty name, or a null list, skips the loop and returns true.
        if (!TextUtils.isEmpty(name) && remoteWhitelist != null) {
            for (int e = 0; e < remoteWhitelist.length(); e++) {
                try {
                    // name is reassigned in lowercase, so both the match and the later log
                    // messages use the lowercase form.
                    name = name.toLowerCase();
                    String variable = remoteWhitelist.getString(e).toLowerCase();
                    // Matching ignores case and works as a substring match in both directions, and
                    // empty entries are skipped. For example, name "main.SplashActivity" becomes
                    // "main.splashactivity". An entry "Splash" becomes "splash", which is
                    // contained in it, so the method returns false. An entry
                    // "main.splashactivity.x" contains the name, so it also returns false.
                    if (TextUtils.isEmpty(variable) || !name.contains(variable) && !variable.contains(name)) {
                        continue;
                    }

                    String tagAllowed = TextDecoding.decode(new byte[]{}, 56);
                    String messageAllowed = TextDecoding.decode(new byte[]{}, 35) + name;
                    LogUtils.logDebugText(tagAllowed, messageAllowed);
                    return false;
                } catch (JSONException exception) {
                    // An entry that getString rejects is logged, and the loop moves to the next
                    // one.
                    exception.printStackTrace();
                }
            }
        }
        // Reached when nothing matched, or when there was no name or no list.
        String messageAllowed = StringDecoding.decode(new byte[]{}, 248) + name;
        String tagAllowed = TextDecoding.decode(new byte[]{}, 156);
        LogUtils.logDebugText(tagAllowed, messageAllowed);
        return true;
    }

    /**
     * Needs enabled and a non-null activity. Before init3, created events are lost; only resumed
     * events are held.
     */
    public static void dispatchActivityCreated(Activity activity) {
        if (!enabled || activity == null) {
            return;
        }
        String localClassName = activity.getLocalClassName();
        if (!isActivityAllowed(localClassName)) return;

        // SdkCore is told before any handler, in the same handler order as resume and pause.
        SdkCore.sharedInstance().activityOnCreate(activity);
        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.activityCreated(activity);
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.activityCreated(activity);
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.activityCreated(activity);
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.activityCreated(activity);
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.activityCreated(activity);
        }
        if (NativeAdHelper.senaryHandler != null) {
            NativeAdHelper.senaryHandler.activityCreated(activity);
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.activityCreated(activity);
        }
    }

    public static void dispatchActivityResumed(Activity activity) {
        if (!enabled) {
            // Before enabling, each call overwrites the held activity, null included, so only the
            // latest survives until init3 replays it.
            pendingActivity = activity;
            return;
        }
        // After enabling, a null activity is ignored here.
        if (!enabled || activity == null) {
            return;
        }
        String localClassName = activity.getLocalClassName();
        if (!isActivityAllowed(localClassName)) return;

        SdkCore.sharedInstance().activityOnResume(activity);
        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.activityResumed(activity);
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.activityResumed(activity);
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.activityResumed(activity);
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.activityResumed(activity);
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.activityResumed(activity);
        }
        if (NativeAdHelper.senaryHandler != null) {
            NativeAdHelper.senaryHandler.activityResumed(activity);
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.activityResumed(activity);
        }
    }

    /**
     * Same gating as created and resumed; pauses before init3 are not held or replayed.
     */
    public static void dispatchActivityPaused(Activity activity) {
        if (!enabled || activity == null) {
            return;
        }
        String localClassName = activity.getLocalClassName();
        if (!isActivityAllowed(localClassName)) return;

        SdkCore.sharedInstance().activityOnPause(activity);
        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.activityPaused(activity);
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.activityPaused(activity);
        }
        if (NativeAdHelper.tertiaryHandler != null) {
            NativeAdHelper.tertiaryHandler.activityPaused(activity);
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.activityPaused(activity);
        }
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.activityPaused(activity);
        }
        if (NativeAdHelper.senaryHandler != null) {
            NativeAdHelper.senaryHandler.activityPaused(activity);
        }
        if (NativeAdHelper.septenaryHandler != null) {
            NativeAdHelper.septenaryHandler.activityPaused(activity);
        }
    }

    public static void dispatchActivityStarted(Activity activity) {
    }

    public static void dispatchActivityStopped(Activity activity) {
    }

    /**
     * Not gated by enabled or by the name list. intentHandler is called before resultHandler, the
     * reverse of the order the other dispatches use.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.onActivityResult(activity, requestCode, resultCode, data);
        }
        if (NativeAdHelper.resultHandler != null) {
            NativeAdHelper.resultHandler.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void dispatchActivityFinish(Activity activity) {
    }

    /**
     * Only the intent is passed on, to intentHandler, with no check of enabled or the list.
     */
    public static void dispatchActivityNewIntent(Activity activity, Intent intent) {
        if (NativeAdHelper.intentHandler != null) {
            NativeAdHelper.intentHandler.onNewIntent(intent);
        }
    }

    /**
     * Only primaryHandler and secondaryHandler hear about destruction; SdkCore is not called here.
     */
    public static void dispatchActivityDestroyed(Activity activity) {
        if (!enabled || activity == null) {
            return;
        }
        String localClassName = activity.getLocalClassName();
        if (!isActivityAllowed(localClassName)) return;

        if (NativeAdHelper.primaryHandler != null) {
            NativeAdHelper.primaryHandler.activityDestroyed(activity);
        }
        if (NativeAdHelper.secondaryHandler != null) {
            NativeAdHelper.secondaryHandler.activityDestroyed(activity);
        }
    }
}
