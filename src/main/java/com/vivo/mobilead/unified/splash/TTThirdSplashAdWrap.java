/*
 * Loads a splash ad through the TT ad SDK and adapts it to the shared ThirdSplashAdWrap contract.
 * Both loadAd and handleBidResponse go through loadAdWithBid, which checks that the SDK is
 * initialised, reports the request, builds an AdSlot and asks the SDK to load into
 * mSplashListener. Each load outcome becomes a ResponseBean passed to notifyExtend, plus a
 * response report through ReportUtil. On success the SDK view is placed in the inherited
 * splashView, and adInteractionListener forwards click, show, skip and time-over events to
 * splashAdListener. isBidding is set before a bid load and travels with every report.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class TTThirdSplashAdWrap extends ThirdSplashAdWrap {

    /**
     * Receives the asynchronous load result; each callback path sends one ResponseBean to
     * notifyExtend and one response report, so the extend callback hears a single outcome per
     * load.
     */
    private TTAdNative.SplashAdListener mSplashListener = new TTAdNative.SplashAdListener() {
        @Override
        public void onError(int code, String message) {
            // The SDK's own code is converted with Error.ttCodeConvert for the ResponseBean, while
            // the report receives the raw code and message.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setError(message).setCode(Error.ttCodeConvert(code)).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                    reqId, StringDecoder.decodeString(new byte[]{}, 56),
                            token, 1, 1, 2, code, message, ParserField.MediaSource.TT,
                            isBidding);
        }

        @Override
        public void onSplashAdLoad(TTSplashAd splashAd) {

            // A null ad counts as a failure with code 402114, the same code used for a missing
            // bid, a bid load exception and an uninitialised SDK.
            if (null == splashAd) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                        .setCode(402114).setError(XorDecoder.decodeString(new byte[]{}, 98)).setSuccess(false));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                        reqId, StringDecoder.decodeString(new byte[]{}, 76),
                                token, 1, 1, 2, 402114,
                                StringDecoder.decodeString(new byte[]{}, 96),
                                ParserField.MediaSource.TT, TTThirdSplashAdWrap.this.isBidding);

            } else {
                // The interaction listener is attached before the view is added, so show and click
                // events reach splashAdListener and the show and click reports.
                splashAd.setSplashInteractionListener(adInteractionListener);
                // 添加到布局中
                FrameLayout splashAdView = splashView;
                // If splashView is null the load is still reported as a success, but no view is
                // attached.
                if (null != splashAdView) {
                    splashAdView.addView(splashAd.getSplashView());
                }
                // Success uses status 1 in the report, with -10000 and an empty message in place
                // of an error; the failure paths use status 2.
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setSuccess(true));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                        reqId, XorDecoder.decodeString(new byte[]{}, 204), token, 1, 1, 1, -10000, "", ParserField.MediaSource.TT,
                                TTThirdSplashAdWrap.this.isBidding);
            }
        }

        @Override
        public void onTimeout() {
            // A timeout is reported as a failure with its own code, 402117.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT)
                    .setCode(402117).setError(XorDecoder.decodeString(new byte[]{}, 139)
                    ).setSuccess(false));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(),
                    reqId, XorDecoder.decodeString(new byte[]{}, 45), token, 1, 1, 2, 402117,
                            StringDecoder.decodeString(new byte[]{}, 4), ParserField.MediaSource.TT, TTThirdSplashAdWrap.this.isBidding);

        }
    };

    /**
     * Every forward checks splashAdListener for null, because a wrap may get SDK events before or
     * without a listener being set.
     */
    private TTSplashAd.AdInteractionListener adInteractionListener = new TTSplashAd.AdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (null != splashAdListener) {
                splashAdListener.onAdClick();
            }

            ReportUtil.reportThirdAdClick(XorDecoder.decodeString(new byte[]{}, 66),
                    String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid, 1, false,
                    isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (splashAdListener != null) {
                splashAdListener.onAdShow();
            }
            // 上报广告展示
            long showCostTime = System.currentTimeMillis() - showTime;

            ReportUtil.reportThirdAdShow(
                    StringDecoder.decodeString(new byte[]{}, 172),
                    String.valueOf(ParserField.MediaSource.TT), token, reqId, puuid,
                    showCostTime, 1,
                    isBidding);
        }

        @Override
        public void onAdSkip() {
            if (splashAdListener != null) {
                splashAdListener.onAdSkip();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (splashAdListener != null) {
                splashAdListener.onAdTimeOver();
            }
        }
    };


    public TTThirdSplashAdWrap(Activity activity, AdParams params) {
        super(activity, params);
    }

    @Override
    public void handleBidResponse(ADItemData bidAdItem,long processStartTime) {

        // Without a bid item or its bidding info no SDK load is made; only a failure with code
        // 402114 is sent.
        if (bidAdItem == null || bidAdItem.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                    .setError(StringDecoder.decodeString(new byte[]{}, 195)
                    ).setSuccess(false));
        } else {
            try {
                // isBidding is set before loading, so the request report and all later response
                // and interaction reports carry the bidding flag; any exception from reading the
                // load parameter or starting the load becomes a 402114 failure.
                this.isBidding = true;
                loadAdWithBid(bidAdItem.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.TT).setCode(402114)
                        .setError(XorDecoder.decodeString(new byte[]{}, 97)
                        ).setSuccess(false));

            }
        }
    }


    /***
     * 加载广告
     */
    @Override
    public void loadAd() {
        // A null adm makes the AdSlot a plain, non-bid request.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String adm) {
        // If the SDK is not initialised, the failure is sent without making a request report.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(StringDecoder.decodeString(new byte[]{}, 155))
                    .setCode(402114).setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.TT));
            return;
        }

        int type = 2;
        // Exceptions from reporting are swallowed, so a reporting problem never stops the load.
        try {
            ReportUtil.reportThirdAdRequest(adParams.getPositionId(),
                    reqId, StringDecoder.decodeString(new byte[]{}, 70),
                    1, 1,
                    1, ParserField.MediaSource.TT.intValue(),
                    1, FPSetting.getInstance().getInt(StringDecoder.decodeString(new byte[]{}, 238), 1),
                    isBidding);
        } catch (Exception e) {
        }

        // Splash orientation 1 is passed through as 1, and any other value becomes 2; for example
        // 2 gives 2 and 0 gives 2.
        int orientation = (adParams.getSplashOrientation() != 1 ? type : 1);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight())
                .setOrientation(orientation)
                .withBid(adm)
                .build();
        // A new TTAdNative is created from the activity on each call, and the result arrives later
        // through mSplashListener.
        TTAdManagerHolder.get().createAdNative(activity)
                .loadSplashAd(adSlot, mSplashListener);
    }


}
