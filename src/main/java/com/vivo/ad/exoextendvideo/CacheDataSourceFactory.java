/*
 * Supplies ExoPlayer data sources that read media through a disk cache and fall back to the
 * network through an HTTP factory carrying a built user agent. The cache is created on the first
 * createDataSource call and is then shared by every source made afterwards. Its location depends
 * on storage permission and a privacy switch: a 300 MiB area on external storage when both allow
 * it, otherwise a 100 MiB area under the app cache directory.
 */
package com.vivo.ad.exoextendvideo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.vivo.google.android.exoplayer3.upstream.DataSource;
import com.vivo.google.android.exoplayer3.upstream.DefaultBandwidthMeter;
import com.vivo.google.android.exoplayer3.upstream.DefaultDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.DefaultHttpDataSourceFactory;
import com.vivo.google.android.exoplayer3.upstream.FileDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSink;
import com.vivo.google.android.exoplayer3.upstream.cache.CacheDataSource;
import com.vivo.google.android.exoplayer3.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.vivo.google.android.exoplayer3.upstream.cache.SimpleCache;
import com.vivo.google.android.exoplayer3.util.Util;
import com.vivo.mobilead.util.PrivacyHelper;

import java.io.File;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CacheDataSourceFactory implements DataSource.Factory {
    private static final String DEFAULT_UA = null;
    private static final String FILE_NAME = null;
    private final Context context;
    private final DefaultDataSourceFactory defaultDatasourceFactory;
    private SimpleCache localCache;
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes, the eviction limit for the app-private cache.
     */
    private static final long MAX_SELF_CACHE_SIZE = 100 * 1024 * 1024L; // 100m
    /**
     * 314,572,800 bytes, the eviction limit when caching on shared external storage.
     */
    private static final long MAX_COMMON_CACHE_SIZE = 300 * 1024 * 1024L; // 300m
    /**
     * 3,145,728 bytes; the cache sink splits written data into files of at most this size.
     */
    private static final long MAX_FILE_SIZE = 3 * 1024 * 1024L;

    public CacheDataSourceFactory(Context context) {
        this.context = context;
        String userAgent = Util.getUserAgent(context, XorDecoder.decodeString(new byte[]{}, 50));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        this.defaultDatasourceFactory = defaultDataSourceFactory;
    }

    private SimpleCache getCache() {
        boolean hasWritePermission = true;
        SimpleCache cache = null;
        File file;
        LeastRecentlyUsedCacheEvictor evictor = null;
        boolean hasAndroidM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        // Before API 23, write access starts as true; from API 23, both runtime permissions must
        // be granted.
        if (hasAndroidM) {
            hasWritePermission = (context.checkSelfPermission(XorDecoder.decodeString(new byte[]{}, 53)) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.decodeString(new byte[]{}, 28)) == PackageManager.PERMISSION_GRANTED);
        }
        boolean allowServerCanSave = false;
        // 如果sdk版本大于等于30，分区存储等案下 判断MANAGER的权限，其他的 检验多个获取存储的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            hasWritePermission = Environment.isExternalStorageManager();
        }
        // For example, permission granted but the privacy helper refusing leaves
        // allowServerCanSave false, so the private cache is used.
        if (hasWritePermission && PrivacyHelper.from().isVivoServerCanUseWriteExternal()) {
            allowServerCanSave = true;
        }
        try {
            if (allowServerCanSave) {
                // 缓存到外部存储
                file = new File(Environment.getExternalStorageDirectory(), StringDecoder.decodeString(new byte[]{}, 113));
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_COMMON_CACHE_SIZE);
            } else {
                file = new File(context.getCacheDir(), XorDecoder.decodeString(new byte[]{}, 204));
                evictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
            }
        } catch (Exception e) {
            file = new File(context.getCacheDir(), StringDecoder.decodeString(new byte[]{}, 91));
            evictor = new LeastRecentlyUsedCacheEvictor(MAX_SELF_CACHE_SIZE);
        }
        cache = new SimpleCache(file, evictor);
        return cache;
    }

    @Override
    public DataSource createDataSource() {
        if (localCache == null) {
            localCache = getCache();
        }
        // Reads go to the cache file source, and misses go to the network source while being
        // written through the sink; a reader blocks while another holds the same range, and the
        // cache is bypassed after a cache read error.
        return new CacheDataSource(localCache, defaultDatasourceFactory.createDataSource(),
                new FileDataSource(), new CacheDataSink(localCache, MAX_FILE_SIZE),
                CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                null);
    }
}
