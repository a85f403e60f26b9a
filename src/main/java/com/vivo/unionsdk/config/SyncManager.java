/*
 * Caches server-provided configuration in a ConfigStore and decides on each sync whether the
 * cached copy can be used or must be fetched again. init must run first, because it creates the
 * store, listener list and main-thread handler. sync queues the listener and counts the cache as
 * valid when the app ID appears in the stored ID string or the last sync is still within the
 * expiry window. Otherwise it fetches through DataLoader with ConfigParser, saves the map and
 * stamps the sync time. Listeners run and are cleared on the main thread after each decision or
 * fetch outcome.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.Urls;
import com.vivo.unionsdk.manager.CookieSyncManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SyncManager {
    private ConfigStore configStore;
    private Context context;
    /**
     * Pending listeners, drained by whichever dispatch runs next on the main thread.
     */
    private List<SyncListener> callbacks;
    private Handler handler;
    private boolean syncing;

    /**
     * Expiry is stored in minutes and multiplied by millisPerUnit (60,000), so the default 60
     * gives 3,600,000 ms, one hour.
     */
    private static long defaultExpireSeconds = 60; // 1 * 60
    private static long millisPerUnit = 1 * 60 * 1000L;

    private SyncManager() {
    }

    /**
     * The holder class creates the singleton on first getInstance, and the JVM's class
     * initialization makes that creation happen once.
     */
    public static class Holder {
        private final static SyncManager INSTANCE = new SyncManager();

        public static SyncManager get() {
            return INSTANCE;
        }
    }

    public static SyncManager getInstance() {
        return Holder.get();
    }

    public void init(Context context) {
        // Keeping the application context means the singleton does not hold on to the Context
        // passed in.
        this.context = context.getApplicationContext();
        configStore = new ConfigStore(this.context);
        callbacks = new Vector<>();
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Needs init first; before it, configStore is null.
     */
    public String getConfig(String k, String def) {
        return configStore.getString(k, def);
    }

    /**
     * 同步配置文件
     */
    public void sync(String appId, SyncListener callback) {
        LOG.i(XorDecoder.decode(new byte[]{}, 110), XorDecoder.decode(new byte[]{}, 14) + appId);
        if (callback != null) {
            callbacks.add(callback);
        }
        boolean valid = false;

        String appIds = configStore.getString(StringDecoder.decode(new byte[]{}, 17), "");
        // contains is a substring test on the stored string, and an empty app ID never counts as
        // listed.
        if (!TextUtils.isEmpty(appId) && appIds.contains(appId)) {
            valid = true;
            LOG.i(StringDecoder.decode(new byte[]{}, 239), StringDecoder.decode(new byte[]{}, 46));
        }

        // Despite its name this is the last sync time; 0 is treated below as never synced.
        long now = ChannelStore.getInstance(context).getLastSyncTime();
        try {
            // A non-numeric stored value throws and is caught, leaving validity decided by the app
            // ID check alone.
            long expire = Integer.parseInt(configStore.getString(StringDecoder.decode(new byte[]{}, 150), String.valueOf(defaultExpireSeconds)));
            expire *= millisPerUnit;
            LOG.i(XorDecoder.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 67) + expire);
            LOG.i(StringDecoder.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 102) + now);
            LOG.i(StringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 67) + System.currentTimeMillis());
            // Example: last sync at T with expiry 60 stays valid until T + 3,600,000 ms.
            valid = valid || (now + expire > System.currentTimeMillis());
        } catch (Exception e) {
            LOG.e(XorDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 217) + e);
        }

        if (valid) {
            dispatchCallbacks();
        } else {
            // 已同步过时先用缓存的配置回调，再重新拉取
            if (now != 0) {
                dispatchCallbacks();
            }
            // On a first sync (now == 0) listeners wait for the fetch outcome instead of being
            // called with an empty cache.
            fetchConfig(appId);
        }
    }

    /**
     * Posting to the main looper makes onSynced run on the main thread whatever thread called
     * sync, and clearing afterwards notifies each queued listener once.
     */
    private void dispatchCallbacks() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SyncListener call : callbacks) {
                    call.onSynced();
                }
                callbacks.clear();
            }
        });
    }

    private void fetchConfig(String appId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 9));
        params.put(XorDecoder.decode(new byte[]{}, 213), appId);
        params.put(XorDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 66));
        // On API 29 and above, a value cached in the config store is added as an extra parameter.
        if (Build.VERSION.SDK_INT >= 29) {
            String oaid = new ConfigStore(context).getString(XorDecoder.decode(new byte[]{}, 62), "");
            params.put(StringDecoder.decode(new byte[]{}, 202), oaid);
        }
        String openId = CookieSyncManager.getInstance(context).getLastAccount();
        params.put(StringDecoder.decode(new byte[]{}, 60), openId);
        DataLoader.load(Urls.CONFIG_URL, params, new DataLoadListener() {
            @Override
            public void onDataLoadFailed(LoadError err) {
                LOG.i(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 48) + err.toString());
                // Listeners are still notified on failure so they carry on with cached config; the
                // sync time stays unchanged, so the next sync fetches again.
                dispatchCallbacks();
                syncing = false;
            }

            @Override
            public void onDataLoadSucceeded(DataResponse resp) {
                @SuppressWarnings("unchecked")
                Map<String, String> map = (Map<String, String>) resp.getData();
                // A null map skips saving, but listeners are still notified and the sync time is
                // still recorded.
                if (map != null) {
                    configStore.saveAll(map);
                }
                dispatchCallbacks();
                // This timestamp starts the next expiry window checked in sync.
                ChannelStore.getInstance(context).setLastSyncTime(System.currentTimeMillis());
                syncing = false;
            }
        }, new ConfigParser(context));
    }

    public interface SyncListener {
        void onSynced();
    }
}
