/*
 * Produces the ISdkClient the SDK uses, either from a plugin module through a reflectively loaded
 * IClientPolicy or from the bundled ClientPolicyImpl. load() schedules a 5-second timeout on the
 * UI thread and runs loadClient() on a worker thread. The two paths share the callback field: each
 * delivers only while it is non-null and then clears it. Both creation paths also overwrite the
 * degrade client that getClient() returns.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.m.b.plugin.PluginLoader;
import com.vivo.unionsdk.module.info.ModuleInfo;
import com.vivo.unionsdk.module.info.ModuleInfoStore;
import com.vivo.unionsdk.module.info.update.UpdateChecker;
import com.vivo.unionsdk.config.SyncManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * <p>
 * Desc: 客户端加载
 * </p>
 */
public class ClientLoader {
    /**
     * Degrade client, replaced each time a client is created; null until the first creation.
     */
    private ISdkClient client;
    /**
     * Pending listener shared by the worker and timeout paths; null once a client has been
     * delivered.
     */
    private ClientReadyCallback callback;

    public interface ClientReadyCallback {
        /**
         * 获取到客户端回调
         *
         * @param client   就绪的客户端
         * @param loadType 加载类型：0 插件加载成功，1 未使用插件，2 插件加载失败，3 加载超时
         */
        void onClientReady(ISdkClient client, int loadType);
    }

    /**
     * Sets the degrade client as a side effect, then builds the real client from the collected
     * activity info and the app id.
     */
    private ISdkClient createDefaultClient(Context context, int appId) {
        IClientPolicy policy = new ClientPolicyImpl();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> collectActivityInfo = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder.decodeString(new byte[]{}, 18), collectActivityInfo, appId);
    }

    /**
     * Returns null when the plugin cannot be loaded; reflection errors propagate to
     * createClientSafely.
     */
    private ISdkClient createPluginClient(Context context, ModuleInfo moduleInfo, int appId) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        if (!PluginLoader.loadPlugin(context, moduleInfo)) {
            return null;
        }
        ClassLoader classLoader = PluginLoader.createClassLoader(context, moduleInfo);
        // Passing false defers static initialisation of the policy class until newInstance, which
        // needs an accessible no-arg constructor.
        Class<?> policyCls = Class.forName(StringDecoder.decodeString(new byte[]{}, 168), false, classLoader);
        IClientPolicy policy = (IClientPolicy) policyCls.newInstance();
        client = policy.createDegradeClient(context);
        SparseArray<ActivityInfo> collectActivityInfo = SdkManager.getInstance().collectActivityInfo(context);
        return policy.createClient(context, StringDecoder.decodeString(new byte[]{}, 33), collectActivityInfo, appId);
    }

    /**
     * 获取降级客户端
     */
    public ISdkClient getClient() {
        return client;
    }

    /**
     * <p>
     * Note: 这个运行在WorkerThread
     */
    private void loadClient(Context context, int appId) {
        // Load type 1 (no plugin used) remains unless module info is found.
        int type = 1;
        String clientPolicySwitch = SyncManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 153), StringDecoder.decodeString(new byte[]{}, 35));
        // Plugins are enabled only when the synced switch exactly equals the decoded value.
        boolean policySwitch = TextUtils.equals(clientPolicySwitch, XorDecoder.decodeString(new byte[]{-115}, 188));
        String minClientVer = SyncManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 133), String.valueOf(23));
        // 23 is the default both for the config lookup and for parsing; for example, a configured
        // "26" disables plugins on API 24.
        int minVersion = Helpers.stringToInt(minClientVer, 23);
        // 检查是否支持动态客户端
        boolean isSupported = Helpers.isThirdApp()
                && policySwitch
                && (Build.VERSION.SDK_INT >= minVersion);
        ISdkClient resultClient = null;
        if (isSupported) {
            if (!Helpers.isVivoMobile()) {
                // The update check runs only when Helpers.isVivoMobile() is false, and before the
                // stored module info is read.
                UpdateChecker.checkUpdate(context);
            }
            ModuleInfo moduleInfo = ModuleInfoStore.getInstance(context).getModuleInfo();
            if (moduleInfo != null) {
                LOG.d(StringDecoder.decodeString(new byte[]{}, 170), XorDecoder.decodeString(new byte[]{}, 226) + moduleInfo.packageName);
                // 这里使用插件加载客户端
                resultClient = createClientSafely(context, moduleInfo, appId);
                // 0 marks a plugin-path client; 2 marks a null result. The count 1 is reported
                // once per attempt.
                if (resultClient == null) {
                    type = 2;
                } else {
                    type = 0;
                }
                // 上报加载次数
                StabilityReporter.report(context, type, moduleInfo.packageName, 1);
            }
        }

        // Reached on unsupported devices, when no module info is stored, or when the plugin path
        // gave null.
        if (resultClient == null) {
            LOG.d(XorDecoder.decodeString(new byte[]{}, 159), StringDecoder.decodeString(new byte[]{}, 138));
            // 使用默认客户端
            resultClient = createDefaultClient(context, appId);
        }

        // client已经就绪
        if (callback != null) {
            callback.onClientReady(resultClient, type);
            // If the timeout already fired, callback is null and this client is dropped; clearing
            // it here keeps a later timeout from delivering again.
            callback = null;
        }
    }

    private ISdkClient createClientSafely(Context context, ModuleInfo moduleInfo, int appId) {
        try {
            return createPluginClient(context, moduleInfo, appId);
        } catch (Throwable throwable) {
            // The throwable is reported with the flag false, and the default client is returned
            // instead, so exceptions from createPluginClient do not propagate to loadClient.
            StabilityMonitor.getInstance().report(throwable, false);
            return createDefaultClient(context, appId);
        }
    }

    /**
     * 加载客户端
     */
    public void load(final Context context, ClientReadyCallback callback, final int appId) {
        // Set before either task is scheduled so both see it; a second load() replaces any pending
        // callback.
        this.callback = callback;
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                // 等待超时
                if (ClientLoader.this.callback != null) {
                    // Delivers a freshly built default client with type 3; the worker keeps
                    // running, but its result is dropped because callback is now null.
                    ClientLoader.this.callback.onClientReady(createDefaultClient(context, appId), 3);
                    ClientLoader.this.callback = null;
                }
            }
        };
        // 客户端最多加载5秒
        ThreadUtils.runOnUiThread(5L * 1000L, timeoutTask);

        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                loadClient(context, appId);
                // 移除超时回调
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }
}
