/*
 * Loads and renders a native express ad. materialLoad checks the ad item's material and starts the
 * style and image downloads on worker threads. It then builds a template view through
 * NativeAdTemplateFactory, handing it the listener fields declared below. The template reports
 * back through renderCallcack, which stores and wraps the rendered view and signals that the ad is
 * ready. Exposure, click, slide and close events then flow through the other listener fields into
 * reporting and the app's listener. Material callbacks are reposted to the UI thread, and
 * nativeExpressView and expressViewWrap are set only by a render that succeeds while an app
 * listener exists.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.DetachedListener;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.device.codec.StringDecoder;

public class BaseNativeExpressAdWrap extends BaseAdWrap {

    public UnifiedVivoNativeExpressAdListener nativeExpressListener;
    public static final String TAG = null;
    private VivoNativeExpressView expressViewWrap;
    private boolean isCalledBiddingErrorExposure;

    private BaseNativeExpressView nativeExpressView;

    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener expressAdListener) {
        super(context, adParams);
        nativeExpressListener = expressAdListener;
    }

    @Override
    public int getAdType() {
        // Fixed type code this wrapper reports to BaseAdWrap.
        return 5;
    }

    @Override
    public void loadAd() {
        // Delegates to the base loadAd with fixed arguments (1, 1, -1, false); the overload at the
        // end of the class passes the same values plus an extra map.
        this.loadAd(1, 1, -1, false);
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 98);
    }

    @Override
    public boolean materialLoad(long enableTime) {
        // Stored first because it is later used both as the material request timeout and as the
        // wait budget for waitDynamicInfo.
        this.enableTime = enableTime;
        downloadActiveView();
        adItemData.getADMarkInfo().setRenderType(1);
        // If neither a video URL nor image URLs exist, error 40219 goes through onFailed, which
        // posts to the UI thread, and no download or template build starts.
        boolean isReady = checkMaterial(adItemData);
        if (!isReady) {
            onFailed(new AdError(40219,
                    StringDecoder.decode(new byte[]{}, 108), reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }

        // Image URLs are collected only when there is no usable video URL, so a video ad leaves
        // this list empty and takes the icon-only branch below.
        List<String> materialUrls = new ArrayList<>();
        // Any exception while reading the material, such as a null material object, is swallowed
        // and leaves the list empty.
        try {
            if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                materialUrls.addAll(adItemData.getAdMaterial().getFileUrls());
            }
        } catch (Exception e) {
            // ignore
        }
        //有自渲染模板 下载样式素材信息
        if (adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // The style download starts only above API level 22 (LOLLIPOP_MR1); otherwise
            // styleFuture keeps its earlier value, which waitDynamicInfo then receives.
            styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build()
                    .setAdItemData(adItemData)
                    .setOrientation(DensityUtils.getOrientation(context)));
        }

        // With no images to fetch, this branch waits for dynamic info on the calling thread. It
        // builds the template once the AD mark logo fetch ends, whether it succeeds or fails, so a
        // missing logo does not stop rendering.
        if (materialUrls.isEmpty()) {
            final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
            ViewUtils.fetchADMarkLogo(adItemData, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onSuccess() {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener, onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }

                @Override
                public void onFail(AdError error) {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener, onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }
            });
            //单纯加载icon
            List<String> urls = new ArrayList<>();
            String iconUrl = AdDataUtil.getIconUrl(adItemData);
            if (!TextUtils.isEmpty(iconUrl)) {
                urls.add(iconUrl);
            }
            // This icon download uses a fixed 10000 ms timeout and sets no request callback, so it
            // does not lead to onMaterialSuccess or onMaterialFailed.
            WorkerThread.runOnExecutor(MaterialRequestTask.build()
                    .setRequestMdTimeout(10000L)
                    .setAdItemData(adItemData)
                    .setMaterialUrls(urls));

        } else {
            // Image branch: the logo fetch has no listener, and rendering waits instead for the
            // material request, which calls back into this class within enableTime. Callbacks are
            // asked for on the UI thread only when there is no style data, but the overrides below
            // repost to the UI thread either way.
            ViewUtils.fetchADMarkLogo(adItemData, null);
            WorkerThread.runOnExecutor(MaterialRequestTask.build()
                    .setAdItemData(adItemData)
                    .setRequestMdTimeout(enableTime)
                    .setMaterialUrls(materialUrls)
                    .setUiThreadCallback(adItemData.getStyleData() == null)
                    .setRequestCallback(this));
        }
        return true;
    }

    /**
     * Notifies only the app listener; base-class failure handling is done by the callers.
     */
    private void notifyError(VivoAdError error) {
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(error);
        }
    }

    /**
     * A non-empty video URL is enough on its own; otherwise a non-empty list of file URLs is
     * required. For example, a video with an empty URL plus one image URL passes through the
     * second check.
     */
    private boolean checkMaterial(ADItemData data) {
        if (data == null) {
            return false;
        }
        if (data.getVideo() != null && !TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
            //视频素材，仅判断是否有地址下载
            return true;
        } else if (data.getAdMaterial() != null && data.getAdMaterial().getFileUrls() != null
                && !data.getAdMaterial().getFileUrls().isEmpty()) {
            //大图素材，判断地址不为空
            return true;
        }
        return false;
    }

    /**
     * 客户端上报的 点击业务侧需要的回调
     */
    private OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {

        @Override
        public void onClick(View v, Analysis analysis) {

            // The click is reported only when both the ad data and the analysis exist, but the
            // app's onAdClick below is called in every case that is not returned early.
            if (adItemData != null && analysis != null) {
                // A click the compliance check treats as an area click ends here, before
                // registration, the jump, reporting and the app callback.
                if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData)) return;
                // Registered before the jump so that appStoreNotifyCallback can react to app-store
                // notifications raised by it.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                analysis
                        .setAutoDownload(false)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdType(getReportAdType())
                        .setBackUrlInfo(adParams.getBackUrlInfo())
                        .setInterfaceVersion(0)
                        .setRenderType(renderType)
                ;
                // dealClick performs the jump, and its result code is stored in the analysis
                // before both reports.
                int clickResponse = JumpUtil.dealClick(context, adItemData, analysis);
                boolean clickFiveElements = v instanceof FiveElementLinearLayoutView;
                // Before any render, nativeExpressView is null, so the click counts as not a
                // slide.
                boolean isSlideClick = nativeExpressView != null && nativeExpressView.isSlideClick();
                analysis.setClickResponse(clickResponse);
                //1、 上报广告点击事件给广告服务平台
                ReportUtil.reportAdClick(adItemData, analysis, null, clickFiveElements, isSlideClick, analysis.dynamicClickArea, analysis.dynamicMaterialType);
                //2、 上报点击事件给第三方
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                        analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                        null, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
            }

            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClick(expressViewWrap);
            }
        }
    };

    /**
     * Jumps on app-store notifications happen only with an Activity context; with any other
     * context the notification is ignored.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };

    /**
     * 点击了 关闭按钮的 回调
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The close report is sent at most once per ad item, guarded by the flag on the mark
            // info, while destroy and onAdClose run on every close click.
            if (adItemData != null && adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportUtil.reportAdClosed(adItemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
            }
            nativeExpressView.destroy();
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClose(expressViewWrap);
            }

        }
    };

    /**
     * 广告view 被曝光的 回调
     */
    private ExposureListener exposureListener = new ExposureListener() {

        @Override
        public void onExposure() {
            // In bid mode 2 a failed price check sends the bid-price error to the app once per
            // wrapper, guarded by isCalledBiddingErrorExposure, however many exposures follow.
            if (adItemData != null && adItemData.getBidMode() == 2) {
                if (!checkBidPrice(adItemData, biddingPrice)) {
                    if (!isCalledBiddingErrorExposure && nativeExpressListener != null) {
                        isCalledBiddingErrorExposure = true;
                        callbackBidPriceError();
                    }
                }
            }
            // The bidding result is reported on every exposure, even when adItemData is null.
            reportBiddingResult(adItemData, 1, biddingPrice, 0);//上报竞价结果
            if (adItemData != null) {
                // The bounds stay 0 when no view has been rendered yet.
                int left = 0;
                int top = 0;
                int right = 0;
                int bottom = 0;
                if (nativeExpressView != null) {
                    Rect rect = nativeExpressView.getBounds();
                    left = rect.left;
                    top = rect.top;
                    right = rect.right;
                    bottom = rect.bottom;

                    // A failed area check at 95 adds a container error report, but the show is
                    // still reported below.
                    if (!ViewUtils.checkExposureArea(nativeExpressView, 95)) {
                        ReportUtil.reportContainerError(adItemData, 1, adParams.getSourceAppend());
                    }
                }
                ReportUtil.reportAdShow(adItemData, left, top, right, bottom, getReportAdType(), adParams.getSourceAppend(), 0);
                // -999 fills the click-coordinate slots, which a show event does not use.
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                        -999, -999, -999, -999, left, top, right, bottom, adParams.getSourceAppend(), null);

                if (nativeExpressListener != null) {
                    nativeExpressListener.onAdShow(expressViewWrap);
                }

                AppStoreBroadcast.send();
            }

        }
    };
    /**
     * 自渲染视图回调，主要是获取不同的视图
     */
    private BaseNativeExpressView.RenderCallcack renderCallcack = new BaseNativeExpressView.RenderCallcack() {
        @Override
        public void onRender(final BaseNativeExpressView view) {
            // Without an app listener the rendered view is dropped, and nativeExpressView stays
            // null.
            if (nativeExpressListener != null) {
                if (view != null) {
                    // Stored before wrapping so that later click, close and exposure handlers see
                    // this view; setBiddingImpl links the view back to this wrapper.
                    nativeExpressView = view;
                    nativeExpressView.setBiddingImpl(BaseNativeExpressAdWrap.this);
                    expressViewWrap = new VivoNativeExpressView(context, nativeExpressView);
                    nativeExpressListener.onAdReady(expressViewWrap);
                    notifyAdSuccess();
                } else {
                    // A null view produces error 402126 for both the base failure path and the app
                    // listener. Without ad data the token is empty and the show priority is null.
                    int[] showPriority = null;
                    String token = "";
                    if (adItemData != null) {
                        token = adItemData.getToken();
                        showPriority = adItemData.getShowPriority();
                    }
                    VivoAdError error = new VivoAdError(402126, StringDecoder.decode(new byte[]{}, 106));
                    notifyAdFailed(new AdError(error.getCode(), error.getMsg(), token, showPriority));
                    notifyError(error);
                }
            }
        }
    };

    private DetachedListener detachedListener = new DetachedListener() {
        @Override
        public void onDetach() {
            // On detach, the app-store notification handling for this ad moves from the partial
            // handler to the global one.
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
    };

    /*
     * 请求素材回调
     */
    @Override
    public void onFailed(@NonNull final AdError error) {
        // Both the base failure handling and the app's onAdFailed run together on the UI thread,
        // whichever thread reports the failure.
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onFailed(error);
                notifyError(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
            }
        };

        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    @Override
    public void onMaterialFailed(@NonNull final AdError error) {
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Only the base handling runs here; the app listener is not told about a material
                // failure directly.
                BaseNativeExpressAdWrap.super.onMaterialFailed(error);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    @Override
    public void onMaterialSuccess(@NonNull final ADItemData data) {
        SafeRunnable runnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialSuccess(adItemData);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(runnable);

        // Dynamic info is awaited on the callback thread, so the template build is posted to the
        // UI thread only after the wait returns.
        final DynamicInfo dynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener, onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, dynamicInfo, detachedListener);
            }
        });

    }

    /**
     * 滑动、摇动交互回调
     */
    private InteractionListener interactionListener = new InteractionListener() {
        @Override
        public void onShake(Analysis analysis) {
            //摇动不处理
        }

        @Override
        public void onSlide(View view, Analysis analysis) {
            //滑动响应通用的点击处理
            onADWidgetItemClickListener.onClick(view, analysis);
        }
    };

    @Override
    public void callbackBidPriceError() {
        if (nativeExpressListener != null) {
            // Sends error 402136 straight to the app listener; onExposure calls this at most once
            // per wrapper.
            nativeExpressListener.onAdFailed(new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 253)));
        }
    }

    public void loadAd(HashMap<String, String> extra) {
        // Same fixed arguments as loadAd(), with the extra map passed through to the base class.
        this.loadAd(1, 1, -1, false, extra);
    }
}
