/*
 * Loads a banner express ad for the TT media source through the shared TTAdManagerHolder, either
 * plainly through loadAd or with a bid payload through handleBidResponse. Both paths go through
 * loadAdWithBid, which fails at once if the holder is not initialised. From there adaptScreen
 * sizes the slot from the device, reports the request and asks for one ad. The first returned ad
 * gets its slide interval, dislike callback and interaction listener, and is then rendered. Only a
 * successful render places its view in bannerView and reports success. Show, click and dislike
 * events go to bannerAdListener and ReportUtil, and a dislike destroys the wrapper.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField.MediaSource;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.TTAdManagerHolder;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class TTThirdBannerAdWrap extends ThirdBannerAdWrap {
    /**
     * Slide interval in seconds. Zero or below is replaced by the FPSetting default when the first
     * ad arrives, and the replaced value is kept for later loads.
     */
    private int refreshSeconds;

    public TTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long rspReceTime) {
        // Without an item or its bidding info, the bid path fails with code 402114 and nothing is
        // loaded.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.TT).setError(XorDecoder.decode(new byte[]{}, 156)).setCode(402114).setSuccess(false));
            return;
        }
        try {
            // Marks the request and every later report from this instance as a bid. Nothing in
            // this class clears it again.
            isBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(MediaSource.TT).setError(XorDecoder.decode(new byte[]{}, 205)).setCode(402114).setSuccess(false));
        }
    }

    /**
     * Ad chosen from the latest load, released in destroy.
     */
    private TTNativeExpressAd bannerAd;

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String biddingResponse) {
        // The SDK must be initialised before a native loader can be created. Otherwise the load
        // fails at once with code 402114, and no request is reported.
        if (!TTAdManagerHolder.isInit()) {
            notifyExtend(new ResponseBean().setError(XorDecoder.decode(new byte[]{}, 105)).setCode(402114).setSuccess(false).setMediaSource(MediaSource.TT));
            return;
        }
        adaptScreen(biddingResponse);
    }

    private void adaptScreen(String biddingResponse) {
        // The shorter screen side is used as the banner width whatever the orientation, and the
        // height is 17/108 of it. Example: a short side of 1080 px gives round(1080 * 17 / 108) =
        // 170 px. At density 3.0 the accepted express size becomes round(360) x round(56.67) = 360
        // x 57 density-independent units. The slot asks for a single ad, and on the plain path
        // withBid receives null.
        float deviceShort = Math.min(DeviceInfo.getDeviceWidth(), DeviceInfo.getDeviceHeight());
        int height = Math.round(deviceShort * 17 / 108);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getPositionId())
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(Math.round(deviceShort / DeviceInfo.getDeviceDensity()),
                        Math.round(height / DeviceInfo.getDeviceDensity()))
                .setImageAcceptedSize(640, 100)
                .withBid(biddingResponse)
                .build();

        //此处上报的动作类型竞价结果都是为1
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 82), 1, 1, 1, MediaSource.TT.intValue(), 1, isBidding);

        // The request report above is sent before the load starts. Load results arrive on this
        // anonymous listener.
        TTAdManagerHolder.get().createAdNative(context).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // SDK load errors pass their code and message through unchanged, both to
                // notifyExtend and to the response report with bid result 2.
                notifyExtend(new ResponseBean().setError(message).setCode(code).setSuccess(false).setMediaSource(MediaSource.TT));
                //此处上报的动作类型竞价结果都是为2
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 158), token, 1, 1, 2,
                        code, message, MediaSource.TT, isBidding);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is a failure with code 402114. From a non-empty list only
                // the first ad is used.
                if (ads == null || ads.size() == 0) {
                    notifyExtend(new ResponseBean().setCode(402114).setError(XorDecoder.decode(new byte[]{}, 137)).setSuccess(false).setMediaSource(MediaSource.TT));
                    //此处上报的动作类型竞价结果都是为2
                    ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 198), token, 1, 1, 2,
                            402114, StringDecoder.decodeString(new byte[]{}, 64), MediaSource.TT, isBidding);
                    return;
                }
                bannerAd = ads.get(0);
                refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
                // The SDK interval is in milliseconds, so seconds are multiplied by 1000; a
                // 30-second default becomes 30000.
                bannerAd.setSlideIntervalTime(refreshSeconds * 1000);
                bannerAd.setDislikeCallback(activity, dislikeInteractionCallback);
                bannerAd.setExpressInteractionListener(expressAdInteractionListener);
                // render delivers its outcome to expressAdInteractionListener. The view is
                // attached and success is reported there, not here.
                bannerAd.render();
            }
        });
    }

    @Override
    public void destroy() {
        // The parent cleanup runs first, then the loaded ad is released if one arrived, and
        // bannerView is emptied.
        super.destroy();
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        bannerView.removeAllViews();
    }

    /**
     * Receives show, click and render results for bannerAd. It is set on the ad before render is
     * called, so the outcome of that render reaches it.
     */
    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
        @Override
        public void onAdClicked(View view, int type) {
            if (bannerAdListener != null)
                bannerAdListener.onAdClick();
            ReportUtil.reportThirdAdClick(StringDecoder.decodeString(new byte[]{}, 156),
                    String.valueOf(MediaSource.TT),
                    token,
                    reqId,
                    puuid,
                    1, false, isBidding);
        }

        @Override
        public void onAdShow(View view, int type) {
            if (bannerAdListener != null)
                bannerAdListener.onAdShow();
            // Milliseconds from adReadyTime to this show event, sent with the show report.
            long remainTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decodeString(new byte[]{}, 3), String.valueOf(MediaSource.TT), token, reqId, puuid, remainTime, 1, isBidding);
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            // notifyExtend gets the code mapped through Error.ttCodeConvert, while the response
            // report gets the SDK's unmapped code.
            notifyExtend(new ResponseBean().setCode(Error.ttCodeConvert(code)).setError(msg).setSuccess(false).setMediaSource(MediaSource.TT));
            //此处上报的动作类型竞价结果都是为2
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 109), token, 1, 1, 2,
                    code, msg, MediaSource.TT, isBidding);
        }

        @Override
        public void onRenderSuccess(View view, float width, float height) {
            // A null rendered view counts as a failure with code 402114. A non-null one replaces
            // whatever bannerView held, and success is reported with -10000 and an empty message.
            if (view != null) {
                bannerView.removeAllViews();
                bannerView.addView(view);
                notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(MediaSource.TT));
                //此处上报的动作类型竞价结果都是为1
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 28), token, 1, 1, 1,
                        -10000, "", MediaSource.TT, isBidding);
            } else {
                notifyExtend(new ResponseBean().setCode(402114).setError(XorDecoder.decode(new byte[]{}, 241)).setSuccess(false).setMediaSource(MediaSource.TT));
                //此处上报的动作类型竞价结果都是为2
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 65), token, 1, 1, 2,
                        402114, XorDecoder.decode(new byte[]{}, 255), MediaSource.TT, isBidding);
            }

        }
    };

    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback = new TTAdDislike.DislikeInteractionCallback() {
        @Override
        public void onSelected(int i, String s, boolean b) {
            // Picking a dislike option closes the ad: the listener is told first, then destroy
            // releases the SDK ad and empties bannerView. A cancelled or merely shown dislike
            // dialog does nothing.
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            destroy();
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onShow() {

        }
    };

}
