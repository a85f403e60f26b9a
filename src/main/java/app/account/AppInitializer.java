package app.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.account.callback.AdOpenListener;
import app.account.callback.AdServiceLocator;
import app.account.callback.EventReporter;
import app.account.callback.LifecycleHook;
import app.account.callback.ServiceListener;
import app.account.callback.StatsLifecycleHook;
import app.assets.loader.LogUtils;

/** Loads the services that the registries hold into NativeAdHelper's slots at the app's start. */
public final class AppInitializer {
    public static final AppInitializer INSTANCE = new AppInitializer();

    // The registries, each a map from a service type to its implementations; loaded by name, as a plug-in is
    private static final String[] REGISTRIES = {
            "com.welnofen.ServiceRegistryImpl", "com.components.ComponentRegistry", "com.welnofen.module.ModuleRegistry",
            "com.welnofen.providers.ProviderRegistry", "com.app.registry.ModuleRegistry"};

    private static final String PAY_INITIALIZER = "com.sdk.payinit.PaySdkInitializer";

    private final List<HashMap<Class, SparseArray<Object>>> registries = new ArrayList<>();

    private AppInitializer() {
    }

    public void init(Application app) {
        registries.clear();
        for (String name : REGISTRIES) {
            load(name);
        }

        StatsLifecycleHook stats = find(StatsLifecycleHook.class);
        if (stats != null) {
            NativeAdHelper.secondaryHandler = statsHandler(stats);
        }
        LifecycleHook hook = find(LifecycleHook.class);
        if (hook != null) {
            NativeAdHelper.tertiaryHandler = hookHandler(hook);
        }
        EventReporter events = find(EventReporter.class);
        if (events != null) {
            NativeAdHelper.resultHandler = eventHandler(events);
            NativeAdHelper.eventReporter = events;
        }
        Object locator = find(AdOpenListener.class);
        if (locator instanceof AdServiceLocator) {
            NativeAdHelper.intentHandler = locatorHandler((AdServiceLocator) locator);
        }
        NativeAdHelper.serviceListener = find(ServiceListener.class);
        // no registry holds an ad gate: it is read from the ad layer
        NativeAdHelper.delegate = new ad.base.agent.LoadedAdDelegate();
        try {
            // the pay SDK's start-up (com.sdk.appinit), loaded by name as the registries are
            Object payInit = Class.forName(PAY_INITIALIZER).getDeclaredConstructor().newInstance();
            if (payInit instanceof com.sdk.appinit.AppInitializer) {
                NativeAdHelper.septenaryHandler = payInitHandler((com.sdk.appinit.AppInitializer) payInit);
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtils.logDebug(AppInitializer.class.getSimpleName(), "pay initializer not loaded: " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(String name) {
        try {
            Object registry = Class.forName(name).getDeclaredConstructor().newInstance();
            for (Method method : registry.getClass().getDeclaredMethods()) {
                if (method.getReturnType() == HashMap.class && method.getParameterTypes().length == 0) {
                    registries.add((HashMap<Class, SparseArray<Object>>) method.invoke(registry));
                }
            }
        } catch (ReflectiveOperationException | LinkageError e) {
            LogUtils.logDebug(AppInitializer.class.getSimpleName(), "registry not loaded: " + name + " " + e);
        }
    }

    /** The first implementation that a registry holds for the type, or null. */
    @SuppressWarnings("unchecked")
    public <T> T find(Class<T> type) {
        for (HashMap<Class, SparseArray<Object>> registry : registries) {
            SparseArray<Object> found = registry.get(type);
            if (found != null && found.size() > 0) {
                return (T) found.valueAt(0);
            }
        }
        return null;
    }

    private static NativeAdHelper.LifecycleHandler statsHandler(final StatsLifecycleHook stats) {
        return new NativeAdHelper.LifecycleHandler() {
            @Override public void onAttachBaseContext(Application app, Context base) { stats.onAttachBaseContext(app, base); }
            @Override public void onAppCreate(Application app) { stats.onAppCreate(app); }
            @Override public void onSdkInit() { stats.warmUp(); }
            @Override public void onStart(Context context) { stats.initSdk(context); }
            @Override public void activityCreated(Activity activity) { stats.onActivityCreate(activity); }
            @Override public void activityResumed(Activity activity) { stats.onActivityResume(activity); }
            @Override public void activityPaused(Activity activity) { stats.onActivityPause(activity); }
            @Override public void activityDestroyed(Activity activity) { stats.onActivityDestroy(activity); }
        };
    }

    private static NativeAdHelper.LifecycleHandler hookHandler(final LifecycleHook hook) {
        return new NativeAdHelper.LifecycleHandler() {
            @Override public void onSdkInit() { hook.warmUp(); }
            @Override public void onStart(Context context) { hook.initSdk(context); }
            @Override public void activityCreated(Activity activity) { hook.onActivityCreate(activity); }
            @Override public void activityResumed(Activity activity) { hook.onActivityResume(activity); }
            @Override public void activityPaused(Activity activity) { hook.onActivityPause(activity); }
        };
    }

    private static NativeAdHelper.LifecycleHandler eventHandler(final EventReporter events) {
        return new NativeAdHelper.LifecycleHandler() {
            @Override public void onAttachBaseContext(Application app, Context base) { events.attachBaseContext(app, base); }
            @Override public void onAppCreate(Application app) { events.onApplicationCreate(app); }
            @Override public void onSdkInit() { events.ensureInstance(); }
            @Override public void onStart(Context context) { events.init(context); }
            @Override public void activityCreated(Activity activity) { events.onActivityCreate(activity); }
            @Override public void activityResumed(Activity activity) { events.onActivityResume(activity); }
            @Override public void activityPaused(Activity activity) { events.onActivityPause(activity); }
        };
    }

    private static NativeAdHelper.LifecycleHandler locatorHandler(final AdServiceLocator locator) {
        return new NativeAdHelper.LifecycleHandler() {
            @Override public void onAttachBaseContext(Application app, Context base) { locator.applicationAttachBaseContext2(app, base); }
            @Override public void onAppCreate(Application app) { locator.applicationOnCreate2(app); }
            @Override public void onSdkInit() { locator.ensureInitialized(); }
            @Override public void onStart(Context context) { locator.init4(context); }
            @Override public void activityCreated(Activity activity) { locator.activityOnCreate2(activity); }
            @Override public void activityResumed(Activity activity) { locator.activityOnResume2(activity); }
            @Override public void activityPaused(Activity activity) { locator.activityOnPause2(activity); }
            @Override public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                locator.activityOnActivityResult2(activity, requestCode, resultCode, data);
            }
            @Override public void onNewIntent(Intent intent) { locator.activityOnNewIntent2(intent); }
        };
    }

    private static NativeAdHelper.LifecycleHandler payInitHandler(final com.sdk.appinit.AppInitializer payInit) {
        return new NativeAdHelper.LifecycleHandler() {
            @Override public void onAttachBaseContext(Application app, Context base) { payInit.attachBaseContext(app, base); }
            @Override public void onAppCreate(Application app) { payInit.onCreate(app); }
        };
    }
}
