package com.vivo.mobilead.manager;

import com.vivo.mobilead.download.AdDownloadManager;

/** Whether the app is in front; downloads waiting to install are told when it comes back. */
public class AppBackgroundManager {
    private static final AppBackgroundManager INSTANCE = new AppBackgroundManager();
    private volatile boolean foreground = true;

    public static AppBackgroundManager getInstance() { return INSTANCE; }

    public boolean isAppOnForeground() { return foreground; }

    public void setAppForeground(boolean foreground) { this.foreground = foreground; }

    public void toFront() { AdDownloadManager.from().toFront(); }

    public void toBackground() { AdDownloadManager.from().toBackground(); }
}
