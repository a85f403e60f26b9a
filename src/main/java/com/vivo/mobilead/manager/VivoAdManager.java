package com.vivo.mobilead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.download.AdNotificaitonManager;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.EntityRequest;
import com.vivo.mobilead.net.RequestConstants;
import com.vivo.mobilead.parser.StrategyParser;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.SensitiveParamsHelper;
import com.vivo.mobilead.util.SmSdkHelper;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

/** The ad SDK's start: keeps the app's settings, starts id collection, the report retry, install notices and the download notification, and fetches the strategy. */
public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() { return INSTANCE; }

    public void init(Context context, VAdConfig config, final VInitCallback callback) {
        if (context == null || config == null || TextUtils.isEmpty(config.getMediaId())) {
            if (callback != null) {
                MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() { callback.failed(new VivoAdError(402128, "missing context or media id")); }
                });
            }
            return;
        }
        VivoAdHelper.from().init(context, config.getMediaId());
        PrivacyHelper.from().init(config.getCustomController());
        SmSdkHelper.from().initCp(config.getCustomController());
        SensitiveParamsHelper.from().init(VivoAdHelper.from().getContext());
        Context app = VivoAdHelper.from().getContext();
        if (app instanceof Application) {
            SmSdkHelper.from().initSmSdk((Application) app);
            InstallToastHelper.from().registerActivity((Application) app);
        }
        AdNotificaitonManager.from().init(app);
        if (FPSetting.getInstance().getVideoOptFlag()) VideoProxyManager.from().init(app, 0, 0);
        ReportManager.getInstance().beginToRetryReporter();
        WorkerThread.runOnExecutor(new SafeRunnable() {
            @Override
            public void safelyRun() { fetchStrategy(); }
        });
        if (callback != null) {
            MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                @Override
                public void safelyRun() { callback.suceess(); }
            });
        }
    }

    /** Asks the ad server for this app's strategy; StrategyParser stores it. */
    void fetchStrategy() {
        EntityRequest request = new EntityRequest(RequestConstants.METHOD_POST, RequestConstants.getServerUrl(), null, null, new StrategyParser());
        try {
            new AdHttpExecutor(request).doRequest();
        } catch (DataLoadError e) {
            VADLog.w("AdManager", "strategy not fetched: " + e.getErrorMsg());
        }
    }
}
