/*
 * Runs a rewarded video ad inside one RelativeLayout. initView adds the player and a
 * RewardCommonView overlay. setData then reads the ad config, starts loading the video and picks a
 * bottom banner layout from the screen orientation and a layout code. During playback,
 * rewardClickListener receives the player callbacks and uses each progress tick to detect stalls,
 * grant the reward, show the close button and swap in the reward banner. Clicks from banners,
 * action views, end cards and the light-component page all funnel into adClick or videoClick,
 * which call JumpUtil.dealClick and then report. Completion, a stall or a close calls release and
 * then showEnd or closeVideo, which reports and finishes the host Activity.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.ADBtnView;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.DialogEndView;
import com.vivo.ad.video.video.IFullEndView;
import com.vivo.ad.video.video.LandscapeFullEndView;
import com.vivo.ad.video.video.LandscapeFullEndViewNew;
import com.vivo.ad.video.video.PoriraitFullEndView;
import com.vivo.ad.video.video.PoriraitFullEndViewNew;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.CustomLottieAnimationView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.extendvideo.VVideoView;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.view.banner.BannerAdAppView;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.AppStoreNotifyUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * The view is also the InteractionListener passed to VivoActionViewManager, so shake and slide
 * gestures arrive in onShake and onSlide. It is also the AppStoreNotifyCallback that
 * applyCheckReward and the shake and video click paths register to receive app store status for
 * click rewards. That role is separate from the appStoreNotifyCallback field, which only forwards
 * jumps.
 */
public class RewardVideoAdView extends IRewardAdView implements InteractionListener, AppStoreNotifyCallback {
    private static final String TAG = null;
    /**
     * Touch position relative to this view, overwritten on every ACTION_UP in dispatchTouchEvent
     * and copied into click Analysis objects and third-party click reports.
     */
    private int x;
    private int y;
    /**
     * Result of the most recent JumpUtil.dealClick call, attached to every click report that
     * follows it.
     */
    public int clickResponse;
    /**
     * Set in setData from bit 3 of the config's activityControl. When true, closeClick either
     * finishes the Activity or shows the interrupt dialog instead of moving to the end screen.
     */
    public boolean isQuiteVideo;
    private String mVideoUrl;
    /**
     * Overlay colour handed to the bottom banner renderers. Set to -1 for the default bottom
     * layouts and to a parsed colour for the styled layouts before their views are built.
     */
    private int mIconGifRoundWithOverlayColor = 0;

    /**
     * Wall-clock milliseconds captured in onVideoStart and sent with the video monitor report.
     */
    private long mVideoStartTime;
    /**
     * Playback second from which the light-component page may be brought up, read from StyleData
     * in setData.
     */
    private int mLightComponentsApprearTime;
    private WipeImageView mWipeView;
    /**
     * True when the style data asks for a light-component page with a non-empty URL. It is cleared
     * when that page is destroyed, so onProgress will not try to show it again.
     */
    public boolean mPossibleShowLightComponentsView;

    /**
     * Blurred copy of the preview image, produced in the background by fastBlurInner. showNewEnd
     * uses it as the background for portrait (direction 1) app materials.
     */
    private Bitmap blurBitmapGlobal;
    /**
     * hasWindowFocus and isNeedRePlay work together. A network or error event while the window
     * lacks focus only sets isNeedRePlay, and the player is prepared again when focus returns or
     * on the next resume.
     */
    private boolean hasWindowFocus;
    private boolean isNeedRePlay;
    /**
     * Ensures the first-frame report is sent once even if the player renders a first frame again
     * after a re-prepare.
     */
    private boolean isReportFirstFrame;
    /**
     * Fixed size of the old-style end prompt, 320 by 165 dp converted to pixels in initView.
     */
    private int oldEndViewWidth;
    private int oldEndViewHeight;
    /**
     * Share of the video, in percent, after which the close button appears. It defaults to 80 and
     * is overwritten from config. Zero makes loadVideo show the close button at once.
     */
    private int closePercent = 80;
    /**
     * Number of progress callbacks between stall checks. It is used as a modulus in onProgress, so
     * it must be non-zero.
     */
    private int closeLoad = 5;
    private String adReportType;
    public int renderType;
    public ADItemData adItemData;
    /**
     * Whole seconds of playback needed before onRewardVerify fires. It defaults to 30 and is
     * replaced by the config value. Zero grants the reward as soon as playback starts.
     */
    private int rewardSecond = 30;
    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;
    /**
     * progressTime counts progress callbacks, and lastPostition holds the position in milliseconds
     * seen at the previous stall check.
     */
    private int progressTime = 0;
    private long lastPostition = 0L;

    /**
     * Seconds shown in the reward countdown. calculationCountDown sets it to the shorter of the
     * video length and rewardSecond.
     */
    private int countDown = 0;

    private Context mContext;
    /**
     * Legacy-style flag from dataVerify. It selects the small button layout, the old end dialog
     * and old jump handling, and the jump listener declines web jumps while it is set.
     */
    private boolean isOld = false;

    public boolean isMute = false;
    public ADBtnView adBtnView;

    /**
     * True when the config's playEndInteraction equals 2. showOldEnd then shows the confirm dialog
     * instead of jumping straight to a web ad.
     */
    private boolean isShowPopWindowConfirm = true;
    public VBannerView bvBanner;
    public CloseVideoPromptView endingView;

    private IFullEndView fullEndView;
    public BackUrlInfo backUrlInfo;
    public String sourceAppend;
    public int interfaceVersion;
    public VVideoView vvVideo;
    public RewardCommonView rewardCommonView;
    /**
     * Button state computed by getBtnText: 1 for an app that is not installed, 2 for an installed
     * app or installed appointment target, 3 for web, quick-app or working deeplink, and 4 for an
     * appointment app that is not installed. It is sent with show and click reports.
     */
    private int currentIconStatus = -1;

    public MediaListener mediaListener;

    /**
     * Guards the third-party STARTPLAY event so it is sent once per view even when onVideoStart
     * repeats after a replay.
     */
    private boolean isReport = false;

    /**
     * isComplete is set once by cancel and changes the close and web-view messages. isEnd marks
     * the old end dialog and stops network-driven re-prepares.
     */
    public boolean isComplete = false;
    private boolean isEnd = false;
    /**
     * Single-thread scheduler created by checkExposureTask to poll for the first played frame
     * before reporting exposure.
     */
    private ScheduledExecutorService executorService;

    public BannerAdAppView mNewBannerView;
    public BannerRewardView mBannerAdRewardView;

    public VivoActionViewManager mVivoActionViewManager;

    public BannerAdView101 mBanner101;

    /**
     * Layout code of the chosen banner style. It is -999 for the default bottom bar, 101 to 103
     * for the landscape styles and 1 to 3 for the portrait styles. It decides how the reward
     * banner is shown and is included in reports.
     */
    public int mMaterialStyle;
    /**
     * Result of AdClickComplianceUtil.isBannerClickable, computed in setData. Banner background
     * clicks are dropped while it is false.
     */
    public boolean mIsBannerClickable;
    /**
     * Playback second at which the top card appears, read from config and also sent as a report
     * field.
     */
    private int mShowTopCardTimes;
    /**
     * Playback second after which the top card is hidden again. Zero or less keeps it visible.
     */
    private int mDepartureTopCardTimes;
    private boolean mIsShowRewardTopCardView;
    /**
     * True while any dialog or prompt covers the video. resume and the private videoClick return
     * early while it is set, so the video stays paused and taps are ignored.
     */
    public boolean isDialog = false;

    /**
     * Interactive action view (for example a Lottie animation) built by getActionView. Its layout
     * rules are adjusted whenever the banner or reward banner below it changes.
     */
    public View mActionView;
    /**
     * Set by onVideoError and cleared by onVideoPrepared. While true, resume does nothing and
     * closeClick treats the video as closable.
     */
    public boolean isError = false;
    /**
     * Stall list taken from the player in removeVideoView before the player is released, so
     * closeVideo can still report it afterwards.
     */
    private List<Long> mStucklist;
    /**
     * Set once the close button has been shown because of playback progress, an error, or a zero
     * closePercent. It keeps the close threshold from firing twice.
     */
    private boolean isConfigClose = false;
    /**
     * Reward-granted flag. onVideoStart, onProgress and handReward each check it and set it before
     * calling onRewardVerify. It is volatile because progress callbacks and delayed tasks read and
     * write it.
     */
    public volatile boolean isConfigVerify = false;
    private boolean isTriggerClickAfterSlide = true;
    /**
     * Last known playback position in milliseconds. resume uses it to restart after an error, and
     * reportVideoMonitor uses it to compute the watched second.
     */
    private long mCurrentPosition;
    /**
     * mSmartH5 marks ads whose landing page is shown by RewardWebManager in-place. The two load
     * flags below are set by that manager's callback and decide when the close button appears.
     */
    private boolean mSmartH5 = false;

    private boolean mSmartH5LoadFinished = false;

    private boolean mSmartH5LoadError = false;

    /**
     * Screen coordinates of the last ACTION_UP. The shake handler sets them to -999 because a
     * shake has no touch point.
     */
    private int rawX;
    private int rawY;
    /**
     * Main-thread handler used to show the smart H5 close button after its configured delay.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());


    /**
     * Delay in seconds before the smart H5 close button is shown. Zero or less shows it at once.
     */
    private long mH5CloseBtnDelayShowTime = 0;


    /**
     * Set at the start of destroy so that banner tasks posted with a 100 ms delay skip building
     * action views on a view being torn down.
     */
    private boolean mIsDestroy;
    private RewardWebManager mRewardWebManager;
    private boolean mJumpH5 = false;

    public boolean mIsShowLightComponents;

    /**
     * Set when the light-component page reports that loading has finished. If it is still false at
     * the appear time, the page is reported as failed and destroyed.
     */
    private boolean isLightComponentsLoad;

    /**
     * Set by any click report. A clicked ad never sends the video monitor report.
     */
    private boolean isClicked;

    /**
     * Ensures the video monitor report is sent once, whichever of close, error or completion
     * reaches it first.
     */
    private boolean isReportVideoMonitor;

    /**
     * Cleared whenever playback hands off to a web page or a direct jump. While still true at
     * destroy, part-app-store handling is moved to the global handler.
     */
    private boolean isGlobal = true;

    /**
     * Orientation the layout was built for. For material type 45 it comes from the ad's
     * interaction info, otherwise from the current configuration.
     */
    private boolean mIsLandscape;

