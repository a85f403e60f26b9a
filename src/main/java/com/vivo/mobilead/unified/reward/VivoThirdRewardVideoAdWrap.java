/*
 * Handles the VIVO source's bid response as a third-party rewarded-video wrap that a bidding round
 * can rank. handleBidResponse loads the ad from the response item. notifySuccess and notifyFailed
 * report the outcome to the extend callback as a ResponseBean, unless a reward listener is set, in
 * which case failures go straight to it. Once the ad is ready and the video optimisation flag is
 * on, preLoadVideo starts caching through VideoProxyManager. CustomCacheLister holds the wrap
 * weakly, posts dealCache to the UI thread once the video is fully cached, and reports preload
 * timing once.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import vendor.text.text.codec.codec.AdOpenListener;
import app.device.codec.XorDecoder;

public class VivoThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    private static final String TAG = null;
    /**
     * Set when preloading starts and used to measure elapsed time in onSourceInfo.
     */
    private long mStartTime;
    /**
     * Null until preLoadVideo runs; destroy passes it to the proxy shutdown.
     */
    private String mVideoUrl;
    /**
     * Makes sure dealCache is posted only once per wrap.
     */
    private boolean isCacheNotify;

    public VivoThirdRewardVideoAdWrap(Context context, AdParams builder) {
        super(context, builder);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long timeout) {
        doVivoAdLoad(itemData, timeout);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Stops proxy loading for the URL that preloading used.
        VideoProxyManager.from().shutdown(mVideoUrl);
    }

    @Override
    public void notifyAdReady() {
        super.notifyAdReady();
        // Preloading happens only when FPSetting's video optimisation flag is on.
        if (FPSetting.getInstance().getVideoOptFlag()){
            preLoadVideo();
        }
    }

    @Override
    public void notifySuccess() {
        // Without adItemData nothing is reported, so the extend callback gets no success from this
        // wrap.
        if (adItemData == null) {
            return;
        }

        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.VIVO).setSuccess(true)
                .setId(adItemData.getAdId()).setToken(adItemData.getToken())
                                  .setShowPriority(adItemData.getShowPriority())
                                  .setReqId(adItemData.getRequestID()));
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // In a bidding round the reward listener is set only on the winner in onAdReady, so a
        // losing wrap's failure goes to the extend callback.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.VIVO).setSuccess(false).setId(adError.getADID())
                                         .setToken(adError.getToken())
                                         .setShowPriority(adError.getShowPriority())
                                         .setCode(adError.getErrorCode())
                                         .setError(adError.getErrorMsg()));

        }
    }

    public void preLoadVideo() {
        Video video = adItemData.getVideo();
        // Reset first so a URL from an earlier call is never reused when the new ad has no video.
        mVideoUrl = null;
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
        }
        // When dynamic info is present, nothing is preloaded.
        if (getDynamicInfo() != null) {
            VADLog.d(XorDecoder.decodeString(new byte[]{}, 228), XorDecoder.decodeString(new byte[]{}, 129));
            return;
        }
        // Preloading only proceeds when getNetType returns 100; any other value returns after
        // logging.
        if (NetUtils.getNetType(context) != 100) {
            VADLog.d(XorDecoder.decodeString(new byte[]{}, 203), XorDecoder.decodeString(new byte[]{}, 116));
            return;
        }
        mStartTime = System.currentTimeMillis();
        VideoProxyManager.from().loadVideo(mVideoUrl, new CustomCacheLister(this));
    }

    public static class CustomCacheLister implements CacheListener {
        /**
         * Held weakly, so the proxy keeping this listener does not keep the wrap alive.
         */
        private WeakReference<VivoThirdRewardVideoAdWrap> wrapRef = null;
        /**
         * Limits preload reporting to one report per listener.
         */
        private boolean isReportVideoPreload;

        public CustomCacheLister(VivoThirdRewardVideoAdWrap wrap) {
            wrapRef = new WeakReference<>(wrap);
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            VADLog.d(AdOpenListener.decodeString(new byte[] {}, 195) , String.format(XorDecoder.decodeString(new byte[] {}, 124), percentsAvailable,
                    cacheFile, url));
            final VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
            // The flag is set before posting, so repeated 100 percent callbacks cannot post
            // dealCache twice.
            if (wrap != null && percentsAvailable == 100 && wrap.mediaListener != null && !wrap.isCacheNotify) {
                wrap.isCacheNotify = true;
                WorkerThread.runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        if (wrap != null) {
                            wrap.dealCache();
                        }
                    }
                });
            }
        }

        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            if (sourceInfo == null || isReportVideoPreload) {
                return;
            }
            isReportVideoPreload = true;
            VivoThirdRewardVideoAdWrap wrap = wrapRef.get();
            if (wrap != null) {
                // Reports elapsed time since mStartTime together with the source's own time and
                // length.
                ReportUtil.reportVideoPreload(wrap.adItemData, wrap.getReportAdType(),
                        wrap.adItemData.getToken(), wrap.adItemData.getPositionId(), wrap.adItemData.getRequestID(),
                        System.currentTimeMillis() - wrap.mStartTime, sourceInfo.time, sourceInfo.length);
            }
        }
    }
}
