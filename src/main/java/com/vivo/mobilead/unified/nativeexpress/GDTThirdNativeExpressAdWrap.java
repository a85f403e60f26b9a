/*
 * Loads one native express ad through the GDT NativeExpressAD API for the configured position,
 * with or without a bidding load parameter, and reports each outcome to the parent through
 * notifyExtend with a ResponseBean. handleBidResponse and loadAd both lead into loadAdWithBid. The
 * SDK then calls back into mNativeExpressADListener, which stores the first loaded view in
 * mNativeExpressADView and renders it. Within this class, success is signalled only from
 * onRenderSuccess. updateView must run after a load to wrap the stored view into
 * mNativeExpressView. Until then, the close, click and exposure callbacks skip forwarding to
 * mAdListener.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.view.nativeexpress.GDTNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class GDTThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    private NativeExpressADView mNativeExpressADView;

    public GDTThirdNativeExpressAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }


    @Override
    public void handleBidResponse(ADItemData adItem, long bidEcpm) {
        // The bidding path needs the integration bidding info; without it the call fails with code
        // 402116 and no request is made.
        if (adItem != null && adItem.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report and every later response, click and
                // show report carry the bidding flag.
                mIsBidding = true;
                loadAdWithBid(adItem.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception thrown while starting the bid load becomes a failed ResponseBean
                // instead of propagating to the caller.
                notifyExtend(new ResponseBean().setError(XorDecoder.decode(new byte[]{}, 95)).setCode(402116).setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.GDT));
            }
        } else {
            notifyExtend(new ResponseBean().setError(XorDecoder.decode(new byte[]{}, 235)).setCode(402116).setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
        }
    }

    @Override
    public void loadAd() {
        // Passing null makes the isEmpty check in loadAdWithBid pick the constructor without a bid
        // parameter.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String gbParam) {
        // Without a context, params or a non-empty position id there is nothing to request, so
        // this fails at once and sends no request report.
        if (mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(402116)
                    .setError(XorDecoder.decode(new byte[]{}, 165))
                    .setSuccess(false));
            return;
        }
        // A positive width such as 360 gives ADSize(360, AUTO_HEIGHT); zero or a negative result
        // keeps FULL_WIDTH.
        int width = getWidth(mContext, mAdParams.getNativeExpressWidth());
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (width > 0) {
            adSize = new ADSize(width, ADSize.AUTO_HEIGHT);
        }
        NativeExpressAD nativeExpressAD;
        // Both a null and an empty gbParam fall through to the four-argument constructor.
        if (!TextUtils.isEmpty(gbParam)) {
            nativeExpressAD = new NativeExpressAD(mContext, adSize, mAdParams.getPositionId(),
                    mNativeExpressADListener,
                    gbParam);
        } else {
            nativeExpressAD = new NativeExpressAD(mContext, adSize, mAdParams.getPositionId(),
                    mNativeExpressADListener);
        }
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder
                .setEnableUserControl(true)//是否启用用户控制自动播放视频
                .setAutoPlayPolicy(mAdParams.getVideoPolicy())
                .setAutoPlayMuted(true); //自动播放时静音
        VideoOption videoOption = videoOptionBuilder.build();
        nativeExpressAD.setVideoOption(videoOption);
        // Only one ad is requested, and onADLoaded reads only the first element of the list it
        // receives.
        nativeExpressAD.loadAD(1);    // targetAdNum = 1
        // The request report is sent as soon as loadAD is issued, before any result; the outcome
        // arrives later through the listener.
        ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId,
                StringDecoder.decode(new byte[]{}, 19), 1, 0, 1, ParserField.MediaSource.GDT.intValue(), 1, mIsBidding);
    }

    /**
     * Runs the SDK callbacks and shares mNativeExpressADView and mNativeExpressView with
     * updateView.
     */
    private NativeExpressAD.NativeExpressADListener mNativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
        @Override
        public void onADLoaded(List<NativeExpressADView> list) {
            // A loaded view is not yet a success: render() leads to onRenderSuccess or
            // onRenderFail, which notify the parent.
            if (list != null && list.size() > 0 && list.get(0) != null) {
                mNativeExpressADView = list.get(0);
                mNativeExpressADView.render();
            } else {
                notifyExtend(new ResponseBean()
                        .setError(StringDecoder.decode(new byte[]{}, 150))
                        .setCode(402116)
                        .setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.GDT));
                ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                        XorDecoder.decode(new byte[]{}, 8), mReport.token, 0, 1,
                        2, 402116, StringDecoder.decode(new byte[]{}, 31), ParserField.MediaSource.GDT, mIsBidding);
            }
        }

        @Override
        public void onNoAD(AdError adError) {
            // When adError is null the defaults -1 and an empty message are used. The ResponseBean
            // gets the code converted by gdtCodeConvert, while the report gets the raw SDK code.
            int errorCode = -1;
            String errorMsg = "";
            if (adError != null) {
                errorCode = adError.getErrorCode();
                errorMsg = adError.getErrorMsg();
            }
            notifyExtend(new ResponseBean()
                    .setError(errorMsg)
                    .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(errorCode))
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                    StringDecoder.decode(new byte[]{}, 0), mReport.token, 0, 1,
                    2, errorCode, errorMsg, ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // mNativeExpressView exists only after updateView, so a close before then is not
            // forwarded.
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onADClicked(NativeExpressADView nativeExpressADView) {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            // The click is reported even when no listener or wrapped view is present.
            ReportUtil.reportThirdAdClick(StringDecoder.decode(new byte[]{}, 132), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId
                    , mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADExposure(NativeExpressADView nativeExpressADView) {
            //触发广告曝光回调
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Milliseconds from mAdReadyTime to exposure; a ready time of 1000 and an exposure at
            // 1600 give 600.
            long line = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(XorDecoder.decode(new byte[]{}, 37), String.valueOf(ParserField.MediaSource.GDT), mReport.token, mReport.reqId
                    , mReport.posId, line, 0, mIsBidding);
        }

        @Override
        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onRenderFail(NativeExpressADView nativeExpressADView) {
            // A failed render is reported with the fixed code 402116 rather than a converted SDK
            // code.
            notifyExtend(new ResponseBean()
                    .setError(XorDecoder.decode(new byte[]{}, 46))
                    .setCode(402116)
                    .setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.GDT));
            if (nativeExpressADView != null) {
                nativeExpressADView.destroy();
            }
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                    XorDecoder.decode(new byte[]{}, 53), mReport.token, 0, 1,
                    2, 402116, StringDecoder.decode(new byte[]{}, 208), ParserField.MediaSource.GDT, mIsBidding);
        }

        @Override
        public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
            // The response report for success uses result 1 and code -10000 with an empty message,
            // against result 2 on failures.
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.GDT).setSuccess(true));
            ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                    StringDecoder.decode(new byte[]{}, 62), mReport.token, 0, 1,
                    1, -10000, "", ParserField.MediaSource.GDT, mIsBidding);
        }
    };

    @Override
    public void updateView() {
        // Does nothing until onADLoaded has stored a view. Otherwise it wraps that view with the
        // report ids and bidding flag, so the wrapper can report on its own.
        if (mNativeExpressADView == null) return;
        mNativeExpressView = new GDTNativeExpressView(mContext, mNativeExpressADView, mReport.token, mReport.reqId, mReport.posId, mIsBidding);
    }
}
