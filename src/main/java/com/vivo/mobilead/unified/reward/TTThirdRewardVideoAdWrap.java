/*
 * Wraps a TT (openadsdk) reward-video ad behind ThirdRewardVideoAdWrap. The constructor prepares
 * one AdSlot.Builder, and both loadAd and handleBidResponse go through loadAdWithBid. That method
 * checks SDK initialisation, optionally attaches a bid payload, reports the request and starts the
 * load. The load listener stores the ad and reports the outcome through notifyExtend and
 * ReportUtil. showAd plays the stored ad, and rewardAdInteractionListener forwards playback events
 * to rewardVideoAdListener and mediaListener, dropping the ad on close or on a video error.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class TTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;
    /**
     * Assigned only in onRewardVideoAdLoad and set back to null in onAdClose and onVideoError;
     * showAd does nothing while it is null.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Built once in the constructor and reused by every loadAdWithBid call.
     */
    private AdSlot.Builder builder;

    public TTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);

        // The full screen pixel size becomes the accepted image size, e.g. a 1080x2340 display
        // asks for 1080x2340.
        int spWidth = context.getResources().getDisplayMetrics().widthPixels;
        int spHeight = context.getResources().getDisplayMetrics().heightPixels;

        this.builder = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(spWidth, spHeight)
                .setOrientation(DensityUtils.getOrientation(context));
    }

    @Override
    public void handleBidResponse(ADItemData data, long extra) {
        // Takes the bidding path only when the item carries integration bidding info; otherwise
        // the extend callback gets failure 402114.
        if (data != null && data.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so that the request and response reports made during the load
                // carry the bidding flag.
                isBidding = true;
                loadAdWithBid(data.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114)
                        .setError(XorDecoder.decodeString(new byte[]{}, 247))
                        .setSuccess(false));
            }
            return;
        }
        notifyExtend(new ResponseBean()
                .setMediaSource(ParserField.MediaSource.TT)
                .setCode(402114)
                .setError(StringDecoder.decodeString(new byte[]{}, 236))
                .setSuccess(false));
    }

    @Override
    public void showAd(Activity activity) {
        // Needs a live activity and a loaded ad; if either is missing, the call is silently
        // ignored.
        if (activity != null && !activity.isFinishing() && ttRewardVideoAd != null) {
            // The playing flag from RequestLimit.from() is the same one UnionRewardVideoAdWrap
            // resets when showAd throws, so while it is set, further shows return without playing.
            if (RequestLimit.from().isPlaying()) {
                return;
            }
            RequestLimit.from().setPlaying(true);
            ttRewardVideoAd.showRewardVideoAd(activity);
        }
    }

    @Override
    public void loadAd() {
        // A null bid skips withBid, and isBidding keeps whatever value it already had.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidResponse) {

        // Fails fast with 402114 when the TT SDK is not initialised, before any request is
        // reported.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decodeString(new byte[]{}, 179))
                    .setCode(402114)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        // Null and empty bid strings both count as no bid.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.withBid(bidResponse);
        }

        // The request is reported before the SDK call, so a request report exists even when the
        // load later fails.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 171), 1, 1, 1, ParserField.MediaSource.TT.intValue(), 2, isBidding);

        TTAdManagerHolder.get().createAdNative(context).loadRewardVideoAd(builder.build(), new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int reason, String message) {

                // The caller gets the SDK reason translated by ttCodeConvert, while the response
                // report keeps the raw reason and message.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.TT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.ttCodeConvert(reason))
                        .setError(message));

                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decodeString(new byte[]{}, 56), token, 1, 2, 2, reason, message, ParserField.MediaSource.TT, isBidding);

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd rewardVideoAd) {

                // A null ad in a success callback is treated as a load failure with code 402114.
                if (rewardVideoAd == null) {
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.TT)
                            .setShowPriority(null)
                            .setSuccess(false)
                            .setCode(402114)
                            .setError(XorDecoder.decodeString(new byte[]{}, 195)));
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 69), token, 1, 2, 2, 402114, XorDecoder.decodeString(new byte[]{}, 43), ParserField.MediaSource.TT, isBidding);
                    return;
                }

                // The listener is attached before the ad is stored and success is notified, so a
                // show that follows immediately already forwards its events.
                rewardVideoAd.setRewardAdInteractionListener(rewardAdInteractionListener);
                ttRewardVideoAd = rewardVideoAd;
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setShowPriority(null).setSuccess(true));
                // A successful response is reported with -10000 and an empty message in the error
                // fields.
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 144), token, 1, 2, 1, -10000, "", ParserField.MediaSource.TT, isBidding);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd rewardVideoAd) {
                // Only this overload triggers dealCache; the no-argument variant below does
                // nothing.
                dealCache();
            }

            @Override
            public void onRewardVideoCached() {

            }
        });

    }

    /**
     * Every forward checks its listener for null, because UnionRewardVideoAdWrap sets these
     * listeners on the wrap only after it wins.
     */
    private TTRewardVideoAd.RewardAdInteractionListener rewardAdInteractionListener = new TTRewardVideoAd.RewardAdInteractionListener() {

        @Override
        public void onAdShow() {
            //广告展示
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }

            // Milliseconds since adReadyTime, which the union wrap sets on the winner; ready at
            // 10000 and shown at 12500 gives 2500.
            long showDelay = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decodeString(new byte[]{}, 137), ParserField.MediaSource.TT + "", token, reqId, puuid, showDelay, 1, isBidding);
            ReportUtil.reportThirdVideoStart(XorDecoder.decodeString(new byte[]{}, 171), ParserField.MediaSource.TT + "", token, reqId, puuid, isBidding);
        }

        @Override
        public void onAdVideoBarClick() {
            //广告的下载bar点击回调
            ReportUtil.reportThirdAdClick(StringDecoder.decodeString(new byte[]{}, 58), ParserField.MediaSource.TT + "", token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdClose() {
            //广告关闭
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }

            // Once the ad is cleared, a later showAd is a no-op until a new load succeeds.
            ttRewardVideoAd = null;
        }

        @Override
        public void onVideoComplete() {
            //广告播放完成
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError() {
            //广告播放失败
            if (mediaListener != null) {
                // A playback failure is reported to mediaListener as 402119, and the ad is dropped
                // just as on close.
                mediaListener.onVideoError(new VivoAdError(402119, StringDecoder.decodeString(new byte[]{}, 31)));
            }

            ttRewardVideoAd = null;
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            //奖励验证的回调

            if (rewardVerify && rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onSkippedVideo() {
            //跳过广告
        }

    };


}
