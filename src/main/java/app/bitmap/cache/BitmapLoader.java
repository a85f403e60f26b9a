/*
 * Downloads images over HTTP with OkHttp, shrinks large ones, writes the bytes to a private app
 * directory and hands bitmaps to Listener callbacks on the main thread. load is the entry point. A
 * URL whose mapped file still decodes is served by a LoadTask on TaskExecutor. A URL already being
 * downloaded just adds its listener to loadingCallbacks. Otherwise one request is enqueued, and
 * its callback decodes with a sample size, recompresses or saves the raw bytes through saveToDisk
 * (which records url to file path in cache), then calls notifySuccess or notifyError. Those two
 * post to the main handler, answer every waiting listener and drop the URL's entry from
 * loadingCallbacks.
 */
package app.bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.Md5Util;
import app.core.tasks.TaskExecutor;
import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;
import app.core.base.SingletonBase;

/**
 * 图片加载器
 * - 带日志和错误处理
 * - 实现磁盘缓存
 * - 处理并发请求
 */
public class BitmapLoader extends SingletonBase {

    // 单例实现
    public static BitmapLoader getSharedInstance() {
        return (BitmapLoader) SingletonBase.getInstance(BitmapLoader.class);
    }


    // OkHttpClient 实例
    public OkHttpClient client = new OkHttpClient();

    // 缓存保存路径映射
    public LruCache<String, String> cache = new LruCache<>(500);

    // 加载完成回调集合
    public ConcurrentHashMap<String, CopyOnWriteArraySet<Listener>> loadingCallbacks = new ConcurrentHashMap<>();

    @Deprecated
    public BitmapLoader() {
        new LruCache<>(500);
    }


    /**
     * 图片加载监听器
     */
    public interface Listener {
        /**
         * 加载成功回调
         */
        void onSuccess(String url, Bitmap bitmap);

        /**
         * 加载失败回调
         */
        void onError(String url, String errorReason);

    }

