/*
 * Routes ad requests for one ad SDK to seven format-specific controllers, chosen by each AdInfo's
 * type string, through a lazily created singleton. init() must run first: it builds the
 * controllers, forwards pause, resume and destroy of the activity SdkCore reports, and registers
 * an SDK init callback. Until the SDK reports init success, loadAD and the openSplash overloads
 * park requests in adParamMap and splashParam, and the callback replays them once and then empties
 * them. closeAD, loadAD and openAD each turn the type string into a small case code by comparing
 * hashCode and then equals, and use that code to pick the controller method.
 */
package ad.floaticon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.base.agent.AdInfo;
import ad.base.agent.AdManager2;
import ad.base.agent.AdSource;
import ad.base.agent.ViewHost;
import app.assets.loader.LogUtils;
import app.metrics.SdkCore;
import app.ad.vivo.AdSdkInitializer;
import app.device.codec.text.StringDecoding;

public class VivoAdManager2 {
    /**
     * Prefix placed in front of every log message this class writes.
     */
    public static String TAG = StringDecoding.StringDecoder.decodeString(new byte[]{}, 51);
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    private static VivoAdManager2 mInstance;
    private BannerAdController mVivoAgent;
    private FloatIconAdManager mVivoIconAgent;
    private NativeAdManager mVivoNativeAgent;
    private VivoSplashAdController mVivoNativeMAgent;
    private InterstitialAdManager mVivoPlaqueAgent;
    private SplashAdManager mVivoSplashAgent;
    private RewardVideoManager mVivoVideoAgent;
    private final int RESUME = 1;
    /**
     * The one splash request held while the SDK is not initialized. Both openSplash overloads set
     * it, and a later call overwrites an earlier one. onSuccess consumes it and sets it back to
     * null.
     */
    private AdInfo splashParam;
    private boolean isFirstSplash = true;
    /**
     * Load requests queued before SDK init, keyed by position id. A second request with the same
     * posId replaces the first, so only the latest request per position is replayed.
     */
    private Map<String, AdInfo> adParamMap = new HashMap<>();

