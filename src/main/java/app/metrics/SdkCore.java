package app.metrics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.loader.LogUtils;
import app.config.remote.SdkConfig;
import app.config.remote.XmlValues;

// The app's core state: application, current activity, config, and result listeners.
public class SdkCore {
    public interface ResultListener {
        void onResult(int result);
    }

    public interface EventListener {
        void onEvent(AdType type, AdEvent event);
    }

    private static final SdkCore INSTANCE = new SdkCore();
    private Application application;
    private Context baseContext;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private final CopyOnWriteArrayList<ResultListener> resultListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<EventListener> eventListeners = new CopyOnWriteArrayList<>();
    private SdkConfig adConfig;
    private XmlValues xmlValues;
    private boolean initialized;
    private boolean testMode;
    private boolean agreed;

    public static SdkCore sharedInstance() {
        return INSTANCE;
    }

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        this.application = app;
        this.baseContext = base;
    }

    public void applicationOnCreate(Application app) {
        this.application = app;
    }

    public void activityOnCreate(Activity activity) {
        setCurrentActivity(activity);
    }

    public void activityOnResume(Activity activity) {
        setCurrentActivity(activity);
    }

    public void activityOnPause(Activity activity) {
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity getTopActivity() {
        return getCurrentActivity();
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application != null ? application : baseContext;
    }

    public void setVerbose(boolean verbose) {
        LogUtils.enabled = verbose;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public boolean isTestMode() {
        return testMode;
    }

    public void init() {
        if (getContext() != null) {
            adConfig = SdkConfig.load(getContext());
        }
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isReady() {
        return initialized && getContext() != null;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }

    // The pay SDK's settings, once the SDK has started.
    public core.sdk.base.common.config.SdkConfig getConfig() {
        return initialized ? core.sdk.base.common.config.SdkConfig.getShared() : null;
    }

    public SdkConfig getAdConfig() {
        return adConfig;
    }

    public XmlValues getXmlValues() {
        return xmlValues;
    }

    public void addResultListener(ResultListener listener) {
        if (listener != null && !resultListeners.contains(listener)) {
            resultListeners.add(listener);
        }
    }

    // An attribution answer (channel, campaign); its code goes on to the result listeners.
    public void handleResult(String channelId, String campaignId, int code) {
        LogUtils.logDebug("SdkCore", "result " + channelId + "/" + campaignId + ": " + code);
        for (ResultListener listener : resultListeners) {
            listener.onResult(code);
        }
    }

    public void addListener(EventListener listener) {
        if (listener != null && !eventListeners.contains(listener)) {
            eventListeners.add(listener);
        }
    }

    // An ad event from the ad layer, told to each listener.
    public void onAdEvent(AdType type, AdEvent event) {
        for (EventListener listener : eventListeners) {
            listener.onEvent(type, event);
        }
    }
}
