/*
 * Adapts the shared ad-platform base to a single ad manager singleton, to which loading, opening,
 * closing, timeout clearing, back presses and splash calls are forwarded unchanged.
 * applicationOnCreate registers process and activity lifecycle listeners that keep the static
 * background flag and the interstitial activity reference current. loadAdSource initializes the
 * SDK and reads two on/off flags from ConfigManager, once at load and again on each default
 * ad-show event. Seven seconds later it parses four integers from the remote config message into
 * static fields. All state except hasInit is static, so every adapter instance shares it.
 */
package com.vivo.adapter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.app.config.ConfigManager;
import com.vivo.mobilead.unified.interstitial.InterstitialVideoActivity;

import java.lang.ref.WeakReference;

import ad.base.agent.AdInfo;
import ad.base.agent.ViewHost;
import ad.base.agent.AdPlatformBase;
import ad.base.agent.AdSource;
import ad.floaticon.VivoAdManager2;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.config.remote.SdkConfig;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.AdEvent;
import app.metrics.AdType;
import app.metrics.SdkCore;

import org.json.JSONObject;

public class VivoAdapter extends AdPlatformBase {

    public static final String adapterName = XorDecoder.decodeString(new byte[]{}, 59);

    public static final String TAG = StringDecoder.decodeString(new byte[]{}, 186);

    public static boolean isAcBackOpen;

    /**
     * Per-instance guard, so a second init call on the same adapter skips the manager's init and
     * its log line.
     */
    public boolean hasInit = false;

    /**
     * Stays 0 until the delayed parse in loadAdSource runs; it is logged as on only when it equals
     * 1.
     */
    public static int pc_o;

    /**
     * Set with x6_rate, pf_o and pc_o in one pass; optInt gives 0 for a missing or non-numeric
     * key, so a message without a key resets that field to 0.
     */
    public static int x5_rate;

    public static int x6_rate;

    public static int pf_o;
    public static boolean x5Open;

    /**
     * Set true on the process ON_PAUSE or when one specific activity class pauses, and set false
     * only on the process ON_RESUME.
     */
    public static boolean isBackGoud;

    /**
     * Weak so that holding it does not keep a finished interstitial activity in memory; each newly
     * created interstitial replaces the previous one.
     */
    public static WeakReference<Activity> plaqueActivity;

    public static boolean x6Open;

