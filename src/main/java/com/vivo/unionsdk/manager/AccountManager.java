/*
 * Keeps process-wide account state: init records the app context, package and app type once and
 * starts lifecycle tracking, which remembers the last resumed allowed activity and drops
 * per-activity callbacks on destroy. Login results enter through notifyLoginResult, which saves a
 * success flag, caches a key taken from the login info, then dispatches login, logout or cancel to
 * each registered callback and reports the outcome. jumpToUrl launches from the tracked activity
 * when there is one, else from the caller's activity.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.LoginCache;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AccountManager {
    private static AccountManager instance;
    private Context appContext;
    private String packageName;
    private int appType;
    /**
     * Keyed by canonical class name, so two instances of one activity class share a slot and the
     * later registration replaces the earlier; created lazily on first registration.
     */
    private HashMap<String, VivoAccountCallback> callbacks;
    private boolean foreground;
    private PluginInfo loginInfo;
    private Activity topActivity = null;
    /**
     * Maps canonical class name to whether its latest tracked event was resume (TRUE) or pause
     * (FALSE); entries are never removed, so a destroyed class keeps its last value.
     */
    private HashMap<String, Boolean> activityStates = new HashMap<>();

    public PluginInfo getLoginInfo() {
        return this.loginInfo;
    }

    /**
     * Only resumes that pass the filter write TRUE, so a resumed activity rejected by the filter
     * never counts here.
     */
    public boolean hasResumedActivity() {
        return this.activityStates.containsValue(Boolean.TRUE);
    }

    /**
     * Synchronized so concurrent first calls still create a single instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    public void init(Context context, VivoConfigInfo vivoConfigInfo) {
        // Only the first call stores state and registers lifecycle callbacks; later calls just
        // log, so the context and config of the first call stay in effect.
        if (this.appContext == null) {
            this.appContext = context.getApplicationContext();
            this.packageName = this.appContext.getPackageName();
            this.appType = vivoConfigInfo.getAppType();
            LOG.i(XorDecoder.decodeString(new byte[]{}, 108), StringDecoder.decodeString(new byte[]{}, 49) + this.packageName + XorDecoder.decodeString(new byte[]{}, 69) + this.appType);
            // The cast relies on getApplicationContext returning the Application object, which
            // lifecycle registration needs.
            registerLifecycleCallbacks((Application) this.appContext);
            return;
        }
        LOG.w(StringDecoder.decodeString(new byte[]{}, 78), XorDecoder.decodeString(new byte[]{}, 196));
    }

    public void registerCallback(Activity activity, VivoAccountCallback vivoAccountCallback) {
        if (activity == null) {
            return;
        }
        if (this.callbacks == null) {
            this.callbacks = new HashMap<>();
        }
        // A null activity is ignored, but a null callback is stored and then skipped during
        // dispatch.
        this.callbacks.put(activity.getClass().getCanonicalName(), vivoAccountCallback);
    }

    public void notifyLoginResult(int i, PluginInfo pluginInfo, int i2) {
        if (this.appContext != null) {
            // The saved flag is true only for status 0 with non-null info, and it is written even
            // when no callback is registered; commit writes synchronously.
            boolean z = pluginInfo != null && (i == 0);
            PreferenceManager.getDefaultSharedPreferences(this.appContext).edit().putBoolean(XorDecoder.decodeString(new byte[]{}, 132), z).commit();
        }
        if (pluginInfo != null) {
            // Runs whenever info is present, whatever the status, and passes appContext as is even
            // if init never ran.
            LoginCache.getInstance(this.appContext).setKey(pluginInfo.resolveKey());
        }
        HashMap<String, VivoAccountCallback> map = this.callbacks;
        if (map != null) {
            for (Map.Entry<String, VivoAccountCallback> entry : map.entrySet()) {
                VivoAccountCallback callback = entry.getValue();
                if (callback == null) {
                    continue;
                }
                if (entry.getKey() != null && (entry.getKey() instanceof String)) {
                    String key = entry.getKey();
                    LOG.d(XorDecoder.decodeString(new byte[]{}, 215), XorDecoder.decodeString(new byte[]{}, 42) + key);
                }
                LOG.d(XorDecoder.decodeString(new byte[]{}, 135), XorDecoder.decodeString(new byte[]{}, 213) + callback.toString());
                // Status 0 with info means login, 2 means logout with i2 as the reason, anything
                // else means cancel; for example i=0 with null info falls to cancel and reports
                // with no key. Reports are sent inside the loop, so three callbacks yield three
                // reports, and logout reports nothing.
                if (i == 0 && pluginInfo != null) {
                    callback.onVivoAccountLogin(pluginInfo.getUserName(), pluginInfo.getOpenId(), pluginInfo.getAuthToken());
                    reportLoginState(i, pluginInfo.resolveKey(), pluginInfo.getOpenId());
                } else if (i == 2) {
                    callback.onVivoAccountLogout(i2);
                } else {
                    callback.onVivoAccountLoginCancel();
                    reportLoginState(i, null, null);
                }
            }
        }
    }

    /**
     * The state value is chosen from i and stays null for status 2; the other two entries are
     * constant.
     */
    private void reportLoginState(int i, String str, String str2) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 57));
        String str3 = null;
        if (i == 0) {
            str3 = StringDecoder.decodeString(new byte[]{}, 247);
        } else if (i != 2) {
            str3 = StringDecoder.decodeString(new byte[]{}, 99);
        }
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 13), str3);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 113));
        ReportHelper.reportWithCodeAndExtra(hashMap, this.appContext, this.appType, this.packageName, str, str2);
    }

    public void sendCommand(String str) {
        // Only whether str is null or empty picks the event argument; the string itself is not
        // sent.
        ReportHelper.reportEvent(this.appContext, XorDecoder.decodeString(new byte[]{}, 113), new String[]{TextUtils.isEmpty(str) ? StringDecoder.decodeString(new byte[]{}, 51) : StringDecoder.decodeString(new byte[]{}, 236)});
    }

    public void jumpToUrl(Activity activity, String str, int i) {
        // Anything other than an http or https URL is dropped without feedback.
        if (!URLUtil.isNetworkUrl(str)) {
            return;
        }
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 93), String.valueOf(1001));
        hashMap.put(XorDecoder.decodeString(new byte[]{}, 179), str);
        hashMap.put(StringDecoder.decodeString(new byte[]{}, 61), String.valueOf(i));
        // Prefer the last resumed activity as the launch source
        Activity topActivity = this.topActivity;
        if (topActivity == null) {
            topActivity = activity;
        }
        // The target package always comes from the passed activity, so it must be non-null even
        // when a tracked activity does the launch.
        JumpUtils.jumpToClientActivity(topActivity, XorDecoder.decodeString(new byte[]{}, 129), activity.getPackageName(), hashMap);
    }

    public void setLoginInfo(PluginInfo pluginInfo) {
        this.loginInfo = pluginInfo;
    }

    private void registerLifecycleCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                foreground = false;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                foreground = false;
                // Clearing the reference keeps jumpToUrl from launching from a destroyed activity.
                if (topActivity == activity) {
                    topActivity = null;
                }
                if (callbacks != null) {
                    // Removal is by class name, so a still-living instance of the same class loses
                    // its callback too.
                    callbacks.remove(activity.getClass().getCanonicalName());
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                foreground = false;
                // Pauses are recorded for every activity, filtered or not.
                activityStates.put(activity.getClass().getCanonicalName(), Boolean.FALSE);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only activities accepted by the filter are tracked as top activity
                if (ActivityFilter.isAllowed(activity.getClass().getCanonicalName())) {
                    topActivity = activity;
                    foreground = true;
                    activityStates.put(activity.getClass().getCanonicalName(), Boolean.TRUE);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                foreground = false;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foreground = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foreground = false;
            }
        });
    }
}
