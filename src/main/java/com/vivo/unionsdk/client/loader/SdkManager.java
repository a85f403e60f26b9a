/*
 * Process-wide SDK entry point, one instance held by Holder. initialize stores config and context,
 * starts activity recording, creates the proxy client and may install a hostname verifier. It then
 * starts ClientLoader, whose ClientLoadCallback later writes the loaded and provided clients back
 * through the static setters. Callers can use the proxy from getProxyClient before any client
 * exists, because each call on it becomes a MethodInvoker queued on the SdkCallQueue. The static
 * accessors let the loader classes and the proxy's handler read and write this instance's private
 * state.
 */
package com.vivo.unionsdk.client.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.track.ActivityRecorder;
import com.vivo.unionsdk.check.StartupHelper;
import com.vivo.unionsdk.m.b.tasks.MethodInvoker;
import com.vivo.unionsdk.m.b.tasks.SdkCallQueue;
import com.vivo.unionsdk.config.SyncManager;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.manager.SdkInitializer;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.verify.CertHostnameVerifier;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SdkManager {
    /**
     * Delegate that the installed default verifier consults for every host not in the block list.
     */
    private final HostnameVerifier hostnameVerifier;
    /**
     * Method names whose repeated calls the proxy may drop; filled once in the static block.
     */
    private static final Set<String> interceptedMethods = new HashSet();
    /**
     * Superset of interceptedMethods; a call to any name in it also triggers
     * MiitIds.getDeviceAvalidIds before queueing.
     */
    private static final Set<String> extendedInterceptedMethods = new HashSet();
    /**
     * Application context, set by initialize; null before that call.
     */
    private Context context;
    private final Map<String, String> params;
    /**
     * Client from loader.getClient(), set only by onClientReady, so it stays null until loading
     * completes.
     */
    private ISdkClient providedClient;
    private ISdkClient proxyClient;
    /**
     * Client handed to onClientReady; null while loading is still in progress.
     */
    private ISdkClient loadedClient;
    private final SdkCallQueue dispatcher;
    /**
     * Set to null by the first collectActivityInfo call, after which activity recording is
     * finished for good.
     */
    private ActivityRecorder activityCollector;
    /**
     * Defaults to 1 until initialize copies the app type from the config.
     */
    private int appType;
    private SdkInitCallback initCallback;

    private SdkManager() {
        this.appType = 1;
        this.hostnameVerifier = new CertHostnameVerifier(false);
        this.params = new HashMap();
        this.dispatcher = new SdkCallQueue();
        this.activityCollector = new ActivityRecorder();
    }

    /**
     * Holder is initialized on first access, and JVM class initialization ensures every caller
     * receives the same instance.
     */
    public static SdkManager getInstance() {
        return SdkManager.Holder.getInstance();
    }

    /**
     * Activity callbacks are registered early so that activities opened between here and
     * collectActivityInfo are recorded.
     */
    public void initialize(Context context, String appId, VivoConfigInfo configInfo) {
        StartupHelper.verifySdkClasses();
        SyncManager.getInstance().init(context);
        StabilityReporter.LoadStats stats = new StabilityReporter.LoadStats();
        long startTime = System.currentTimeMillis();
        this.context = context.getApplicationContext();
        StabilityMonitor.getInstance().init(context);
        if (this.activityCollector != null) {
            this.activityCollector.registerCallbacks(context);
        }
        // Config values are merged into params, which initWithCallback later passes to the call
        // queue.
        configInfo.appendToMap(this.params);
        this.appType = configInfo.getAppType();
        SdkInitializer.getInstance().setEnabled(configInfo.isPassPrivacy(), configInfo.getAppType());
        // Ensures the proxy exists before loading starts, so calls made during loading are queued
        // instead of lost.
        this.getProxyClient();
        this.installHostnameVerifier(context);
        final ClientLoader loader = new ClientLoader();
        loader.load(context, new ClientLoadCallback(this, loader, stats, startTime, context, appId, configInfo), configInfo.getAppType());
        // Measured after load returns, so it covers only the time load spends on the calling
        // thread.
        stats.initCallTime = System.currentTimeMillis() - startTime;
    }

    public void setInitCallback(SdkInitCallback callback) {
        this.initCallback = callback;
    }

    /**
     * An existing key is overwritten, including keys copied from the config.
     */
    public void addParam(String key, String value) {
        this.params.put(key, value);
    }

    /**
     * Passes providedClient, which is still null if onClientReady has not run yet. The inner
     * callback only logs; the caller is notified through the config's own init callback.
     */
    public void initWithCallback(Context context, String appId, VivoConfigInfo configInfo) {
        configInfo.appendToMap(this.params);
        this.dispatcher.init(this.providedClient, context, appId, this.params, new SdkInitCallback() {
            @Override
            public void onInitFinished() {
                LOG.i(XorDecoder.decodeString(new byte[]{}, 197), StringDecoder.decodeString(new byte[]{}, 17));
            }
        }, configInfo.getInitCallback());
    }

    /**
     * Sends a four-entry map to ReportHelper. The fourth value is one of two fixed strings, chosen
     * by whether eventName equals a fixed name.
     */
    public void reportEvent(Context context, String eventName, String eventInfo) {
        HashMap<String, String> paramsMap = new HashMap();
        paramsMap.put(XorDecoder.decodeString(new byte[]{}, 178), StringDecoder.decodeString(new byte[]{}, 144));
        paramsMap.put(XorDecoder.decodeString(new byte[]{}, 137), eventName);
        paramsMap.put(XorDecoder.decodeString(new byte[]{}, 120), eventInfo);
        String mappedValue = TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 33), eventName) ? StringDecoder.decodeString(new byte[]{}, 145) : XorDecoder.decodeString(new byte[]{}, 20);
        paramsMap.put(XorDecoder.decodeString(new byte[]{}, 80), mappedValue);
        ReportHelper.report(paramsMap, context);
    }

    /**
     * Works once: the first call unregisters the callbacks, returns the recorded activities and
     * drops the recorder. Every later call gets an empty SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (this.activityCollector == null) {
            return new SparseArray();
        } else {
            this.activityCollector.unregisterCallbacks(context);
            SparseArray<ActivityInfo> activities = this.activityCollector.getActivities();
            this.activityCollector = null;
            return activities;
        }
    }

    // Installs a process-wide hostname verifier that rejects hosts found in the configured block list.
    private void installHostnameVerifier(Context context) {
        // Any failure while reading config or installing the verifier is only logged, so
        // initialize continues.
        try {
            String verifierSwitch = SyncManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 66), StringDecoder.decodeString(new byte[]{}, 173));
            // The verifier is installed only when the switch differs from a fixed value and the
            // package name occurs in the package list.
            if (!TextUtils.equals(verifierSwitch, StringDecoder.decodeString(new byte[]{}, 6))) {
                String packageList = SyncManager.getInstance().getConfig(StringDecoder.decodeString(new byte[]{}, 169), "");
                String pkgName = context.getPackageName();
                // A substring test: a list "a.b.c,x.y" also matches the package "a.b".
                if (packageList.contains(pkgName)) {
                    // Read once, here; config changes after install are not seen by the verifier.
                    final String blackList = SyncManager.getInstance().getConfig(XorDecoder.decodeString(new byte[]{}, 21), "");
                    HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {
                        public boolean verify(String hostname, SSLSession session) {
                            // Also a substring test. An empty list rejects nothing, and any
                            // hostname that occurs anywhere in the list is rejected.
                            if (!TextUtils.isEmpty(blackList) && blackList.contains(hostname)) {
                                LOG.e(StringDecoder.decodeString(new byte[]{}, 249), XorDecoder.decodeString(new byte[]{}, 42));
                                return false;
                            } else {
                                try {
                                    // Hosts not in the block list get the result of
                                    // CertHostnameVerifier, and an exception there counts as a
                                    // rejection.
                                    return SdkManager.this.hostnameVerifier.verify(hostname, session);
                                } catch (Exception e) {
                                    return false;
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 127), XorDecoder.decodeString(new byte[]{}, 251), e);
        }

    }

    // Every call on the proxy is queued on the dispatcher; repeated calls to intercepted methods are dropped.
    private ISdkClient createProxyClient() {
        InvocationHandler handler = new InvocationHandler() {
            public Object invoke(Object proxy, Method method, Object[] args) {
                // A call is dropped, returning null, only when its name is intercepted and
                // DoubleCallInterceptor reports it as a repeat.
                if (getInterceptedMethods().contains(method.getName()) && DoubleCallInterceptor.intercept(method.toGenericString())) {
                    String msg = XorDecoder.decodeString(new byte[]{}, 241) + method.toGenericString();
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 229), msg);
                    return null;
                } else {
                    String msg = XorDecoder.decodeString(new byte[]{}, 163) + method.toGenericString() + StringDecoder.decodeString(new byte[]{}, 25) + Helpers.isDynamicEnv();
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 183), msg);
                    String methodName = method.getName();
                    // One fixed method name switches SdkInitializer on with privacy marked as
                    // passed, using the current appType.
                    if (TextUtils.equals(StringDecoder.decodeString(new byte[]{}, 20), methodName)) {
                        SdkInitializer.getInstance().setEnabled(true, SdkManager.getAppType(SdkManager.this));
                    }

                    if (getExtendedInterceptedMethods().contains(method.getName())) {
                        MiitIds.getDeviceAvalidIds(SdkManager.getContext(SdkManager.this));
                    }

                    // Every call that is not dropped is queued, whether or not a client has
                    // loaded; a missing client only adds a warning.
                    MethodInvoker invoker = new MethodInvoker(method, args);
                    SdkManager.getDispatcher(SdkManager.this).enqueue(invoker);
                    if (SdkManager.getLoadedClient(SdkManager.this) == null) {
                        msg = StringDecoder.decodeString(new byte[]{}, 105) + method.toGenericString();
                        LOG.w(StringDecoder.decodeString(new byte[]{}, 57), msg);
                    }

                    // The real client's return value never reaches the caller; every proxied call
                    // yields null.
                    return null;
                }
            }
        };
        // The proxy implements only ISdkClient and is defined in the class loader of SdkManager
        // itself.
        return (ISdkClient) Proxy.newProxyInstance(SdkManager.class.getClassLoader(), new Class[]{ISdkClient.class}, handler);
    }

    public ISdkClient getProxyClient() {
        // Created on the first call and then reused, so repeated calls return the same proxy.
        if (this.proxyClient == null) {
            this.proxyClient = this.createProxyClient();
        }

        return this.proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        // Before loading completes, this returns SdkManager's own class loader.
        return this.loadedClient == null ? SdkManager.class.getClassLoader() : this.loadedClient.getClass().getClassLoader();
    }

    public static HostnameVerifier getHostnameVerifier(SdkManager manager) {
        return manager.hostnameVerifier;
    }

    public static Context getContext(SdkManager manager) {
        return manager.context;
    }

    public static ISdkClient getLoadedClient(SdkManager manager) {
        return manager.loadedClient;
    }

    public static SdkInitCallback getInitCallback(SdkManager manager) {
        return manager.initCallback;
    }

    public static SdkCallQueue getDispatcher(SdkManager manager) {
        return manager.dispatcher;
    }

    public static Map getParams(SdkManager manager) {
        return manager.params;
    }

    public static int getAppType(SdkManager manager) {
        return manager.appType;
    }

    /**
     * Both setters return the client they store.
     */
    public static ISdkClient setProvidedClient(SdkManager manager, ISdkClient client) {
        manager.providedClient = client;
        return client;
    }

    public static ISdkClient setLoadedClient(SdkManager manager, ISdkClient client) {
        manager.loadedClient = client;
        return client;
    }

    public static Set getInterceptedMethods() {
        return interceptedMethods;
    }

    public static Set getExtendedInterceptedMethods() {
        return extendedInterceptedMethods;
    }

    static {
        // Three names are intercepted, and the extended set holds those three plus three more.
        interceptedMethods.add(XorDecoder.decodeString(new byte[]{}, 163));
        interceptedMethods.add(XorDecoder.decodeString(new byte[]{}, 10));
        interceptedMethods.add(XorDecoder.decodeString(new byte[]{}, 115));
        extendedInterceptedMethods.addAll(interceptedMethods);
        extendedInterceptedMethods.add(XorDecoder.decodeString(new byte[]{}, 232));
        extendedInterceptedMethods.add(XorDecoder.decodeString(new byte[]{}, 90));
        extendedInterceptedMethods.add(StringDecoder.decodeString(new byte[]{}, 141));
    }

    /**
     * Holds the single SdkManager, created when this class is first initialized.
     */
    public static class Holder {
        private static final SdkManager instance;


        public static SdkManager getInstance() {
            return instance;
        }

        static {
            instance = new SdkManager();
        }
    }
}
