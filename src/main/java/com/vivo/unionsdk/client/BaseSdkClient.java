/*
 * Provides the shared half of the SDK client. initSdk fills the public configInfo from the
 * caller's map and checks that it runs on the main thread in the configured process. Only in that
 * process does it set up the channel, sync, auth and activity-state singletons, then load hooks
 * and modules in a SafetyTask. Subclasses read the processMismatch flag it sets to skip their own
 * setup. The payment, vibration, light and reset operations are empty here and are overridden in
 * VivoSdkClient; the rest forward to singleton managers.
 */
package com.vivo.unionsdk.client;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.ContextHolder;
import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.config.SyncManager;
import com.vivo.unionsdk.dynamic.client.hook.HookLoader;
import com.vivo.unionsdk.dynamic.client.internal.ClientEnvironment;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.manager.AuthManager;
import com.vivo.unionsdk.manager.SdkInitializer;
import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.call.dispatch.CallHandlerFactory;
import com.vivo.unionsdk.module.load.ModuleLoader;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public abstract class BaseSdkClient implements ISdkClient {

    /**
     * Public so subclasses can read it. initSdk overwrites its values from the map on each call,
     * and VivoSdkClient passes this same object to UnionSdkManager.
     */
    public VivoConfigInfo configInfo = new VivoConfigInfo();
    /**
     * Set to true by checkMainProcess when the current process is not the expected one. Nothing in
     * this class sets it back to false, so once set it keeps blocking the rest of initSdk and the
     * subclass guards.
     */
    public boolean processMismatch;

    /**
     * Validates the calling context and compares process names. The result is mirrored in
     * processMismatch, which is what initSdk reads. As a side effect it also fills in a default
     * app type.
     */
    private boolean checkMainProcess(Context context, String appId, VivoConfigInfo configInfo) {
        // Must be called on the main thread: any other looper, including a thread with none
        // (null), throws IllegalArgumentException.
        if (Looper.myLooper() != context.getMainLooper()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 172));
        }
        if (TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException(XorDecoder.decode(new byte[]{}, 66));
        }
        // An empty configured process name falls back to the package name. For example, package
        // "com.example.game" with no process configured means only the process named
        // "com.example.game" passes.
        String preProcess = configInfo.getProcessName();
        if (TextUtils.isEmpty(preProcess)) {
            preProcess = context.getPackageName();
        }
        // -1 is replaced with 1 before the comparison, so the app type is set even when the
        // process check fails.
        if (configInfo.getAppType() == -1) {
            configInfo.setAppType(1);
        }

        // The log message built below holds the expected name followed by the current one, for
        // diagnosing mismatches.
        String currentProcess = Helpers.getCurrentProcessNameNew(context);
        StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, 111));
        sb.append(preProcess);
        sb.append(XorDecoder.decode(new byte[]{}, 224));
        sb.append(currentProcess);

        LOG.d(XorDecoder.decode(new byte[]{}, 245), sb.toString());
        // This is an exact string comparison, so a secondary process such as
        // "com.example.game:push" differs from "com.example.game" and is flagged.
        if (!preProcess.equals(currentProcess)) {
            processMismatch = true;
            return false;
        }
        return true;
    }

    @Override
    public void initSdk(final Context context, String appId, final Map<String, String> map, final SdkInitCallback sdkCallback, final InitCallback callback) {
        // The config, the callback and the SdkInitializer setting are applied before the process
        // check, so they take effect in every process that calls initSdk.
        configInfo.fromMap(map);
        configInfo.setInitCallback(callback);
        SdkInitializer.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Throws before any later step when the thread or appId is invalid. The flag it sets, not
        // its return value, decides the early return below.
        checkMainProcess(context, appId, configInfo);
        if (processMismatch) {
            return;
        }
        // From here on the code runs only in the expected process. State 1 is set once this
        // synchronous setup is done; state 2 is set only after modules load in the task below.
        Wave.init();
        ContextHolder.init(context);
        ChannelManager.getInstance().init(context);
        SyncManager.getInstance().init(context);
        checkVivoMobile(context);
        AuthManager.getInstance().setAppId(appId);
        ActivityStateManager.getInstance().setState(1);
        // The game id is read from the caller's map under a decoded key and handed to HookLoader.
        String gameId = map.get(XorDecoder.decode(new byte[]{}, 165));
        // sdkCallback.onInitFinished is called only from this task, after ModuleLoader.loadModules
        // has run and the state has moved to 2.
        HookLoader.load(context, gameId, new SafetyTask() {
            @Override
            public void doTask() {
                LOG.d(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 203));
                ModuleLoader.loadModules(ClientEnvironment.get(), map);
                ActivityStateManager.getInstance().setState(2);
                sdkCallback.onInitFinished();
            }
        });
    }

    /**
     * Chooses a config key by whether the device is a vivo handset. After the config sync
     * completes, it stores under that same key whether the synced value names this device.
     */
    private void checkVivoMobile(final Context context) {
        final String configKey = Helpers.isVivoMobile() ? XorDecoder.decode(new byte[]{}, 199) : XorDecoder.decode(new byte[]{}, 148);
        SyncManager.getInstance().sync(context.getPackageName(), new SyncManager.SyncListener() {
            @Override
            public void onSynced() {
                String white = SyncManager.getInstance().getConfig(configKey, "");
                boolean specialChannel = false;
                // True when the value contains either a fixed decoded token or
                // Device.getProductName(). For example, a missing value (default "") stores false.
                if (!TextUtils.isEmpty(white) && (white.contains(StringDecoder.decode(new byte[]{}, 159)) || white.contains(Device.getProductName()))) {
                    specialChannel = true;
                }
                ChannelStore.getInstance(context).putBoolean(configKey, specialChannel);
            }
        });
    }

    @Override
    public void doAuthentication(AuthenticCallback callback, Activity activity, final String scopeStr) {
        AuthManager.getInstance().startAuthentic(callback, activity, scopeStr);
    }

    @Override
    public void doCall(SdkCall call) {
        // The factory picks a handler for this call, and the handler receives this client so it
        // can call back into any of its methods.
        CallHandlerFactory.create(call).handle(this, call);
    }

    @Override
    public void getChannelInfo(final ChannelInfoCallback callback) {
        // Only registers the callback; channel info reaches it later through ChannelManager.
        ChannelManager.getInstance().addCallback(callback);
    }

    @Override
    public void jumpGameCenter(Activity activity) {
        // Five extras are sent. The package name is both a value here and the package argument to
        // JumpUtils.
        HashMap<String, String> extendMap = new HashMap<>();
        extendMap.put(StringDecoder.decode(new byte[]{}, 78), XorDecoder.decode(new byte[]{}, 181));
        extendMap.put(StringDecoder.decode(new byte[]{}, 86), activity.getPackageName());
        extendMap.put(StringDecoder.decode(new byte[]{}, 223), activity.getPackageName());
        extendMap.put(StringDecoder.decode(new byte[]{}, 178), XorDecoder.decode(new byte[]{}, 225));
        extendMap.put(StringDecoder.decode(new byte[]{}, 47), XorDecoder.decode(new byte[]{}, 2));
        JumpUtils.jumpToGameCenter(activity, StringDecoder.decode(new byte[]{}, 242), activity.getPackageName(), extendMap);
    }

    /**
     * Empty here; VivoSdkClient overrides this and the next six no-ops with UnionSdkManager calls.
     */
    @Override
    public void showCoolLight(int color) {
    }

    @Override
    public void gameVibrate(int millis) {
    }

    @Override
    public void cancelVibrate() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void payForGame(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
    }

    @Override
    public void payWithhold(Activity activity, VivoPayInfo payInfo, VivoPayCallback payCallback) {
    }

    @Override
    public void paySign(Activity activity, SignPayInfo payInfo, SignPayResultCallback payCallback) {
    }

    @Override
    public void onCrash(Throwable throwable) {
        // Every crash is forwarded with the second argument fixed to true.
        StabilityMonitor.getInstance().reportCrash(throwable, true);
    }

    @Override
    public void registerLoginInfo(Activity activity, final String openId, final String vivoNickName, final String vivoHeadUrl, final String vivoToken) {
        // The state only moves forward: from 2 or lower it passes through 3 to 4, and at 3 or
        // above nothing changes. VivoSdkClient overrides this without calling it.
        if (ActivityStateManager.getInstance().getState() <= 2) {
            ActivityStateManager.getInstance().setState(3);
            ActivityStateManager.getInstance().setState(4);
        }
    }

    @Override
    public String getVersion() {
        // Returns a fixed decoded constant rather than a value read at runtime.
        return StringDecoder.decode(new byte[]{}, 144);
    }

    /**
     * No-op here; VivoSdkClient forwards this and sendCommand to UnionSdkManager.
     */
    @Override
    public void reportRoleInfo(VivoRoleInfo info) {
    }

    @Override
    public void sendCommand(Context context, String cmdId, String params, VivoCallback callback) {
    }

    @Override
    public void onPrivacyAgreed(Context context) {
        // Startup is reported here on privacy consent, separately from the SdkInitializer setting
        // made in initSdk.
        SdkInitializer.getInstance().reportStartup(context);
    }
}
