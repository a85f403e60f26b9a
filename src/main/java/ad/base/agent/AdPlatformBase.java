/*
 * Base class for an ad platform adapter that routes load, close, open and timeout-clear requests
 * to per-kind agent objects held in public fields. Each request method reads the AdInfo's type
 * string and compares it, in order, against constants from StringDecoder or XorDecoder. It
 * forwards the request to the agent for the first match, skips silently when that agent is null,
 * and reports through AdInfo.reportError when nothing matches. Loading is gated by the init
 * agent's enabled flag and by delayLoadAdTime, with deferred work posted through MainThreadUtil.
 * Subclasses supply checkAD, getName and the agents, and lifecycle hooks default to no-ops.
 */
package ad.base.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.sdk.ad.listener.ActionListener;
import app.sdk.ad.listener.BaseComponent;
import app.sdk.ad.listener.Dispatcher;
import app.sdk.ad.listener.EventListenerBase;
import app.sdk.ad.listener.LifecycleListener;
import app.sdk.ad.listener.Session;
import app.sdk.ad.listener.StateListener;
import app.ads.overlay.VideoOverlayView;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public abstract class AdPlatformBase {

    /**
     * Set once in the constructor from getLogTag and used as the tag for every log line here.
     */
    public String TAG;

    /**
     * When present and not enabled, this agent holds back loadAD and lets loadAdSource run; when
     * null, loading is not gated. openSplash also hands it to the splash session.
     */
    public Dispatcher baseInitAgent;
    public StateListener baseMsgAgent;
    public ActionListener baseBannerAgent;
    public EventListenerBase baseRewardVideoAgent;
    public LifecycleListener baseIntersitialAgent;
    public Session baseSplashAgent;


    /**
     * Seconds to wait before loadAD dispatches; zero means dispatch at once when the init agent
     * allows it.
     */
    private int delayLoadAdTime = 0;

    public AdPlatformBase(){
        // getLogTag runs here, before subclass field initializers, so an override must not read
        // subclass instance fields.
        TAG = getLogTag();
    }

    /**
     * 初始化SDK
     * @param activity
     */
    public boolean init(Activity activity){
        // Default reports success without doing any setup.
        return true;
    }

    public void applicationAttachBaseContext(Application app, Context baseContext) {}
    public void applicationOnCreate(Application app) {}

    /**
     * 检查广告
     * @param adInfo
     */
    public abstract void checkAD(AdInfo adInfo);

    /**
     * 加载广告
     * @param adInfo
     */
    public void loadAD(final AdInfo adInfo) {
        LogUtils.logDebugText(TAG, StringDecoder.decodeString(new byte[0], 253) + adInfo.getType());
        final String adType = adInfo.getType();
        // Defers when the init agent exists but is not enabled, or when a delay is configured;
        // otherwise the request dispatches on the calling thread.
        if ((baseInitAgent != null && !baseInitAgent.enabled) || delayLoadAdTime != 0) {
            LogUtils.logDebugText(TAG, adInfo.getLogPrefix() + XorDecoder.decodeString(new byte[0], 138) + adInfo.getType());
            // 未初始化完成时2秒后重试，否则按延迟秒数后派发
            MainThreadUtil.postDelayed3((baseInitAgent == null || baseInitAgent.enabled) ? new Runnable() {
                @Override
                public void run() {
                    dispatchAd(adType, adInfo);
                }
            }: new Runnable() {
                @Override
                public void run() {
                    // Re-entering loadAD re-checks the flag, so the request keeps retrying every
                    // 2000 ms until the agent is enabled, and then still honours delayLoadAdTime.
                    loadAD(adInfo);
                }
            }, (baseInitAgent == null || baseInitAgent.enabled) ? (long) (delayLoadAdTime * 1000) : 2000);
        } else {
            dispatchAd(adType, adInfo);
        }
    }

    public void loadAndShowAD(AdInfo adInfo) {}

    /**
     * Acts only while the init agent exists and is not yet enabled, passing the source along with
     * a callback that overrides nothing; in every other state the call does nothing.
     */
    public void loadAdSource(final AdSource adSource) {
        if (baseInitAgent != null && !baseInitAgent.enabled) {
            Dispatcher.Callback2 callback2 = new Dispatcher.Callback2() {
            };
            baseInitAgent.dispatch(adSource, callback2);
        }
    }

    /**
     * Shared by the immediate and deferred paths of loadAD; adType must be non-null because equals
     * is called on it, and the first matching branch wins.
     */
    private void dispatchAd(String adType, AdInfo adInfo) {
        if (adType.equals(StringDecoder.decodeString(new byte[0], 215))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onPaused(adInfo);
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 90))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onResumed(adInfo);
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 0))) {
            if (baseBannerAgent != null)
                baseBannerAgent.onEnd(adInfo);
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 248))
                || adType.equals(XorDecoder.decodeString(new byte[0], 254))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onError(adInfo);
            }
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 203))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onReady(adInfo);
            }
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 66))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onIdle(adInfo);
            }
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 46))) {
            if (baseRewardVideoAgent != null) {
                baseRewardVideoAgent.onRelease(adInfo);
            }
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 96))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onInit(adInfo);
            }
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 112))) {
            if (baseMsgAgent != null) {
                baseMsgAgent.onBusy(adInfo);
            }
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 167))) {
            if (baseSplashAgent != null) {
                baseSplashAgent.attach(adInfo);
            }
        } else {
            // An unmatched type is reported back through the AdInfo with an empty first argument
            // instead of throwing.
            adInfo.reportError("", StringDecoder.decodeString(new byte[0], 214));
        }
    }

    public VideoOverlayView getNativeAd(AdInfo adInfo) {
        // Default offers no native view, so callers must handle null.
        return null;
    }

    /**
     * 关闭广告
     * @param adInfo
     */
    public void closeAD(AdInfo adInfo) {
        // Routes like dispatchAd but to the close-side callbacks; a matched type whose agent is
        // null is dropped without an error report.
        LogUtils.logDebugText(TAG, StringDecoder.decodeString(new byte[0], 160) + adInfo.getType());
        String adType = adInfo.getType();
        if (adType.equals(StringDecoder.decodeString(new byte[0], 223))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onStopped(adInfo);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 187))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onStarted(adInfo);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 22))) {
            if (baseBannerAgent != null)
                baseBannerAgent.onBegin(adInfo);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 238))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.onAttach(adInfo);
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 29))) {
            // The splash branch calls start with no AdInfo, unlike every other branch here.
            if (baseSplashAgent != null)
                baseSplashAgent.start();
        } else {
            adInfo.reportError("", XorDecoder.decodeString(new byte[0], 20));
        }
    }

    /**
     * 开启广告
     * @param adInfo
     * @param listener
     */
    public void openAD(AdInfo adInfo, ViewHost listener) {
        // The listener is forwarded only to the splash bind and the banner onProgress branches;
        // the other branches ignore it.
        LogUtils.logDebugText(TAG, XorDecoder.decodeString(new byte[0], 32) + adInfo.getType());
        String adType = adInfo.getType();
        if (adType.equals(StringDecoder.decodeString(new byte[0], 105))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onCreated(adInfo);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 237))) {
            if (baseSplashAgent != null)
                baseSplashAgent.bind(adInfo, listener);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 30))) {
            if (baseIntersitialAgent != null)
                baseIntersitialAgent.onDestroyed(adInfo);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 39))) {
            if (baseBannerAgent != null)
                baseBannerAgent.onProgress(adInfo, listener);
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 108))) {
            if (baseRewardVideoAgent != null)
                baseRewardVideoAgent.onDetach(adInfo);
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 86))) {
            // 此类型无需处理
        } else {
            // Unmatched types are reported, while the explicitly ignored type above is not.
            adInfo.reportError("", XorDecoder.decodeString(new byte[0], 195));
        }
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Takes effect on the next loadAD call; requests already posted keep the delay computed when
     * they were posted.
     */
    public void setDelayLoadAdTime(int delayTime) {
        delayLoadAdTime = delayTime;
    }

    public void openSplash(String category, String slot, String itemName, String responseInfo) {
        if (baseSplashAgent != null) {
            // Assigning the dispatcher first means report runs with the current init agent, which
            // may be null.
            baseSplashAgent.dispatcher = baseInitAgent;
            baseSplashAgent.report(category, slot, itemName, responseInfo);
        } else {
            // Without a splash agent the request is only logged and then dropped.
            LogUtils.logDebug(TAG, StringDecoder.decodeString(new byte[0], 35));
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onResume() {}
    public void onPause() {}
    public void onDestroy() {}


    /**
     * 获取日志标签
     */
    public String getLogTag() {
        // Uses the base class's simple name rather than the runtime class, so subclasses share
        // this tag unless they override the method.
        return AdPlatformBase.class.getSimpleName();
    }

    /**
     * 清除超时未处理的广告
     * @param adInfo
     */
    public void clearTimeOutAd(AdInfo adInfo) {
        LogUtils.logDebugText(TAG, XorDecoder.decodeString(new byte[0], 0) + adInfo.getType());
        String adType = adInfo.getType();
        BaseComponent _baseComponent;
        // Seven distinct type values all select the message agent.
        if (adType.equals(StringDecoder.decodeString(new byte[0], 94))
                || adType.equals(XorDecoder.decodeString(new byte[0], 169))
                || adType.equals(StringDecoder.decodeString(new byte[0], 6))
                || adType.equals(XorDecoder.decodeString(new byte[0], 105))
                || adType.equals(StringDecoder.decodeString(new byte[0], 53))
                || adType.equals(StringDecoder.decodeString(new byte[0], 156))
                || adType.equals(XorDecoder.decodeString(new byte[0], 156))) {
            _baseComponent = baseMsgAgent;
            // A missing agent ends the call silently, unlike an unknown type, which is reported.
            if (_baseComponent == null) return;
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 80))) {
            _baseComponent = baseBannerAgent;
            if (_baseComponent == null) return;
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 1))
                || adType.equals(StringDecoder.decodeString(new byte[0], 166))) {
            // Two type values select the interstitial agent.
            _baseComponent = baseIntersitialAgent;
            if (_baseComponent == null) return;
        } else if (adType.equals(StringDecoder.decodeString(new byte[0], 109))) {
            _baseComponent = baseSplashAgent;
            if (_baseComponent == null) return;
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 251))) {
            _baseComponent = baseRewardVideoAgent;
            if (_baseComponent == null) return;
        } else if (adType.equals(XorDecoder.decodeString(new byte[0], 30))) {
            // This type value also selects the message agent, separately from the group above.
            _baseComponent = baseMsgAgent;
            if (_baseComponent == null) return;
        } else {
            adInfo.reportError("", StringDecoder.decodeString(new byte[0], 138));
            return;
        }
        // Single dispatch point after selection; every agent field type is assignable to
        // BaseComponent, so one call covers them all, passing the AdInfo's event type rather than
        // its ad type.
        _baseComponent.dispatchEvent(adInfo.getEventType());
    }

    /**
     * 获取广告平台名称
     */
    public abstract String getName();
}
