/*
 * Adapts the KsAdSDK splash-screen loader to the ThirdSplashAdWrap contract. Both loadAd and
 * handleBidResponse funnel into loadAdWithBid, which builds a KsScene from the numeric vivoPosID
 * and registers screenAdListener. That listener turns the load outcome into a ResponseBean passed
 * to notifyExtend, plus a response report. On success it attaches the returned view to splashView,
 * wired to screenAdInteractionListener, which then forwards clicks, show start, show errors, show
 * end and skips to splashAdListener when one is set. The inherited isBidding, reqId, token and
 * puuid are shared by the report calls.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class KsThirdSplashAdWrap extends ThirdSplashAdWrap {

    public KsThirdSplashAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Each outcome branch calls notifyExtend and then reports. Failures use code 402130, except
     * SDK errors, whose code is mapped through Error.kwaiCodeConvert for notifyExtend while the
     * raw code goes to the report.
     */
    private KsLoadManager.SplashScreenAdListener screenAdListener = new KsLoadManager.SplashScreenAdListener() {
        @Override
        public void onError(int code, String msg) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setError(msg).setCode(Error.kwaiCodeConvert(code)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decodeString(new byte[]{}, 130), token, 1, 1, 2, code, msg, MediaSource.KS , isBidding);
        }

        @Override
        public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {

            if (ksSplashScreenAd == null) {
                notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(XorDecoder.decodeString(new byte[]{}, 216)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decodeString(new byte[]{}, 241), token, 1, 1, 2, 402130, XorDecoder.decodeString(new byte[]{}, 133), MediaSource.KS, isBidding);
            } else {
                try {
                    // getView binds screenAdInteractionListener to the shown ad, so clicks and
                    // show events reach the callbacks below. An exception here or in addView lands
                    // in the catch and is reported as a failure.
                    View itemView = ksSplashScreenAd.getView(activity, screenAdInteractionListener);
                    if (itemView == null) {
                        notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder.decodeString(new byte[]{}, 218)).setSuccess(false));
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, StringDecoder.decodeString(new byte[]{}, 113), token, 1, 1, 2, 402130, StringDecoder.decodeString(new byte[]{}, 93), MediaSource.KS, isBidding);
                    } else {
                        splashView.addView(itemView);
                        // Success is signalled only after the view is attached to splashView. Its
                        // report carries result 1, code -10000 and an empty message, where
                        // failures carry result 2.
                        notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setSuccess(true));
                        ReportUtil.reportThirdAdResponse(vivoPosID, reqId, XorDecoder.decodeString(new byte[]{}, 129), token, 1, 1, 1, -10000, "", MediaSource.KS, isBidding);
                    }
                } catch (Exception e) {
                    notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder.decodeString(new byte[]{}, 3)).setSuccess(false));
                    ReportUtil.reportThirdAdResponse(vivoPosID, reqId, XorDecoder.decodeString(new byte[]{}, 102), token, 1, 1, 2, 402130, XorDecoder.decodeString(new byte[]{}, 215), MediaSource.KS, isBidding);
                }
            }
        }

        @Override
        public void onRequestResult(int i) {

        }
    };

    private KsSplashScreenAd.SplashScreenAdInteractionListener screenAdInteractionListener = new KsSplashScreenAd.SplashScreenAdInteractionListener() {

        @Override
        public void onDownloadTipsDialogShow() {
        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onDownloadTipsDialogCancel() {
        }

        @Override
        public void onAdClicked() {
            // Every forwarding callback checks splashAdListener for null, so events are silently
            // dropped when no listener is set.
            if (splashAdListener != null) {
                splashAdListener.onAdClick();
            }
            // The click report is sent whether or not a splashAdListener is registered.
            ReportUtil.reportThirdAdClick(StringDecoder.decodeString(new byte[]{}, 221), String.valueOf(MediaSource.KS), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onAdShowError(int i, String s) {
            if (splashAdListener != null) {
                splashAdListener.onAdFailed(new VivoAdError(i, s));
            }
        }

        @Override
        public void onAdShowStart() {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // useTime is the gap from the inherited showTime to this callback; for example,
            // showTime 1000 and a current time of 1800 report 800 ms.
            long useTime = System.currentTimeMillis() - showTime;
            ReportUtil.reportThirdAdShow(XorDecoder.decodeString(new byte[]{}, 122), String.valueOf(MediaSource.KS), token, reqId, puuid, useTime, 1, isBidding);
        }

        @Override
        public void onAdShowEnd() {
            // Natural end of display maps to onAdTimeOver, kept distinct from onSkippedAd below,
            // which maps to onAdSkip.
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }

        @Override
        public void onSkippedAd() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }
    };

    /**
     * Bidding path: isBidding is set before loading, so the request report and all later reports
     * carry the bidding flag. Missing bid info, or an exception escaping loadAdWithBid, fails with
     * 402130.
     */
    @Override
    public void handleBidResponse(ADItemData adItemData, long currentTime) {
        if (adItemData != null && adItemData.getIntegrationBiddingInfo() != null) {
            try {
                isBidding = true;
                loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(XorDecoder.decodeString(new byte[]{}, 127)).setSuccess(false));
            }
        } else {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder.decodeString(new byte[]{}, 194)).setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        // A non-bidding load passes a null loadParam into setBidResponseV2.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String loadParam) {
        // Without an initialised KSAdManagerHolder, the load fails at once and no request report
        // is sent.
        if (!KSAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(StringDecoder.decodeString(new byte[]{}, 110)).setSuccess(false));
            return;
        }
        try {
            ReportUtil.reportThirdAdRequest(vivoPosID, reqId, XorDecoder.decodeString(new byte[]{}, 51), 1, 1, 1, MediaSource.KS.intValue(),
                    1, FPSetting.getInstance().getInt(XorDecoder.decodeString(new byte[]{}, 110), 1), isBidding);
            // vivoPosID must parse as a long. A non-numeric id throws NumberFormatException, which
            // is caught below as a load failure after the request report has already gone out.
            long posIdLong = Long.parseLong(vivoPosID);
            KsScene scene = new KsScene.Builder(posIdLong)
                    .setBidResponseV2(loadParam).build();
            KsAdSDK.getLoadManager().loadSplashScreenAd(scene, screenAdListener);
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.KS).setCode(402130).setError(XorDecoder.decodeString(new byte[]{}, 191)).setSuccess(false));
        }
    }
}
