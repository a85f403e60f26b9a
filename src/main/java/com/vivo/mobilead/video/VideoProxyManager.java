/*
 * Keeps one process-wide video cache proxy server and forwards URL, source-info, load and shutdown
 * requests to it. All state is static and shared by every instance: init builds the server once
 * and sets isInit, and the other methods check mProxy, so they do nothing (or return "" or null)
 * until init has run. The cache directory and size limits are fixed at that first init.
 */
package com.vivo.mobilead.video;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;
import com.vivo.mobilead.videoproxy.VideoProxyCacheServer;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class VideoProxyManager {

    /**
     * Set once and never reset, so init cannot rebuild the server after release or shutdown.
     */
    private static boolean isInit;
    private static VideoProxyCacheServer mProxy;
    private static Context mContext;

    public static class VideoProxyManagerHolder {
        private final static VideoProxyManager INSTANCE = new VideoProxyManager();

        private VideoProxyManagerHolder() {
        }
    }

    /**
     * The holder class is loaded on first call, so the instance is created lazily, and class
     * loading makes that creation thread-safe.
     */
    public static VideoProxyManager from() {
        return VideoProxyManagerHolder.INSTANCE;
    }

    // Uses the external cache dir when storage access is granted and allowed, else the internal one.
    private static File getFile(Context context) {

        boolean hasStorePermission;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below API 23 there are no runtime permission checks.
            hasStorePermission = true;
        } else {
            // A check returning 0 means granted, and both checks must pass.
            hasStorePermission = context.checkSelfPermission(
                    StringDecoder.decodeString(new byte[0], 77)) == 0 && context.checkSelfPermission(StringDecoder.decodeString(new byte[0], 151)) == 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 this replaces the two checks above.
                hasStorePermission = Environment.isExternalStorageManager();
            }
        }
        boolean useExternal = hasStorePermission && PrivacyHelper.from().isVivoServerCanUseWriteExternal();

        File file;
        try {
            if (useExternal) {
                file = new File(context.getExternalCacheDir(), XorDecoder.decodeString(new byte[0], 253));
            } else {
                file = new File(context.getCacheDir(), XorDecoder.decodeString(new byte[0], 159));
            }
        } catch (Exception e) {
            // If choosing either directory throws, the internal cache directory is used.
            file = new File(context.getCacheDir(), XorDecoder.decodeString(new byte[0], 8));
        }
        return file;
    }

    public static VideoProxyCacheServer getProxy() {
        if (!isInit) {
            return null;
        }
        return mProxy;
    }

    private static VideoProxyCacheServer newProxy(Context context, int videoCacheMaxFileCount, int videoCacheMaxSize) {
        VideoProxyCacheServer.Builder builder = new VideoProxyCacheServer.Builder(context)
                .cacheDirectory(getFile(context));
        // Values of zero or less leave the Builder's defaults in place.
        if (videoCacheMaxFileCount > 0) {
            builder.maxCacheFilesCount(videoCacheMaxFileCount);
        }
        if (videoCacheMaxSize > 0) {
            builder.maxCacheSize(videoCacheMaxSize);
        }
        return builder.build();
    }

    public String getProxyUrl(String url) {
        if (mProxy != null) {
            // Before init this returns "" rather than null, so callers need to check for an empty
            // string.
            return mProxy.getProxyUrl(url, true);
        }
        return "";
    }

    public SourceInfo getVideoSourceInfo(String url) {
        if (mProxy != null) {
            return mProxy.getVideoSourceInfo(url);
        }

        return null;
    }

    public synchronized void init(Context context, int videoCacheMaxFileCount, int videoCacheMaxSize) {
        // Only the first call has any effect. Later calls with other limits are ignored. isInit is
        // set before the build, so if newProxy throws, mProxy stays null and later calls will not
        // retry.
        if (!isInit) {
            isInit = true;
            mContext = context.getApplicationContext();
            mProxy = newProxy(context, videoCacheMaxFileCount, videoCacheMaxSize);
        }
    }

    public void loadVideo(String url, CacheListener cacheListener) {
        if (mProxy != null) {
            // A null listener means the load is skipped with no error.
            if (cacheListener != null) {
                mProxy.loadVideo(url, cacheListener);
            }
        }
    }

    public void release() {
        // mProxy is left in place after this, so later calls still reach the released server.
        if (mProxy != null) {
            mProxy.release();
        }
    }

    public void shutdown() {
        if (mProxy != null) {
            mProxy.shutdown();
        }
    }

    public void shutdown(String url) {
        if (mProxy != null) {
            mProxy.shutdown(url);
        }
    }

}
