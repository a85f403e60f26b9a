/*
 * Tracks one advertised app's download and install for a set of attached install-button views.
 * `click` acts on the cached `mStatus`: it starts, pauses or resumes the download, or installs the
 * finished file. Outside download callbacks (`downloadSizeChange`, `downloadPaused`,
 * `downloadStatusChanged`, `downloadSucceed`, `downloadFailed`) update `mStatus` and the view
 * text. Task work runs via `ThreadUtils.commonExecute`, while view text, toasts and notifications
 * are posted with `uiExecute`. After a verified download the system installer is launched, and the
 * outcome is settled by the install callback, a 15-minute timer or `toFront`; `completeInstall`
 * and `failInstall` both detach every view and drop this entry from `AdDownloadManager`.
 */
package com.vivo.mobilead.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.provider.VIVOFileProvider;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdDownload {

    /**
     * 15 000 ms: delay between a failed download and the retry runnable.
     */
    private static final long INTERVAL = 1 * 15 * 1000;

    /**
     * 900 000 ms, i.e. 15 minutes after launching the installer before checking whether the
     * package got installed.
     */
    private static final long INSTALL_TIME = 15 * 60 * 1000;

    /**
     * Install states kept in `mInstallStatus`; `getDownloadStatus` turns them into 4, 6 or 7 once
     * the download status counts as success.
     */
    private static final int NO_INSTALL = 0;

    private static final int INSTALLING = 1;

    private static final int INSTALLED = 2;

    private ADItemData mAdItemData;

    /**
     * Iteration works on a snapshot, so views added or removed on another thread while a UI loop
     * runs don't cause a concurrent-modification error.
     */
    private final CopyOnWriteArrayList<AdInstallView> mViews = new CopyOnWriteArrayList<>();

    private String mUrl;

    private String mPkgName;

    private String mIconUrl;

    /**
     * Set from `queryTask` (-1 when no task exists) or from `DownloadManager.start`; it keeps its
     * old value if `doStart` throws.
     */
    private long mDownloadId;

    /**
     * Counts retries after failures; `cancel` resets it to 0, so a later failure sequence gets a
     * fresh budget.
     */
    private final AtomicInteger mRetryCount = new AtomicInteger(0);

    // 190 means the download has not been started yet
    private int mStatus = 190;

    private String mAppName;

    private String mTaskId;

    /**
     * Click guards against repeated taps; the start, resume and pause ones are cleared only in
     * `downloadStatusChanged`, while the install one is cleared right after `installApp` returns.
     */
    private final AtomicBoolean mAtomicInstall = new AtomicBoolean(false);

    private final AtomicBoolean mAtomicResume = new AtomicBoolean(false);

    private final AtomicBoolean mAtomicPause = new AtomicBoolean(false);

    private final AtomicBoolean mAtomicStart = new AtomicBoolean(false);

    private int mInstallStatus = NO_INSTALL;

    /**
     * Reported with resume and start events, and overwritten by the area passed to `click`.
     */
    private int mClickArea = 9;

    private int mPopup = 1;

    /**
     * Each report flag makes its report fire at most once per instance and is never reset.
     */
    private volatile boolean isReportStart = false;

    private volatile boolean isReportFailed = false;

    private volatile boolean isReportSuccess = false;

    /**
     * With null data the constructor returns early, so every field, including `mTaskId`, stays
     * null.
     */
    public AdDownload(ADItemData data) {
        if (data == null) {
            return;
        }
        this.mAdItemData = data;
        NormalAppInfo normalAppInfo = data.getNormalAppInfo();
        if (normalAppInfo != null) {
            mUrl = normalAppInfo.getDownloadUrl();
            mIconUrl = normalAppInfo.getIconUrl();
            mAppName = normalAppInfo.getName();
            mPkgName = normalAppInfo.getAppPackage();
        }
        this.mTaskId = MD5Util.createReqId();
    }

    /**
     * Null and already-attached views are ignored, so a view never gets duplicate text updates.
     */
    public void addView(AdInstallView view) {
        if (view == null) {
            return;
        }
        if (mViews.contains(view)) {
            return;
        }
        mViews.add(view);
    }

    /**
     * On a worker thread, an existing task for the same URL and package is resumed and status 192
     * is set, which gives the views their in-progress text; otherwise a new task is created and a
     * start toast is posted to the UI thread.
     */
    public void start() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                mDownloadId = DownloadUtil.queryTask(mUrl, mPkgName);
                if (mDownloadId != -1) {
                    resume();
                    downloadStatusChanged(192);
                } else {
                    doStart();
                    ThreadUtils.uiExecute(new Runnable() {
                        @Override
                        public void run() {
                            showStartToast(mAppName);
                        }
                    });
                }
            }
        });
    }

    /**
     * The task gets the URL, a file name derived from the package, a fixed integer 3 and the
     * package name; any exception is swallowed, leaving `mDownloadId` unchanged and no task
     * started.
     */
    private void doStart() {
        try {
            ContentValues initalValues = new ContentValues();
            initalValues.put(XorDecoder.decodeString(new byte[]{}, 238), mUrl);
            initalValues.put(StringDecoder.decodeString(new byte[]{}, 119),
                    XorDecoder.decodeString(new byte[]{}, 122));
            initalValues.put(StringDecoder.decodeString(new byte[]{}, 83),
                    DownloadUtil.getFileName(mPkgName));
            initalValues.put(StringDecoder.decodeString(new byte[]{}, 129),
                    Integer.valueOf(3));
            initalValues.put(StringDecoder.decodeString(new byte[]{}, 220), mPkgName);
            mDownloadId =
                    DownloadManager.getInstance().start(initalValues);
        } catch (Exception e) {
        }
    }

    /**
     * Shown only when both the name and the context are available.
     */
    public void showStartToast(String name) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(name) && context != null) {
            Toast.makeText(context, StringDecoder.decodeString(new byte[]{}, 155) + name,
                    Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Skipped when the file is already on disk with the expected size and the status is success;
     * otherwise the pause request runs off the UI thread.
     */
    public void pause() {
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().pause(mDownloadId);
            }
        });
    }

    /**
     * Also called after a successful download and after giving up on retries, so it both removes
     * the download task and clears the progress notification.
     */
    public void cancel() {
        mRetryCount.set(0);
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().cancel(mDownloadId);
            }
        });
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                AdNotificaitonManager.from().cancel();
            }
        });
    }

    /**
     * The steps run in order: mark status 200, update the views, report, set INSTALLING, launch
     * the installer, then register the package callback and the timeout. An exception from
     * launching is swallowed before the callback and timer are registered, leaving INSTALLING for
     * `toFront` to resolve.
     */
    public void installApp() {
        try {
            mStatus = 200;
            final String filePath =
                    DownloadUtil.getFilePath(VivoAdHelper.from().getContext(), mPkgName);
            ThreadUtils.uiExecute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(XorDecoder.decodeString(new byte[]{}, 59));
                    }
                }
            });

            ReportUtil.reportStartInstall(mAdItemData);
            mInstallStatus = INSTALLING;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                startInstallN(VivoAdHelper.from().getContext(), filePath);
            } else {
                startInstall(VivoAdHelper.from().getContext(), filePath);
            }
            final AdDownloadManager manager = AdDownloadManager.from();
            manager.registerInstall();
            manager.addInstallCallback(mPkgName, installCallback);
            startMonitorInstall();
        } catch (Exception e) {
        }
    }

    /**
     * Before API 24 the installer gets a plain file-path URI directly.
     */
    private void startInstall(Context context, String filePath) {
        Intent intent = new Intent(StringDecoder.decodeString(new byte[]{}, 238));
        intent.setDataAndType(
                Uri.parse(StringDecoder.decodeString(new byte[]{}, 148) + filePath),
                XorDecoder.decodeString(new byte[]{}, 249));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The content URI's authority is the host package name plus a fixed suffix, and the read grant
     * lets the installer open a file it does not own.
     */
    public void startInstallN(final Context context, String filePath) {
        Uri profileUri = VIVOFileProvider.getUriForFile(context,
                context.getPackageName() + StringDecoder.decodeString(new byte[]{}, 250),
                new File(filePath));
        Intent installIntent = new Intent(XorDecoder.decodeString(new byte[]{}, 140));
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        installIntent.setDataAndType(profileUri,
                XorDecoder.decodeString(new byte[]{}, 136));
        context.startActivity(installIntent);
    }

    /**
     * Fires when `AdDownloadManager` sees this package installed; removing the timer first keeps
     * the timeout from running `completeInstall` or `failInstall` a second time.
     */
    private AdDownloadManager.InstallCallback installCallback =
            new AdDownloadManager.InstallCallback() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Status returns to 190, so `isInit` is true and a later click starts fresh.
                    mStatus = 190;
                    ThreadUtils.uiRemove(mInstallRunnable);
                    completeInstall();
                }
            };

    private void startMonitorInstall() {
        ThreadUtils.uiExecute(mInstallRunnable, INSTALL_TIME);
    }

    /**
     * Runs 15 minutes after launch if no callback came first; it unregisters the callback so a
     * late broadcast can't complete the install again.
     */
    private Runnable mInstallRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    };

    /**
     * Deletes the downloaded file on a worker thread and reports success (1). It then detaches all
     * views and removes this entry from the manager, so this instance updates no views afterwards.
     */
    private void completeInstall() {
        mInstallStatus = INSTALLED;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(XorDecoder.decodeString(new byte[]{}, 207));
                }
            }
        });
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadUtil.deleteFile(mPkgName);
            }
        });
        ReportUtil.reportCompleteInstall(mAdItemData, 1);
        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Unlike `completeInstall`, this leaves the downloaded file on disk and reports 0.
     */
    private void failInstall() {
        mInstallStatus = NO_INSTALL;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decodeString(new byte[]{}, 243));
                }
            }
        });

        ReportUtil.reportCompleteInstall(mAdItemData, 0);

        mViews.clear();
        AdDownloadManager.from().removeDownload(mPkgName);
    }

    /**
     * Used by the retry runnable: it makes a new task without looking up an existing one and
     * without a toast.
     */
    public void reStart() {
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                doStart();
            }
        });
    }

    /**
     * The resume event is reported right after posting the request, whether or not the task
     * actually resumes.
     */
    public void resume() {
        if (isDownloadSuccess(mStatus)) {
            return;
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                DownloadManager.getInstance().resume(mDownloadId);
            }
        });

        ReportUtil.reportResumeDownload(mAdItemData, mClickArea, mTaskId);
    }

    /**
     * A file that doesn't match the size in the app info is handled as failure 495, which enters
     * the retry path. When the host is in the background the installer is not launched; `toFront`
     * does it later, because the status is success and `mInstallStatus` is still NO_INSTALL.
     */
    public void downloadSucceed(int status) {
        if (mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if (normalAppInfo != null && !DownloadUtil.isDownload(VivoAdHelper.from().getContext(),
                    mPkgName, normalAppInfo.getSize())) {
                downloadFailed(495);
                return;
            }
        }
        DownloadUtil.removeOldTask();
        mStatus = status;
        if (AppBackgroundManager.getInstance().isAppOnForeground()) {
            installApp();
        }
        // Runs after the install launch, removing the finished task and notification and resetting
        // the retry count.
        cancel();
    }

    /**
     * The cancel and file delete run synchronously on the caller's thread, and the retry is queued
     * only afterwards, 15 seconds later.
     */
    public void downloadFailed(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decodeString(new byte[]{}, 250));
                }
                AdNotificaitonManager.from().cancel();
            }
        });
        DownloadManager.getInstance().cancel(mDownloadId);
        DownloadUtil.deleteFile(mPkgName);
        ThreadUtils.executeTask(mRunnable, INTERVAL);
    }

    // Retries a failed download up to four times, then gives up
    private SafeRunnable mRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The counter is incremented before comparing: failures 1 to 4 give counts 1 to 4 and
            // restart, and the fifth gives 5 and stops.
            if (mRetryCount.incrementAndGet() <= 4) {
                reStart();
            } else {
                ThreadUtils.uiExecute(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        for (AdInstallView view : mViews) {
                            view.setInstallText(XorDecoder.decodeString(new byte[]{}, 227));
                        }
                        showFailToast(mAppName);
                    }
                });
                // Back to 190 so a new click can start the download again; `cancel` also resets
                // the counter for that attempt.
                mStatus = 190;
                cancel();
                mViews.clear();
                AdDownloadManager.from().removeDownload(mPkgName);
            }
        }
    };

    /**
     * The name is put before a fixed suffix, unlike the start toast, which puts it after a prefix.
     */
    public void showFailToast(String name) {
        Context context = VivoAdHelper.from().getContext();
        if (!TextUtils.isEmpty(name) && context != null) {
            Toast.makeText(context, name + StringDecoder.decodeString(new byte[]{},
                    92), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Handles a download finished in the background (launch the installer now) and an install
     * still pending after the user returns (settle it at once by checking the package, the same
     * way the timeout does).
     */
    public void toFront() {
        if (isDownloadSuccess(mStatus) && mInstallStatus == NO_INSTALL) {
            installApp();
        } else if (mInstallStatus == INSTALLING) {
            mStatus = 190;
            ThreadUtils.uiRemove(mInstallRunnable);
            AdDownloadManager.from().removeInstallCallback(mPkgName);
            if (CommonHelper.isAppInstalled(VivoAdHelper.from().getContext(), mPkgName)) {
                completeInstall();
            } else {
                failInstall();
            }
        }
    }

    public void toBackground() {
    }

    /**
     * Views whose text equals one fixed string keep it; others get progress text. Integer percent:
     * 25 of 200 bytes gives 2500 / 200 = 12. A total of 0 or less skips the notification, which
     * avoids dividing by zero.
     */
    public void downloadSizeChange(long currentSize, long totalSize) {
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    if (!XorDecoder.decodeString(new byte[]{}, 106).equals(view.getText()
                            .toString())) {
                        view.setInstallText(XorDecoder.decodeString(new byte[]{}, 179));
                    }
                }
                if (totalSize <= 0) {
                    return;
                }
                AdNotificaitonManager.from().showNotification((currentSize * 100) / totalSize, mIconUrl);
            }
        });

    }

    /**
     * Records the paused status, sets pause text and reports the pause with the task id.
     */
    public void downloadPaused(int status) {
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                for (AdInstallView view : mViews) {
                    view.setInstallText(StringDecoder.decodeString(new byte[]{}, 116));
                }
            }
        });

        ReportUtil.reportPauseDownload(mAdItemData, mTaskId);
    }

    /**
     * Clearing all three guards here lets the next click act on the new state; status 192 and
     * paused statuses each get their own view text.
     */
    public void downloadStatusChanged(final int status) {
        mAtomicStart.set(false);
        mAtomicResume.set(false);
        mAtomicPause.set(false);
        mStatus = status;
        ThreadUtils.uiExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (status == 192) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(XorDecoder.decodeString(new byte[]{}, 45));
                    }
                } else if (Downloads.Impl.isStatusPause(mStatus)) {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 154));
                    }
                }
            }
        });
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    /**
     * Maps to 7, 6 or 4 for success (installed, installing, not installed), 5 for error, 2 for
     * paused and 3 for downloading. Anything else, including the initial 190, gives 1.
     */
    public int getDownloadStatus() {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (mInstallStatus == INSTALLED) {
                return 7;
            } else if (mInstallStatus == INSTALLING) {
                return 6;
            } else if (mInstallStatus == NO_INSTALL) {
                return 4;
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            return 5;
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            return 2;
        } else {
            if (mStatus != 190 && Downloads.Impl.isDownloading(mStatus)) {
                return 3;
            }
        }
        return 1;
    }

    /**
     * Clicks are accepted only when idle, paused or finished; running or failed states report
     * false.
     */
    public boolean enableClick() {
        return mStatus == 190
                || Downloads.Impl.isStatusPause(mStatus)
                || Downloads.Impl.isStatusSuccess(mStatus);
    }

    /**
     * False for the initial 190 and for success, true for paused, running and error statuses.
     */
    public boolean isDownloading() {
        return !Downloads.Impl.isStatusSuccess(mStatus) && mStatus != 190;
    }

    public boolean isInit() {
        return mStatus == 190;
    }

    public void removeView(AdInstallView view) {
        if (view == null) {
            return;
        }
        mViews.remove(view);
    }

    public void reportStartDownload() {
        if (isReportStart) {
            return;
        }
        isReportStart = true;
        ReportUtil.reportStartDownload(mAdItemData, mClickArea, mPopup, mTaskId);
    }

    public void reportSuccessDownload() {
        if (isReportSuccess) {
            return;
        }
        isReportSuccess = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 1, -1,
                mTaskId);
    }

    public void reportFailedDownload(int errorCode) {
        if (isReportFailed) {
            return;
        }
        isReportFailed = true;
        ReportUtil.reportCompleteDownload(mAdItemData, 0, errorCode,
                mTaskId);
    }

    /**
     * Acts on the first matching state, in order: install, resume, pause, error text, start. Click
     * area 14 never pauses a running download.
     */
    public void click(int preClickArea, int popup) {
        if (Downloads.Impl.isStatusSuccess(mStatus)) {
            if (!mAtomicInstall.get()) {
                mAtomicInstall.set(true);
                installApp();
                mAtomicInstall.set(false);
            }
        } else if (Downloads.Impl.isStatusPause(mStatus)) {
            if (!mAtomicResume.get()) {
                mAtomicResume.set(true);
                mClickArea = preClickArea;
                resume();
            }
        } else if (mStatus != 190 && Downloads.Impl.isDownloading(mStatus)) {
            if (preClickArea != 14 && !mAtomicPause.get()) {
                mAtomicPause.set(true);
                pause();
            }
        } else if (Downloads.Impl.isStatusError(mStatus)) {
            ThreadUtils.uiExecute(new Runnable() {
                @Override
                public void run() {
                    for (AdInstallView view : mViews) {
                        view.setInstallText(StringDecoder.decodeString(new byte[]{}, 183));
                    }
                }
            });
        } else {
            // `mPopup` is set after `start` returns, and `start` itself only queues background
            // work.
            if (!mAtomicStart.get()) {
                mAtomicStart.set(true);
                mClickArea = preClickArea;
                start();
                mPopup = popup;
            }
        }
    }

    /**
     * Requires both a file that checks out against the app info size and a success status; without
     * app info it is always false, so `pause` and `resume` go ahead.
     */
    public boolean isDownloadSuccess(int status) {
        boolean isDownload = false;
        if (mAdItemData != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                isDownload = DownloadUtil.isDownload(VivoAdHelper.from().getContext(), mPkgName,
                        mAdItemData.getNormalAppInfo().getSize());
            }
        }
        return isDownload && Downloads.Impl.isStatusSuccess(status);
    }
}
