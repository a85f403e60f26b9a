/*
 * Shows a full-screen interactive reward ad rendered by ZkViewSDK, with a RewardCommonView overlay
 * on top that holds the close, mute, feedback and reward-progress controls. setData loads the
 * interactive view into this layout, reads the reward and close timings from the ad config, and
 * wires up the overlay. The SDK's load-success callback then starts a one-second main-thread timer
 * that counts seconds, grants the reward once the configured time is reached, and reveals the
 * close button. Clicks from the interactive view, the download widget and the retain dialog each
 * run JumpUtil.dealClick and then report the click, and a pre-draw listener reports the first
 * exposure.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.InteractiveClickListener;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.wrapper.ZkViewSDK;

import java.util.HashMap;
import java.util.Map;

import shield.codec.codec.text.text.AdOpenListener;
import app.device.codec.XorDecoder;

public class ZkInteractiveAdView extends IRewardAdView {
    private static final String TAG = null;

    private MediaListener mediaListener;
    private RewardCommonView rewardCommonView;

    private InteractiveDownloadView ivDownload;
    /**
     * Seconds the interactive view must stay open before the reward is granted, taken from the ad
     * config; it stays 0 when the config is absent.
     */
    private int incentiveVideoGetRewardSec;
    /**
     * Seconds counted so far by the timer runnable; nothing here resets it, so pause only halts
     * counting and resume continues from the same value.
     */
    private int interactiveProgressTime;
    /**
     * Second at which the bare close button is shown; a value of 0 shows the close button as soon
     * as setData finishes.
     */
    private int interactiveCloseLoad;

    private String sourceAppend;
    private int interfaceVersion;
    private ADItemData adItemData;
    private BackUrlInfo backUrlInfo;
    private int renderType;

    private long start;

    /**
     * Set when the interactive view fails to load, so the close button then closes straight away
     * without the interrupt dialog.
     */
    private boolean isError;
    private boolean isMute;
    /**
     * True while the overlay's dialog is shown; resume does nothing while it is set, so the timer
     * and the interactive view stay paused.
     */
    private boolean isDialog;
    /**
     * Becomes true once the reward is granted, either by the timer or by a retain-dialog click,
     * and guards against calling onRewardVerify a second time.
     */
    private boolean isConfigVerify;
    /**
     * Makes the show callback and the show reports fire only on the first pre-draw that finds the
     * view shown.
     */
    private boolean isExposure;

    private View mActiveView;



    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    /**
     * Main-thread handler that drives the timer; stop sets it to null, after which neither resume
     * nor onLoadSuccess can restart counting.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    public ZkInteractiveAdView(Context context) {
        this(context, null);
    }

    public ZkInteractiveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZkInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Timer tick, posted one second apart. With a reward time of 15 and a close time of 5: ticks 1
     * to 4 update the progress, tick 5 also shows the bare close button, and tick 15 grants the
     * reward, shows close and calls stop, which nulls the handler so the runnable is not posted
     * again.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            interactiveProgressTime++;
            // Uses >= so a reward time of 0 or less is granted on the first tick, when the count
            // is already 1.
            if (interactiveProgressTime >= incentiveVideoGetRewardSec && !isConfigVerify) {
                isConfigVerify = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                rewardCommonView.showClose();
                stop();
            } else {
                // Once the reward has been granted elsewhere, such as from the retain dialog, each
                // later tick just keeps the close button visible.
                if (isConfigVerify) {
                    rewardCommonView.showClose();
                } else {
                    rewardCommonView.updateReward(incentiveVideoGetRewardSec, interactiveProgressTime);

                }
            }
            // Still checked on the tick that granted the reward, so the bare close button can
            // appear on that tick too.
            if (interactiveProgressTime >= interactiveCloseLoad) {
                rewardCommonView.showJustClose();
            }
            // The handler is null after stop, which ends the repeat cycle.
            if (handler != null) {
                handler.postDelayed(runnable, 1000);
            }
        }
    };

    @Override
    public void initView() {

    }

    /**
     * Stores the arguments and, when itemData is non-null, builds the ad. The interactive view is
     * added first and the overlay afterward, so the overlay's controls draw on top of it.
     */
    @Override
    public void setData(final ADItemData itemData, BackUrlInfo backUrlInfo, String source,
                        int renderType,int interfaceVersion) {
        this.adItemData = itemData;
        this.sourceAppend = source;
        this.interfaceVersion = interfaceVersion;
        this.backUrlInfo = backUrlInfo;
        this.renderType = renderType;
        if (itemData != null) {
            // The interactive view is loaded only when the item has a non-empty interact URL,
            // which MaterialHelper resolves to a local file path.
            if (itemData.getInteractInfo() != null &&  !TextUtils.isEmpty(itemData.getInteractInfo().getInteractUrl())) {
                start = System.currentTimeMillis();
                // The SDK load needs an Activity; with any other context mActiveView stays null
                // and the error branch below runs.
                if (context instanceof Activity) {
                    mActiveView = ZkViewSDK.getInstance().loadFullView((Activity) context, context.getApplicationContext(),
                            MaterialHelper.from().getZkFilePath(itemData.getInteractInfo().getInteractUrl()),
                            true, null, 0, null, mActionCallBack);

                }
                if (mActiveView != null) {
                    addView(mActiveView);
                } else {
                    // This load error reaches only a media listener that was set before setData
                    // was called.
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(402129, XorDecoder.decode(new byte[]{}, 228)));
                    }
                }
            }

            if (itemData.getAdConfig() != null) {
                AdConfig adConfig = itemData.getAdConfig();
                // Both timings stay at 0 when the ad config is absent, which makes the close
                // button show at once.
                interactiveCloseLoad = adConfig.getShowCloseBtnCountDownSec();
                incentiveVideoGetRewardSec = adConfig.getIncentiveVideoGetRewardSec();
                // Bit 2 of the activity-control flags picks the boolean passed to showDownload;
                // both branches use the same click listener.
                if (1 == CommonHelper.getBit(adConfig.getActivityControl(), 2)) {
                    showDownload(itemData, true, onADWidgetItemClickListener);
                } else {
                    showDownload(itemData, false, onADWidgetItemClickListener);
                }
            }
            rewardCommonView = new RewardCommonView(this.context);
            rewardCommonView.addClose(this.context);
            rewardCommonView.addMute(this.context, 0);
            // -1 is MATCH_PARENT, so the overlay covers the whole layout.
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(-1, -1);
            addView(rewardCommonView, relativeParams);
            rewardCommonView.setData(itemData, interactiveClickListener);
            rewardCommonView.addFeedbackAndAdTag(source);
            rewardCommonView.showToast(AdOpenListener.decode(new byte[]{}, 143));
            if (FiveElementCheckUtil.shouldShowElement(itemData)) {
                rewardCommonView.createFiveElement(source);
            }
            // With no close countdown, the close button is shown at once instead of waiting for
            // the timer.
            if (interactiveCloseLoad == 0) {
                rewardCommonView.showClose();
            }
            // Both listeners are set on rewardCommonView, so they can only be attached after it is
            // created above.
            setInteractiveRetainClickListener();
            setRetainReportShowListener();

        }
    }


    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
        this.rewardVideoAdListener = listener;
    }



    /**
     * A back press does not close the ad; it only shows one of two toasts, chosen by whether the
     * close button is already showing.
     */
    @Override
    public void onBackPressed() {
        if (getContext() != null && rewardCommonView != null) {
            String desc = rewardCommonView.isCloseShown() ? XorDecoder.decode(new byte[]{}, 172)
                    : AdOpenListener.decode(new byte[]{}, 14);
            rewardCommonView.showToast(desc);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The pre-draw listener is added on attach and removed on detach, so exposure is only
        // checked on frames drawn while attached.
        getViewTreeObserver().addOnPreDrawListener(OnPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
    }

    /**
     * Removes the pre-draw listener, releases the interactive view through the SDK, and passes the
     * ad item to PartAppStoreNofityHandler.part2Global.
     */
    @Override
    public void destroy() {
        getViewTreeObserver().removeOnPreDrawListener(OnPreDrawListener);
        ZkViewSDK.getInstance().release(mActiveView);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Removing all callbacks and messages drops any pending timer tick, so counting halts until
     * resume posts it again.
     */
    @Override
    public void pause() {
        ZkViewSDK.getInstance().pause(mActiveView);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Skipped while a dialog is shown, so the dialog keeps the ad paused; clearing pending
     * callbacks first keeps a single tick queued when resume runs repeatedly.
     */
    @Override
    public void resume() {
        if (!isDialog) {
            ZkViewSDK.getInstance().resume(mActiveView);

            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    /**
     * Receives events from the interactive view; only click, load success and load failure do any
     * work.
     */
    private final ZkViewSDK.ActionCallBack mActionCallBack = new ZkViewSDK.ActionCallBack() {
        @Override
        public void doAdClick(Map RecommendedContent, String templateId, ZkViewSDK.Event reportDemand, int type, String ruleJsonString, int safeZone, Map extra) {
            // Any exception from the jump or the reports is swallowed, so it does not propagate
            // back into the SDK callback.
            try {
                // Registers appStoreNotifyCallback for this ad item before jumping, the same step
                // every click path in this class takes.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                Analysis analysis = new Analysis();
                analysis.setSourceAppend(sourceAppend)
                        .setAdType(adItemData.getAdReportType())
                        .setBackUrlInfo(backUrlInfo)
                        .setInterfaceVersion(interfaceVersion)
                        .setRenderType(renderType)
                        .setBtnClick(false);
                int response = JumpUtil.dealClick(getContext(), adItemData, analysis);
                // This click carries no touch position, so the coordinates are reported as -999,
                // with scene 6 and click area 1.
                analysis.setClickResponse(response)
                        .setScene(6)
                        .setBtnClickArea(1)
                        .setRawX(-999)
                        .setRawY(-999)
                        .setX(-999)
                        .setY(-999)
                        .setTriggerAction(Constants.TriggerAction.CLICK);

                reportClickEvent(analysis);
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdClick();
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void preLoadInfo(Map videoInfo, Map ext) {
        }

        @Override
        public void onVideoStart(Map videoInfo, String source, int type, int templateId, Map ext) {
        }

        @Override
        public void onVideoPlayEnd(Map videoInfo, String source, int type, int templateId, int totalPlayMinSecond, Map ext) {
        }

        @Override
        public void onVideoPause(Map videoInfo, String source, int type, int templateId, int currentPlayMinSecond, Map ext) {
        }

        @Override
        public void onVideoProgress(Map videoInfo, String source, int type, int templateId, int currentPlayMinSecond, Map ext) {
        }
        // Starts the reward timer: the progress display is reset to 0, any earlier pending tick is
        // cleared, and the first tick is posted one second later.
        @Override
        public void onLoadSuccess(Map videoInfo, String source, int reportDemand, Map ext) {
            rewardCommonView.updateReward(incentiveVideoGetRewardSec, 0);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(runnable, 1000);
            }
            ReportUtil.reportZkRender(adItemData, AdOpenListener.decode(new byte[]{}, 232), adItemData.getToken(), XorDecoder.decode(new byte[]{}, 129), 1, 0);
        }
        // Marks the error so close works directly, shows the close control, passes error 402135 to
        // the media listener and sends a failed render report with the same code.
        @Override
        public void onLoadFailed(Map videoInfo, String source, Map ext) {
            isError = true;
            rewardCommonView.showJustClose();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402135, XorDecoder.decode(new byte[]{}, 96)));
            }

            ReportUtil.reportZkRender(adItemData, AdOpenListener.decode(new byte[]{}, 244), adItemData.getToken(), XorDecoder.decode(new byte[]{}, 73), 0, 402135);
        }
        @Override
        public void onSceneExpose(Map videoInfo, String source, String type, int safeZone, Map ext) {
        }
        @Override
        public void doAction(Map videoInfo, String source, ZkViewSDK.Event reportDemand, String type, int safeZone, Map ext) {
        }

        @Override
        public void doOtherAction(Map videoInfo, String source, ZkViewSDK.Event reportDemand, int safeZone, Map ext) {
        }
    };

    /**
     * Handles clicks on the overlay controls and the show and hide events of its dialog.
     */
    private InteractiveClickListener interactiveClickListener = new InteractiveClickListener() {

        @Override
        public void muteClick() {
            // Flips the stored mute flag, which starts false, and applies the new value to the
            // interactive view.
            isMute = !isMute;
            ZkViewSDK.getInstance().setVideoMute(mActiveView, isMute);
        }

        // Closing is direct once the load has failed or the reward has been granted; otherwise the
        // interrupt dialog is shown, and its show event pauses the ad.
        @Override
        public void playCloseClick() {
            if (isError) {
                close(0);
            } else if (isConfigVerify) {
                close(0);
            } else {
                rewardCommonView.showInterruptDialog();
            }
        }

        @Override
        public void interuptCloseClick() {
            close(0);
        }

        @Override
        public void interuptResumeClick() {
            resume();
        }

        @Override
        public void feedbackClick() {

        }

        // Show and hide bracket a pause: isDialog is set before pause and cleared before resume,
        // because resume does nothing while it is true.
        @Override
        public void dialogShow() {
            isDialog = true;
            pause();
        }

        @Override
        public void dialogHide() {
            isDialog = false;
            resume();
        }

        @Override
        public void bannerFiveClick(Analysis analysis) {
        }

        @Override
        public void onRenderedFirstFrame() {

        }
    };

    /**
     * Handles the retain dialog's buttons: codes 503 and 505 run a click and grant the reward, and
     * 504 closes the ad with its own close report.
     */
    private void setInteractiveRetainClickListener() {
        if (rewardCommonView != null) {
            rewardCommonView.setInteractiveRetainClickListener(new InteractiveRetainClickListener() {
                @Override
                public void onClick(Analysis analysis, int code) {
                    switch (code) {
                        case 503:
                        case 505:

                            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                            Map<String,String> adAppInfo=new HashMap<>();
                            adAppInfo.put(XorDecoder.decode(new byte[]{}, 76),String.valueOf(10));
                            // Code 505 is recorded as a non-button click with a 0 flag, and 503 as
                            // a button click with a 1 flag.
                            if (code == 505) {
                                adAppInfo.put(XorDecoder.decode(new byte[]{}, 42),String.valueOf(0));
                                analysis.setBtnClick(false);
                            } else {
                                adAppInfo.put(AdOpenListener.decode(new byte[]{}, 46),String.valueOf(1));
                                analysis.setBtnClick(true);
                            }
                            analysis.setSourceAppend(sourceAppend)
                                    .setAdType(adItemData.getAdReportType())
                                    .setBackUrlInfo(backUrlInfo)
                                    .setInterfaceVersion(interfaceVersion)
                                    .setRenderType(renderType);
                            int response = JumpUtil.dealClick(getContext(), adItemData, analysis, null);
                            // A retain click grants the reward at once if the timer has not yet
                            // done so; later ticks then only keep the close button shown.
                            if (!isConfigVerify) {
                                isConfigVerify = true;
                                if (rewardVideoAdListener != null) {
                                    rewardVideoAdListener.onRewardVerify();
                                }
                                rewardCommonView.showClose();
                            }

                            // Raw coordinates are passed as 0 here, unlike reportClickEvent, which
                            // passes the analysis raw values.
                            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, 0,0, analysis.x, analysis.y, -999, -999, -999, -999, sourceAppend, analysis.triggerAction);
                            // Status for the click report: 3 for web or RPK ads; for appointment
                            // ads, 2 when the appointment package is installed and 4 otherwise;
                            // for an installed app, 3 with a deeplink of status 1 and 2 without
                            // one; 1 when the app is not installed; and -1 when there is no app
                            // info.
                            int status = -1;
                            if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                                status = 3;
                            } else {
                                NormalAppInfo appInfo = adItemData.getNormalAppInfo();
                                if (appInfo != null) {
                                    if (adItemData.isAppointmentAd()) {
                                        status = CommonHelper.isAppInstalled(getContext(), appInfo.getAppointmentPackage()) ? 2 : 4;
                                    } else {
                                        if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                                            Deeplink oDeepLink = adItemData.getNormalDeeplink();
                                            if (oDeepLink != null && 1 == oDeepLink.getStatus()) {
                                                status = 3;
                                            } else {
                                                status = 2;
                                            }
                                        } else {
                                            status = 1;
                                        }
                                    }
                                }
                            }

                            analysis.setSpeed(0)
                                    .setAngle(0)
                                    .setBtnClickArea(1)
                                    .setClickResponse(response)
                                    .setScene(4);
                            ReportUtil.reportVideoAdClick(adItemData, status, analysis, "" + ParserField.MediaSource.VIVO, false, "", -999,adAppInfo);
                            break;
                        case 504:
                            close(504);
                            break;
                    }
                }
            });
        }
    }




    /**
     * Click handler for the download widget; records a button click in area 2, scene 5, with
     * auto-download off, then uses the shared click reporting.
     */
    private final OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysis) {
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
            analysis.setAutoDownload(false)
                    .setBtnClick(true)
                    .setSourceAppend(sourceAppend)
                    .setAdType(adItemData.getAdReportType())
                    .setBackUrlInfo(backUrlInfo)
                    .setInterfaceVersion(interfaceVersion)
                    .setBtnClickArea(2)
                    .setScene(5)
                    .setRenderType(renderType);
            int response = JumpUtil.dealClick(getContext(), adItemData, analysis);
            analysis.setClickResponse(response);

            reportClickEvent(analysis);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }
    };

    /**
     * Forwards app store notifications to PartAppStoreNofityHandler, but only when the view sits
     * in an Activity.
     */
    private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            Context context = getContext();
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };

    /**
     * Shared click reporting for the interactive view and the download widget. It fills the common
     * analysis fields, then sends the internal click report with the overlay's icon status and the
     * third-party click event.
     */
    private void reportClickEvent(Analysis analysis) {
        analysis.setSourceAppend(sourceAppend)
                .setAdType(adItemData.getAdReportType())
                .setInterfaceVersion(interfaceVersion);
        ReportUtil.reportVideoAdClick(adItemData, rewardCommonView.getIconStatus(), analysis, "" + ParserField.MediaSource.VIVO);
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, sourceAppend, analysis.triggerAction);

    }

    /**
     * Reports a retain popup show each time the dialog is shown, provided the ad config exists.
     */
    private void setRetainReportShowListener() {
        if (rewardCommonView != null) {
            rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (adItemData != null && adItemData.getAdConfig() != null) {
                        ReportUtil.reportRewardBannerOrRetainPopupShow(1, adItemData.getAdConfig().getClickRewardStyleType(),
                                adItemData, sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", 1);
                    }
                }
            });
        }
    }


    /**
     * Notifies the listener, finishes the hosting Activity if there is one, then sends the close
     * report. Code 504 from the retain dialog gets one set of close codes; every other caller
     * passes 0 and gets the other set.
     */
    private void close(int closeAction) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        if (closeAction == 504) {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 1, 0, 7);
        } else {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 5, 0, 6);
        }
    }

    /**
     * Ends the timer for good: it clears pending ticks and drops the handler, so later resume or
     * load-success calls find it null and post nothing.
     */
    private void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }



    /**
     * Reports the first exposure once the view is visible on screen; isShown needs this view and
     * all its ancestors to be visible and attached to a window.
     */
    private ViewTreeObserver.OnPreDrawListener OnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (!isExposure && isShown()) {
                isExposure = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdShow();
                }

                ReportUtil.reportAdShow(adItemData, rewardCommonView.getIconStatus(), sourceAppend,
                        adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", interfaceVersion,-999);
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
                AppStoreBroadcast.send();
            }
            // Returning true lets the current frame draw.
            return true;
        }
    };
}
