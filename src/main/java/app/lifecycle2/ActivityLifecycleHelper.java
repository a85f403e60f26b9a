/*
 * Forwards an activity's lifecycle callbacks into a LifecycleRegistry, so observers of
 * getLifecycle see the usual create-to-destroy sequence, and passes most callbacks on to AdInfo,
 * StatsReporter, ConfigManager or AdController. The host activity must call each method from its
 * matching callback, because the registry only advances when told. onNewIntent and onResume both
 * hand an intent to extractDeeplinkParams. When the intent targets the configured activity, it
 * turns the extras and URI query parameters into a string map stored on AppConfig.
 */
package app.lifecycle2;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import ad.base.agent.AdController;
import app.assets.loader.LogUtils;
import app.config.remote.ConfigManager;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.AdInfo;
import app.metrics.StatsReporter;

public class ActivityLifecycleHelper {
    /**
     * Public and also returned by getLifecycle, so callers may drive or observe the same registry
     * directly.
     */
    public LifecycleRegistry lifecycleRegistry;

    public ActivityLifecycleHelper(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    public Lifecycle getLifecycle() {
        return this.lifecycleRegistry;
    }

    public void clear() {
    }


    public void onNewIntent(Activity activity, Intent intent) {
        AdInfo.dispatchActivityNewIntent(activity, intent);
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 9), XorDecoder.decodeString(new byte[]{}, 106) + intent);
        // The new intent is parsed here because activity.getIntent() keeps returning the original
        // one unless the activity calls setIntent.
        this.extractDeeplinkParams(intent);
    }

    public void onResume(Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        AdInfo.dispatchActivityStarted(activity);
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 107),
                XorDecoder.decodeString(new byte[]{}, 240));
        // Runs on every resume, not only at launch, so the activity's current intent is parsed
        // again each time it returns to the foreground.
        this.extractDeeplinkParams(activity.getIntent());
    }


    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        AdInfo.dispatchActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onCreate(Bundle savedInstanceState, Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        AdInfo.dispatchActivityFinish(activity);
        StatsReporter.reportLevel(4);
        ConfigManager.getInstance().applyFullscreen(activity);
    }

    public void onStart() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 80), StringDecoder.decodeString(new byte[]{}, 69));
    }

    public void onFocusChanged(boolean hasFocus) {
        int hideAdFlag = AppConfig.getInstance().getHideAdFlag();
        // Any flag value other than 1 allows the ad check, and it fires only when the window gains
        // focus, not when it loses it.
        if (hasFocus && hideAdFlag != 1) {
            AdController.getSharedInstance().onResumeCheck();
        }
    }

    public void onDestroy() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }


    /**
     * Collects the intent's extras and data query parameters as deeplink parameters
     * when the intent targets the configured activity.
     */
    public final void extractDeeplinkParams(Intent intent) {
        if (intent == null) {
            return;
        }
        ComponentName componentName = intent.getComponent();
        // Uses a substring match, so a configured name of "MainActivity" matches both
        // "com.x.MainActivity" and "com.x.MainActivityAlias".
        if (componentName == null || !componentName.getClassName().contains(ConfigManager.getInstance().getTargetActivityName())) {
            return;
        }
        Bundle extras = intent.getExtras();
        // Returning here also skips the data URI, so query parameters are read only when the
        // intent carries at least one extra.
        if (extras == null) {
            return;
        }
        HashMap<String, String> deeplinkParams = new HashMap<>();
        Iterator<String> iterator = extras.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 119),
                    StringDecoder.decodeString(new byte[]{}, 239) + next + StringDecoder.decodeString(new byte[]{}, 210) + extras.get(next));
            Object onbject = extras.get(next);
            // Extras whose value is null are left out of the map entirely.
            if (onbject != null) {
                if (onbject instanceof String) {
                    deeplinkParams.put(next, extras.getString(next));
                } else if (onbject instanceof Long) {
                    deeplinkParams.put(next, String.valueOf(extras.getLong(next)));
                } else if (onbject instanceof Integer) {
                    deeplinkParams.put(next, String.valueOf(extras.getInt(next)));
                } else if (onbject instanceof Boolean) {
                    deeplinkParams.put(next, String.valueOf(extras.getBoolean(next)));
                } else {
                    // Any other type goes through String.valueOf, for example a Double 1.5 becomes
                    // "1.5".
                    deeplinkParams.put(next, String.valueOf(extras.get(next)));
                }
            }
        }
        Uri data = intent.getData();
        if (data != null) {
            Set<String> queryParameterNames = data.getQueryParameterNames();
            Iterator<String> iterator2 = queryParameterNames.iterator();
            while (iterator2.hasNext()) {
                String next2 = iterator2.next();
                String queryParameter = data.getQueryParameter(next2);
                // Query parameters are added after the extras, so a query name equal to an extra
                // key overwrites it. For a repeated name such as ?a=1&a=2, getQueryParameter
                // returns the first value, "1".
                deeplinkParams.put(next2, queryParameter);
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 81),
                        XorDecoder.decodeString(new byte[]{}, 57) + next2 + XorDecoder.decodeString(new byte[]{}, 54) + queryParameter);
            }
        }
        // An empty map is never stored, so an intent with no usable values leaves whatever
        // AppConfig already holds unchanged by this call.
        if (deeplinkParams.size() > 0) {
            AppConfig.getInstance().setDeeplinkParams(deeplinkParams);
        }
    }

    public void onPause(Activity activity) {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        AdInfo.dispatchActivityStopped(activity);
    }

    /**
     * Only advances the registry; nothing else is notified on stop.
     */
    public void onStop() {
        this.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }
}