    /**
     * 从字节数组解码图片
     */
    public static Bitmap decodeBitmap(byte[] imageData) {
        // Decodes at full size (inSampleSize 1). BitmapFactory yields null for bytes it can't
        // decode, and that null is returned. The bitmap is taken from the soft reference right
        // after decoding, so the caller receives an ordinary reference.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData);

        SoftReference<Bitmap> softRef = new SoftReference<Bitmap>(
                BitmapFactory.decodeStream(inputStream, null, options));
        Bitmap bitmap = softRef.get();

        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 移除加载回调
     */
    public final void removeLoading(String url) {
        loadingCallbacks.remove(url);
    }

    /**
     * 格式化字节数为可读字符串
     */
    public static String formatByteCount(long bytes) {
        // Divides by powers of 1024 and picks the suffix by range: below 1024, below 1024², below
        // 1024³, else the last range. Example: 1536 bytes takes the second branch and formats 1.5.
        // Zero keeps the default string from the next line, and negative counts fall into the
        // first branch because they are below 1024.
        DecimalFormat df = new DecimalFormat(StringDecoder.decodeString(new byte[]{}, 119));
        String result = StringDecoder.decodeString(new byte[]{}, 155);

        if (bytes != 0) {
            if (bytes < 1024) {
                result = df.format((double) bytes) + StringDecoder.decodeString(new byte[]{}, 10);
            } else if (bytes < 1048576) {
                result = df.format(bytes / 1024.0) + StringDecoder.decodeString(new byte[]{}, 252);
            } else if (bytes < 1073741824) {
                result = df.format(bytes / 1048576.0) + XorDecoder.decodeString(new byte[]{}, 239);
            } else {
                result = df.format(bytes / 1073741824.0) + StringDecoder.decodeString(new byte[]{}, 14);
            }
        }

        return result;
    }

    /**
     * 计算最佳的图片采样率
     * @param options 解码选项
     * @param minSideLength 目标最小边长
     * @param maxNumOfPixels 最大像素数
     * @return 最佳采样率
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int minSideLength,
                                            int maxNumOfPixels) {
        // A limit of -1 means no limit. With only a pixel limit, scaleBySide is 128 and every
        // later branch returns scaleByPixels. Example: 2048×1536 with a limit of 262144 gives
        // sqrt(12) ≈ 3.46, which is rounded up to 4.
        double width = options.outWidth;
        double height = options.outHeight;

        // 根据总像素数计算采样率
        int scaleByPixels = maxNumOfPixels == -1 ? 1 :
                (int) Math.ceil(Math.sqrt(width * height / maxNumOfPixels));

        // 根据边长计算采样率
        int scaleBySide = minSideLength == -1 ? 128 :
                (int) Math.min(Math.floor(width / minSideLength),
                        Math.floor(height / minSideLength));

        // 选择合适的采样率策略
        int scale;
        // When the pixel scale exceeds the side scale, the pixel scale wins. Otherwise the side
        // scale is used if a side length was given. When both limits are -1, the result is 1.
        if (scaleBySide < scaleByPixels) {
            scale = scaleByPixels;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            scale = 1;
        } else {
            scale = minSideLength == -1 ? scaleByPixels : scaleBySide;
        }

        return scale;
    }

    /**
     * 计算调整后的采样率
     * 不超过8时向上取2的幂次方，否则向上取8的倍数
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options,
                                                  int minSideLength,
                                                  int maxNumOfPixels) {
        int initialScale = calculateInSampleSize(options, minSideLength, maxNumOfPixels);
        int optimizedScale;

        // 调整为2的幂次方
        if (initialScale <= 8) {
            optimizedScale = 1;
            while (optimizedScale < initialScale) {
                optimizedScale <<= 1;
            }
        } else {
            optimizedScale = (initialScale + 7) / 8 * 8;
        }

        return optimizedScale;
    }

    /**
     * 将图片数据保存到磁盘缓存
     */
    public final void saveToDisk(Context context, String url, byte[] fileData) {
        // getDir creates the directory if needed, and mode 0 is MODE_PRIVATE. prepareCacheDir runs
        // on every save, so the first save while cache is empty deletes every file already in the
        // directory.
        File cacheDir = context.getDir(StringDecoder.decodeString(new byte[]{}, 154), 0);
        prepareCacheDir(cacheDir);

        try {
            String fileName = Md5Util.md5(url);
            File cacheFile = new File(cacheDir.getAbsolutePath(), fileName);
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 117),
                    StringDecoder.decodeString(new byte[]{}, 169) + cacheFile.getAbsolutePath());

            FileOutputStream outputStream = new FileOutputStream(cacheFile);
            outputStream.write(fileData);
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 218),
                    StringDecoder.decodeString(new byte[]{}, 20) + formatByteCount(cacheFile.length()));
            outputStream.flush();
            outputStream.close();

            // The mapping is recorded only after the write, flush and close succeed. On
            // IOException, cache.put is skipped, so hasCachedBitmap keeps failing for a URL that
            // had no earlier entry.
            cache.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 81),
                    XorDecoder.decodeString(new byte[]{}, 62) + e.getMessage());
        }
    }

    /**
     * 压缩图片并缓存
     */
    public final Bitmap compressAndCache(Context context, int originalQuality, final String imageUrl, Bitmap sourceBitmap) {
        ByteArrayOutputStream outputStream;
        // Returns sourceBitmap unless the PNG branch downsamples it, in which case the new smaller
        // bitmap is returned. The encoded bytes, not the bitmap, are what saveToDisk stores.
        Bitmap resultBitmap = sourceBitmap;

        try {
            outputStream = new ByteArrayOutputStream();

            // Opaque images are stored as JPEG, a lossy format with no alpha channel. Images with
            // alpha go through PNG, which keeps it.
            if (!sourceBitmap.hasAlpha()) {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 28),
                        XorDecoder.decodeString(new byte[]{}, 108));

                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                int quality = originalQuality;

                // Trace with the 90 that load passes: the stream starts empty, so only quality ==
                // 90 enters. The bitmap is compressed at 90 and quality becomes 85. Passes then
                // repeat while the output exceeds 81920 bytes and quality is above 5, each one
                // resetting the stream and recompressing 5 lower. The lowest quality tried is
                // therefore 10.
                while (outputStream.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    outputStream.reset();
                    sourceBitmap.compress(format, quality, outputStream);
                    quality -= 5;
                }
            } else {
                LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 99),
                        XorDecoder.decodeString(new byte[]{}, 143));

                Bitmap.CompressFormat pngFormat = Bitmap.CompressFormat.PNG;
                int quality = originalQuality;
                // PNG is lossless, so Bitmap.compress ignores the quality here; only downsampling
                // can shrink this output.
                sourceBitmap.compress(pngFormat, quality, outputStream);

                // Output over 81920 bytes is decoded for bounds only, then sampled to about 65536
                // pixels and decoded as RGB_565. Example: 1024×1024 gives sqrt(16) = 4, which
                // yields a 256×256 bitmap.
                if (outputStream.toByteArray().length > 80 * 1024) {
                    LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 10),
                            XorDecoder.decodeString(new byte[]{}, 39) + formatByteCount(outputStream.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
                    BitmapFactory.decodeStream(inputStream, null, options);
                    int sampleSize = computePowerOfTwoSampleSize(options, -1, 64 * 1024);
                    options.inSampleSize = sampleSize;
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    ByteArrayInputStream anotherStream = new ByteArrayInputStream(outputStream.toByteArray());
                    resultBitmap = BitmapFactory.decodeStream(anotherStream, null, options);
                    // Resetting the stream means only the smaller re-encoded PNG reaches
                    // saveToDisk.
                    outputStream.reset();
                    resultBitmap.compress(pngFormat, quality, outputStream);
                }
            }

            saveToDisk(context, imageUrl, outputStream.toByteArray());
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultBitmap;
    }

    /**
     * 从缓存加载图片
     */
    public final void deliverFromCache(final String imageUrl, final Listener listener) {
        // Without a mapping, the error is reported at once on the caller's thread, unlike
        // LoadTask, which posts its callbacks to the main thread. With a mapping, decoding moves
        // off the caller onto TaskExecutor.
        if (cache == null || cache.get(imageUrl) == null) {
            listener.onError(imageUrl, XorDecoder.decodeString(new byte[]{}, 225));
            return;
        }
        TaskExecutor.getInstance().execute(new LoadTask(this, imageUrl, listener));
    }

    /**
     * 验证图片是否在缓存中
     */
    public final boolean hasCachedBitmap(String imageUrl) {
        // A mapping alone is not enough: the file is fully decoded, so a deleted or unreadable
        // file counts as absent and load downloads it again. That decode runs on the calling
        // thread.
        return cache.get(imageUrl) != null &&
                BitmapFactory.decodeFile(cache.get(imageUrl)) != null;
    }

    /**
     * 准备缓存目录
     */
    public final void prepareCacheDir(File cacheDir) {
        // An empty cache means no file here has a mapping, so all files are deleted rather than
        // left unreachable. While entries exist, nothing is removed.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else {
            if (cache.size() == 0) {
                File[] cachedFiles = cacheDir.listFiles();
                if (cachedFiles != null && cachedFiles.length > 0) {
                    for (File file : cachedFiles) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * 检查字符串是否需要进行URL编码
     */
    public boolean isUrlLike(String url) {
        // The pattern is compiled on every call. find matches anywhere in the string, so a single
        // match makes load encode the whole last segment.
        Pattern pattern = Pattern.compile(StringDecoder.decodeString(new byte[]{}, 39));
        Matcher matcher = pattern.matcher(url);

        return matcher.find();
    }

    /**
     * 加载图片
     * @param context 上下文
     * @param url 图片URL
     * @param listener 加载监听器
     */
    public void fetch(Context context, String url, Listener listener) {
        // Passes priority 2, which fetchWithPriority does not use; both methods end in load.
        fetchWithPriority(context, url, 2, listener);
    }

    /**
     * 加载图片（优先级参数未使用）
     * @param context 上下文
     * @param url 图片URL
     * @param priority 加载优先级
     * @param listener 加载监听器
     */
    public void fetchWithPriority(Context context, String url, int priority, Listener listener) {
        load(context, url, listener);
    }

    /**
     * 图片加载入口方法
     */
    public void load(final Context context, final String url, final Listener listener) {
        // 检查缓存
        if (hasCachedBitmap(url)) {
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 24),
                    StringDecoder.decodeString(new byte[]{}, 179) + url);
            // The cached path creates a LoadTask that decodes the file again and answers only this
            // listener, without touching loadingCallbacks.
            deliverFromCache(url, listener);
            return;
        }

        // 检查是否已经在加载中
        if (loadingCallbacks.containsKey(url)) {
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 159),
                    StringDecoder.decodeString(new byte[]{}, 71) + url);
            // A download for this URL is already in flight. The listener joins its set instead of
            // a second request being started, and the same notifySuccess or notifyError answers
            // it.
            CopyOnWriteArraySet<Listener> listeners = loadingCallbacks.get(url);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<>();
            }
            listeners.add(listener);
            return;
        }

        try {
            // 处理特殊字符URL
            String processedUrl = url;
            // lastIndexOf gives -1 when the separator is absent, so slashPos becomes 0 and the URL
            // is used unchanged. Otherwise, only the text after the last separator may be encoded,
            // and the prefix is kept as is.
            int slashPos = url.lastIndexOf(XorDecoder.decodeString(new byte[]{}, 59)) + 1;
            if (slashPos > 0) {
                String relativePath = url.substring(slashPos);
                if (isUrlLike(relativePath)) {
                    // URLEncoder.encode takes a charset name. An unsupported name, or a URL that
                    // Request.Builder rejects, throws into the outer catch.
                    relativePath = URLEncoder.encode(relativePath, XorDecoder.decodeString(new byte[]{}, 228));
                }
                processedUrl = url.substring(0, slashPos) + relativePath;
            }

            // 创建HTTP请求
            Request request = new Request.Builder().get().url(processedUrl).build();

            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 163),
                    StringDecoder.decodeString(new byte[]{}, 174) + url);
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 52),
                    StringDecoder.decodeString(new byte[]{}, 234) + processedUrl);

            // 添加到加载回调集合
            CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
            listeners.add(listener);
            // Registered before enqueue because notifySuccess and notifyError only post when
            // loadingCallbacks holds the URL; otherwise the callback would reach no listener.
            loadingCallbacks.put(url, listeners);

            // 执行网络请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure answers every waiting listener and clears the URL's entry,
                    // so a later load starts a fresh request.
                    notifyError(url, XorDecoder.decodeString(new byte[]{}, 196) + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        // The whole body is read into memory. Decoding only the bounds first lets
                        // the sample size be chosen without allocating pixels.
                        byte[] imageData = response.body().bytes();
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;

                        ByteArrayInputStream inputStream = new ByteArrayInputStream(imageData);
                        BitmapFactory.decodeStream(inputStream, null, options);
                        inputStream.close();
                        // A rough count of the 80 KB units above the first one. 400 KB gives
                        // 409600/81920 − 1 = 4, and anything under 81920 bytes gives −1.
                        int scaleFactor = imageData.length / (80 * 1024) - 1;

                        // Sample size for a budget of 262144 pixels. Example: 4000×3000 gives
                        // ceil(sqrt(45.8)) = 7, which is raised to the power of two 8. Sampling by
                        // r cuts pixels by r², so scaleFactor is recomputed on the byte count
                        // divided by r².
                        int roughSamplingRate = computePowerOfTwoSampleSize(options, -1, 256 * 1024);
                        options.inSampleSize = roughSamplingRate;
                        if (roughSamplingRate > 1) {
                            scaleFactor = imageData.length / (roughSamplingRate* roughSamplingRate) / (80 * 1024) - 1;
                        }
                        LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 189),
                                StringDecoder.decodeString(new byte[]{}, 135) + formatByteCount(imageData.length));

                        // Only logging depends on scaleFactor being above 1.
                        if (scaleFactor > 1) {
                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 137),
                                    XorDecoder.decodeString(new byte[]{}, 205) + options.inSampleSize);
                        }
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = null;
                        // The decode-and-recompress path applies when sampling is needed or the
                        // data is at least 81920 bytes. Small images that need no sampling are
                        // saved byte for byte instead.
                        if (roughSamplingRate >= 2 || scaleFactor >= 0) {
                            ByteArrayInputStream secondStream = new ByteArrayInputStream(imageData);
                            bitmap = BitmapFactory.decodeStream(secondStream, null, options);
                            secondStream.close();
                            if (bitmap != null) {
                                LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 106),
                                        StringDecoder.decodeString(new byte[]{}, 174));
                                // compressAndCache must run before notifySuccess, which recycles
                                // bitmap after copying it for the listeners. The bitmap
                                // compressAndCache returns is not used here.
                                compressAndCache(context, 90, url, bitmap);
                                notifySuccess(url, bitmap);
                                return;
                            }
                        } else {
                            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 51),
                                    StringDecoder.decodeString(new byte[]{}, 84));
                            // The raw bytes go to disk unchanged. If saveToDisk failed, cache.get
                            // returns null and new File throws NullPointerException, which the
                            // outer catch turns into notifyError.
                            saveToDisk(context, url, imageData);
                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 188),
                                    XorDecoder.decodeString(new byte[]{}, 78) + cache.get(url));
                            File cacheFile = new File(cache.get(url));
                            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 36),
                                    cacheFile.exists() + StringDecoder.decodeString(new byte[]{}, 57) + cache.get(url) + XorDecoder.decodeString(new byte[]{}, 160) + cacheFile.getTotalSpace());
                            Bitmap cachedBitmap = BitmapFactory.decodeFile(cache.get(url));
                            if (cachedBitmap == null) {
                                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 72),
                                        StringDecoder.decodeString(new byte[]{}, 180));
                                decodeBitmap(imageData);
                            }
                            // Decodes from the downloaded bytes whatever the file check found; if
                            // this yields null, Glide is tried next.
                            ByteArrayInputStream cachedStream = new ByteArrayInputStream(imageData);
                            cachedBitmap = BitmapFactory.decodeStream(cachedStream);
                            cachedStream.close();
                            if (cachedBitmap != null) {
                                notifySuccess(url, cachedBitmap);
                                return;
                            } else {
                                // submit().get() blocks this OkHttp thread until Glide loads the
                                // URL on its own. Any exception leaves bitmap null, which ends in
                                // the error below.
                                Future<Bitmap> future = (Future<Bitmap>) Glide.with(context).asBitmap().load(url).submit();
                                try {
                                    bitmap = (Bitmap) future.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (bitmap != null) {
                                    notifySuccess(url, bitmap);
                                    return;
                                }
                            }
                        }
                        // Reached when every decode attempt yields null.
                        notifyError(url, XorDecoder.decodeString(new byte[]{}, 239));
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Any throwable while handling the response, such as a failed body read,
                        // still releases the waiting listeners through notifyError.
                        notifyError(url, XorDecoder.decodeString(new byte[]{}, 186) + e.getMessage());
                    }
                }
            });
        } catch (Throwable e) {
            notifyError(url, StringDecoder.decodeString(new byte[]{}, 106) + e.getMessage());
        }
    }

    /**
     * 通知加载成功
     */
    public final void notifySuccess(final String imageUrl, final Bitmap bitmap) {
        // Checked on the calling thread: with no entry for the URL, nothing is posted and the
        // bitmap is neither delivered nor recycled. The fan-out runs on the main handler, so
        // listeners are called on the main thread.
        if (loadingCallbacks.containsKey(imageUrl)) {
            MainThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Listener> listeners = loadingCallbacks.get(imageUrl);
                    if (listeners != null && listeners.size() > 0) {
                        Iterator<Listener> it = listeners.iterator();

                        while (it.hasNext()) {
                            Listener listener = it.next();
                            try {
                                // 创建图片的副本以避免回收问题
                                Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                                // Each listener gets its own mutable ARGB_8888 copy. copy returns
                                // null when the conversion or allocation fails, and that case is
                                // reported as an error for that listener only.
                                if (bitmapCopy != null) {
                                    listener.onSuccess(imageUrl, bitmapCopy);
                                } else {
                                    listener.onError(imageUrl, XorDecoder.decodeString(new byte[]{}, 78));
                                }
                            } catch (Exception e) {
                                listener.onError(imageUrl, StringDecoder.decodeString(new byte[]{}, 42));
                            }
                        }

                        // Clearing the set and then removing the entry lets the next load for this
                        // URL start a new request.
                        listeners.clear();

                        // The original is recycled only after every copy has been made, so a
                        // caller must not use the bitmap it passed in afterwards.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle(); // 释放原始位图
                        }
                    }
                    removeLoading(imageUrl);
                }
            });
        }
    }

    /**
     * 通知加载失败
     */
    public final void notifyError(final String imageUrl, final String errorMessage) {
        // Same main-thread fan-out as notifySuccess, with every listener receiving the same
        // message. The CopyOnWriteArraySet iterator works on a snapshot, so listeners can be added
        // concurrently without ConcurrentModificationException.
        if (loadingCallbacks.containsKey(imageUrl)) {
            MainThreadUtil.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<Listener> listeners = loadingCallbacks.get(imageUrl);
                    if (listeners != null && listeners.size() > 0) {
                        Iterator<Listener> it = listeners.iterator();

                        while (it.hasNext()) {
                            Listener listener = it.next();
                            listener.onError(imageUrl, errorMessage);
                        }

                        listeners.clear();
                    }
                    removeLoading(imageUrl);
                }
            });
        }
    }

}
