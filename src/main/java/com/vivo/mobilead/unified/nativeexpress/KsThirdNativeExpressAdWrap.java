/*
 * Loads one feed ad through the KS load manager for the configured position, optionally with a bid
 * response, and reports each outcome to the parent through notifyExtend. handleBidResponse and
 * loadAd both lead into loadAdWithBid, which also requires the KS manager to be initialised. The
 * load callback stores the first usable ad in mKsFeedAd and signals success right away. updateView
 * later reads mKsFeedAd, sets its video playback config and attaches adInteractionListener, then
 * wraps its feed view in mNativeExpressView. Click, dislike and show callbacks are therefore only
 * reachable after updateView.
 */
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.nativeexpress.KsNativeExpressView;
import com.vivo.mobilead.unified.nativead.ThirdNativeExpressAdWrap;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class KsThirdNativeExpressAdWrap extends ThirdNativeExpressAdWrap {
    private KsFeedAd mKsFeedAd;

    public KsThirdNativeExpressAdWrap(Context mContext, AdParams mAdParams) {
        super(mContext, mAdParams);
    }



    @Override
    public void handleBidResponse(ADItemData adItem, long bidEcpm) {
        // The bidding path needs the integration bidding info; without it the call fails with code
        // 402130 and nothing is loaded.
        if (adItem != null && adItem.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request, response, click and show reports all carry
                // the bidding flag.
                mIsBidding = true;
                loadAdWithBid(adItem.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Exceptions escaping loadAdWithBid are turned into a failed ResponseBean.
                notifyExtend(new ResponseBean().setError(StringDecoder.decode(new byte[]{}, 205)).setCode(402130).setSuccess(false)
                        .setMediaSource(ParserField.MediaSource.KS));
            }
        } else {
            notifyExtend(new ResponseBean().setError(XorDecoder.decode(new byte[]{}, 97)).setCode(402130).setSuccess(false)
                    .setMediaSource(ParserField.MediaSource.KS));
        }
    }

    @Override
    public void loadAd() {
        // Null makes loadAdWithBid build the scene without a bid response.
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bid) {
        // The load is refused, with no request report, if the KS manager is not initialised or the
        // context, params or position id are missing.
        if (!KSAdManagerHolder.isInit() || mContext == null || mAdParams == null || TextUtils.isEmpty(mAdParams.getPositionId())) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(XorDecoder.decode(new byte[]{}, 112))
                    .setSuccess(false));
            return;
        }
        try {
            // The position id must parse as a long. A value such as "abc" throws
            // NumberFormatException, which the catch below turns into a 402130 failure.
            long posId = Long.parseLong(mAdParams.getPositionId());
            KsScene.Builder builder = new KsScene.Builder(posId);
            // The bid is attached only when it is non-empty.
            if (!TextUtils.isEmpty(bid)) {
                builder.setBidResponseV2(bid);
            }
            KsScene scene = builder.build();
            // The result comes back asynchronously through FeedAdListener; the code after this
            // call runs before it.
            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                @Override
                public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                    // An ad counts only if the first entry exists and yields a feed view for
                    // mContext; updateView asks for the feed view again.
                    if (list == null || list.size() <= 0 || list.get(0) == null ||
                            list.get(0).getFeedView(mContext) == null) {
                        notifyExtend(new ResponseBean()
                                .setMediaSource(ParserField.MediaSource.KS)
                                .setCode(402130)
                                .setError(XorDecoder.decode(new byte[]{}, 250))
                                .setSuccess(false));

                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                                StringDecoder.decode(new byte[]{}, 214), mReport.token, 0, 1,
                                2, 402130, XorDecoder.decode(new byte[]{}, 141), ParserField.MediaSource.KS, mIsBidding);
                    } else {
                        // Success is signalled as soon as the ad is stored, with no separate
                        // render step; the report uses result 1 and code -10000.
                        mKsFeedAd = list.get(0);
                        notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS).setSuccess(true));
                        ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                                XorDecoder.decode(new byte[]{}, 0), mReport.token, 0, 1,
                                1, -10000, "", ParserField.MediaSource.KS, mIsBidding);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // The parent gets the code converted by kwaiCodeConvert, while the report
                    // keeps the raw SDK code and message.
                    notifyExtend(new ResponseBean()
                            .setMediaSource(ParserField.MediaSource.KS)
                            .setCode(com.vivo.mobilead.unified.base.config.Error.kwaiCodeConvert(code))
                            .setError(msg)
                            .setSuccess(false));

                    ReportUtil.reportThirdAdResponse(mReport.posId, mReport.reqId,
                            XorDecoder.decode(new byte[]{}, 148), mReport.token,
                            0, 1, 2, code, msg, ParserField.MediaSource.KS, mIsBidding);
                }
            });
            // Reached only if the load call itself did not throw; a thrown exception skips the
            // request report.
            ReportUtil.reportThirdAdRequest(mReport.posId, mReport.reqId,
                    StringDecoder.decode(new byte[]{}, 246), 1, 0, 1, ParserField.MediaSource.KS.intValue(), 1, mIsBidding);
        } catch (Exception exception) {
            notifyExtend(new ResponseBean().setMediaSource(ParserField.MediaSource.KS)
                    .setCode(402130)
                    .setError(StringDecoder.decode(new byte[]{}, 99))
                    .setSuccess(false));
        }
    }

    /**
     * Attached to mKsFeedAd in updateView, so none of these callbacks fire for an ad that was
     * never passed through updateView.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener = new KsFeedAd.AdInteractionListener() {
        @Override
        public void onAdClicked() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClick(mNativeExpressView);
            }
            ReportUtil.reportThirdAdClick(XorDecoder.decode(new byte[]{}, 193), String.valueOf(ParserField.MediaSource.KS),
                    mReport.token, mReport.reqId
                    , mReport.posId, 0, false, mIsBidding);
        }

        @Override
        public void onDislikeClicked() {
            // Only mAdListener is checked here, and onAdClose gets mNativeExpressView as it
            // stands.
            if (mAdListener != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdClose(mNativeExpressView);
            }
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }

        @Override
        public void onAdShow() {
            if (mAdListener != null && mNativeExpressView != null) {
                ((UnifiedVivoNativeExpressAdListener) mAdListener).onAdShow(mNativeExpressView);
            }
            // Milliseconds from mAdReadyTime to the show event; ready at 1000 and shown at 1600
            // gives 600.
            long line = System.currentTimeMillis() - mAdReadyTime;
            ReportUtil.reportThirdAdShow(StringDecoder.decode(new byte[]{}, 171), String.valueOf(ParserField.MediaSource.KS),
                    mReport.token, mReport.reqId
                    , mReport.posId, line, 0, mIsBidding);
        }
    };

    @Override
    public void updateView() {
        // Returns silently if no ad has loaded, or if the feed view is now unavailable, leaving
        // mNativeExpressView unchanged.
        if (mKsFeedAd == null) {
            return;
        }
        View feedView = mKsFeedAd.getFeedView(mContext);
        if (feedView == null) {
            return;
        }
        // 判断是否数据流
        int policy = mAdParams.getVideoPolicy();
        boolean autoPlay = false;
        // Policy 0 enables data-flow autostart only when getNetType returns 100, and policy 1
        // always enables it. Any other value, such as 2, leaves it off.
        if (policy == 0) {
            autoPlay = NetUtils.getNetType(mContext) == 100;
        } else if (policy == 1) {
            autoPlay = true;
        }

        // Video sound is disabled whatever the policy.
        KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(false)
                .dataFlowAutoStart(autoPlay)
                .build();
        mKsFeedAd.setVideoPlayConfig(config);
        // The listener is attached before the wrapper is created; its callbacks check
        // mNativeExpressView before forwarding show and click.
        mKsFeedAd.setAdInteractionListener(adInteractionListener);
        mNativeExpressView = new KsNativeExpressView(mContext, feedView);
    }
}
