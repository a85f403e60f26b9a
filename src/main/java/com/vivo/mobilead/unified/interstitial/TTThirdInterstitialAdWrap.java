/*
 * Loads and shows a TT full-screen video ad as one source of an interstitial. loadAd(int) and
 * handleBidResponse both reach loadAdWithBid, which stores materialType and sends type 2 to
 * loadVideoAd(String) and any other type to loadAd(String). Each of those builds an AdSlot and
 * calls loadFullScreenVideoAd. Each outcome goes back as a ResponseBean through notifyExtend and
 * is reported through ReportUtil. On success the returned ad is kept and given a listener that
 * forwards show, click, close and completion events to the inherited listeners, and showAd or
 * showVideoAd later display it.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.res.Configuration;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class TTThirdInterstitialAdWrap extends ThirdInterstitialAdWrap {
    /**
     * Set only in a load success callback and null until then, so both show methods and the
     * listener setup do nothing before a load succeeds.
     */
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    /**
     * Kept only by the video path; loadAd(String) creates its own TTAdNative and does not store it
     * here.
     */
    private TTAdNative vExpandAdHelper;
    /**
     * Last requested material type, copied into every response report sent from the load
     * callbacks.
     */
    private int materialType;

    public TTThirdInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    /**
     * Must run after ttFullScreenVideoAd is assigned, which is why both success callbacks call it
     * right after storing the ad.
     */
    private void setFullScreenVideoAdInteractionListener() {
        if (ttFullScreenVideoAd == null) {
            return;
        }
        ttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                // Each listener field is read into a local once, so the null check and the call
                // use the same reference even if destroy clears the field.
                UnifiedVivoInterstitialAdListener listener = interstitialListener;
                if (listener != null) {
                    listener.onAdShow();
                }
                // Milliseconds from adReadyTime, which UnionInterstitialAdWrap sets when it picks
                // this wrap, to the show; for example ready at 1000 and shown at 3500 gives 2500.
                long time = System.currentTimeMillis() - adReadyTime;
                ReportUtil.reportThirdAdShow(XorDecoder.decodeString(new byte[]{}, 221), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, time, 1, isBidding);
                // A single show is reported twice: as an ad show and as a video start.
                ReportUtil.reportThirdVideoStart(StringDecoder.decodeString(new byte[]{}, 126), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, isBidding);
            }

            @Override
            public void onAdVideoBarClick() {
                UnifiedVivoInterstitialAdListener listener = interstitialListener;
                if (listener != null) {
                    listener.onAdClick();
                }
                // The click is reported after the listener call, whether or not a listener is set.
                ReportUtil.reportThirdAdClick(XorDecoder.decodeString(new byte[]{}, 159), String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false, isBidding);
            }

            @Override
            public void onAdClose() {
                UnifiedVivoInterstitialAdListener listener = interstitialListener;
                if (listener != null) {
                    listener.onAdClose();
                }
            }

            @Override
            public void onVideoComplete() {
                // Completion goes to the media listener, not the interstitial listener.
                MediaListener listener = mediaListener;
                if (listener != null) {
                    listener.onVideoCompletion();
                }
            }

            @Override
            public void onSkippedVideo() {

            }
        });
    }


    @Override
    public void destroy() {
        super.destroy();
        // Clearing listeners and references after the base cleanup means later SDK callbacks find
        // null listeners and skip the calls.
        interstitialListener = null;
        mediaListener = null;
        activity = null;
        context = null;
    }

    @Override
    public void handleBidResponse(int materialType, ADItemData adItemData, long startTime) {
        // Bidding needs integration bidding info; without it the load is refused with code 402114
        // and no request is made.
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                // Set before the load so the request and response reports mark this as a bidding
                // load.
                isBidding = true;
                // The bid info's load param becomes the withBid value; an exception while starting
                // the load is turned into a failed response instead of propagating.
                loadAdWithBid(materialType, adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setError(XorDecoder.decodeString(new byte[]{}, 165))
                        .setCode(402114)
                        .setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.TT)
                    .setError(StringDecoder.decodeString(new byte[]{}, 34))
                    .setCode(402114)
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd(int materialType) {
        // Non-bidding load: null goes to AdSlot.Builder.withBid.
        loadAdWithBid(materialType, null);
    }

    public void loadAdWithBid(int materialType, String bidParams) {
        // The request is reported before either path runs, so it is counted even when that path
        // then fails its precondition check.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId,
                StringDecoder.decodeString(new byte[]{}, 105), 1, 1, 1, ParserField.MediaSource.TT.intValue(),
                materialType, isBidding);
        this.materialType = materialType;
        // Type 2 takes the slot that sets orientation; every other value takes the slot with fixed
        // sizes and an ad count of 1.
        if (materialType == 2) {
            loadVideoAd(bidParams);
        } else {
            loadAd(bidParams);
        }
    }

    @Override
    public void loadVideoAd() {
        loadVideoAd(null);
    }

    @Override
    public void showAd() {
        // Uses the activity given at construction and skips it when finishing; showVideoAd below
        // uses the activity passed in instead.
        if (ttFullScreenVideoAd != null && !activity.isFinishing()) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void showVideoAd(Activity activity) {
        if (activity != null && ttFullScreenVideoAd != null) {
            ttFullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public void loadAd() {
        loadAd(null);
    }

    public void loadVideoAd(String bid) {
        // Without an initialised TT manager or a live activity, failure goes through notifyExtend
        // with code 402114 and no response report; loadAd(String) uses 402118 for the same case.
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder.decodeString(new byte[]{}, 167))
                    .setCode(402114)
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        vExpandAdHelper = TTAdManagerHolder.get().createAdNative(activity);
        // Orientation is 2 for a landscape activity and 1 for any other value, portrait included.
        final AdSlot build = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setOrientation(DensityUtils.getOrientation(activity) == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1)
                .withBid(bid)
                .build();
        vExpandAdHelper.loadFullScreenVideoAd(build, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The callback gets the code mapped by Error.ttCodeConvert, while the response
                // report keeps TT's raw code and message with result 2.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(message).setCode(Error.ttCodeConvert(code)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decodeString(new byte[]{}, 191), token,
                        1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                ttFullScreenVideoAd = ad;
                setFullScreenVideoAdInteractionListener();
                // Success is reported with result 1, code -10000 and an empty message.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decodeString(new byte[]{}, 95), token,
                        1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            // Empty; only the overload that receives the ad calls dealCache.
            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                dealCache();
            }
        });
    }

    public void loadAd(String bid) {
        if (!TTAdManagerHolder.isInit() || activity == null || activity.isFinishing()) {
            notifyExtend(new ResponseBean()
                    .setError(StringDecoder.decodeString(new byte[]{}, 64))
                    .setCode(402118)
                    .setSuccess(false).setMediaSource(ParserField.MediaSource.TT));
            return;
        }
        // Unlike the video path, no orientation is set; this slot asks for one ad, an express size
        // of 260 by 0 and images of 750 by 750.
        final AdSlot build = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(260, 0)
                .setImageAcceptedSize(750, 750)
                .withBid(bid)
                .build();
        TTAdManagerHolder.get().createAdNative(activity).loadFullScreenVideoAd(build, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setError(message).setCode(Error.ttCodeConvert(code)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decodeString(new byte[]{}, 127), token,
                        1, materialType, 2, code, message, ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Same order as the video path: keep the ad, attach the listener, then signal
                // success.
                ttFullScreenVideoAd = ad;
                setFullScreenVideoAdInteractionListener();
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId,
                        StringDecoder.decodeString(new byte[]{}, 118), token,
                        1, materialType, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onFullScreenVideoCached() {

            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                dealCache();
            }
        });
    }

}
