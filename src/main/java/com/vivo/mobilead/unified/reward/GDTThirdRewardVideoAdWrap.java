/*
 * Adapts the third-party RewardVideoAD object to the rewarded video wrapper. The ad is loaded
 * either plainly through loadAd or with a bidding load parameter through handleBidResponse, and it
 * is shown through showAd. loadAdWithBid creates a new RewardVideoAD bound to the single
 * rewardVideoADListener field, reports the request and starts loading. The listener turns SDK
 * events into notifyExtend load results, reward and media listener calls, and ReportUtil reports.
 * The isBidding flag, set only on the bidding path, is passed to each report.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private final static String TAG = null;

    public GDTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }


    @Override
    public void handleBidResponse(ADItemData adItemData, long enableTime) {
        // Without bidding info no load is attempted, and the failure goes out through notifyExtend
        // with code 402116.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).
                    setCode(402116).setError(XorDecoder.decodeString(new byte[]{}, 46))
                    .setSuccess(false));
            return;
        }

        try {
            // Set before loading, so the request report in loadAdWithBid and later event reports
            // are marked as bidding.
            isBidding = true;
            String loadParam = adItemData.getIntegrationBiddingInfo().getLoadParam();
            loadAdWithBid(loadParam);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).
                    setCode(402116).setError(StringDecoder.decodeString(new byte[]{}, 196)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A null parameter selects the constructor without a load param.
        loadAdWithBid(null);
    }

    /**
     * Replaced on each load; showAd always uses the latest instance.
     */
    private RewardVideoAD rewardVideoAD;

    public void loadAdWithBid(String loadParam) {

        // Both null and empty strings take the plain constructor; the trailing true argument is
        // passed in both cases.
        if (TextUtils.isEmpty(loadParam)) {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true);
        } else {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true, loadParam);
        }
        // The request is reported before loadAD starts, so it comes before anything that loadAD
        // triggers.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 80), 1, 1, 1, ParserField.MediaSource.GDT, 2, isBidding);
        rewardVideoAD.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing happens when no ad has been loaded or when this ad has already been shown.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown()) {

            if (RequestLimit.from().isPlaying()) {
                return;
            }

            // the ad is treated as expired one second before its expire timestamp
            long currentTimeStamp = SystemClock.elapsedRealtime();
            // Example: with an expire timestamp of 60000 and an elapsed time of 59500, the test
            // 59500 < 59000 is false, so the show is rejected with error 402113.
            boolean isValid = currentTimeStamp < rewardVideoAD.getExpireTimestamp() - 1000;
            if (isValid) {
                // The shared playing flag is set only when the ad is actually shown; an expired ad
                // leaves it untouched.
                RequestLimit.from().setPlaying(true);
                rewardVideoAD.showAD(activity);
            } else {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402113, XorDecoder.decodeString(new byte[]{}, 93)));
                }
            }


        }

    }

    /**
     * One listener instance serves every RewardVideoAD this wrapper creates, so events from a
     * replaced ad also arrive here.
     */
    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {

        @Override
        public void onReward(Map<String, Object> map) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
            }
        }

        @Override
        public void onADShow() {

            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }

            // Time since adReadyTime; for example, ready at 1000 ms and shown at 4500 ms gives
            // 3500 ms.
            long actionInterval = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decodeString(new byte[]{}, 34), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, actionInterval, 1, isBidding);
        }

        @Override
        public void onADExpose() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // The SDK's exposure event is what this wrapper reports to the media listener as video
            // start.
            ReportUtil.reportThirdVideoStart(StringDecoder.decodeString(new byte[]{}, 215), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, isBidding);

        }

        @Override
        public void onVideoCached() {
            dealCache();
        }

        @Override
        public void onADClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onADClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }

            ReportUtil.reportThirdAdClick(XorDecoder.decodeString(new byte[]{}, 186), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onADLoad() {
            // A successful load goes out through notifyExtend with a null show priority, followed
            // by a response report with code -10000 and an empty message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).
                    setShowPriority(null).setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 119), token,
                    1, 2, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onError(AdError adError) {
            // A null error is replaced by a default AdError, so the code and message reads below
            // do not hit a null reference.
            if (adError == null) {
                adError = new AdError();
            }
            // 5002 and 5003 are reported as video playback errors, others as load failures
            if (adError.getErrorCode() == 5002 || adError.getErrorCode() == 5003) {
                // Playback errors go only to the media listener; no notifyExtend result or
                // response report is sent for them.
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                }

            } else {
                // For notifyExtend the code is converted by gdtCodeConvert, while the response
                // report below keeps the SDK's raw code.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).
                        setShowPriority(null).setSuccess(false).setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                        .setError(adError.getErrorMsg()));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decodeString(new byte[]{}, 209), token,
                        1, 2, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);

            }

        }
    };
}