    @Override
    public void applicationOnCreate(Application app) {
        super.applicationOnCreate(app);

        // ProcessLifecycleOwner reports the app as a whole, with ON_RESUME when the first activity
        // resumes and ON_PAUSE shortly after the last one pauses, so the flag changes once per
        // foreground or background switch and not once per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event.equals(Lifecycle.Event.ON_RESUME)) { // 回到前台
                    isBackGoud = false;
                } else if (event.equals(Lifecycle.Event.ON_PAUSE)) { // 进入后台
                    isBackGoud = true;
                }
            }
        });

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // instanceof also matches subclasses of the interstitial activity.
                if (activity instanceof InterstitialVideoActivity){
                    plaqueActivity = new WeakReference<>(activity);
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                // Only the simple class name is compared, so a same-named class from any package
                // also matches; this sets the flag at once, before the delayed process-level
                // ON_PAUSE.
                if (activity.getClass().getSimpleName().equals(StringDecoder.decodeString(new byte[]{}, 84))){
                    isBackGoud = true;
                    LogUtils.logDebug(StringDecoder.decodeString(
                            new byte[]{}, 73),
                            StringDecoder.decodeString(new byte[]{}, 191)
                                    +isBackGoud);
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    @Override
    public String getName() {
        return XorDecoder.decodeString(new byte[]{}, 80);
    }

    @Override
    public void checkAD(AdInfo adInfo) {

    }

    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        VivoAdManager2.getInstance().clearTimeOutAd(adInfo);
    }

    @Override
    public void closeAD(AdInfo adInfo) {
        VivoAdManager2.getInstance().closeAD(adInfo);
    }

    @Override
    public boolean init(Activity activity) {
        super.init(activity);

        // The flag is set only after the manager's init returns, so if that call throws, the next
        // init call tries again.
        if (!hasInit) {
            VivoAdManager2.getInstance().init();

            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 101),
                    StringDecoder.decodeString(new byte[]{}, 209)
            );
            hasInit = true;
        }
        // Returns true whether or not this call did the initialization.
        return true;
    }

    @Override
    public void loadAD(AdInfo adInfo) {
        VivoAdManager2.getInstance().loadAD(adInfo);
    }

    @Override
    public void loadAdSource(AdSource adSource) {
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 27),
                StringDecoder.decodeString(new byte[]{}, 202)
        );
        // 初始化sdk
        VivoAdManager2.getInstance().initSDK(adSource);
        // Read here so both flags already hold values before any ad-show event arrives.
        x5Open = ConfigManager.getValue(XorDecoder.decodeString(new byte[]{}, 151)).equals(XorDecoder.decodeString(new byte[]{}, 226));
        x6Open = ConfigManager.getValue(XorDecoder.decodeString(new byte[]{}, 133)).equals(StringDecoder.decodeString(new byte[]{}, 153));

        // A new listener object is built on every loadAdSource call.
        SdkCore.sharedInstance().addListener(new SdkCore.EventListener() {
            @Override
            public void onEvent(AdType type, AdEvent event) {
                // Only the default ad type's show event re-reads the flags, so a ConfigManager
                // change takes effect at the next such show; every other type and event is
                // ignored.
                if (type == AdType.DEFAULT && event == AdEvent.AD_SHOW) {
                    x5Open = ConfigManager.getValue(StringDecoder.decodeString(new byte[]{}, 10)).equals(StringDecoder.decodeString(new byte[]{}, 116));
                    x6Open = ConfigManager.getValue(XorDecoder.decodeString(new byte[]{}, 5)).equals(XorDecoder.decodeString(new byte[]{}, 245));

                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 71),
                            x5Open? //是否开启x5
                                    XorDecoder.decodeString(new byte[]{}, 43)
                                    :XorDecoder.decodeString(new byte[]{}, 174));
                }
            }
        });

        // The task runs once on the main thread 7000 ms after loading; if the remote config is
        // still null then, the fields stay as they were and nothing retries.
        MainThreadUtil.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SdkConfig config = SdkCore.sharedInstance().getAdConfig();
                if(null != config) {
                    String msg = config.getMessage();

                    LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 110), StringDecoder.decodeString(new byte[]{}, 38) + msg);
                    // TextUtils.isEmpty covers both null and "", so neither case reaches the JSON
                    // parser.
                    if (!TextUtils.isEmpty(msg)) {
                        try {
                            // Malformed text throws here, before any field is assigned, so a bad
                            // message leaves all four values unchanged.
                            JSONObject jsonObject = new JSONObject(msg);
                            x5_rate = jsonObject.optInt(XorDecoder.decodeString(new byte[]{}, 9));
                            x6_rate = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 122));
                            pf_o = jsonObject.optInt(StringDecoder.decodeString(new byte[]{}, 178));
                            pc_o = jsonObject.optInt(XorDecoder.decodeString(new byte[]{}, 173));

                            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 158), pc_o==1 ?
                                    XorDecoder.decodeString(new byte[]{}, 40) :
                                    XorDecoder.decodeString(new byte[]{}, 63));
                            LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 237), StringDecoder.decodeString(new byte[]{}, 58)
                                    +pf_o);
                            LogUtils.logDebug(
                                    StringDecoder.decodeString(new byte[]{}, 228),
                                    StringDecoder.decodeString(new byte[]{}, 92)
                                    +x5_rate
                                            +XorDecoder.decodeString(new byte[]{}, 102)
                                            +x6_rate);

                        } catch (Exception e) {
                            // Errors are printed but not rethrown, so a parse failure cannot crash
                            // the main-thread handler.
                            e.printStackTrace();
                        }
                    }
                }
            }
        },7000);

    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever the manager reports for the back press.
        return VivoAdManager2.getInstance().onBackPressed();
    }

    @Override
    public void openAD(AdInfo adInfo, ViewHost listener) {
        VivoAdManager2.getInstance().openAD(adInfo, listener);
    }

    @Override
    public void openSplash(String adSourcesType, String tag, String channelId, String sourceId) {
        VivoAdManager2.getInstance().openSplash(adSourcesType, tag, channelId, sourceId);
    }
    /**
     * Overload that takes a full AdInfo instead of separate strings; it is not an override of the
     * base class.
     */
    public void openSplash(AdInfo adInfo, String sourceId) {
        VivoAdManager2.getInstance().openSplash(adInfo, sourceId);
    }
}
