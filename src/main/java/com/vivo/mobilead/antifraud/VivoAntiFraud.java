package com.vivo.mobilead.antifraud;

import android.app.Application;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdManager;
import com.vivo.mobilead.antifraud.deviceid.DeviceIdentifier;

import java.util.HashSet;
import java.util.Set;

/** The anti-fraud module's entry: the options it was started with, and who is told the server's device id. */
public class VivoAntiFraud {
    public static VivoOption option = new VivoOption();
    private static IServerSmidCallback serverIdCallback;
    private static Application application;

    public interface IServerSmidCallback {
        void onSuccess(String smid);

        void onError(int code);
    }

    public interface IDeviceIdCallback {
        void onResult(String deviceId);
    }

    /** Starts the module: the device id stores, then the report of the device to the module's server. */
    public static synchronized boolean create(Application app, VivoOption vivoOption) {
        if (app == null || vivoOption == null) return false;
        application = app;
        option = vivoOption;
        AppContextHolder.context = app;
        DeviceIdentifier.getInstance().init(vivoOption.getAppId(), vivoOption.getAppKey());
        DeviceIdManager.getInstance().startPolling();
        return true;
    }

    public static Application getApplication() { return application; }

    public static void registerServerIdCallback(IServerSmidCallback callback) { serverIdCallback = callback; }

    public static IServerSmidCallback getServerIdCallback() { return serverIdCallback; }

    /** Who the app is to the anti-fraud server, and which device values it must not collect. */
    public static class VivoOption {
        private String organization, appId, publicKey, url, confUrl, channel;
        private Set<String> notCollect = new HashSet<>();
        private boolean reportEnabled = true, testMode;

        public String getOrganization() { return organization; }
        public void setOrganization(String organization) { this.organization = organization; }
        public String getAppId() { return appId; }
        public void setAppId(String appId) { this.appId = appId; }
        /** The key the server knows the app by: its public key. */
        public String getAppKey() { return publicKey; }
        public void setPublicKey(String publicKey) { this.publicKey = publicKey; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getConfUrl() { return confUrl; }
        public void setConfUrl(String confUrl) { this.confUrl = confUrl; }
        public String getChannel() { return channel; }
        public void setChannel(String channel) { this.channel = channel; }
        public Set<String> getBlockedKeys() { return notCollect; }
        public void setNotCollect(Set<String> notCollect) { this.notCollect = notCollect == null ? new HashSet<String>() : notCollect; }
        public boolean isReportEnabled() { return reportEnabled; }
        public void setReportEnabled(boolean reportEnabled) { this.reportEnabled = reportEnabled; }
        public boolean isTestMode() { return testMode; }
        public void setTestMode(boolean testMode) { this.testMode = testMode; }
    }
}
