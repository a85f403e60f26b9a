package com.vivo.mobilead.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The ad app downloads by package, their install buttons, and the install notices they wait for. */
public class AdDownloadManager {
    private static final AdDownloadManager INSTANCE = new AdDownloadManager();
    private final Map<String, AdDownload> downloads = new ConcurrentHashMap<>();
    private final Map<String, InstallCallback> installCallbacks = new ConcurrentHashMap<>();
    private BroadcastReceiver installReceiver;

    public interface InstallCallback {
        void onReceive(Context context, Intent intent);
    }

    public static AdDownloadManager from() { return INSTANCE; }

    // The download library tells each task's progress and end by its id; they reach the ad's download
    private AdDownloadManager() {
        DownloadManager.getInstance().setDownloadListener(new DownloadManager.DownloadListener() {
            @Override
            public void onDownloadSizeChange(long id, long currentBytes, long totalBytes) {
                AdDownload download = downloadOf(id);
                if (download != null) download.downloadSizeChange(currentBytes, totalBytes);
            }

            @Override
            public void onDownloadStatusChanged(long id, int status) {
                AdDownload download = downloadOf(id);
                if (download == null) return;
                if (Downloads.Impl.isStatusSuccess(status)) download.downloadSucceed(status);
                else if (Downloads.Impl.isStatusError(status)) download.downloadFailed(status);
                else if (Downloads.Impl.isStatusPause(status)) download.downloadPaused(status);
                else download.downloadStatusChanged(status);
            }
        });
    }

    private AdDownload downloadOf(long id) {
        for (AdDownload download : downloads.values()) if (download.getDownloadId() == id) return download;
        return null;
    }

    private AdDownload downloadOf(ADItemData ad) {
        String pkg = ad.getNormalAppInfo() == null ? null : ad.getNormalAppInfo().getAppPackage();
        if (TextUtils.isEmpty(pkg)) return null;
        AdDownload download = downloads.get(pkg);
        if (download == null) {
            download = new AdDownload(ad);
            downloads.put(pkg, download);
        }
        return download;
    }

    /** Joins an install button to its app's download, so that it shows the download's state. */
    public void addDownload(AdInstallView view, ADItemData ad) {
        AdDownload download = downloadOf(ad);
        if (download != null) download.addView(view);
    }

    /** Starts (or resumes) the download of the ad's app. */
    public boolean download(ADItemData ad) {
        AdDownload download = ad == null ? null : downloadOf(ad);
        if (download == null) return false;
        download.start();
        return true;
    }

    public void removeDownload(String pkg, AdInstallView view) {
        AdDownload download = pkg == null ? null : downloads.get(pkg);
        if (download != null) download.removeView(view);
    }

    public void removeDownload(String pkg) { if (pkg != null) downloads.remove(pkg); }

    public void toFront() { for (AdDownload d : downloads.values()) d.toFront(); }

    public void toBackground() { for (AdDownload d : downloads.values()) d.toBackground(); }

    public void addInstallCallback(String pkg, InstallCallback callback) { if (pkg != null) installCallbacks.put(pkg, callback); }

    public void removeInstallCallback(String pkg) { if (pkg != null) installCallbacks.remove(pkg); }

    /** Listens for apps being installed, to tell the download that waits for its app. */
    public synchronized void registerInstall() {
        Context context = VivoAdHelper.from().getContext();
        if (installReceiver != null || context == null) return;
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                InstallCallback callback = pkg == null ? null : installCallbacks.remove(pkg);
                if (callback != null) callback.onReceive(c, intent);
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(installReceiver, filter);
    }
}