    /**
     * Hook that JumpUtil.dealClick consults for web jumps. Returning true means this view opened a
     * page itself: either the smart H5 panel, or a web view for H5-style ads. The old style always
     * returns false.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean isBtn) {
            if (isOld) {
                return false;
            }
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            }
            if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (!mSmartH5 || appInfo == null || appInfo.getJumpH5() != 1) {
                if (appInfo != null && appInfo.getJumpH5() == 1 && adItemData.isH5Style() &&
                        !CommonHelper.isAppInstalled(mContext, appInfo.getAppPackage())) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
                // Returning false reports that no page was opened here.
                return false;
            }
            showSmartH5(false, 1);
            return true;
        }


        // Used when a jump falls back to the web path as a whole. It prefers the smart H5 panel
        // and otherwise opens the landing page in a web view, marking mJumpH5.
        @Override
        public void globalJumpWeb(ADItemData itemData) {
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
            }
        }
    };

    /**
     * Click listener given to VivoActionViewManager. A tap on a Lottie action view counts as a
     * video click with zeroed motion values. A tap on a banner counts only while the banner is
     * clickable, and goes to the five-element or background click path depending on
     * FiveElementCheckUtil.
     */
    private final OnADWidgetItemClickListener mOnADWidgetClickListener = new OnADWidgetItemClickListener() {

        @Override
        public void onClick(View v, Analysis analysis) {
            if (rewardClickListener == null || adItemData == null || analysis == null) {
                return;
            }
            if (v instanceof CustomLottieAnimationView) {
                analysis.setSpeed(0).setAngle(0);
                rewardClickListener.videoClick(analysis);
            } else if ((v == mBanner101 || v == mNewBannerView) && mIsBannerClickable) {
                if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    rewardClickListener.bannerFiveClick(analysis);
                } else {
                    rewardClickListener.bannerBgClick(analysis);
                }
            }

        }
    };


    /**
     * Central hub for every click and playback event. It is handed to RewardCommonView, and
     * loadVideo sets it as the player's media callback, so player progress, errors and completion
     * arrive here as well as user clicks.
     */
    public RewardClickExpandListener rewardClickListener = new RewardClickExpandListener() {
        @Override
        public void oldBtnClick(Analysis analysis) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            // Leaving through the old button hands the jump off, so destroy must not move app
            // store handling to the global handler.
            isGlobal = false;
            removeView(endingView);
            analysis.setScene(4).setDfrom(2);
            // Code 0 is passed as the click area, so applyCheckReward and the reward-specific
            // report fields do not apply to this click.
            adClick(analysis, null, 0);
            closeVideo();
        }

        @Override
        public void oldCloseClick() {
            dialogOldCloseClick();
        }

        @Override
        public void oldBottomBtnClick(Analysis analysis) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            analysis.setScene(1).setDfrom(2);
            // Code -1 also falls outside the reward click areas, so this click only jumps and
            // reports.
            adClick(analysis, mJumpListener, -1);
        }

        @Override
        public void endingCloseClick() {
            closeVideo();
            ReportUtil.reportVideoRemove(adItemData, sourceAppend);
        }

        @Override
        public void endingBtnClick(Analysis analysis, int clickArea) {
            AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
            // Area 503 is the end-card button zone that earns the click reward. It jumps through
            // the jump listener and then grants the reward. Other areas go through adEndCardClick,
            // which calls dealClick without the listener.
            if (clickArea == 503) {
                analysis.setScene(4).setDfrom(1);
                adClick(analysis, mJumpListener, clickArea);
                handReward();
            } else {
                analysis.setScene(4).setDfrom(2);
                adEndCardClick(analysis);
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }

        @Override
        public void endingClick(Analysis analysis, int clickArea) {
            AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
            analysis.setScene(4).setDfrom(1);
            // Same split as endingBtnClick, but area 505 is the reward zone for a tap on the card
            // body.
            if (clickArea == 505) {
                adClick(analysis, mJumpListener, clickArea);
                handReward();
            } else {
                adEndCardClick(analysis);
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }


        @Override
        public void bannerBgClick(Analysis analysis, int clickArea) {
            if (!mIsBannerClickable) {
                return;
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }

            // Only the first click-reward style is read. When its triggeringBehavior is 10, a
            // background click grants nothing here. Any other behavior goes to applyCheckReward,
            // which may observe app store status or grant directly for areas 503 and 505.
            if (adItemData != null && adItemData.getAdConfig() != null &&
                    adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                RetentionPopWinStyleConfig style = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                if (style != null) {
                    if (style.getTriggeringBehavior() != 10) {
                        applyCheckReward(clickArea);
                    }
                }
            }

            AdDownloadComplianceUtil.isBannerAutoDownload(adItemData);
            analysis.setScene(1).setBtnClickArea(1);
            adClick(analysis, mJumpListener, clickArea);
        }

        @Override
        public void bannerBtnClick(Analysis analysis, int clickArea) {
            // Reward checks run before the jump, so a 503 or 505 click on a style-10 ad grants the
            // reward even if the jump fails.
            applyCheckReward(clickArea);
            if (clickArea == 503) {
                analysis.setScene(4).setDfrom(2);
                adClick(analysis, false, clickArea, mJumpListener);
            } else {
                analysis.setScene(1).setDfrom(2);
                adClick(analysis, false, clickArea, mJumpListener);
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
        }

        @Override
        public void bannerFiveClick(Analysis analysis) {
            analysis.setScene(1).setDfrom(1);
            // Five-element clicks report as button clicks with area 2 and zero motion values.
            adClick(analysis.setSpeed(0).setAngle(0), true, 2, mJumpListener);
        }

        @Override
        public void bannerShakeClick(Analysis analysis) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            // Shake clicks only start app store observation while the reward banner is visible and
            // the style is not 10. storeCallbackFailSecAward sets a fallback timer, for example 3
            // grants the reward after 3000 ms if no status has arrived.
            if (mBannerAdRewardView != null && mBannerAdRewardView.getVisibility() == VISIBLE) {
                if (adItemData != null && adItemData.getAdConfig() != null &&
                        adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                    RetentionPopWinStyleConfig style = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                    if (style != null) {
                        if (style.getTriggeringBehavior() != 10) {
                            AppStoreNotifyUtil.getInstance().observeAppStoreNotify(adItemData.getAppStoreStatusCallbackId(), RewardVideoAdView.this);
                            if (style.getStoreCallbackFailSecAward() > 0) {
                                postDelayed(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        handReward();
                                    }
                                }, style.getStoreCallbackFailSecAward() * 1000);
                            }
                        }
                    }
                }
            }
            rawX = -999;
            rawY = -999;

            analysis.setScene(1).setDfrom(3);
            adClick(analysis, false, 1, mJumpListener);
        }

        // Taps on the video are accepted when a listener is set and compliance allows video
        // clicks, or whenever the light-component page is showing. This path calls dealClick
        // directly, so, unlike adClick, it does not check that the Activity is still running.
        @Override
        public void videoClick(Analysis analysis) {
            boolean videoClickable = AdClickComplianceUtil.isVideoClickable(adItemData);
            if (rewardVideoAdListener == null || !videoClickable) {
                if (!mIsShowLightComponents) {
                    return;
                }
            }

            if (mBannerAdRewardView != null && mBannerAdRewardView.getVisibility() == VISIBLE) {
                if (adItemData != null && adItemData.getAdConfig() != null &&
                        adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
                    RetentionPopWinStyleConfig style = adItemData.getAdConfig().getClickRewardStyleList().get(0);
                    if (style != null) {
                        if (style.getTriggeringBehavior() != 10) {
                            AppStoreNotifyUtil.getInstance().observeAppStoreNotify(adItemData.getAppStoreStatusCallbackId(), RewardVideoAdView.this);
                            if (style.getStoreCallbackFailSecAward() > 0) {
                                postDelayed(new SafeRunnable() {
                                    @Override
                                    public void safelyRun() {
                                        handReward();
                                    }
                                }, style.getStoreCallbackFailSecAward() * 1000);
                            }
                        }
                    }
                }
            }
            PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

            analysis.setSourceAppend(sourceAppend)
                    .setAdType(adReportType)
                    .setBackUrlInfo(backUrlInfo)
                    .setInterfaceVersion(1)
                    .setRenderType(renderType)
                    .setBtnClick(false);

            clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis, mJumpListener);
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            // Area -2 keeps this report out of the reward-area fields in reportClickEvent.
            analysis.setRawX(rawX).setRawY(rawY).setScene(1).setBtnClickArea(3);
            reportClickEvent(analysis, false, "", -2);
        }

        @Override
        public void feedbackClick() {
        }

        @Override
        public void muteClick() {
            rewardMuteClick();
        }

        @Override
        public void interuptCloseClick() {
            dialogNewCloseClick();
        }

        @Override
        public void interuptResumeClick() {
            resume();
        }

        @Override
        public void playCloseClick() {
            closeClick();
        }

        // Called when playback starts. The first call fires the show callbacks and starts the
        // exposure poll. A zero rewardSecond grants the reward here instead of waiting for a
        // progress tick.
        @Override
        public void onVideoStart() {
            mVideoStartTime = System.currentTimeMillis();
            if (mediaListener != null) {
                mediaListener.onVideoStart();
                mediaListener.onVideoPlay();
            }
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            if (!isConfigVerify && rewardSecond == 0) {
                isConfigVerify = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                rewardCommonView.showClose();
            }
            ReportUtil.reportVideoStartPlay(adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", mVideoUrl);
            if (!isReport) {
                isReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.STARTPLAY, sourceAppend);
            }
            // Until the reward is granted, the countdown toast reminds the user that watching is
            // required.
            if (!isConfigVerify) {
                rewardCommonView.showToast();
            }
            checkExposureTask();
        }

        // For any non-zero network status the player is prepared again right away if the window
        // has focus. Otherwise the re-prepare waits for onWindowFocusChanged. Nothing happens once
        // the old end dialog is showing or the player is gone.
        @Override
        public void netWorkReceiver(int netStatus) {
            if (vvVideo != null && !isEnd) {
                if (netStatus != 0) {
                    if (hasWindowFocus) {
                        vvVideo.prepare();
                    } else {
                        isNeedRePlay = true;
                    }
                }
            }
        }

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

        // Per-tick driver with positions in milliseconds. It checks for stalls, grants the reward,
        // brings up light components, updates the countdown, shows the close button, swaps in the
        // reward banner and finally updates the top card.
        @Override
        public void onProgress(long progress, long duration) {

            // In the last 500 ms the overlay, banner and button stop taking clicks, so a tap
            // cannot race the completion handling.
            if (duration - progress <= 500) {
                unableClick();
            }
            progressTime++;
            mCurrentPosition = progress;
            // The stall check runs on every closeLoad-th tick. With closeLoad 5, tick 10 compares
            // the position with the one saved at tick 5. If that gap is under 1000 ms, the player
            // is released, a 40221 error is sent and the end screen is shown.
            if (progressTime % closeLoad == 0) {
                // the position barely moved since the last check, so playback is treated as stuck
                if (Math.abs(lastPostition - progress) < 1000) {
                    release();
                    if (mediaListener != null) {
                        mediaListener.onVideoError(new VivoAdError(40221, XorDecoder.decodeString(new byte[]{}, 139)));
                    }
                    vvVideo.recordStuckTime();
                    showEnd(adItemData);
                    return;
                } else {
                    lastPostition = progress;
                }
            }

            // Whole seconds are truncated, so 12800 ms counts as second 12 for the reward and
            // countdown checks.
            long currentTime = progress / 1000;

            if (!isConfigVerify && currentTime >= rewardSecond) {
                isConfigVerify = true;
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onRewardVerify();
                }
                rewardCommonView.showClose();
            }

            // At the appear second the page is shown only if it has finished loading. If it has
            // not, a load error is reported and the page is torn down, which clears the flag so
            // this branch does not run again.
            if (mPossibleShowLightComponentsView && currentTime >= mLightComponentsApprearTime &&
                    rewardCommonView != null && !mIsShowLightComponents) {

                if (isLightComponentsLoad) {
                    mIsShowLightComponents = true;
                    rewardCommonView.showFullAnimationWebView();
                    if (mVivoActionViewManager != null) {
                        mVivoActionViewManager.interceptAction(true);
                    }
                } else {
                    ReportUtil.reportLightComponentsError(adItemData, sourceAppend, 2);
                    destroyLightComponentsWebView();
                }
            }

            if (!isConfigVerify) {
                rewardCommonView.updateReward(countDown, (int) (currentTime));
            }
            // The close button appears one second ahead of the configured share. With a 30000 ms
            // video and closePercent 80, the check (progress + 1000) / 30000 > 0.8 first passes at
            // progress 23001. Whether the reward was already granted decides between a plain close
            // button and the reward-plus-close variant.
            if (!isConfigClose && (float) (progress + 1000) / duration > ((float) closePercent / 100f)) {
                isConfigClose = true;
                if (isConfigVerify) {
                    rewardCommonView.showClose();
                } else {
                    rewardCommonView.showRewardAndClose();
                }
            }

            // When 0 < changeTime < rewardSecond, every tick from changeTime on asks for the
            // reward banner. The show methods add it only once because they check indexOfChild.
            // Half-banner styles 2, 3 and 103 use showHalfBannerRewardText instead.
            if (adItemData != null && adItemData.getAdConfig() != null) {
                int changeTime = adItemData.getAdConfig().getClickRewardChangeClickTime();
                if (changeTime < rewardSecond && changeTime > 0) {
                    if (currentTime >= changeTime) {
                        if (mMaterialStyle == 2
                                || mMaterialStyle == 3
                                || mMaterialStyle == 103) {
                            showHalfBannerRewardText();
                        } else {
                            if (mIsLandscape) {
                                showHorizontalRewardLayout();
                            } else {
                                showVerticalRewardLayout();
                            }
                            // The reward banner is added after the light-component page, so the
                            // page is raised back to the front to stay on top.
                            if (mIsShowLightComponents) {
                                WebView lightComponentsWebView = rewardCommonView.getLightInteractiveComponents();
                                if (lightComponentsWebView != null) {
                                    lightComponentsWebView.bringToFront();
                                }
                            }
                        }
                    }
                }
                // The top-card update runs only when the ad has a config.
                RewardVideoAdView.this.onProgress(currentTime);
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaListener != null) {
                mediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mediaListener != null) {
                mediaListener.onVideoPlay();
            }
        }

        // Natural completion grants the reward and moves to the end screen through cancel.
        @Override
        public void onVideoCompletion() {
            cancel();
        }

        @Override
        public void onRenderedFirstFrame() {
            if (!isReportFirstFrame) {
                isReportFirstFrame = true;
                ReportUtil.reportVideoFirstFrame(adItemData, sourceAppend,
                        adReportType, ParserField.MediaSource.VIVO + "", vvVideo.getStartPlayDuration(), mVideoUrl);
            }
        }

        // An error makes the ad closable at once and re-enables clicks. It also saves the position
        // to restart from. When the device is offline, isNeedRePlay lets a later focus change
        // prepare the player again.
        @Override
        public void onVideoError(int i, int i1, String ext) {
            isConfigClose = true;
            isError = true;
            enableClick();
            rewardCommonView.showClose();
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(i), ext));
            }
            if (vvVideo != null) {
                mCurrentPosition = vvVideo.getLastCurrentPosition();
            }
            if (!NetUtils.isNetworkAvailable(getContext())) {
                isNeedRePlay = true;
            }
            List<Long> list = vvVideo != null ? vvVideo.getStuckList() : null;
            ReportUtil.reportAdShowFailed(adItemData, 1, sourceAppend, adReportType, list);
            reportVideoMonitor(XorDecoder.decodeString(new byte[]{}, 11));
        }

        // Clicks stay disabled from setData until the player is prepared. The countdown is
        // calculated here because the duration is only known once the video is prepared.
        @Override
        public void onVideoPrepared() {
            if (vvVideo != null) {
                vvVideo.setMute(isMute);
            }
            isError = false;
            enableClick();
            calculationCountDown();
            if (!isConfigVerify) {
                rewardCommonView.updateReward(countDown, 0);
            }
        }
    };


    /**
     * Bridge for the light-component web page. Its callbacks are posted to the UI thread before
     * they touch views. Click area 1 counts as a video tap and any other area as a banner button
     * tap, both tagged as CLICK actions at the last touch position.
     */
    private final LightComponentsListener mLightComponentsListener = new LightComponentsListener() {
        @Override
        public void onLoadFinish() {
            isLightComponentsLoad = true;
        }

        @Override
        public void commonClick(final int clickArea, final Analysis analysis) {
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (clickArea == 1) {
                        analysis.setX(x)
                                .setY(y)
                                .setTriggerAction(Constants.TriggerAction.CLICK);
                        videoClick(analysis);
                    } else if (rewardClickListener != null) {
                        analysis.setX(x)
                                .setY(y)
                                .setSpeed(0)
                                .setAngle(0)
                                .setTriggerAction(Constants.TriggerAction.CLICK);
                        rewardClickListener.bannerBtnClick(analysis);
                    }
                }
            });
        }

        @Override
        public void onProgressChanged(int newProgress) {

        }

        @Override
        public void onClose() {
            post(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    destroyLightComponentsWebView();
                }
            });
        }
    };

    /**
     * Pauses playback while the privacy or permission dialog of a banner is open and resumes it
     * when the dialog closes. It is shared by the bottom banners and banner 101.
     */
    public PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            isDialog = true;
            pause();
        }

        @Override
        public void dismiss() {
            isDialog = false;
            resume();
        }
    };

    /**
     * The two plain DialogInterface listeners below apply the same pause and resume rule for
     * standard dialogs.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            isDialog = true;
            pause();
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            isDialog = false;
            resume();
        }
    };

    /**
     * Resumes only when the install toast helper is not in the background, no dialog is open and
     * the player is not in error. A pending replay releases the player and prepares it again from
     * mCurrentPosition. The video itself stays paused while the smart H5 panel covers it, but the
     * web manager is resumed either way.
     */
    @Override
    public void resume() {
        if (InstallToastHelper.from().isBackground()) {
            return;
        }
        if (isDialog || isError) {
            return;
        }
        if (isNeedRePlay) {
            if (vvVideo != null) {
                isNeedRePlay = false;
                vvVideo.release();
                vvVideo.prepare(mCurrentPosition);
            }
        }
        if (mRewardWebManager == null || (mRewardWebManager != null && !mRewardWebManager.isShowOfSmartH5(this))) {
            if (vvVideo != null) {
                vvVideo.resume();
            }
        }
        if (mRewardWebManager != null) {
            mRewardWebManager.resume();
        }
    }

    public RewardVideoAdView(Context context) {
        this(context, null);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardVideoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * The player is added first and the common overlay second, so the overlay is drawn above the
     * video. A tap on the player takes the video click path with the last touch position.
     */
    @Override
    public void initView() {
        this.oldEndViewWidth = DensityUtils.dip2px(context, 320);
        this.oldEndViewHeight = DensityUtils.dip2px(context, 165);
        vvVideo = new VVideoView(context);
        vvVideo.setId(ViewUtils.generateViewId());
        vvVideo.setEnableStuckSwitch(true);
        vvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = new Analysis().setX(x).setY(y).setNative(v).setTriggerAction(Constants.TriggerAction.CLICK);
                videoClick(analysis);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(vvVideo, params);
        showCommonView(context);
    }


    /**
     * Builds the overlay before any ad data may be set. setData later calls
     * rewardCommonView.setData again with the real ad.
     */
    public void showCommonView(Context context) {
        rewardCommonView = new RewardCommonView(context);
        rewardCommonView.setData(adItemData, sourceAppend, rewardClickListener);
        rewardCommonView.addClose(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rewardCommonView, params);
    }

    /**
     * Opens the smart H5 panel. isCompletion picks what its close button does: mid-play it resumes
     * the video and animation and hides the panel, after completion it closes the ad with the
     * smart-H5 report codes. Callers pass from 1 for click jumps and 2 for the end of playback.
     * Exceptions are logged and not rethrown.
     */
    private void showSmartH5(final boolean isCompletion, final int from) {
        try {
            if (!isCompletion && vvVideo != null) {
                vvVideo.pause();
            }
            if (mVivoActionViewManager != null) {
                mVivoActionViewManager.pauseAnimation();
            }
            if (mRewardWebManager != null) {
                mRewardWebManager.setAdTag(adItemData.getAdLogo(), adItemData.getAdText(), adItemData.getTag());
                mRewardWebManager.setFrom(from);
                mRewardWebManager.setCloseClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (!isCompletion) {
                                if (mVivoActionViewManager != null) {
                                    mVivoActionViewManager.resumeAnimation();
                                }
                                if (vvVideo != null) {
                                    vvVideo.resume();
                                }
                                mRewardWebManager.hide(RewardVideoAdView.this);
                            } else {
                                if (mVivoActionViewManager != null) {
                                    mVivoActionViewManager.release();
                                }
                                closeVideo(true);
                                ReportUtil.reportVideoRemove(adItemData, sourceAppend);
                            }
                        } catch (Exception e) {
                            VADLog.w(XorDecoder.decodeString(new byte[]{}, 19), StringDecoder.decodeString(new byte[]{}, 88) + e.getMessage());
                        }
                    }
                });
                // With a positive delay the panel is shown once straight away and again after the
                // delay with its close button. For example a delay of 3 shows the close button
                // after 3000 ms, or at once if loading has failed.
                if (mH5CloseBtnDelayShowTime > 0) {
                    // the close button only shows at once when loading failed; otherwise it appears after the delay
                    mRewardWebManager.show(this, !mSmartH5LoadFinished && mSmartH5LoadError);
                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardWebManager.show(RewardVideoAdView.this, true);
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    mRewardWebManager.show(this, true);
                }
            }
        } catch (Exception e) {
            VADLog.w(StringDecoder.decodeString(new byte[]{}, 91), StringDecoder.decodeString(new byte[]{}, 18) + e.getMessage());
        }

    }

    /**
     * Default bottom layouts. The old style adds a 100 by 36 dp button at the bottom right with 15
     * dp margins. The newer style adds a full-width VBannerView that is 75 dp high, or 90 dp in
     * portrait when five-element info is shown. The mute button is offset by the same height so it
     * sits just above either bar.
     */
    private void showBottom(boolean isOldStyle, final ADItemData adItemData) {
        final String text = getBtnText();
        final RelativeLayout.LayoutParams params;
        if (isOldStyle) {
            adBtnView = new ADBtnView(getContext());
            adBtnView.setText(text);
            adBtnView.setId(ViewUtils.generateViewId());
            params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 100), DensityUtils.dp2px(getContext(), 36));
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            int marginRight = DensityUtils.dip2px(getContext(), 15);
            params.setMargins(0, 0, marginRight, marginRight);
            adBtnView.setOnAWClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (rewardClickListener == null || adItemData == null || analysis == null) {
                        return;
                    }
                    rewardClickListener.oldBottomBtnClick(analysis);
                }
            });
            addView(adBtnView, params);
            rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 36));
        } else {
            bvBanner = new VBannerView(getContext(), mIsLandscape);
            bvBanner.hidAdLogo();
            bvBanner.setId(ViewUtils.generateViewId());
            int h = 75;
            if (FiveElementCheckUtil.shouldShowElement(adItemData) && !mIsLandscape) {
                h = 90;
            }
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(getContext(), h));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bvBanner.setLayoutParams(params);
            addView(bvBanner);
            bvBanner.render(adItemData, mIsLandscape, mIconGifRoundWithOverlayColor);
            bvBanner.renderFiveElement(adItemData, dialogListener, sourceAppend);
            bvBanner.setBtnClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (rewardClickListener == null || adItemData == null || analysis == null) {
                        return;
                    }
                    analysis.setSpeed(0).setAngle(0);
                    rewardClickListener.bannerBtnClick(analysis);

                }
            });
            // Banner clickability is read once here, so background and five-element taps follow
            // the value at build time.
            final boolean isFull = AdClickComplianceUtil.isBannerClickable(adItemData);
            bvBanner.setBgClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (rewardClickListener == null || !isFull || adItemData == null || analysis == null) {
                        return;
                    }
                    rewardClickListener.bannerBgClick(analysis);
                }
            });
            rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), h));
            bvBanner.setFiveElementClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (rewardClickListener == null || !isFull || adItemData == null || analysis == null) {
                        return;
                    }
                    if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                        rewardClickListener.bannerFiveClick(analysis);
                    } else {
                        rewardClickListener.bannerBgClick(analysis);
                    }
                }
            });

            // After 100 ms, unless destroyed, the wipe overlay and action view are added. The
            // action view is moved from the bottom edge to sit directly above the banner, which
            // needs the banner's generated id.
            postDelayed(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (mIsDestroy) {
                        return;
                    }
                    addWipeView();
                    mActionView = getActionView();
                    if (mActionView != null) {
                        mActionView.setId(ViewUtils.generateViewId());
                        if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
                            relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                            relativeLayoutParams.addRule(RelativeLayout.ABOVE, bvBanner.getId());
                        }
                        addView(mActionView);
                    }
                }
            }, 100);
        }

    }

    public void showLandscapeStyle103() {
    }

    /**
     * Landscape layout 102 reuses the newer bottom banner but switches it to the install style and
     * a parsed background colour.
     */
    private void showLandscapeStyle102() {
        mIconGifRoundWithOverlayColor = ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 32));
        showBottom(false, adItemData);
        bvBanner.setInstallStyle();
        bvBanner.setBackgroundColor(ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 77)));
    }

    /**
     * Landscape layout 101 places BannerAdView101 in the bottom-end corner of the overlay with a
     * 30 dp mute offset. A tap anywhere on the banner becomes a background click built from the
     * last touch position. The action view is added after 100 ms at the overlay's bottom.
     */
    private void showLandScapeStyle101() {
        mBanner101 = new BannerAdView101(mContext);
        mBanner101.renderRewardBanner(adItemData, sourceAppend);
        mBanner101.setBtnClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (rewardClickListener == null || adItemData == null || analysis == null) {
                    return;
                }
                analysis.setSpeed(0).setAngle(0);
                rewardClickListener.bannerBtnClick(analysis);
            }
        });
        mBanner101.setBgClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (rewardClickListener == null || !mIsBannerClickable || adItemData == null || analysis == null) {
                    return;
                }
                rewardClickListener.bannerBgClick(analysis);
            }
        });
        mBanner101.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener == null || !mIsBannerClickable) {
                    return;
                }
                Analysis analysis = new Analysis()
                        .setX(x)
                        .setY(y)
                        .setTriggerAction(Constants.TriggerAction.CLICK)
                        .setNative(v);
                rewardClickListener.bannerBgClick(analysis);
            }
        });
        mBanner101.setFiveElementDialogListener(dialogListener);
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 30));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_END);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rewardCommonView.addView(mBanner101, params);
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (mIsDestroy) {
                    return;
                }
                addWipeView();
                mActionView = getActionView();
                if (mActionView != null) {
                    if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
                        relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }
                    rewardCommonView.addView(mActionView);
                }
            }
        }, 100);
    }

    /**
     * Each call creates a fresh VivoActionViewManager and replaces the previous one. destroy and
     * the light-component handling therefore talk to the manager that built the current action
     * view.
     */
    public View getActionView() {
        mVivoActionViewManager = new VivoActionViewManager(getContext(), adItemData, mOnADWidgetClickListener, this);
        return mVivoActionViewManager.getActionView();
    }

    /**
     * Adds the wipe overlay only for wipe-type active buttons and creates it once. A wipe hides
     * the overlay and counts as a video click. The swipe distance threshold comes from the trigger
     * config, or 10 when none is set. The overlay is drawn with a translucent dark colour over the
     * whole video.
     */
    public void addWipeView() {
        if (adItemData == null || adItemData.getActiveButton() == null) {
            return;
        }
        if (adItemData.getActiveButton().isWipeType()) {
            if (mWipeView == null) {
                mWipeView = new WipeImageView(getContext());
                mWipeView.setTag(9);
                mWipeView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View v, Analysis analysis) {
                        mWipeView.setVisibility(GONE);
                        if (adItemData != null && analysis != null) {
                            videoClick(analysis);
                        }
                    }
                });

                TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
                if (triggerThreshold != null) {
                    mWipeView.setDistanceThreshold(triggerThreshold.getDistance());
                } else {
                    mWipeView.setDistanceThreshold(10.0F);
                }
                vvVideo.addView(mWipeView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            mWipeView.setImageDrawable(new ColorDrawable(0x66333333));
        }
    }

    /**
     * Landscape reward banner: 263 dp wide, stacked vertically, bottom right. Other banners are
     * hidden first and the banner is added only once. Its dialog listener sets isDialog without
     * pausing, which blocks video taps while the dialog is open. The mute offset is reset to 0 and
     * one show report is sent.
     */
    private void showHorizontalRewardLayout() {
        if (mBannerAdRewardView == null) {
            mBannerAdRewardView = new BannerRewardView(mContext);
            mBannerAdRewardView.setPermissionDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
                @Override
                public void onShow() {
                    isDialog = true;
                }

                @Override
                public void dismiss() {
                    isDialog = false;
                }
            });
        }
        if (rewardCommonView.indexOfChild(mBannerAdRewardView) == -1) {
            setBannerOtherRewardLayoutGone();
            mBannerAdRewardView.setAdData(adItemData);
            mBannerAdRewardView.setLayoutOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 263), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rewardCommonView.addView(mBannerAdRewardView, params);
            if (mActionView != null && mActionView.getVisibility() == VISIBLE) {
                if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
            }
            rewardCommonView.setMute(0);

            mBannerAdRewardView.setBtnClick(new OnBannerExpandClickListener() {
                @Override
                public void onBtnClick(ADItemData adItemData, Analysis analysis, int clickArea) {
                    if (rewardClickListener == null || adItemData == null || analysis == null) {
                        return;
                    }
                    analysis.setSpeed(0).setAngle(0);
                    rewardClickListener.bannerBtnClick(analysis, clickArea);

                }

                @Override
                public void onBgClick(ADItemData adItemData, Analysis analysis, int clickArea) {
                    if (rewardClickListener == null || !mIsBannerClickable || adItemData == null || analysis == null) {
                        return;
                    }
                    rewardClickListener.bannerBgClick(analysis, clickArea);
                }
            });

            ReportUtil.reportRewardBannerOrRetainPopupShow(0, -1, adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1);
        }
    }

    /**
     * Portrait reward banner: full width, laid out horizontally along the bottom, added only once
     * with the other banners hidden.
     */
    private void showVerticalRewardLayout() {

        if (mBannerAdRewardView == null) {
            mBannerAdRewardView = new BannerRewardView(mContext);
            mBannerAdRewardView.setPermissionDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
                @Override
                public void onShow() {
                    isDialog = true;
                }

                @Override
                public void dismiss() {
                    isDialog = false;
                }
            });
        }
        if (rewardCommonView.indexOfChild(mBannerAdRewardView) == -1) {
            setBannerOtherRewardLayoutGone();
            mBannerAdRewardView.setAdData(adItemData);
            mBannerAdRewardView.setLayoutOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rewardCommonView.addView(mBannerAdRewardView, params);

            mBannerAdRewardView.setId(ViewUtils.generateViewId());

            // lift the action view above the reward banner
            int bottom = DensityUtils.dip2px(mContext, 214.33333F);

            // A visible action view is pinned 214.33 dp above the bottom, and the mute button gets
            // the same offset, so neither overlaps the reward banner.
            if (mActionView != null && mActionView.getVisibility() == VISIBLE) {
                if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
                    relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    relativeLayoutParams.bottomMargin = bottom;
                    mActionView.requestLayout();
                }
            }

            rewardCommonView.setMute(bottom);
            mBannerAdRewardView.setBtnClick(new OnBannerExpandClickListener() {
                @Override
                public void onBtnClick(ADItemData adItemData, Analysis analysis, int clickArea) {
                    if (rewardClickListener == null || adItemData == null || analysis == null) {
                        return;
                    }
                    analysis.setSpeed(0).setAngle(0);
                    rewardClickListener.bannerBtnClick(analysis, clickArea);
                }

                @Override
                public void onBgClick(ADItemData adItemData, Analysis analysis, int clickArea) {
                    if (rewardClickListener == null || adItemData == null || analysis == null) {
                        return;
                    }
                    rewardClickListener.bannerBgClick(analysis, clickArea);
                }
            });

            ReportUtil.reportRewardBannerOrRetainPopupShow(0, -1, adItemData, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1);
        }
    }

    /**
     * enableClick and unableClick toggle the overlay, new-style banner and old button together.
     * Views that do not exist yet are skipped.
     */
    public void enableClick() {
        if (rewardCommonView != null) {
            rewardCommonView.setUiClickable(true);
        }
        if (bvBanner != null) {
            bvBanner.setClickable(true);
        }
        if (adBtnView != null) {
            adBtnView.setClickable(true);
        }

    }

    public void unableClick() {
        if (rewardCommonView != null) {
            rewardCommonView.setUiClickable(false);
        }
        if (bvBanner != null) {
            bvBanner.setClickable(false);
        }
        if (adBtnView != null) {
            adBtnView.setClickable(false);
        }

    }

    /**
     * For example a 15400 ms video gives 15 whole seconds, so with rewardSecond 30 the countdown
     * starts at 15. Without a player the previous value stays.
     */
    private void calculationCountDown() {
        if (vvVideo != null) {
            int totalCount = vvVideo.getDuration() / 1000;
            countDown = Math.min(totalCount, rewardSecond);
        }
    }

    /**
     * Ignored while a dialog is open or after removeVideoView has dropped the player. The motion
     * values are zeroed because the tap is not a gesture.
     */
    private void videoClick(Analysis analysis) {
        if (isDialog) {
            return;
        }
        if (vvVideo == null) {
            return;
        }
        analysis.setSpeed(0).setAngle(0);
        rewardClickListener.videoClick(analysis);
    }

    public void rewardMuteClick() {
        isMute = !isMute;
        if (vvVideo != null) {
            vvVideo.setMute(isMute);
        }
    }

    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Fires onAdClose first, then reads the position before release resets the player. The report
     * message differs for a video that completed without error. Smart H5 closes use different
     * report codes from normal closes. Finally the host Activity is finished when the context is
     * one.
     */
    public void closeVideo(boolean isSmartH5) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdClose();
        }
        int position = vvVideo != null ? vvVideo.getCurrentPosition() : 0;
        String msg = StringDecoder.decodeString(new byte[]{}, 242);
        if (isComplete && !isError) {
            msg = StringDecoder.decodeString(new byte[]{}, 213);
        }
        if (!isSmartH5) {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, 1, position, 7, msg, mMaterialStyle, mStucklist);
        } else {
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adReportType, -1, position, 16, msg, mMaterialStyle, mStucklist);
        }
        reportVideoMonitor(XorDecoder.decodeString(new byte[]{}, 89));
        release();
        final Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Polls every 100 ms on a background thread until the player reports a position above zero,
     * then sends the show reports once and shuts the scheduler down. Each call replaces
     * executorService, which release also shuts down.
     */
    private void checkExposureTask() {
        executorService = Executors.newScheduledThreadPool(1);
        executorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                int position = vvVideo == null ? 0 : vvVideo.getCurrentPosition();
                if (position > 0) {
                    reportShowEvent();
                    executorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);

    }

    private void reportShowEvent() {
        ReportUtil.reportAdShow(adItemData, currentIconStatus, sourceAppend, adReportType, ParserField.MediaSource.VIVO + "", 1, mMaterialStyle, mShowTopCardTimes);

        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, sourceAppend);
        AppStoreBroadcast.send();

    }

    /**
     * Marks the ad as clicked, builds shake metrics from the active button and the Analysis motion
     * values, and sends the third-party and own click reports with the last touch positions.
     */
    public void reportClickEvent(Analysis analysis, boolean isBtnClick, String adText) {
        isClicked = true;
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);

        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, rawX, rawY, x, y, -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);

        analysis.setClickResponse(clickResponse)
                .setSourceAppend(sourceAppend)
                .setAdType(adReportType)
                .setInterfaceVersion(1);

        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis, ParserField.MediaSource.VIVO + "", isBtnClick, adText, mMaterialStyle);
    }

    /**
     * Same as the overload above, plus an extra map of reward fields. For areas 3, 4, 503 and 505
     * with click-reward style type 1, one key is added: areas 503 and 505 record "10" when
     * triggeringBehavior is at least 10, and areas 3 and 4 record the behavior when it is
     * positive. For example, area 3 with behavior 20 records "20". Area 505 or 503 also records
     * "0" or "1" under its own key.
     */
    public void reportClickEvent(Analysis analysis, boolean isBtnClick, String adText, int clickArea) {
        isClicked = true;
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);

        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, rawX, rawY, x, y, -999, -999, -999, -999, shakeData, sourceAppend, analysis.triggerAction);
        Map<String, String> endText = new HashMap<>();
        if (clickArea == 3
                || clickArea == 4
                || clickArea == 505
                || clickArea == 503) {
            if (adItemData != null && adItemData.getAdConfig() != null
                    && adItemData.getAdConfig().getClickRewardStyleType() == 1) {
                List<RetentionPopWinStyleConfig> styleConfigs = adItemData.getAdConfig().getClickRewardStyleList();
                if (styleConfigs != null && styleConfigs.size() > 0) {
                    RetentionPopWinStyleConfig style = styleConfigs.get(0);
                    if (style != null) {
                        int triggeringBehavior = style.getTriggeringBehavior();
                        if (clickArea == 505 || clickArea == 503) {
                            if (triggeringBehavior >= 10) {
                                endText.put(XorDecoder.decodeString(new byte[]{}, 240), String.valueOf(10));
                            }
                        } else {
                            if (triggeringBehavior > 0) {
                                endText.put(XorDecoder.decodeString(new byte[]{}, 166), String.valueOf(triggeringBehavior));
                            }
                        }

                    }
                }
            }
        }

        if (clickArea == 505) {
            endText.put(XorDecoder.decodeString(new byte[]{}, 148), String.valueOf(0));
        } else if (clickArea == 503) {
            endText.put(XorDecoder.decodeString(new byte[]{}, 19), String.valueOf(1));
        }

        analysis.setClickResponse(clickResponse)
                .setSourceAppend(sourceAppend)
                .setAdType(adReportType)
                .setInterfaceVersion(1);

        ReportUtil.reportVideoAdClick(adItemData, currentIconStatus, analysis, ParserField.MediaSource.VIVO + "", isBtnClick, adText, mMaterialStyle, endText, mShowTopCardTimes);

    }

    public void dialogNewCloseClick() {
        closeVideo();
    }

    /**
     * Pauses both the player and the smart H5 manager. Either may be absent.
     */
    @Override
    public void pause() {
        if (vvVideo != null) {
            vvVideo.pause();
        }
        if (mRewardWebManager != null) {
            mRewardWebManager.pause();
        }
    }

    /**
     * Converts the last position to seconds and adds one when the ad has video, so 9500 ms becomes
     * 10. It reports only if that exceeds a non-zero videoAttribution, for example 10 > 8, the ad
     * was never clicked, and no monitor report has gone out yet.
     */
    private void reportVideoMonitor(String reason) {
        int currentTime = (int) (mCurrentPosition / 1000);
        int currentVideoAttribution = 0;
        Video video = adItemData.getVideo();
        if (video != null) {
            currentTime = currentTime + 1;
            int videoAttribution = adItemData.getVideo().getVideoAttribution();
            if (currentTime > videoAttribution && videoAttribution != 0) {
                currentVideoAttribution = 1;
            }
        }

        if (isClicked || currentVideoAttribution == 0 || isReportVideoMonitor) {
            return;
        }
        isReportVideoMonitor = true;
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, sourceAppend
                , 2, String.valueOf(currentTime), String.valueOf(mVideoStartTime), String.valueOf(System.currentTimeMillis()), reason, null);

    }

    /**
     * Returns the main button label and, as a side effect, sets currentIconStatus. Web and
     * quick-app ads, appointments, installed apps with or without a working deeplink, and
     * uninstalled apps each get their own text. A config install text can replace the uninstalled
     * label. Non-web ads without app info return an empty string and leave the status unchanged.
     */
    private String getBtnText() {
        String btnText = "";
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            btnText = StringDecoder.decodeString(new byte[]{}, 194);
            currentIconStatus = 3;
        } else {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                if (adItemData.isAppointmentAd()) {
                    if (CommonHelper.isAppInstalled(getContext(), appInfo.getAppointmentPackage())) {
                        btnText = StringDecoder.decodeString(new byte[]{}, 52);
                        currentIconStatus = 2;
                    } else {
                        btnText = XorDecoder.decodeString(new byte[]{}, 133);
                        currentIconStatus = 4;
                    }
                } else {
                    boolean isInstalled = CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage());
                    if (isInstalled) {
                        Deeplink deeplink = adItemData.getNormalDeeplink();
                        if (null != deeplink && 1 == deeplink.getStatus()) {
                            btnText = StringDecoder.decodeString(new byte[]{}, 41);
                            currentIconStatus = 3;
                        } else {
                            btnText = XorDecoder.decodeString(new byte[]{}, 79);
                            currentIconStatus = 2;
                        }
                    } else {
                        btnText = XorDecoder.decodeString(new byte[]{}, 26);
                        AdConfig config = adItemData.getAdConfig();
                        if (AdItemDataUtil.isVivo(config) && config != null) {
                            String vivoText = config.getInstallText();
                            if (!TextUtils.isEmpty(vivoText)) {
                                btnText = vivoText;
                            }
                        }
                        currentIconStatus = 1;

                    }
                }

            }
        }
        return btnText;
    }

    /**
     * Removes the old end prompt before closing, then reports the removal.
     */
    public void dialogOldCloseClick() {
        removeView(endingView);
        closeVideo();
        ReportUtil.reportVideoRemove(adItemData, sourceAppend);
    }


    /**
     * Shared click path. It does nothing once the host is not a running Activity. It registers the
     * part-app-store callback, marks the click as a button click when dfrom is 2, jumps through
     * dealClick with the given listener and reports with the click area.
     */
    private void adClick(Analysis analysis, boolean isBtn, int clickArea, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }

        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
        analysis.setBtnClick(analysis.dfrom == 2)
                .setSourceAppend(sourceAppend)
                .setAdType(adReportType)
                .setBackUrlInfo(backUrlInfo)
                .setInterfaceVersion(1)
                .setRawX(rawX)
                .setRawY(rawY)
                .setRenderType(renderType);

        clickResponse = JumpUtil.dealClick(context, adItemData, analysis, jumpListener);

        reportClickEvent(analysis, isBtn, "", clickArea);

    }

    /**
     * Zeroes the motion values because these callers are taps, not gestures.
     */
    private void adClick(Analysis analysis, JumpUtil.JumpListener jumpListener, int code) {
        adClick(analysis.setSpeed(0).setAngle(0), false, code, jumpListener);
    }

    /**
     * End-card click path. Unlike adClick it calls dealClick without a jump listener and reports
     * with area -2 and a fixed end-card text.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);

        analysis.setBtnClick((analysis.dfrom == 2))
                .setSourceAppend(sourceAppend)
                .setAdType(adReportType)
                .setBackUrlInfo(backUrlInfo)
                .setInterfaceVersion(1)
                .setRenderType(renderType);

        analysis.setClickResponse(clickResponse = JumpUtil.dealClick(context, adItemData, analysis))
                .setAngle(0)
                .setSpeed(0)
                .setRawX(rawX)
                .setRawY(rawY);
        reportClickEvent(analysis, false, StringDecoder.decodeString(new byte[]{}, 195), -2);
    }

    /**
     * Ignores missing config and areas 0 or below. For 503 and 505 a successful handReward ends
     * the check. Otherwise the first style decides: behavior 10 grants at once, and 20, 30 or 40
     * wait for an app store status. A positive storeCallbackFailSecAward, such as 5, grants after
     * 5000 ms anyway. handReward ignores repeat calls, so a late status or timer does nothing.
     */
    private void applyCheckReward(int clickArea) {
        if (adItemData == null || adItemData.getAdConfig() == null || clickArea <= 0) {
            return;
        }
        if ((clickArea == 503 || clickArea == 505) && handReward()) {
            return;
        }
        if (adItemData.getAdConfig().getClickRewardStyleList() != null && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
            RetentionPopWinStyleConfig style = adItemData.getAdConfig().getClickRewardStyleList().get(0);
            if (style != null) {
                int triggeringBehavior = style.getTriggeringBehavior();
                if (triggeringBehavior == 10) {
                    handReward();
                } else if (triggeringBehavior == 20 || triggeringBehavior == 30 || triggeringBehavior == 40) {
                    // wait for the app store status; optionally grant the reward after a timeout
                    AppStoreNotifyUtil.getInstance().observeAppStoreNotify(adItemData.getAppStoreStatusCallbackId(), this);
                    if (style.getStoreCallbackFailSecAward() > 0) {
                        postDelayed(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                handReward();
                            }
                        }, style.getStoreCallbackFailSecAward() * 1000);
                    }
                }
            }
        }
    }

    /**
     * Applies app store status only for this ad's callback id. Status 1 rewards behavior 20,
     * status 2 rewards behavior 30 and status 3 rewards behavior 40. Any other pairing is ignored.
     */
    @Override
    public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
        if (adItemData == null || appStoreNotifyData == null || appStoreNotifyData.getStatusCallbackID() == null
                || !appStoreNotifyData.getStatusCallbackID().equals(adItemData.getAppStoreStatusCallbackId())) {
            return;
        }
        if (adItemData.getAdConfig() != null && adItemData.getAdConfig().getClickRewardStyleList() != null
                && adItemData.getAdConfig().getClickRewardStyleList().size() > 0) {
            RetentionPopWinStyleConfig style = adItemData.getAdConfig().getClickRewardStyleList().get(0);
            if (style != null) {
                int triggeringBehavior = style.getTriggeringBehavior();
                int status = appStoreNotifyData.getStatus();
                if (status == 1) {
                    if (triggeringBehavior == 20) {
                        handReward();
                    }
                } else if (status == 2) {
                    if (triggeringBehavior == 30) {
                        handReward();
                    }
                } else if (status == 3 && triggeringBehavior == 40) {
                    handReward();
                }
            }
        }
    }

    /**
     * Shake has no touch point, so the view-relative coordinates become -999 before the shake
     * click path runs.
     */
    @Override
    public void onShake(Analysis analysis) {
        if (rewardClickListener == null || analysis == null) {
            return;
        }
        analysis.setX(-999).setY(-999).setTriggerAction(Constants.TriggerAction.SHAKE);
        rewardClickListener.bannerShakeClick(analysis);
    }

    /**
     * Completes a re-prepare deferred by a network change or error while the window was unfocused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        this.hasWindowFocus = hasWindowFocus;
        if (hasWindowFocus && isNeedRePlay) {
            if (vvVideo != null) {
                vvVideo.prepare();
                isNeedRePlay = false;
            }
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    /**
     * Completion path, reached from onVideoCompletion: grants the reward, notifies the media
     * listener, reports playback with the stall list, sends PLAYEND and the monitor report only
     * the first time, releases the player and shows the end screen.
     */
    public void cancel() {
        handReward();
        if (mediaListener != null) {
            mediaListener.onVideoCompletion();
        }
        int duration = vvVideo == null ? 0 : vvVideo.getDuration();
        List<Long> list = vvVideo != null ? vvVideo.getStuckList() : null;
        ReportUtil.reportVideoPlay(adItemData, duration, -1, 1, sourceAppend, adReportType, list);
        if (!isComplete) {
            isComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            reportVideoMonitor(XorDecoder.decodeString(new byte[]{}, 255));
        }
        release();
        showEnd(adItemData);
    }

    /**
     * With isQuiteVideo set, closing after the reward finishes the Activity, and closing before it
     * pauses and asks to confirm. Otherwise closing after the reward, or before the close
     * threshold without an error, goes to the end screen. Closing after the threshold or after an
     * error without the reward pauses and shows the interrupt dialog.
     */
    public void closeClick() {
        if (isQuiteVideo) {
            if (isConfigVerify) {
                closeVideo();
            } else {
                if (vvVideo != null) {
                    vvVideo.pause();
                }
                rewardCommonView.showInterruptDialog();
            }
            return;
        }
        if (isConfigVerify) {
            release();
            showEnd(adItemData);
            return;
        }
        if (!isConfigClose && !isError) {
            release();
            showEnd(adItemData);
            return;
        }
        if (vvVideo != null) {
            vvVideo.pause();
        }
        rewardCommonView.showInterruptDialog();
    }

    /**
     * mVideoUrl is reset first so that release and reports see an empty URL when the ad has no
     * video. Looping is enabled and the cache proxy is used only when the flag is on and a proxy
     * exists. This runs after closePercent is read in setData, so a value of 0 shows the close
     * button at once.
     */
    private void loadVideo(ADItemData adItemData) {
        Video video = adItemData.getVideo();
        mVideoUrl = "";
        if (video != null && !TextUtils.isEmpty(mVideoUrl = video.getVideoUrl())) {
            if (vvVideo != null) {
                vvVideo.setNeedLooper(true);
                boolean useProxy = FPSetting.getInstance().getVideoOptFlag() && VideoProxyManager.getProxy() != null;
                Log.e(StringDecoder.decodeString(new byte[]{}, 29), StringDecoder.decodeString(new byte[]{}, 102) + mVideoUrl);
                vvVideo.setVideoPath(mVideoUrl, adItemData.getPositionId(), adItemData.getRequestID(), useProxy);
                vvVideo.setMediaCallback(rewardClickListener);
                vvVideo.prepare();
            }
        }
        if (closePercent == 0) {
            isConfigClose = true;
            rewardCommonView.showRewardAndClose();
        }
    }


    /**
     * Stops any Lottie action view, then marks the end as shown so the back toast stops. Ads with
     * render HTML open that page and close. The old style shows the old end flow. Otherwise the
     * player is removed and the smart H5 panel, the H5 landing page or a native end card follows,
     * in that order of preference.
     */
    private void showEnd(ADItemData adItemData) {
        if (mActionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) mActionView).release();
        }
        isEndingShown = true;
        if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
            if (isOld) {
                isEnd = true;
                showOldEnd(adItemData);
            } else {
                removeVideoView();
                if (mSmartH5) {
                    showSmartH5(true, 2);
                } else if (adItemData.isH5Style()) {
                    isGlobal = false;
                    openUrlInWebView(true, 2);
                    closeVideo(true);
                } else {
                    showNewEnd(adItemData);
                    ReportUtil.reportLandingPage(adItemData, XorDecoder.decodeString(new byte[]{}, 209), sourceAppend, "");
                }
            }
        } else {
            removeVideoView();
            isGlobal = false;
            CommonHelper.openUrlInWebView(getContext(), adItemData, false, true, backUrlInfo, sourceAppend, -1, 1, renderType, false, "", -1, false);
            closeVideo();
        }
    }

    private boolean isEndingShown;

    /**
     * Builds the native end card. App styles 2, 8 and 12 use a full end view. A direction of -1 is
     * inferred from the preview bitmap, so 1280x720 gives 0 and 720x1280 gives 1. Direction 1
     * picks the newer portrait or landscape card, and landscape crops the blur to its top third.
     * Other styles use a dialog end card. Without video nothing is shown.
     */
    private void showNewEnd(ADItemData adItemData) {
        int style = adItemData.getAdStyle();
        boolean isPlayable = AdClickComplianceUtil.isEndingCardClickable(adItemData);
        int direction = -1;
        String name = "", desc = "";
        float score = -1;
        long fileSize = 0;
        String downloadCount = "";
        String appIcon = "";
        String videoUrl;
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        name = video.getTitle();
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (appInfo != null) {
                name = appInfo.getName();
            }
        }
        desc = video.getDesc();
        videoUrl = video.getPreviewImgUrl();
        Bitmap internetBitmap;
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        adItemData.getRpkAppInfo();
        appIcon = AdItemDataUtil.getIconUrl(adItemData);
        boolean isAppIconGif = false;
        if (!TextUtils.isEmpty(appIcon) && appIcon.endsWith(XorDecoder.decodeString(new byte[]{}, 219))) {
            isAppIconGif = true;
        }
        internetBitmap = MaterialHelper.from().getBitmap(videoUrl);
        if (internetBitmap == null) {
            internetBitmap = AssetsTool.getBitmap(mContext, StringDecoder.decodeString(new byte[]{}, 160));
        }
        // Called only to refresh currentIconStatus for the click reports that follow.
        getBtnText();
        Bitmap iconBitmap = null;
        if (style == 2 || style == 8
                || style == 12
        ) {
            if (appInfo != null) {
                score = appInfo.getScore();
                direction = appInfo.getDirection();
                if (direction == -1 && internetBitmap != null) {
                    direction = internetBitmap.getWidth() >= internetBitmap.getHeight() ? 0 : 1;
                }
                downloadCount = appInfo.getDownloadCount();
                fileSize = appInfo.getSize();
            }
            if (direction == 1) {
                if (isLandscape()) {
                    if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled()) {
                        float realHeight = blurBitmapGlobal.getHeight() / 3f;
                        internetBitmap = Bitmap.createBitmap(blurBitmapGlobal, 0, 0, blurBitmapGlobal.getWidth(), (int) realHeight);
                    }
                    fullEndView = new LandscapeFullEndViewNew(getContext());
                    fullEndView.setAppElement(adItemData, false, sourceAppend);
                } else {
                    fullEndView = new PoriraitFullEndViewNew(getContext());
                    fullEndView.setAppElement(adItemData, false, sourceAppend);
                }

            } else {
                if (isLandscape()) {
                    fullEndView = new LandscapeFullEndView(getContext());
                    fullEndView.setAppElement(adItemData, false, sourceAppend);
                } else {
                    fullEndView = new PoriraitFullEndView(getContext());
                    fullEndView.setAppElement(adItemData, true, sourceAppend);
                }

            }

        } else {
            fullEndView = new DialogEndView(getContext());
            fullEndView.setAppElement(adItemData, true, sourceAppend);
        }
        // The blurred image is used only for direction 1 and only while it is still valid.
        // Otherwise the plain preview image, or the fallback asset loaded above, becomes the
        // background.
        if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled() && direction == 1) {
            fullEndView.setBg(blurBitmapGlobal);
        } else {
            fullEndView.setBg(internetBitmap);
        }

        fullEndView.setAdTag(adItemData.getAdLogo(), adItemData.getAdText(), adItemData.getTag());
        // GIF icons load asynchronously and are applied on the UI thread, so setIcon below
        // receives null for them.
        if (isAppIconGif) {
            VivoImageloader.get().loadImage(appIcon, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, byte[] imgBuffer, File cache) {
                    super.onSuccess(url, imgBuffer, cache);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            fullEndView.setIconGif(imgBuffer, cache);
                        }
                    });
                }
            });
        } else {
            iconBitmap = MaterialHelper.from().getBitmap(appIcon);
        }
        fullEndView.setIcon(iconBitmap);
        fullEndView.setTitle(name);
        fullEndView.setDesc(desc);
        // A score of -1 means there was no app info or the style is not an app style, so the score
        // row is hidden. The app size is shown only when five-element info applies.
        if (score != -1) {
            fullEndView.setScoreState(true);
            fullEndView.setScore(score);
            fullEndView.setDownloadCount(downloadCount);
            if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
                fullEndView.setAppSize(fileSize);
            }
        } else {
            fullEndView.setScoreState(false);
        }

        fullEndView.setBtnText(adItemData);
        fullEndView.setBtnClick(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (rewardClickListener == null || adItemData == null || analysis == null) {
                    return;
                }
                rewardClickListener.endingBtnClick(analysis);
            }
        });
        // When compliance does not allow clicks on the card body, a listener that does nothing
        // replaces the body click handler.
        if (isPlayable) {
            fullEndView.setBgClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {
                    if (rewardClickListener == null || adItemData == null || analysis == null) {
                        return;
                    }
                    rewardClickListener.endingClick(analysis);
                }
            });
        } else {
            fullEndView.setBgClick(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View v, Analysis analysis) {

                }
            });
        }

        fullEndView.setCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null) {
                    rewardClickListener.endingCloseClick();
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        addView(fullEndView.getView(), params);
        fullEndView.setVideoEndViewECommerce(adItemData, name);

    }

    /**
     * Shows the confirm dialog for any non-web ad, when confirmation is configured, or when the
     * deeplink reports status 1. Otherwise it jumps immediately with a synthetic end-of-play click
     * (scene 3, no touch point), reports it and closes.
     */
    private void showOldEnd(ADItemData adItemData) {
        Deeplink deepLink = adItemData.getNormalDeeplink();
        boolean isInstalled = null != deepLink && 1 == deepLink.getStatus();
        if (!adItemData.isWebAd() || isShowPopWindowConfirm || isInstalled) {
            openPopWindowClick();
        } else {
            isGlobal = false;
            Analysis analysis = new Analysis().setRawX(-999)
                    .setRawY(-999)
                    .setX(-999)
                    .setY(-999)
                    .setSpeed(0)
                    .setAngle(0)
                    .setSourceAppend(sourceAppend)
                    .setAdType(adReportType)
                    .setBackUrlInfo(backUrlInfo)
                    .setInterfaceVersion(1)
                    .setRenderType(renderType)
                    .setBtnClick(false)
                    .setScene(3)
                    .setBtnClickArea(1)
                    .setTriggerAction(Constants.TriggerAction.CLICK);
            clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis);
            reportClickEvent(analysis, false, "", -2);
            closeVideo();
        }

    }

    /**
     * Disables clicks on the playback UI so only the dialog can be used, then shows it with the
     * current button text.
     */
    private void openPopWindowClick() {
        unableClick();
        showOldEndDialog(getBtnText());
    }

    /**
     * Centered prompt of the fixed old size. isDialog is set while it is shown, which blocks
     * resume and video taps, and each button clears it before handing off to the click hub.
     */
    private void showOldEndDialog(String btnText) {
        endingView = new CloseVideoPromptView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(oldEndViewWidth, oldEndViewHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        endingView.setText(StringDecoder.decodeString(new byte[]{}, 136));
        endingView.setCloseButtonText(XorDecoder.decodeString(new byte[]{}, 79));
        endingView.setContinueButtonTextColor(StringDecoder.decodeString(new byte[]{}, 77));
        endingView.setContinueButtonText(btnText);
        endingView.setCloseButtonClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                isDialog = false;
                if (rewardClickListener != null) {
                    rewardClickListener.oldCloseClick();
                }
            }
        });
        endingView.setContinueButtonClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                isDialog = false;
                if (rewardClickListener == null || adItemData == null || analysis == null) {
                    return;
                }
                rewardClickListener.oldBtnClick(analysis);
            }
        });

        isDialog = true;
        addView(endingView, params);
    }

    /**
     * Saves the stall list before releasing, then detaches the player and nulls it. All later
     * player access in this class checks for null.
     */
    public void removeVideoView() {
        if (vvVideo != null) {
            mStucklist = vvVideo.getStuckList();
            vvVideo.release();
            removeView(vvVideo);
            vvVideo = null;
        }
    }

    /**
     * Needs initView to have run first, because it uses vvVideo and rewardCommonView directly.
     * Config values are read before loadVideo and the layout choice, since both depend on them.
     * When the app is already installed, the first click-reward style is rewritten to behavior 10,
     * so a qualifying click grants the reward at once.
     */
    @Override
    public void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion) {
        this.adItemData = adItemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.interfaceVersion = interfaceVersion;
        this.adReportType = adItemData.getAdReportType();
        this.renderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(adItemData);
        AdConfig config = adItemData.getAdConfig();
        int displayType = 0;
        if (config != null) {
            mShowTopCardTimes = config.getShowTopCardTimes();
            mDepartureTopCardTimes = config.getDepartureTopCardTimes();
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            if (adItemData.getNormalAppInfo() != null && CommonHelper.isAppInstalled(getContext(), appInfo.getAppPackage())) {
                if (config.getClickRewardStyleList() != null && config.getClickRewardStyleList().size() > 0) {
                    RetentionPopWinStyleConfig styleConfig = config.getClickRewardStyleList().get(0);
                    styleConfig.setTriggeringBehavior(10);
                }
            }

            isTriggerClickAfterSlide = config.isTriggerClickAfterSlide();

            // Bit 3 of the activity control field switches closeClick to the quit-confirm
            // behaviour.
            isQuiteVideo = (CommonHelper.getBit(config.getActivityControl(), 3) == 1);
            closePercent = config.getPlayPercentCloseBtn();
            closeLoad = config.getVideoLoadCloseBtn();
            displayType = config.getVideoBtnStyle();
            isShowPopWindowConfirm = config.getPlayEndInteraction() == 2;
            rewardSecond = config.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = config.getH5CloseBtnDelayShowTime();
        }

        if (adItemData.getStyleData() != null) {
            StyleData styleData = adItemData.getStyleData();
            mPossibleShowLightComponentsView = styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl());
            mLightComponentsApprearTime = styleData.getWidgetAppearTime();
            rewardCommonView.setLightComponentsListener(mLightComponentsListener);
        }

        if (!isTriggerClickAfterSlide) {
            vvVideo.setOnTouchListenerIntercept(false);
        }
        rewardCommonView.setData(adItemData, sourceAppend, rewardClickListener);
        isOld = dataVerify(adItemData);
        // Clicks stay off until onVideoPrepared enables them.
        unableClick();
        loadVideo(adItemData);
        mMaterialStyle = -999;
        mIsBannerClickable = AdClickComplianceUtil.isBannerClickable(adItemData);
        // Only material type 45 carries its own orientation, where 2 means landscape. Other ads
        // follow the device configuration.
        boolean isVerticalPlayMaterial = adItemData.getMaterialType() == 45;
        int orientation = -1;
        if (isVerticalPlayMaterial && adItemData.getInteractInfo() != null) {
            orientation = adItemData.getInteractInfo().getScreenOrientation();
        }
        if (orientation != -1) {
            mIsLandscape = 2 == orientation;
        } else {
            mIsLandscape = isLandscape();
        }
        // The layout code picks one banner builder and sets mMaterialStyle to match. Unknown codes
        // fall back to showBottom, which uses the old button when the ad is legacy or the button
        // style is 0.
        if (mIsLandscape) {
            if (adItemData.getLandscapeLayout() == 101) {
                mIconGifRoundWithOverlayColor = ColorUtil.parseColor(XorDecoder.decodeString(new byte[]{}, 158));
                showLandScapeStyle101();
                mMaterialStyle = 101;
            } else if (adItemData.getLandscapeLayout() == 102) {
                showLandscapeStyle102();
                mMaterialStyle = 102;
            } else if (adItemData.getLandscapeLayout() == 103) {
                mMaterialStyle = 103;
                showLandscapeStyle103();
            } else {
                mIconGifRoundWithOverlayColor = -1;
                showBottom(isOld || displayType == 0, adItemData);
            }
        } else {
            if (adItemData.getPortraitScreenLayout() == 1) {
                mIconGifRoundWithOverlayColor = ColorUtil.parseColor(StringDecoder.decodeString(new byte[]{}, 225));
                showPortraitStyle1();
                mMaterialStyle = 1;
            } else if (adItemData.getPortraitScreenLayout() == 2) {
                mMaterialStyle = 2;
                showPortraitStyle2();
            } else if (adItemData.getPortraitScreenLayout() == 3) {
                mMaterialStyle = 3;
                showPortraitStyle3();
            } else {
                mIconGifRoundWithOverlayColor = -1;
                showBottom(isOld || displayType == 0, adItemData);
            }
        }
        rewardCommonView.addFeedbackAndAdTag(sourceAppend);
        preLoadFastBlur();
        // The web manager is created once per view and fed fresh data on each setData. Its finish
        // and error callbacks set the flags that decide when showSmartH5 reveals its close button.
        // The landing page is reported once per callback instance.
        if (mSmartH5) {
            if (mRewardWebManager == null) {
                mRewardWebManager = new RewardWebManager(getContext());
                mRewardWebManager.setRewardWebViewCallback(new RewardWebViewCallback() {
                    private boolean mReportLandingPage;

                    @Override
                    public void onFinish(String url) {
                        mSmartH5LoadFinished = true;
                        if (!mReportLandingPage) {
                            ReportUtil.reportLandingPage(adItemData, StringDecoder.decodeString(new byte[]{}, 170), RewardVideoAdView.this.sourceAppend, "");
                            mReportLandingPage = true;
                        }
                    }

                    @Override
                    public void onError() {
                        mSmartH5LoadError = true;
                    }

                    @Override
                    public void onClick(int clickArea, boolean isBtn, Constants.TriggerAction triggerAction) {

                    }

                    @Override
                    public void onProgress() {

                    }
                });
            }
            mRewardWebManager.setData(adItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }

        // Reports the retention popup each time RewardCommonView shows it, using the current
        // click-reward style type.
        rewardCommonView.setRetainReportShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (adItemData != null && adItemData.getAdConfig() != null) {
                    int clickRewardType = adItemData.getAdConfig().getClickRewardStyleType();
                    ReportUtil.reportRewardBannerOrRetainPopupShow(1, clickRewardType, adItemData, sourceAppend, adItemData.getAdReportType(), ParserField.MediaSource.VIVO + "", 1);
                }
            }
        });

        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
    }

    /**
     * Registered with PartAppStoreNofityHandler on setData and on each click. It forwards app
     * store updates to handlerJump while the context is an Activity, separately from the reward
     * observer that this view implements.
     */
    public final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {

        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            Context context = mContext;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, activity);
            }
        }
    };

    /**
     * Grants the reward at most once per view. It returns true only when this call granted it and
     * a listener received onRewardVerify. applyCheckReward uses that to decide whether style
     * checks are still needed. The close button is shown even when no listener is set.
     */
    private boolean handReward() {
        boolean rewarded = false;
        if (!isConfigVerify) {
            isConfigVerify = true;
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onRewardVerify();
                rewarded = true;
            }
            rewardCommonView.showClose();
        }
        return rewarded;
    }

    private boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Stops everything tied to playback: mute clicks, the countdown toast, a showing
     * light-component page, the video proxy for this URL, the player and the exposure poll.
     * Exceptions from the scheduler shutdown are swallowed. It is called from several paths,
     * including close, completion, stall and destroy.
     */
    public void release() {
        if (rewardCommonView != null) {
            rewardCommonView.setMuteClickable(false);
            rewardCommonView.cancelToast();
            if (mIsShowLightComponents) {
                destroyLightComponentsWebView();
            }
        }
        VideoProxyManager.from().shutdown(mVideoUrl);
        if (vvVideo != null) {
            vvVideo.release();
        }
        try {
            if (executorService != null) {
                executorService.shutdown();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Not shown for the old style, after the end screen or without an overlay. The message differs
     * depending on whether the close button is already visible.
     */
    public void showBackPressedToast() {
        if (isOld || isEndingShown || getContext() == null || rewardCommonView == null) {
            return;
        }
        String backPressedToast = StringDecoder.decodeString(new byte[]{}, 160);
        if (rewardCommonView.isCloseShown()) {
            backPressedToast = XorDecoder.decodeString(new byte[]{}, 97);
        }
        rewardCommonView.showToast(backPressedToast);
    }

    /**
     * Sets mIsDestroy first so pending 100 ms tasks stop. Motion metrics come from the action view
     * manager, but the wipe distance replaces the distance for wipe-type buttons. It then reports,
     * releases and unbinds the reward observer, and hands app store handling to the global handler
     * if the ad never jumped away.
     */
    @Override
    public void destroy() {
        mIsDestroy = true;
        double angel = 0, speed = 0, distance = 0;
        if (mVivoActionViewManager != null) {
            angel = mVivoActionViewManager.getAngel();
            speed = mVivoActionViewManager.getSpeed();
            distance = mVivoActionViewManager.getDistance();
        }
        if (adItemData != null && adItemData.getActiveButton() != null) {
            if (adItemData.getActiveButton().isWipeType()) {
                if (mWipeView != null) {
                    distance = mWipeView.getDistance();
                }
            }
        }
        if (mIsShowLightComponents && rewardCommonView != null) {
            destroyLightComponentsWebView();
        }
        ReportUtil.reportAdOver(adItemData, sourceAppend, angel, speed, distance);
        release();
        if (mRewardWebManager != null) {
            mRewardWebManager.destroy();
        }
        AppStoreNotifyUtil.getInstance().unBindAppStoreNotify(this);
        if (isGlobal) {
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
        if (rewardCommonView != null) {
            rewardCommonView.destroy();
        }
    }

    /**
     * Hides every bottom banner variant that is visible, so the reward banner replaces them
     * instead of stacking on top.
     */
    public void setBannerOtherRewardLayoutGone() {
        if (mNewBannerView != null && mNewBannerView.getVisibility() == VISIBLE) {
            mNewBannerView.setVisibility(GONE);
        }
        if (bvBanner != null && bvBanner.getVisibility() == VISIBLE) {
            bvBanner.setVisibility(GONE);
        }
        if (mBanner101 != null && mBanner101.getVisibility() == VISIBLE) {
            mBanner101.setVisibility(GONE);
        }
        if (adBtnView != null && adBtnView.getVisibility() == VISIBLE) {
            adBtnView.setVisibility(GONE);
        }
    }

    public void showHalfBannerRewardText() {
    }

    /**
     * Portrait layout 1: a white BannerAdAppView at the bottom of the overlay with the mute button
     * 146.3 dp up. The action view is added above it after 100 ms, which needs the banner's
     * generated id.
     */
    private void showPortraitStyle1() {
        mNewBannerView = new BannerAdAppView(mContext, Color.WHITE);
        mNewBannerView.renderRewardBanner(adItemData, mIconGifRoundWithOverlayColor);
        mNewBannerView.setId(ViewUtils.generateViewId());
        mNewBannerView.setBannerClickListener(new BannerClickListener() {
            @Override
            public void onCloseClick() {
            }

            @Override
            public void onFeedbackClick() {
            }

            @Override
            public void onBtnClick(ADItemData adItemData, Analysis analysis) {
                if (rewardClickListener == null || adItemData == null || analysis == null) {
                    return;
                }
                analysis.setSpeed(0).setAngle(0);
                rewardClickListener.bannerBtnClick(analysis);

            }

            @Override
            public void onBgClick(ADItemData adItemData, Analysis analysis) {
                if (rewardClickListener == null || !mIsBannerClickable || adItemData == null || analysis == null) {
                    return;
                }
                rewardClickListener.bannerBgClick(analysis);

            }
        });
        mNewBannerView.setFiveElementDialogListener(dialogListener);
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 146.3f));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rewardCommonView.addView(mNewBannerView, params);
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                addWipeView();
                mActionView = getActionView();
                if (mActionView != null) {
                    mActionView.setId(ViewUtils.generateViewId());
                    if (mActionView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                        RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) mActionView.getLayoutParams();
                        relativeLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        relativeLayoutParams.addRule(RelativeLayout.ABOVE, mNewBannerView.getId());
                    }
                    rewardCommonView.addView(mActionView);
                }
            }
        }, 100);
    }

    public void showPortraitStyle3() {

    }


    public void showPortraitStyle2() {

    }

    /**
     * Legacy detection is delegated entirely to AdItemDataUtil.
     */
    private boolean dataVerify(ADItemData adItemData) {
        return AdItemDataUtil.isOldOfRewardVideo(adItemData);
    }

    /**
     * Coordinates are saved on ACTION_UP before dispatch, so click listeners fired during the same
     * dispatch already see the new tap position.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Back shows the hint toast and closes a showing light-component page. It does not close the
     * ad itself.
     */
    @Override
    public void onBackPressed() {
        showBackPressedToast();
        if (mIsShowLightComponents) {
            destroyLightComponentsWebView();
        }
    }

    /**
     * Blurs only portrait preview images. Direction 0 is skipped, and direction -1 is decided by
     * width being less than height. The result is kept only if the Activity is not finishing, and
     * showNewEnd reads it later.
     */
    private void fastBlurInner(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (adItemData.getNormalAppInfo() == null) {
                return;
            }
            if (adItemData.getNormalAppInfo().getDirection() == 0) {
                return;
            }
            boolean isPortrait = true;
            if (adItemData.getNormalAppInfo().getDirection() == -1) {
                isPortrait = bitmap.getWidth() < bitmap.getHeight();
            }
            if (isPortrait) {
                Fastblur.fastBlur(bitmap, 0.4f, 20, new Fastblur.FastBlurListener() {
                    @Override
                    public void onReady(Bitmap blurBitmap) {
                        if (isFinish(getContext())) {
                            return;
                        }
                        if (blurBitmap != null && !blurBitmap.isRecycled()) {
                            blurBitmapGlobal = blurBitmap;
                        }
                    }

                    @Override
                    public void onError() {
                        VADLog.e(XorDecoder.decodeString(new byte[]{}, 45), XorDecoder.decodeString(new byte[]{}, 190));
                    }
                });
            }

        }

    }

    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }

        }
        return false;
    }

    /**
     * Preloads the blur for app styles 2, 8 and 12 only. Depending on the ad's switch, the preview
     * comes from the image loader or from the cached material bitmap.
     */
    private void preLoadFastBlurImg(ADItemData adItemData) {
        int style = adItemData.getAdStyle();
        String imgSrc;
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        imgSrc = video.getPreviewImgUrl();
        if (style == 2 || style == 8
                || style == 12
        ) {
            if (adItemData.getImageLoaderSwitch()) {
                VivoImageloader.get().loadImage(imgSrc, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String imgUrl, Bitmap imgBitmap) {
                        fastBlurInner(imgBitmap);
                    }
                });
            } else {
                fastBlurInner(MaterialHelper.from().getBitmap(imgSrc));
            }

        }
    }

    /**
     * No blur is needed when the ad ends with render HTML or uses the old style, since neither
     * shows the native end card.
     */
    private void preLoadFastBlur() {
        if (TextUtils.isEmpty(adItemData.getRenderHtml())) {
            if (!isOld) {
                preLoadFastBlurImg(adItemData);
            }
        }
    }

    /**
     * Opens the landing page in a web view. A mid-play click after an error or completion sets
     * isSelf, and a completed error-free video changes the ad text. The position is 0 once the
     * player has been removed.
     */
    private void openUrlInWebView(boolean isCompletion, int from) {
        String adText = StringDecoder.decodeString(new byte[]{}, 138);
        int position;
        boolean isSelf = false;
        if (!isCompletion) {
            if (isError || isComplete) {
                isSelf = true;
            }
        }
        if (isComplete && !isError) {
            adText = StringDecoder.decodeString(new byte[]{}, 108);
        }
        position = vvVideo == null ? 0 : vvVideo.getCurrentPosition();
        CommonHelper.openUrlInWebView(mContext, adItemData, false, false, backUrlInfo, sourceAppend, -1, 1, renderType, isSelf, adText, position, isCompletion, from);
    }

    @Override
    public void onSlide(View v, Analysis analysis) {

    }

    /**
     * Resets a Lottie action view and stops the action manager from intercepting. It clears both
     * light-component flags so onProgress will not bring the page back.
     */
    private void destroyLightComponentsWebView() {
        if (rewardCommonView != null) {
            if (mActionView instanceof CustomLottieAnimationView) {
                ((CustomLottieAnimationView) mActionView).statusChange(0, true);
            }
            rewardCommonView.destroyLightComponentsWebView();
            if (mVivoActionViewManager != null) {
                mVivoActionViewManager.interceptAction(false);
            }
            mPossibleShowLightComponentsView = false;
            mIsShowLightComponents = false;
        }
    }

    /**
     * Adds the top card once, when the playback second reaches mShowTopCardTimes. On later ticks
     * it hides the card once the second passes mDepartureTopCardTimes. For example, with 5 and 12
     * the card appears at second 5 and is hidden from second 13.
     */
    public void onProgress(long currentTime) {
        if (!mIsShowRewardTopCardView && mShowTopCardTimes <= currentTime) {
            mIsShowRewardTopCardView = true;
            RewardTopCardView rewardTopCardView = rewardCommonView.getRewardTopCardView(adItemData);
            vvVideo.addView(rewardTopCardView);
        } else {
            if (mIsShowRewardTopCardView) {
                if (mDepartureTopCardTimes > 0 && mDepartureTopCardTimes < currentTime) {
                    rewardCommonView.HidRewardTopCardView();
                }
            }
        }

    }
}
