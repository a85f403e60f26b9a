/*
 * Tracks the app's activities through lifecycle callbacks to know the current activity and whether
 * the app is in the foreground, and shows a PromptPop naming a newly installed package. A caller
 * records a package with addInstallInfo and calls addReceiver so an AppInstallReceiver is
 * registered. When that receiver reports the package, show() flags it and, if the app is in front
 * and the popup interval has passed, picks a flagged entry and hands it to showToast, which builds
 * the popup on the main thread. Every access to mAppInfos runs on mHandlerThread. mContext comes
 * from onActivityResumed, so registerActivity must be called and an activity resumed before any
 * receiver or popup work happens.
 */
package com.vivo.mobilead.installtoast;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppBackgroundManager;
import com.vivo.mobilead.util.PromptPop;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class InstallToastHelper {

    /**
     * Registration counter: addReceiver registers only while it is 0 and raises it to 1, and
     * removeReceiver unregisters only while it is above 0, which keeps each register paired with
     * at most one unregister.
     */
    private AtomicInteger mInteger = new AtomicInteger(0);
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Most recently resumed activity; while it is null, addReceiver, removeReceiver and showToast
     * return early and getAppName returns an empty string.
     */
    private Activity mContext;
    /**
     * Minimum gap in milliseconds between two popups; it defaults to 300000 and can be changed
     * with setIntervalTime.
     */
    private long mIntervalTime = FIVE_MIN;
    private static final int FIVE_MIN = 5 * 60 * 1000;
    /**
     * An entry whose install time is more than 600000 ms old when its turn comes in show() is
     * discarded instead of shown.
     */
    private static final int TEN_MIN = 10 * 60 * 1000;
    private static final String TAG = "InstallToastHelper";
    /**
     * Starts at 0, so in practice the first show() call passes the interval check.
     */
    private long mLastShowTime;
    /**
     * Gates addInstallInfo and addReceiver only; show() still handles entries that were recorded
     * before this was turned off.
     */
    private boolean isShow = true;

    /**
     * Simple class names of created and not yet destroyed activities, in creation order; the last
     * element is treated as the top activity.
     */
    private final LinkedList<String> activityTasks = new LinkedList<>();
    private boolean isBackground = false;

    private PromptPop mPromptPop;

    private AppInstallReceiver mReceiver;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            isBackground = false;
            if (appStatusListener != null) {
                appStatusListener.onFront();
            }
            AppBackgroundManager.getInstance().toFront();
            AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            // Popups and receiver registration use the resumed activity from here on.
            mContext = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Only the top entry's pause marks the app as backgrounded; an empty list or an
            // activity without a simple name also counts as top.
            if (isTopActivity(activity)) {
                isBackground = true;
                if (appStatusListener != null) {
                    appStatusListener.onBackground();
                }
                AppBackgroundManager.getInstance().toBackground();
                AppBackgroundManager.getInstance().setAppForeground(!isBackground);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Any activity destroy cancels the current popup, because the popup was built on
            // whichever activity was in mContext.
            if (mPromptPop != null) {
                mPromptPop.cancel();
                mPromptPop = null;
            }
            removeActivity(activity);
        }
    };

    private AppStatusListener appStatusListener;

    public interface AppStatusListener {
        /**
         * 应用退出后台
         */
        void onBackground();

        /**
         * 应用从后台回到前台
         */
        void onFront();
    }

    public static InstallToastHelper from() {
        return InstallToastHelperHolder.INSTANCE;
    }

    /**
     * mHandlerThread's field initializer runs before this constructor body even though it is
     * declared later, so the thread exists here; once started, its looper runs all queued map
     * work.
     */
    private InstallToastHelper() {
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public Activity getActivity() {
        return mContext;
    }

    public LinkedList<String> getActivitys() {
        return activityTasks;
    }

    private String getAppName(String pkg) {
        if (mContext == null) {
            return "";
        }
        PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(pkg, 0);
            if (applicationInfo != null) {
                return packageManager.getApplicationLabel(applicationInfo).toString();
            }

        } catch (Exception e) {
            return "";
        }
        return "";
    }

    public String getTopActivityStr() {
        if (activityTasks.isEmpty()) {
            return "";
        }
        return activityTasks.getLast();
    }

    public boolean isBackground() {
        return isBackground;
    }

    public boolean isFront() {
        return !isBackground;
    }

    /**
     * Compares the activity's simple class name with the last recorded name, and answers true when
     * there is nothing to compare.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityTasks.size() == 0) {
            return true;
        }
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return true;
        }
        String className = activity.getClass().getSimpleName();
        return className.equals(activityTasks.get(activityTasks.size() - 1));
    }

    public void registerActivity(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Each simple name is stored at most once, so two live instances of one class share a single
     * entry.
     */
    private void addActivity(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String className = activity.getClass().getSimpleName();
        if (!activityTasks.contains(className)) {
            activityTasks.add(className);
        }
    }

    private void removeActivity(Activity activity) {
        if (activity == null || activity.getClass() == null
                || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String className = activity.getClass().getSimpleName();
        activityTasks.remove(className);
    }


    /**
     * Holds the single instance, which is created when this class is first loaded, that is, on the
     * first from() call.
     */
    public static class InstallToastHelperHolder {
        private static final InstallToastHelper INSTANCE = new InstallToastHelper();

        private InstallToastHelperHolder() {
        }
    }

    /**
     * Pending installs keyed by package; insertion order decides which flagged entry show()
     * reaches first.
     */
    private LinkedHashMap<String, AppInfo> mAppInfos = new LinkedHashMap<>();

    private HandlerThread mHandlerThread = new HandlerThread(StringDecoder.decodeString(new byte[]{}, 32));
    private Handler mHandler;

    /**
     * The first record for a package wins: a repeated call keeps the original install time. The
     * entry waits with needToast false until the receiver reports the package.
     */
    public void addInstallInfo(final String appPackage) {
        if (!isShow) {
            return;
        }
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }
                if (mAppInfos.get(appPackage) == null) {
                    AppInfo info = new AppInfo();
                    info.setAppPackage(appPackage);
                    info.setInstallTime(System.currentTimeMillis());
                    info.setNeedToast(false);
                    mAppInfos.put(appPackage, info);
                }
            }
        });
    }

    /**
     * The check of mContext happens on the caller's thread, but registration itself runs later on
     * mHandlerThread.
     */
    public void addReceiver() {
        if (!isShow) {
            return;
        }
        if (mContext == null) {
            return;
        }
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mInteger.get() == 0) {
                    mInteger.incrementAndGet();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(StringDecoder.decodeString(new byte[]{}, 92));
                    filter.addDataScheme(StringDecoder.decodeString(new byte[]{}, 88));
                    mReceiver = new AppInstallReceiver();
                    try {
                        // The overload that takes a flags argument is used only from API 26 on;
                        // below that, the two-argument form is called.
                        if (Build.VERSION.SDK_INT >= 26) {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter, 2);
                        } else {
                            mContext.getApplicationContext().registerReceiver(mReceiver, filter);
                        }
                    } catch (Exception e) {
                        VADLog.e(XorDecoder.decodeString(new byte[]{}, 227), XorDecoder.decodeString(new byte[]{}, 229));
                    }
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; show() calls it on mHandlerThread once no entries are left.
     */
    public void removeReceiver() {
        if (mContext == null) {
            return;
        }
        if (mInteger.get() > 0) {
            mInteger.decrementAndGet();
            try {
                mContext.getApplicationContext().unregisterReceiver(mReceiver);
            } catch (Exception e) {
                VADLog.e(TAG, StringDecoder.decodeString(new byte[]{}, 31));
            }
        }
    }

    /**
     * Called only from show(), so it runs on mHandlerThread with the other map accesses.
     */
    private void removeInstallInfo(final String appPackage) {
        if (TextUtils.isEmpty(appPackage)) {
            return;
        }
        mAppInfos.remove(appPackage);
    }

    public void setAppStatusListener(AppStatusListener appStatusListener) {
        this.appStatusListener = appStatusListener;
    }

    public void setIntervalTime(long time) {
        if (time < 0) {
            return;
        }
        this.mIntervalTime = time;
    }

    public void setShow(boolean show) {
        this.isShow = show;
    }

    /**
     * An unknown or empty package is ignored, so only packages first recorded through
     * addInstallInfo can produce a popup.
     */
    public void show(final String appPackage) {
        mHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (TextUtils.isEmpty(appPackage)) {
                    return;
                }
                AppInfo info = mAppInfos.get(appPackage);
                if (info == null) {
                    return;
                }
                info.setNeedToast(true);
                // Example: with the default 300000 ms and a previous popup 200000 ms ago, this is
                // false; the entry stays flagged and is picked up by a later show() call.
                boolean isIntervalOk = (System.currentTimeMillis() - mLastShowTime) > mIntervalTime;
                // While the app is in the background, or the interval has not passed, nothing is
                // removed, so flagged entries accumulate.
                if (isFront() && isIntervalOk) {
                    try {
                        // Each flagged entry is removed as it is reached. A stale one is dropped
                        // and the scan goes on, and the first fresh one is shown, which ends the
                        // loop. At most one popup is shown per call.
                        Iterator<Map.Entry<String, AppInfo>> iterator = mAppInfos.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry<String, AppInfo> entry = iterator.next();
                            AppInfo appInfo = entry.getValue();
                            if (!appInfo.isNeedToast()) {
                                continue;
                            }
                            String key = entry.getKey();
                            removeInstallInfo(key);
                            // the map has changed, so walk it again from the start
                            iterator = mAppInfos.entrySet().iterator();
                            // Example: an entry installed 700000 ms ago fails this test against
                            // 600000 and is discarded without a popup.
                            boolean validContext = (System.currentTimeMillis() - appInfo.getInstallTime()) <= TEN_MIN;
                            if (validContext) {
                                // The interval timer restarts only when a popup is actually
                                // requested, not when stale entries are dropped.
                                mLastShowTime = System.currentTimeMillis();
                                showToast(key);
                                break;
                            }
                        }
                    } catch (Exception e) {
                        VADLog.e(StringDecoder.decodeString(new byte[]{}, 134), XorDecoder.decodeString(new byte[]{}, 125) + e.getMessage());
                    }
                    // Once every pending package has been handled, the receiver is unregistered; a
                    // later addReceiver registers it again.
                    if (mAppInfos.size() == 0) {
                        removeReceiver();
                    }
                }
            }
        });
    }

    /**
     * The popup is built on the main thread through mMainHandler, using mContext as read when the
     * posted task runs.
     */
    public void showToast(final String appPackage) {
        if (mContext == null) {
            return;
        }
        mMainHandler.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    String name = getAppName(appPackage);
                    // getAppName returns an empty string when there is no context or the package
                    // cannot be found, so no popup is shown in those cases.
                    if (TextUtils.isEmpty(name)) {
                        return;
                    }
                    // Only one popup is kept: an existing one is cancelled before it is replaced.
                    if (mPromptPop != null) {
                        mPromptPop.cancel();
                    }
                    mPromptPop = new PromptPop(mContext);
                    mPromptPop.show(appPackage, name);
                } catch (Exception e) {
                    VADLog.e(XorDecoder.decodeString(new byte[]{}, 189), XorDecoder.decodeString(new byte[]{}, 65));
                }

            }
        });
    }
}
