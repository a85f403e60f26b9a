/*
 * Serves a URL already mapped in BitmapLoader.cache: doWork reads the mapped path, decodes the
 * file and posts a DeliverTask carrying the bitmap to the main handler. Missing files and thrown
 * errors are reported through postError, also on the main thread. loadingCallbacks is not
 * involved, so only the listener given to the constructor is answered.
 */
package app.bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.core.tasks.TrackedTask;
import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;

// 加载任务：从磁盘缓存读取图片
public class LoadTask extends TrackedTask {
    public final String url;
    public final BitmapLoader.Listener listener;
    public final BitmapLoader loader;

    public LoadTask(BitmapLoader loader, String url, BitmapLoader.Listener listener) {
        this.loader = loader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void doWork() {
        // The path is read again from cache here, on the worker thread, after deliverFromCache
        // checked it on the caller's thread.
        File cachedFile = new File(loader.cache.get(url));

        // A file deleted after its mapping was recorded ends here with an error instead of a null
        // decode.
        if (!cachedFile.exists()) {
            // 图片文件不存在
            postError(StringDecoder.decodeString(new byte[]{}, 164));
            return;
        }

        try {
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 81),
                StringDecoder.decodeString(new byte[]{}, 37) + loader.cache.get(url));
            final Bitmap bitmap = BitmapFactory.decodeFile(loader.cache.get(url));
            LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 34),
                XorDecoder.decodeString(new byte[]{}, 11) + (bitmap == null));
            LogUtils.logDebugText(XorDecoder.decodeString(new byte[]{}, 134),
                XorDecoder.decodeString(new byte[]{}, 117) +
                bitmap.getByteCount() + StringDecoder.decodeString(new byte[]{}, 105) +
                BitmapLoader.formatByteCount(bitmap.getByteCount()));

            if (bitmap != null) {
                MainThreadUtil.getMainHandler().post(new DeliverTask(this, bitmap));
            }
        } catch (Throwable e) {
            postError(StringDecoder.decodeString(new byte[]{}, 233));
            e.printStackTrace();
        }
    }

    // 失败也在主线程通知，与成功一致
    private void postError(final String reason) {
        MainThreadUtil.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onError(url, reason);
            }
        });
    }
}
