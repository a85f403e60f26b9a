/*
 * Loads a banner through UnifiedBannerView for the GDT media source, either plainly through loadAd
 * or with a bid payload through handleBidResponse, and places the loaded view in the inherited
 * bannerView. Both entry points end in loadAdWithBid, which builds a fresh view, sets its refresh
 * period, reports the request and starts loading. The result arrives later on
 * unifiedBannerADListener. That listener reports success or failure upward through notifyExtend,
 * forwards show, click and close events to bannerAdListener, and sends matching ReportUtil reports
 * tagged with the isBidding flag set by the bid path.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.config.Error;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class GDTThirdBannerAdWrap extends ThirdBannerAdWrap {
    /**
     * Refresh period in seconds, taken from AdParams. A value of zero or below is replaced by the
     * FPSetting default on the first load, and that replaced value is kept for later loads.
     */
    private int refreshSeconds;

    public GDTThirdBannerAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.refreshSeconds = adParams.getRefreshIntervalSeconds();
    }

    @Override
    public void handleBidResponse(ADItemData adItemData, long rspReceTime) {
        // A missing item or missing bidding info ends the bid path with a failure result of code
        // 402116, and no load is started.
        if (adItemData == null || adItemData.getIntegrationBiddingInfo() == null) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(XorDecoder.decode(new byte[]{}, 58)).setCode(402116).setSuccess(false));
            return;
        }
        try {
            // Set before loading so the request report and every later listener report mark this
            // load as a bid. Nothing here resets it, so a later plain loadAd on the same instance
            // still reports as bidding.
            isBidding = true;
            loadAdWithBid(adItemData.getIntegrationBiddingInfo().getLoadParam());
        } catch (Exception e) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setError(XorDecoder.decode(new byte[]{}, 205)).setCode(402116).setSuccess(false));
        }
    }

    /**
     * Current SDK view. It is replaced on each load and released in destroy.
     */
    private UnifiedBannerView gdtBannerView;

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    /**
     * An empty or null bid payload selects the plain constructor. Otherwise the payload is passed
     * as the last constructor argument, with null in the slot before it.
     */
    public void loadAdWithBid(String biddingResponse) {
        if (TextUtils.isEmpty(biddingResponse)) {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener);
        } else {
            gdtBannerView = new UnifiedBannerView(activity, adParams.getPositionId(), unifiedBannerADListener, null, biddingResponse);
        }
        // Example: with refreshSeconds 0 and a configured default of 30, the view refreshes every
        // 30 seconds and refreshSeconds stays 30 for later loads.
        refreshSeconds = refreshSeconds > 0 ? refreshSeconds : FPSetting.getInstance().getBannerRefreshSeconds();
        gdtBannerView.setRefresh(refreshSeconds);
        //此处上报的动作类型竞价结果都是为1
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 80), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 1, isBidding);
        // The request is reported before loadAD, so it precedes any response report from the
        // listener.
        gdtBannerView.loadAD();
    }

    @Override
    public void destroy() {
        // The parent cleanup runs first, then the SDK view is released if a load ever created one,
        // and finally bannerView is emptied so the released view is no longer attached.
        super.destroy();
        if (gdtBannerView != null) {
            gdtBannerView.destroy();
        }
        bannerView.removeAllViews();

    }

    /**
     * Receives the SDK's load and interaction callbacks. It is created with the instance, so it is
     * set before any load passes it to a new view.
     */
    private final UnifiedBannerADListener unifiedBannerADListener = new UnifiedBannerADListener() {

        @Override
        public void onNoAD(AdError adError) {
            String errorMessage;
            int code = 0;
            // With an SDK error, its message is kept and its code is mapped through
            // Error.gdtCodeConvert. A null error falls back to a fixed message and code 402116.
            // Either way the failure is reported upward first and then sent as a response report
            // with bid result 2.
            if (adError != null) {
                errorMessage = adError.getErrorMsg();
                code = Error.gdtCodeConvert(adError.getErrorCode());
            } else {
                errorMessage = StringDecoder.decodeString(new byte[]{}, 3);
                code = 402116;
            }
            notifyExtend(new ResponseBean().setError(errorMessage).setCode(code).setSuccess(false).setMediaSource(ParserField.MediaSource.GDT));

            //此处上报的动作类型竞价结果都是为2
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, XorDecoder.decode(new byte[]{}, 63), token, 1, 1, 2,
                    code, errorMessage, ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADReceive() {
            // The view is attached only on success, and bannerView is cleared first so a repeated
            // load never leaves two views in it.
            if (gdtBannerView != null) {
                bannerView.removeAllViews();
                bannerView.addView(gdtBannerView);
            }
            // Success carries no code. The response report fills its code and message slots with
            // -10000 and an empty string.
            notifyExtend(new ResponseBean().setSuccess(true).setMediaSource(ParserField.MediaSource.GDT));

            //此处上报的动作类型竞价结果都是为1
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decodeString(new byte[]{}, 199), token, 1, 1, 1,
                    -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADExposure() {
            //展现
            if (bannerAdListener != null) {
                bannerAdListener.onAdShow();
            }
            // Milliseconds between adReadyTime and this exposure, sent with the show report.
            long remainTime = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decodeString(new byte[]{}, 126), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, remainTime, 1, isBidding);

        }

        @Override
        public void onADClosed() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClose();
            }
            // After telling the listener, closing releases the SDK view and empties bannerView
            // through destroy.
            destroy();
        }

        @Override
        public void onADLeftApplication() {

        }

        @Override
        public void onADOpenOverlay() {

        }

        @Override
        public void onADCloseOverlay() {

        }

        @Override
        public void onADClicked() {
            if (bannerAdListener != null) {
                bannerAdListener.onAdClick();
            }
            // The click report is sent even when no bannerAdListener is set, with false passed
            // just before isBidding.
            ReportUtil.reportThirdAdClick(StringDecoder.decodeString(new byte[]{}, 93),
                    String.valueOf(ParserField.MediaSource.GDT),
                    token,
                    reqId,
                    puuid,
                    1,
                    false, isBidding);
        }
    };
}
