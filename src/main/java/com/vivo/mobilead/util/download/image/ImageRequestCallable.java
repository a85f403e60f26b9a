/*
 * Loads one image by URL and reports it to listeners on the main thread. call() first asks
 * MaterialHelper whether the material is already stored. If it is not, call() downloads it through
 * an AdHttpExecutor. It then reads the image back from MaterialHelper into an ImageRequestInfo, as
 * a Bitmap, a GIF file or GIF bytes. The notify methods are separate from call(): they post each
 * listener's callback to the UI thread and then empty the listener list. Builder supplies the URL
 * and an optional first listener.
 */
package com.vivo.mobilead.util.download.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ImageRequestCallable implements Callable<ImageRequestInfo> {

    private static final String TAG = null;
    /**
     * A Vector, so each add and clear is synchronized; null entries are skipped when notifying.
     */
    public List<ImageLoadLoadListener> listeners;
    public Builder builder;
    /**
     * Passed to doRequest as its retry argument.
     */
    private static final int MARK_LOGO_MAX_RETRY_TIMES = 1;

    public ImageRequestCallable(Builder builder) {
        this.builder = builder;
        listeners = new Vector<ImageLoadLoadListener>();
        // Only a non-null builder listener is added; more can join later through addListener.
        if (builder.imageloadListener != null) {
            listeners.add(builder.imageloadListener);
        }
    }

    private void runOnUiThread(SafeRunnable runnable) {//主线程回调
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    public void addListener(ImageLoadLoadListener imageLoadLoadListener) {
        listeners.add(imageLoadLoadListener);
    }

    public void notifyAllListener(final Bitmap bitmap) {
        try {
            for (final ImageLoadLoadListener imageLoadLoadListener1 : listeners) {
                if (imageLoadLoadListener1 != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            // Reads builder.imageUrl when the runnable runs on the UI thread, not
                            // when it is posted.
                            imageLoadLoadListener1.onSuccess(builder.imageUrl, bitmap);
                        }
                    });
                }
            }
            // Cleared right after posting, so each listener gets at most one callback; the
            // runnables already posted keep their own reference to it.
            listeners.clear();
        } catch (Exception ex) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 54), ex.getMessage());
        }
    }

    public void notifyErrorListener(final VivoAdError error) {
        for (final ImageLoadLoadListener imageLoadLoadListener1 : listeners) {
            if (imageLoadLoadListener1 != null) {
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        imageLoadLoadListener1.onFail(error);
                    }
                });
            }
        }
        // Same one-shot rule as the success methods, but here an exception from the loop is not
        // caught.
        listeners.clear();
    }

    @Override
    public ImageRequestInfo call() {
        boolean isGif = false;
        String imageUrl = builder.imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            // isGif is true only when the URL ends with the decoded suffix; a null or empty URL
            // keeps it false.
            isGif = imageUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 130));
        }
        // Material that is already stored skips the network and is read straight from
        // MaterialHelper below.
        boolean isDownloaded = MaterialHelper.from().isMaterialDownload(imageUrl);
        ImageRequestInfo imageRequestInfo = new ImageRequestInfo();
        if(!isDownloaded) {
            ImageRequest request = new ImageRequest(imageUrl, null);
            AdHttpExecutor executor = new AdHttpExecutor(request);
            Object result = null;
            try {
                result = executor.doRequest(MARK_LOGO_MAX_RETRY_TIMES);
            } catch (DataLoadError e) {
                VADLog.e(XorDecoder.decodeString(new byte[]{}, 229), StringDecoder.decodeString(new byte[]{}, 87) + e.getMessage());
                // Both download failures return code 40214 with no image field set.
                imageRequestInfo.adError=new VivoAdError(XorDecoder.decodeString(new byte[]{}, 150), 40214);
                return imageRequestInfo;
            }
            // A result that is not ImageData falls through, and the image is still read from
            // MaterialHelper.
            if (result instanceof ImageRequest.ImageData) {
                ImageRequest.ImageData imageData = (ImageRequest.ImageData) result;
                if (!imageData.mResult) {
                    imageRequestInfo.adError=new VivoAdError(StringDecoder.decodeString(new byte[]{}, 206), 40214);
                    return imageRequestInfo;
                }
            }
        }
        if (!isGif) {
            imageRequestInfo.bitmap = MaterialHelper.from().getBitmap(imageUrl);
        } else {
            // On API 28 and up the GIF is returned as a File, below that as a byte array; the
            // other field stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                imageRequestInfo.gifFile = MaterialHelper.from().getFile(imageUrl);
            } else {
                imageRequestInfo.gifData = MaterialHelper.from().getBytes(imageUrl);
            }
        }
        return imageRequestInfo;
    }

    /**
     * Delivers the bytes and file unchanged, so a listener may receive either one as null.
     */
    public void notifyAllListener(final byte[] finalImageBytes,final File file) {
        try {
            for (final ImageLoadLoadListener imageLoadLoadListener1 : listeners) {
                if (imageLoadLoadListener1 != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            imageLoadLoadListener1.onSuccess(builder.imageUrl, finalImageBytes,file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception ex) {
            VADLog.e(XorDecoder.decodeString(new byte[]{}, 33), ex.getMessage());
        }
    }


    public static class Builder {

        /**
         * The annotation adds no check: setImageUrl stores a null URL as is.
         */
        @NonNull
        private String imageUrl;
        private ImageLoadLoadListener imageloadListener;

        public Builder(String imageUrl) {
            setImageUrl(imageUrl);
        }

        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setImageloadListener(ImageLoadLoadListener imageloadListener) {
            this.imageloadListener = imageloadListener;
            return this;
        }
    }
}
