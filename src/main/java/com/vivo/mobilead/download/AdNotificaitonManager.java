/*
 * Shows one download-progress notification that is updated in place. Callers get the shared
 * instance from from(), must call init with a Context first (until then showNotification returns
 * without doing anything), and can remove the notification with cancel. On API 26 and later a
 * silent channel is created once. The builder is also built once and reused, so each later call
 * changes only the title and progress bar before reposting under the same ID. The large icon comes
 * from MaterialHelper by URL, with a bundled asset as the fallback.
 */
package com.vivo.mobilead.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.jh.wdxxqs.vivo.R;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AdNotificaitonManager {

    private static final String NOTIFICATION_SUSPEND_CHANNEL_ID = null;

    private static final String NOTIFICATION_COMMON_CHANNEL_ID = null;

    /**
     * One fixed ID means each notify replaces the previous notification rather than adding
     * another, and cancel removes that same one.
     */
    private static final int NOTIFICATION_ID = 0xb;

    private static volatile AdNotificaitonManager mInstance;

    private NotificationManager mNotificationManager;
    private NotificationChannel mNotificationChannel;
    private Notification.Builder mBuilder;
    private Context mContext;

    private String mIconUrl;

    private Bitmap mBitmap;

    /**
     * Double-checked locking: the volatile field keeps other threads from seeing a partly
     * constructed instance, and the lock is taken only while the instance is still null.
     */
    public static AdNotificaitonManager from() {
        if (mInstance == null) {
            synchronized (AdNotificaitonManager.class) {
                if (mInstance == null) {
                    mInstance = new AdNotificaitonManager();
                }
            }
        }
        return mInstance;
    }

    private AdNotificaitonManager() {

    }

    public void cancel() {
        if(mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
        }
    }

    public void init(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 188));
        mContext = context;
    }

    /**
     * Progress is truncated to an int for both the title and the bar, whose maximum is 100, so
     * 42.9 shows as 42.
     */
    public void showNotification(float progress, String iconUrl) {
        if (mNotificationManager == null || mContext == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (mNotificationChannel == null) {
                // Created only once per instance, with lights, vibration and sound turned off so
                // that frequent progress updates stay silent.
                mNotificationChannel = new NotificationChannel(XorDecoder.decode(new byte[]{}, 66),
                        XorDecoder.decode(new byte[]{}, 78),
                        NotificationManager.IMPORTANCE_DEFAULT);
                String description = StringDecoder.decode(new byte[]{}, 190);
                mNotificationChannel.setDescription(description);
                mNotificationChannel.enableLights(false);
                mNotificationChannel.enableVibration(false);
                mNotificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(mNotificationChannel);
            }
        }

        // Reusing the builder keeps the icon and flags set here, so later calls only overwrite the
        // title and progress.
        if (mBuilder == null) {
            if (Build.VERSION.SDK_INT >= 26) {
                mBuilder = new Notification.Builder(mContext, XorDecoder.decode(new byte[]{}, 152));
            } else {
                mBuilder = new Notification.Builder(mContext);
            }
            mBuilder.setAutoCancel(false)
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.vivo_module_ad_download)
                    .setPriority(Notification.PRIORITY_DEFAULT);
        }

        // The bitmap is reloaded only for a non-empty URL that differs from the stored one, so
        // repeating the same URL reuses the cached bitmap.
        if (!TextUtils.isEmpty(iconUrl) && !iconUrl.equals(mIconUrl)) {
            mIconUrl = iconUrl;
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
        }

        // Runs only while no bitmap is held: it retries the stored URL, then falls back to the
        // asset. setLargeIcon is called only on this path.
        if(mBitmap == null){
            mBitmap = MaterialHelper.from().getBitmap(mIconUrl);
            if(mBitmap==null){
                // fall back to the bundled asset icon
                mBitmap = AssetsTool.getBitmap(mContext, StringDecoder.decode(new byte[]{}, 41));
            }
            mBuilder.setLargeIcon(mBitmap);

        }
        if(mBuilder!=null && mNotificationManager!=null){
            mBuilder.setContentTitle(XorDecoder.decode(new byte[]{}, 145) + (int) progress + StringDecoder.decode(new byte[]{}, 118)).setProgress(100, (int) progress, false);
            mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        }

    }

}