    /**
     * Does not call init(). Every controller field stays null until init() runs, so callers must
     * call init() before clearTimeOutAd, closeAD, loadAD, openAD or the lifecycle methods.
     */
    public static VivoAdManager2 getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdManager2();
        }
        return mInstance;
    }

    /**
     * Tells every controller to drop state held for this ad. The interstitial and reward video
     * controllers expose removeAd for this, while the others use clearTimeOutAd.
     */
    public void clearTimeOutAd(AdInfo param) {
        this.mVivoAgent.clearTimeOutAd(param);
        this.mVivoSplashAgent.clearTimeOutAd(param);
        this.mVivoNativeAgent.clearTimeOutAd(param);
        this.mVivoNativeMAgent.clearTimeOutAd(param);
        this.mVivoIconAgent.clearTimeOutAd(param);
        this.mVivoPlaqueAgent.removeAd(param);
        this.mVivoVideoAgent.removeAd(param);
    }

    /**
     * Closes a shown ad by type. Five type strings are recognised, and two of them both release
     * the interstitial controller. An unrecognised type is logged and otherwise ignored.
     */
    public void closeAD(AdInfo param) {
        String pAdType = param.getType();
        Log.i(StringDecoding.StringDecoder.decodeString(new byte[]{}, 23), TAG + StringDecoding.XorDecoder.decodeString(new byte[]{}, 43) + pAdType + StringDecoding.StringDecoder.decodeString(new byte[]{}, 136) + param.getAdName());
        // 65535, the largest char value, marks "no type matched". Any code it keeps falls through
        // every dispatch branch below.
        char c = 65535;
        // Matches the hash first and then confirms with equals, because different strings can
        // share a hash. The nested ifs behave like a switch on the string.
        int hashCode = pAdType.hashCode();
        if (hashCode != -1396342996) {
            if (hashCode != -985760068) {
                if (hashCode != 3226745) {
                    if (hashCode != 112202875) {
                        if (hashCode == 433879839 && pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 156))) {
                            c = 2;
                        }
                    } else if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 154))) {
                        c = 3;
                    }
                } else if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 155))) {
                    c = 4;
                }
            } else if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 41))) {
                c = 1;
            }
        } else if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 56))) {
            c = 0;
        }
        // Codes 0 to 4 each select one controller call. Code 1 and code 2 share the interstitial
        // release.
        if (c == 0) {
            this.mVivoAgent.closeBanner(param);
        } else if (c == 1 || c == 2) {
            this.mVivoPlaqueAgent.releaseAd(param);
        } else if (c == 3) {
            this.mVivoVideoAgent.finishAd(param);
        } else if (c == 4) {
            this.mVivoIconAgent.closeIconAd(param);
        }
    }

    /**
     * Must be called once, before any other instance method. A second call would replace all seven
     * controllers and register a second set of lifecycle and init callbacks. Always returns true.
     */
    public boolean init() {
        this.mVivoAgent = new BannerAdController();
        this.mVivoNativeAgent = new NativeAdManager();
        this.mVivoNativeMAgent = new VivoSplashAdController();
        this.mVivoIconAgent = new FloatIconAdManager();
        this.mVivoSplashAgent = new SplashAdManager();
        this.mVivoPlaqueAgent = new InterstitialAdManager();
        this.mVivoVideoAgent = new RewardVideoManager();
        // Application-level callbacks see every activity. Each handler compares by identity with
        // the activity SdkCore currently reports, so lifecycle events from other activities are
        // ignored.
        SdkCore.sharedInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                if (SdkCore.sharedInstance().getActivity() == activity) {
                    VivoAdManager2.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (SdkCore.sharedInstance().getActivity() == activity) {
                    VivoAdManager2.this.onPause();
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
                if (SdkCore.sharedInstance().getActivity() == activity) {
                    VivoAdManager2.this.onDestroy();
                }
            }
        });
        // Runs the replay of requests queued in splashParam and adParamMap when the SDK finishes
        // initializing.
        AdSdkInitializer.getInstance().setInitCallback(new AdSdkInitializer.InitCallback2() {
            @Override
            public void onSuccess() {
                // Replay the splash and ad requests that arrived before the SDK was ready
                if (VivoAdManager2.this.splashParam != null) {
                    // The splash type string decides whether the held request goes to the splash
                    // controller, with no container, or to the message-style loader.
                    if (TextUtils.equals(VivoAdManager2.this.splashParam.getType(), StringDecoding.StringDecoder.decodeString(new byte[]{}, 164))) {
                        VivoAdManager2.this.mVivoSplashAgent.loadSplash(VivoAdManager2.this.splashParam.getPosId(), VivoAdManager2.this.splashParam, null);
                    } else {
                        VivoAdManager2.this.mVivoNativeMAgent.loadMsg(VivoAdManager2.this.splashParam);
                    }
                    // Cleared so that a later success callback cannot replay the same splash
                    // again.
                    VivoAdManager2.this.splashParam = null;
                }
                // Each queued request goes back through loadAD. Init has now succeeded, so loadAD
                // dispatches it to a controller instead of queuing it again. Null entries are
                // skipped.
                Iterator<Map.Entry<String, AdInfo>> it = VivoAdManager2.this.adParamMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, AdInfo> entry = it.next();
                    AdInfo param = entry.getValue();
                    if (param != null) {
                        VivoAdManager2.this.loadAD(param);
                    }
                }
                // Emptied after the loop, so each queued request is replayed exactly once.
                VivoAdManager2.this.adParamMap.clear();
            }
        });
        return true;
    }

    /**
     * Starts SDK init with the store's primary value as the app id, but only if init has not
     * already succeeded. Completion is reported through the callback registered in init().
     */
    public void initSDK(AdSource store) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            String appId = store.getPrimary();
            AdSdkInitializer.getInstance().init(AdManager2.getManager().getApplication(), appId);
        }
    }

    /**
     * Null requests are dropped silently. Before SDK init, a request is only queued. After init,
     * its type picks a controller.
     */
    public void loadAD(AdInfo param) {
        if (param == null) {
            return;
        }
        // The request is not lost. onSuccess replays it, together with the other queued requests,
        // once the SDK is ready.
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            // Queue the request until the SDK init callback fires
            Log.i(StringDecoding.StringDecoder.decodeString(new byte[]{}, 224), TAG + StringDecoding.XorDecoder.decodeString(new byte[]{}, 45) + param.getType());
            this.adParamMap.put(param.getPosId(), param);
            return;
        }
        String pAdType = param.getType();
        Log.i(StringDecoding.XorDecoder.decodeString(new byte[]{}, 29), TAG + StringDecoding.StringDecoder.decodeString(new byte[]{}, 168) + pAdType);
        // Twelve type strings map to codes 0 to 11. The escape chars '\b', '\t' and '\n' stand for
        // 8, 9 and 10. Any other string keeps the 65535 sentinel.
        char c = 65535;
        switch (pAdType.hashCode()) {
            case -2143881299:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 25))) {
                    c = 4;
                    break;
                }
                break;
            case -1733298371:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 137))) {
                    c = 3;
                    break;
                }
                break;
            case -1643404568:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 188))) {
                    c = 6;
                    break;
                }
                break;
            case -1396342996:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 197))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 12))) {
                    c = 7;
                    break;
                }
                break;
            case -895866265:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 47))) {
                    c = 0;
                    break;
                }
                break;
            case 108417:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 219))) {
                    c = 2;
                    break;
                }
                break;
            case 3226745:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 169))) {
                    c = 11;
                    break;
                }
                break;
            case 112202875:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 5))) {
                    c = '\t';
                    break;
                }
                break;
            case 115328330:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 46))) {
                    c = 5;
                    break;
                }
                break;
            case 433879839:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 240))) {
                    c = '\b';
                    break;
                }
                break;
            case 2027751386:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 233))) {
                    c = '\n';
                    break;
                }
                break;
        }
        // Code 0 needs no controller: the ad is marked loaded and listeners are notified at once.
        // Codes 2 to 4 share the native loader, 5 and 6 the message loader, and 7 and 8 the
        // interstitial.
        if (c == 0) {
            param.markLoaded();
            param.notifyLoaded();
        } else if (c == 1) {
            this.mVivoAgent.loadBanner(param);
        } else if (c == 2 || c == 3 || c == 4) {
            this.mVivoNativeAgent.loadAD(param);
        } else if (c == 5 || c == 6) {
            this.mVivoNativeMAgent.loadMsg(param);
        } else if (c == 7 || c == '\b') {
            this.mVivoPlaqueAgent.loadAd(param);
        } else if (c != '\t') {
            if (c != 11) {
                return;
            }
            this.mVivoIconAgent.loadIconAD(param);
        } else {
            this.mVivoVideoAgent.loadAd(param);
        }
    }

    /**
     * Returns the reward video controller's rewardable state, so the answer depends only on that
     * controller.
     */
    public boolean onBackPressed() {
        return this.mVivoVideoAgent.isRewardable();
    }

    /**
     * Only the native and icon controllers are told about destruction.
     */
    public void onDestroy() {
        this.mVivoNativeAgent.onDestroy();
        this.mVivoIconAgent.onDestroy();
    }

    /**
     * The reward video controller is released on pause, not paused. The splash, native and message
     * controllers are paused. The banner, icon and interstitial controllers get no pause call.
     */
    public void onPause() {
        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 177), TAG + StringDecoding.StringDecoder.decodeString(new byte[]{}, 222));
        this.mVivoVideoAgent.release();
        this.mVivoSplashAgent.onPause();
        this.mVivoNativeAgent.onPause();
        this.mVivoNativeMAgent.onPause();
    }

    /**
     * Mirrors onPause for the same four controllers. The reward video controller gets onResume
     * after the release it received on pause.
     */
    public void onResume() {
        LogUtils.logDebugText(StringDecoding.XorDecoder.decodeString(new byte[]{}, 176), TAG + StringDecoding.XorDecoder.decodeString(new byte[]{}, 164));
        this.mVivoVideoAgent.onResume();
        this.mVivoSplashAgent.onResume();
        this.mVivoNativeAgent.onResume();
        this.mVivoNativeMAgent.onResume();
    }

    /**
     * Shows an ad of one of seven type strings, codes 0 to 6, inside the given container. It does
     * not check SDK init and does not queue anything.
     */
    public void openAD(AdInfo param, ViewHost container) {
        char c;
        String pAdType = param.getType();
        Log.i(StringDecoding.StringDecoder.decodeString(new byte[]{}, 63), TAG + StringDecoding.StringDecoder.decodeString(new byte[]{}, 153) + pAdType + StringDecoding.StringDecoder.decodeString(new byte[]{}, 152) + param.getAdName());
        switch (pAdType.hashCode()) {
            case -1643404568:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 170))) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case -1396342996:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 89))) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            case -985760068:
                if (pAdType.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 98))) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case -895866265:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 104))) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 3226745:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 255))) {
                    c = 6;
                    break;
                }
                c = 65535;
                break;
            case 112202875:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 155))) {
                    c = 5;
                    break;
                }
                c = 65535;
                break;
            case 433879839:
                if (pAdType.equals(StringDecoding.StringDecoder.decodeString(new byte[]{}, 63))) {
                    c = 4;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            // Code 0 has no separate show step: it loads the splash straight into the container,
            // unlike the deferred splash path in onSuccess, which passes no container.
            this.mVivoSplashAgent.loadSplash(param.getPosId(), param, container);
        } else if (c == 1) {
            this.mVivoNativeMAgent.openSplash(param, container);
        } else if (c == 2) {
            this.mVivoAgent.openBanner(param, container);
        } else if (c == 3 || c == 4) {
            this.mVivoPlaqueAgent.showAd(param, container);
        } else if (c == 5) {
            this.mVivoVideoAgent.showAd(param, container);
        } else if (c != 6) {
        } else {
            this.mVivoIconAgent.openIconAd(param, container);
        }
    }

    /**
     * Acts only while SDK init has not succeeded. It then holds the request, adds one fixed entry
     * to it and starts init with the request's app id, and onSuccess shows it later. Once init has
     * succeeded, the call does nothing.
     */
    public void openSplash(AdInfo param, String key) {
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = param;
            param.putParam(StringDecoding.XorDecoder.decodeString(new byte[]{}, 86), StringDecoding.StringDecoder.decodeString(new byte[]{}, 211));
            AdSdkInitializer.getInstance().init(AdManager2.getManager().getApplication(), param.getAppId());
        }
    }

    /**
     * Builds an AdInfo from six entries: the four arguments under fixed keys plus two fixed
     * key/value pairs. Before SDK init, the request is held and init is started with appId. After
     * init, mediaId is compared with a fixed string to choose the splash controller or the message
     * loader.
     */
    public void openSplash(String posId, String appId, String unitId, String mediaId) {
        HashMap<String, String> paramsVivo = new HashMap<>();
        paramsVivo.put(StringDecoding.XorDecoder.decodeString(new byte[]{}, 99), posId);
        paramsVivo.put(StringDecoding.XorDecoder.decodeString(new byte[]{}, 127), appId);
        paramsVivo.put(StringDecoding.StringDecoder.decodeString(new byte[]{}, 219), unitId);
        paramsVivo.put(StringDecoding.XorDecoder.decodeString(new byte[]{}, 224), mediaId);
        paramsVivo.put(StringDecoding.XorDecoder.decodeString(new byte[]{}, 113), StringDecoding.StringDecoder.decodeString(new byte[]{}, 18));
        paramsVivo.put(StringDecoding.StringDecoder.decodeString(new byte[]{}, 203), StringDecoding.XorDecoder.decodeString(new byte[]{}, 111));
        AdInfo param = new AdInfo(paramsVivo);
        if (!AdSdkInitializer.getInstance().isInitSuccess()) {
            this.splashParam = param;
            AdSdkInitializer.getInstance().init(AdManager2.getManager().getApplication(), appId);
        } else if (mediaId.equals(StringDecoding.XorDecoder.decodeString(new byte[]{}, 11))) {
            // No container is passed, the same as the deferred splash path in onSuccess.
            this.mVivoSplashAgent.loadSplash(posId, param, null);
        } else {
            // The message loader is created here if init() has not built it yet, so this branch
            // can run before init().
            if (this.mVivoNativeMAgent == null) {
                this.mVivoNativeMAgent = new VivoSplashAdController();
            }
            this.mVivoNativeMAgent.loadMsg(param);
        }
    }
}
