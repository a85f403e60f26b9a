/*
 * Wraps a third-party UnifiedInterstitialAD so it can act as a ThirdInterstitialAdWrap. Every load
 * goes through loadAdWithBid, which reports the request, records the material type and builds
 * either a full-screen video ad or a plain interstitial. The SDK then calls back into
 * interstitialADListener. That listener turns load success or failure into a ResponseBean for
 * notifyExtend, and forwards show, click, close and video events to the caller's listeners while
 * reporting each through ReportUtil. Each load destroys the previous ad first, so the wrapper
 * holds at most one UnifiedInterstitialAD, and the show calls do nothing until a load has created
 * one.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class GDTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {

    /**
     * The current SDK ad. It is replaced on every load and set to null by destroy.
     */
    private UnifiedInterstitialAD unifiedInterstitialAD;
    /**
     * Material type of the latest load, kept so the response reports sent from the listener can
     * include it.
     */
    private int materialType;

    /**
     * One listener is shared by every ad this wrapper creates. It reads the wrapper's fields when
     * each callback fires, so materialType and isBidding reflect the most recent load.
     */
    private UnifiedInterstitialADListener interstitialADListener = new UnifiedInterstitialADListener() {
        @Override
        public void onADReceive() {
            // The media listener is attached only once the ad has been received. If the field is
            // already null, nothing is attached, but success is still reported below.
            if (unifiedInterstitialAD != null) {
                unifiedInterstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady(long l) {

                    }

                    @Override
                    public void onVideoStart() {
                        if (mediaListener != null) {
                            mediaListener.onVideoStart();
                        }
                        ReportUtil.reportThirdVideoStart(StringDecoder.decodeString(new byte[]{}, 140), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, isBidding);

                    }

                    @Override
                    public void onVideoPause() {
                        if (mediaListener != null) {
                            mediaListener.onVideoPause();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        if (mediaListener != null) {
                            mediaListener.onVideoCompletion();
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        if (mediaListener != null) {
                            // The SDK error code is mapped through gdtCodeConvert so the caller
                            // sees the wrapper's own codes, while the SDK message is passed on
                            // unchanged.
                            mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {

                    }

                    @Override
                    public void onVideoPageClose() {

                    }
                });
            }
            // Load success is announced only here, while onVideoCached separately triggers
            // dealCache.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            // Status 1 with code -10000 and an empty message marks a successful response, in
            // contrast to onNoAD, which sends status 2 with the SDK's own code and message.
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 135), token, 1, materialType, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onVideoCached() {
            dealCache();
        }

        @Override
        public void onNoAD(AdError adError) {
            // The failure carries both the converted code and the SDK message, with success set to
            // false.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(adError.getErrorMsg()).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode())).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decodeString(new byte[]{}, 128), token, 1, materialType, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADOpened() {

        }

        @Override
        public void onADExposure() {
            if (interstitialListener != null) {
                interstitialListener.onAdShow();
            }
            long cur = System.currentTimeMillis();
            // Delay from when the ad was marked ready to its exposure. For example, ready at 1000
            // ms and shown at 3500 ms gives 2500, which is sent with the show report.
            long downTime = cur - adReadyTime;
            ReportUtil.reportThirdAdShow(XorDecoder.decodeString(new byte[]{}, 4), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, downTime, 1, isBidding);
        }

        @Override
        public void onADClicked() {
            if (interstitialListener != null) {
                interstitialListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(StringDecoder.decodeString(new byte[]{}, 38), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADClosed() {
            if (interstitialListener != null) {
                interstitialListener.onAdClose();
            }
            // Releasing the SDK ad and clearing the listeners, activity and context means later
            // callbacks reach no caller and the wrapper no longer holds the Activity. Another load
            // is needed before the next show.
            destroy();
            interstitialListener = null;
            mediaListener = null;
            activity = null;
            context = null;
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onRenderFail() {
            // A render failure is reported as a failed response with the fixed code 402126 instead
            // of a converted SDK code.
            notifyExtend(new ResponseBean().setError(StringDecoder.decodeString(new byte[]{}, 100)).setCode(402126).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));
        }
    };

    public GDTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void handleBidResponse(final int materialType, ADItemData adItemData, long timeout) {
        // A bid load needs bidding info on the item. Without it, the failure is reported with code
        // 402116 and no SDK request is made.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // isBidding is set before loading so the request report and all later callbacks
                // are tagged as bidding.
                isBidding = true;
                loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // An exception thrown while starting the bid load becomes the same 402116 failure
                // response.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(StringDecoder.decodeString(new byte[]{}, 63)).setCode(402116).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(XorDecoder.decodeString(new byte[]{}, 44)).setCode(402116).setSuccess(false));
        }
    }

    private VideoOption getFullVideoOption() {
        // The full-screen video starts with sound under autoplay policy 2, while the plain
        // interstitial option below starts muted under policy 0. Both let the user control
        // playback.
        VideoOption.Builder builder = new VideoOption.Builder().setAutoPlayMuted(false)
                .setEnableUserControl(true).setAutoPlayPolicy(2);
        return builder.build();
    }

    private VideoOption getVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder().setAutoPlayMuted(true)
                .setEnableUserControl(true)
                .setAutoPlayPolicy(0);
        return builder.build();
    }

    @Override
    public void loadAd(int materialType) {
        // A non-bid load passes a null bid. TextUtils.isEmpty treats null as empty, so the ad is
        // built without a bid token.
        loadAdWithBid(materialType, null);
    }

    public void loadAdWithBid(int materialType, String bid) {
        // The request is reported before the ad is built, so it is counted even if construction
        // throws.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, XorDecoder.decodeString(new byte[]{}, 108), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), materialType, isBidding);
        this.materialType = materialType;
        // material type 2 is a full-screen video ad
        if (materialType == 2) {
            loadVideoAd(bid);
        } else {
            loadAd(bid);
        }
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    @Override
    public void showAd() {
        // Returns without showing anything when no ad has been loaded or the stored activity is
        // finishing.
        if (unifiedInterstitialAD == null || activity.isFinishing()) {
            return;
        }
        unifiedInterstitialAD.show(activity);
    }

    @Override
    public void showVideoAd(Activity activity) {
        // Checks and shows on the activity passed in, not the stored one.
        if (unifiedInterstitialAD == null || activity.isFinishing()) {
            return;
        }
        unifiedInterstitialAD.showFullScreenAD(activity);
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    public void loadVideoAd(String bid) {
        // The previous ad is closed and destroyed first, so at most one SDK ad exists per wrapper.
        destroy();
        if (TextUtils.isEmpty(bid)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, bid);
        }
        // The play policy and video option are set before loadFullScreenAD so the loaded ad uses
        // them.
        unifiedInterstitialAD.setVideoPlayPolicy(2);
        unifiedInterstitialAD.setVideoOption(getFullVideoOption());
        unifiedInterstitialAD.loadFullScreenAD();
    }

    public void loadAd(String bid) {
        destroy();
        if (TextUtils.isEmpty(bid)) {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener);
        } else {
            unifiedInterstitialAD = new UnifiedInterstitialAD(activity, adParams.getPositionId(), interstitialADListener, null, bid);
        }
        unifiedInterstitialAD.setVideoOption(getVideoOption());
        unifiedInterstitialAD.loadAD();
    }

    @Override
    public void destroy() {
        // Once the field is null, further calls do nothing. Otherwise the ad is closed before it
        // is destroyed.
        if (unifiedInterstitialAD != null) {
            unifiedInterstitialAD.close();
            unifiedInterstitialAD.destroy();
            unifiedInterstitialAD = null;
        }
    }
}
