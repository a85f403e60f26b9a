/*
 * Runs a rewarded video ad whose layout is a dynamic virtual-view tree. setData reads the ad item
 * and its AdConfig, then renderView finds named nodes, fills the tag, rating, app-info and
 * countdown nodes, and starts the MediaArea with mMediaCallback attached. Playback callbacks move
 * a countdown, grant the reward at most once (guarded by mIsConfigVerify) when the configured
 * seconds pass or the video ends, and reveal the close control after a configured share of the
 * video. Taps arrive through process, the NAnim interaction callbacks and the close dialog, and
 * each goes through JumpUtil plus click reports. Close, back and ending paths lead to release,
 * showEnd and closeVideo, and RewardEndManager owns the end card and the in-app web page.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.line.NativeLine;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.dynamic.DynamicInteractionListener;
import com.vivo.mobilead.unified.base.dynamic.util.DynamicStyleUtil;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.unified.base.view.reward.web.RewardEndManager;
import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONObject;

/**
 * The view is both the VafContext event processor for taps on named template nodes and the
 * interaction listener for the NAnim node's slides, clicks and shakes, so all ad clicks come
 * through this class.
 */
public class DynamicRewardAdView extends IRewardAdView implements IEventProcessor, DynamicInteractionListener {
    public static final String TAG = null;
    private static final String VIDOE_COMPLETE_TOAST = null;
    //视频时长
    public long mDuration;
    //广告数据
    public ADItemData mAdItemData;
    //媒体播放器相关
    public MediaArea mMediaArea;
    //主布局
    public ViewBase mHomeLay;
    /**
     * Animated interaction node. Its URL is copied into mButtonUrl for click and show reports, and
     * destroy reads its maximum angle, speed and slide distance for the final report.
     */
    public NAnim mNAnim;
    /**
     * Install button node. renderView fills its text from the ad item.
     */
    public NInstall mAdBtn;
    /**
     * Two-state mute icon. State 1 is shown while muted and state 2 while sound is on, both here
     * and in the mute branch of process.
     */
    public NStateImage mMuteStateImage;
    public UnifiedVivoRewardVideoAdListener mRewardVideoAdListener;
    public MediaListener mMediaListener;
    public BackUrlInfo mBackUrlInfo;
    public String mSourceAppend;
    public String mAdReportType;
    public int mRenderType;
    /**
     * Set from bit 3 of the AdConfig activity control. When it is true, normalCloseClick closes at
     * once after the reward and otherwise shows the retention dialog, instead of moving to the
     * ending.
     */
    public boolean isQuiteVideo;
    /**
     * True while any dialog shown through showListener or onDialogListener is open. resume does
     * nothing while it is set, so playback stays paused under the dialog.
     */
    public boolean mIsDialog;
    public boolean mIsMute = false;
    /**
     * Last position reported by onProgress, in milliseconds. It is the fallback position after
     * removeVideoView has set mMediaArea to null.
     */
    public long mCurrentPos;
    /**
     * Result of the last JumpUtil.dealClick in dynamicAdClick. It is attached to later click
     * reports.
     */
    public int mClickResponse;
    /**
     * Set once in cancel, so the third-party PLAYEND event is sent only once. Together with
     * mIsError it selects the close type in openUrlInWebView and closeVideo.
     */
    public boolean mIsComplete;
    private boolean mIsEndingShown;
    /**
     * Reward-granted flag. Every grant path (onVideoStart, onProgress, cancel, handReward) tests
     * it and sets it before calling onRewardVerify, so the reward callback fires at most once per
     * view.
     */
    public volatile boolean mIsConfigVerify;
    /**
     * Set by the web callback on a load error and cleared again by a finished load in interact
     * mode.
     */
    public boolean mIsWebError;
    /**
     * Video policy from AdParams, or 0 when no AdParams is given.
     */
    public int mVideoPolicy;
    /**
     * Owns the end card, the smart H5 web page and their close control. It is created in the
     * constructor, so it is never null after construction.
     */
    public RewardEndManager mRewardEndManager;

    private CustomToast mCustomToast;
    /**
     * Whether the ad uses the smart H5 page. It routes jumps and the ending to showSmartH5 instead
     * of an external web view.
     */
    private boolean mSmartH5;
    private NativeText mRewardCountDownNText;
    private NativeText mRewardCloseNText;
    private NativeLine mRewardCloseDividerNImage;
    private NativeText mTagTextNText;
    private NativeImage mTagImage;
    private NativeImage mIndicatorNImage;
    private PrivacyPermissionDialog mDialog;
    /**
     * Load state of the smart H5 page, set by the web callback. showSmartH5 reads it to decide
     * whether the close button starts visible.
     */
    private boolean mSmartH5LoadFinished;
    private boolean mSmartH5LoadError;
    /**
     * Set once the play-percent threshold is crossed or the video errors. While the reward is not
     * yet granted, it makes normalCloseClick pause and show the retention dialog instead of
     * jumping to the ending.
     */
    private boolean mIsConfigClose;
    /**
     * Set on a playback error and cleared on prepare. resume skips playback while it is set, and
     * it turns a later close click into the retention dialog.
     */
    private boolean mIsError;
    /**
     * Marks that playback must restart. It is set when an error happens with no network, or when
     * the network returns while the window has no focus. resume and onWindowFocusChanged consume
     * it.
     */
    private boolean mIsNeedRePlay;
    /**
     * Position captured at the moment of a playback error. resume uses it as the restart offset.
     */
    private long mCurrentPosition;
    /**
     * Interact mode, chosen in the constructor when the material type is 45. It is passed to
     * RewardEndManager and changes how the web callback treats clicks and finished loads.
     */
    private boolean mIsInteract;
    private boolean mIsShowInteractive;
    /**
     * Last window focus state. netWorkReceiver only re-prepares the video while focused and
     * otherwise defers to onWindowFocusChanged.
     */
    private boolean mHasWindowFocus;
    /**
     * Percent of playback after which the close control appears. The default is 80, and setData
     * replaces it from AdConfig.
     */
    private int mClosePercent = 80;
    /**
     * Number of onProgress callbacks between stuck-playback checks. The default is 5, and setData
     * replaces it from AdConfig.
     */
    private int mCloseLoad = 5;
    /**
     * Seconds of playback needed for the reward. The default is 30, and setData replaces it from
     * AdConfig.
     */
    private int mRewardSecond = 30;
    /**
     * Counts onProgress callbacks. With mCloseLoad it sets how often a stuck check runs.
     */
    private int mProgressTime;
    /**
     * Playback position sampled at the last stuck check, in milliseconds.
     */
    private long mLastPostition;
    /**
     * Countdown start in seconds: the shorter of the video length and mRewardSecond, computed once
     * the video is prepared.
     */
    private int mCountDown;
    private int mMaterialType;
    private VDialog<ADItemData> mCloseDialog;
    private Context mContext;
    private DynamicInfo mDynamicInfo;
    private Handler mUiHandler = new Handler(Looper.getMainLooper());
    private boolean mIsShowPopWindowConfirm = true;
    /**
     * Delay in seconds before the smart H5 close button appears. 0 means it is shown at once.
     */
    private long mH5CloseBtnDelayShowTime = 0;
    private boolean mIsClicked;
    /**
     * Set when the jump listener opens the H5 page in the web view.
     */
    private boolean mJumpH5;
    private String mVideoUrl;
    private String mButtonUrl;
    /**
     * Gate for template taps in process. It is false from setData until the video is prepared,
     * false again in the last 500 ms of playback, and true after an error.
     */
    private boolean mEnableClick = false;
    /**
     * Gate for the mute tap in process. release sets it back to true.
     */
    private boolean mEnableMuteClick = true;
    /**
     * Ensures the third-party STARTPLAY event is sent once, even if onVideoStart fires again.
     */
    private boolean mIsReport = false;
    /**
     * Ensures the first-frame report is sent once.
     */
    private boolean mIsReportFirstFrame;
    /**
     * From AdConfig. When it is false, the MediaArea is told not to intercept touches.
     */
    private boolean isTriggerClickAfterSlide = true;

    /**
     * Single-thread scheduler created by checkExposureTask. It stops itself after the show report,
     * and release also shuts it down.
     */
    private ScheduledExecutorService mExecutorService;

    /**
     * Raw screen coordinates of the last touch, recorded in dispatchTouchEvent. adEndCardClick
     * uses them, because its callers only pass dialog-relative coordinates.
     */
    private int mRawX;
    private int mRawY;
    /**
     * Pauses the ad while a close or feedback dialog is showing.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            dialogShow();
        }
    };
    /**
     * Resumes the ad when a close or feedback dialog is dismissed.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogHide();
        }
    };
    /**
     * Records whether the last showSmartH5 call came from the ending. endClose returns to the
     * video only when it is false.
     */
    private boolean mCompletion = false;

    /**
     * Passed to JumpUtil.dealClick so that web destinations open in this ad's own web view or
     * smart H5 page instead of a browser.
     */
    private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
        // Global web jumps always stay inside the ad: the smart H5 page when enabled, otherwise
        // the in-app web view, with source 1.
        @Override
        public void globalJumpWeb(ADItemData adItemData) {
            if (mSmartH5) {
                showSmartH5(false, 1);
            } else {
                openUrlInWebView(false, 1);
            }
        }

        @Override
        public boolean jumpWeb(ADItemData adItemData, boolean useDefaultBrowser) {
            //自投的跳智能h5
            if (mSmartH5) {
                showSmartH5(false, 1);
                return true;
            }
            if (adItemData.isH5Style()) {
                mJumpH5 = true;
                openUrlInWebView(false, 1);
                return true;
            }
            boolean intelligentH5 = false;
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            //判断是否智能h5
            if (mSmartH5 && appInfo != null && appInfo.getJumpH5() == 1) {
                intelligentH5 = true;
            }
            if (intelligentH5) {
                showSmartH5(false, 1);
                return true;
            }

            //应用没有安装降级为h5
            if ((appInfo != null && appInfo.getJumpH5() == 1)) {
                if (adItemData.isH5Style()
                        && !CommonHelper.isAppInstalled(mContext, appInfo.getAppPackage())) {
                    mJumpH5 = true;
                    openUrlInWebView(false, 1);
                    return true;
                }
            }
            return false;
        }
    };

    //dialog监听
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void dismiss() {
            dialogHide();
        }

        @Override
        public void onShow() {
            dialogShow();
        }
    };

    /**
     * Playback events from the MediaArea. They drive the countdown, the reward, the close control,
     * the stuck-video check, the error handling and the start and exposure reports.
     */
    public IMediaCallback mMediaCallback = new IMediaCallback() {

        // Ensures the click re-enable at the end of the video is posted only once, even though
        // onProgress fires repeatedly inside the last 500 ms.
        public boolean mRun = false;
        public Runnable mRunnable = new Runnable() {
            @Override
            public void run() {
                enableClick();
            }
        };


        @Override
        public void onRenderedFirstFrame() {
            if (!mIsReportFirstFrame) {
                mIsReportFirstFrame = true;
                long duration = mMediaArea == null ? 0 : mMediaArea.getStartPlayDuration();
                ReportUtil.reportVideoFirstFrame(mAdItemData, mSourceAppend, mAdReportType,
                        "" + ParserField.MediaSource.VIVO, duration, mVideoUrl);
            }
        }

        @Override
        public void onVideoCompletion() {
            cancel();

        }

        @Override
        public void onVideoPrepared() {
            mIsError = false;
            calculationCountDown();
            updateReward(mCountDown, 0);
            enableClick();
        }

        @Override
        public void onVideoStart() {
            if (mMediaArea != null) {
                mMediaArea.hidePreview();
            }

            if (mMediaListener != null) {
                mMediaListener.onVideoStart();
                mMediaListener.onVideoPlay();
            }

            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onAdShow();
            }

            // With a configured reward time of 0 seconds, the reward is granted and the close
            // control shown as soon as playback starts.
            if (!mIsConfigVerify && mRewardSecond == 0) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }

            ReportUtil.reportVideoStartPlay(mAdItemData, mSourceAppend, mAdReportType,
                    "" + ParserField.MediaSource.VIVO);
            if (!mIsReport) {
                mIsReport = true;
                ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.STARTPLAY,
                        mSourceAppend);
            }

            // Shows the default start toast, then begins polling until the position is positive
            // before sending the show report.
            showToast();
            checkExposureTask();
        }

        @Override
        public void onVideoPause() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (mMediaListener != null) {
                mMediaListener.onVideoPlay();
            }

        }

        @Override
        public void onVideoError(int errorType, int errorEvent, String errorCode) {
            mIsConfigClose = true;
            mIsError = true;

            enableClick();
            showClose();

            if (mMediaListener != null) {
                mMediaListener.onVideoError(new VivoAdError(
                        com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(errorType), errorCode));
            }

            if (mMediaArea != null) {
                // Keeps the failed position so that resume can restart from the same point.
                mCurrentPosition = mMediaArea.getLastCurrentPosition();
            }

            // Only a missing network marks the video for replay. Other errors just leave the close
            // control shown.
            if (!NetUtils.isNetworkAvailable(getContext())) {
                mIsNeedRePlay = true;
            }

            ReportUtil.reportAdShowFailed(mAdItemData, 1, mSourceAppend,
                    mAdReportType);
        }

        @Override
        public void onProgress(long currentPosition, long totalDuration) {
            mCurrentPos = currentPosition;
            //记录总时长
            mDuration = totalDuration;
            //剩余500ms屏蔽用户点击事件
            if (mDuration - mCurrentPos <= 500) {
                unableClick();
                if (!mRun) {
                    mRun = true;
                    postDelayed(mRunnable, 500);
                }
            }


            //播放过卡死
            mProgressTime++;
            // With mCloseLoad at 5, every fifth tick compares the position with the last sample. A
            // move of less than 1000 ms counts as stuck: the player is released, error 40221 is
            // reported, the stuck time is recorded and the ending is shown without a reward.
            if (mProgressTime % mCloseLoad == 0) {
                if (Math.abs(mLastPostition - currentPosition) < 1000) {
                    release();
                    if (mMediaListener != null) {
                        mMediaListener.onVideoError(new VivoAdError(40221,
                                StringDecoder.decodeString(new byte[]{}, 113)));
                    }
                    if (mMediaArea != null) {
                        mMediaArea.recordStuckTime();
                    }
                    showEnd(mAdItemData);
                    return;
                } else {
                    // Playback moved, so the current position becomes the reference for the next
                    // check.
                    mLastPostition = currentPosition;
                }
            }

            // The reward is granted on whole elapsed seconds. With mRewardSecond at 30, a position
            // of 29999 gives 29 and waits, while 30000 gives 30 and grants it. A video shorter
            // than 30 seconds is rewarded in cancel instead.
            if (!mIsConfigVerify
                    && currentPosition / 1000 >= mRewardSecond) {
                mIsConfigVerify = true;
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardVerify();
                }
                showClose();
            }

            if (!mIsConfigVerify) {
                // The countdown shows mCountDown minus elapsed seconds, so it keeps updating only
                // until the reward is granted.
                updateReward(mCountDown, currentPosition / 1000);
            }

            // One second is added ahead of the threshold. For example, with a total of 30000, a
            // position of 23500 and 80 percent: 24500 / 30000 ≈ 0.817, which is above 0.8, so the
            // close control appears once.
            if (!mIsConfigClose && (float) (currentPosition + 1000) / totalDuration > mClosePercent / 100f) {
                mIsConfigClose = true;

                // If the reward is already granted, only the close control is shown. Otherwise the
                // countdown, the divider and the close control are shown together.
                if (mIsConfigVerify) {
                    showClose();
                } else {
                    showRewardAndClose();
                }
            }
        }

        @Override
        public void netWorkReceiver(int type) {
            if (mMediaArea != null && type != 0) {
                if (mHasWindowFocus) {
                    mMediaArea.prepare();
                } else {
                    mIsNeedRePlay = true;
                }
            }
        }
    };

    /**
     * Builds only the helpers here: the toast, a default CloseDialog and the end manager. The
     * layout is rendered later from setData.
     */
    public DynamicRewardAdView(Context context, DynamicInfo dynamicInfo, int materialType) {
        super(context);

        mContext = context;
        mDynamicInfo = dynamicInfo;
        mMaterialType = materialType;
        // Material type 45 switches on interact mode. It is passed on to RewardEndManager and used
        // by the web callback.
        mIsInteract = materialType == 45;
        mCustomToast = new CustomToast(context);
        mCloseDialog = new CloseDialog(context);
        mRewardEndManager = new RewardEndManager(context);
    }

    /**
     * Looks up named nodes in the dynamic container's virtual tree and binds them to fields. A
     * node that is missing, or is of another type, fails its instanceof test and is skipped.
     */
    private void renderView(ADItemData adItemData, AdParams adParams, Context context) {
        if (adParams != null) {
            mSourceAppend = adParams.getSourceAppend();
        }
        mVideoPolicy = adParams == null ? 0 : adParams.getVideoPolicy();
        View container = mDynamicInfo.getDynamicView();
        if (container instanceof IContainer) {
            ViewBase view = ((IContainer) container).getVirtualView();
            if (view != null) {
                // In these node flags, 1 means visible and 2 means hidden, as the showClose
                // comment states.
                mHomeLay = view.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 81));
                if (mHomeLay != null) {
                    mHomeLay.setVisibility(1);
                }

                // Attached before the render calls below, because the end manager's own rating and
                // button rendering works on this same tree.
                mRewardEndManager.attach(this, view);


                ViewBase temp = view.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 147));
                // Sets up the video node with the item's size and ids, and enables the stuck
                // switch used by recordStuckTime.
                if (temp instanceof MediaArea) {
                    mMediaArea = (MediaArea) temp;
                    mMediaArea.setEnableStuckSwitch(true);
                    Video video = adItemData.getVideo();
                    if (video != null) {
                        mMediaArea.setVideoWidth(video.getWidth());
                        mMediaArea.setVideoHeight(video.getHeight());
                    }
                    mMediaArea.setPuuid(adItemData.getPositionId());
                    mMediaArea.setReqId(adItemData.getRequestID());

                    //不拦截点击事件
                    if (!isTriggerClickAfterSlide) {
                        mMediaArea.setOnTouchListenerIntercept(false);
                    }

                    // Looping is turned on and the current mute state applied. The player itself
                    // is started later in loadVideo.
                    mMediaArea.setNeedLooper(true);
                    mMediaArea.setMute(mIsMute);

                }

                // The mute icon is shown only for native material mode 4 and is hidden in every
                // other mode.
                boolean isShowMute = AdDataUtil.getNativeMaterialMode(adItemData) == 4;
                ViewBase muteTemp = view.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 138));
                if (muteTemp instanceof NStateImage) {
                    mMuteStateImage = (NStateImage) muteTemp;
                    if (isShowMute) {
                        String state1 = mMuteStateImage.getState1Src();
                        String state2 = mMuteStateImage.getState2Src();
                        // Falls back to built-in asset names when the template leaves either state
                        // image empty. Both bitmaps must load before they are installed.
                        if (com.vivo.advv.TextUtils.isEmpty(state1) || com.vivo.advv.TextUtils.isEmpty(state2)) {
                            state1 = StringDecoder.decodeString(new byte[]{}, 167);
                            state2 = XorDecoder.decodeString(new byte[]{}, 205);
                        }
                        Bitmap bmp1 = AssetsTool.getBitmap(context, state1);
                        Bitmap bmp2 = AssetsTool.getBitmap(context, state2);
                        if (bmp1 != null && bmp2 != null) {
                            mMuteStateImage.setStateBitmaps(new Bitmap[]{bmp1, bmp2});
                        }
                        if (mIsMute) {
                            mMuteStateImage.showState1Src();
                        } else {
                            mMuteStateImage.showState2Src();
                        }
                    } else {
                        muteTemp.setVisibility(2);
                    }
                }

                renderTagAndDislike(view, adItemData, context);
                renderRewardCloseAndCount(view);
                renderFiveElement(view, adItemData);
                renderRatingAndDownloadNum(view, adItemData, context);
                mRewardEndManager.renderRatingAndDownloadNum(context);

                temp = view.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 153));
                if (temp instanceof NInstall) {
                    mAdBtn = (NInstall) temp;
                    mAdBtn.setText(adItemData);
                }
                mRewardEndManager.renderAdBtn();

                // The animation node supplies mButtonUrl. Its animation resource is bound to the
                // companion node found by a second lookup, using the mAdItemData already stored by
                // setData.
                temp = view.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 222));
                if (temp instanceof NAnim) {
                    mNAnim = (NAnim) temp;
                    mButtonUrl = mNAnim.getUrl();
                    mNAnim.setInteractionListener(this);
                    temp = view.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 254));
                    mNAnim.setAnimationRes(mAdItemData, temp);
                }
            }


            // Registers for event type 0 and adds the container before loading the video. Without
            // a VafContext the view is neither attached nor played.
            if (mDynamicInfo != null) {
                VafContext vafContext = mDynamicInfo.getVafContext();
                if (vafContext != null) {
                    vafContext.getEventManager().register(0, this);
                    addView(container);

                    //加载视频
                    loadVideo(adItemData);
                }
            }
        }

    }

    /**
     * 设置数据
     */
    @Override
    public void setData(ADItemData fetchData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int adFlag) {
        // The order matters. Config values are read first, then the end manager gets the data
        // before renderView attaches it, then the web callback is set, and the web page is
        // rendered last.
        mAdItemData = fetchData;
        mBackUrlInfo = backUrlInfo;
        mSourceAppend = sourceAppend;

        mAdReportType = fetchData.getAdReportType();
        mRenderType = renderType;
        mSmartH5 = AdItemDataUtil.isSmartH5(fetchData);

        if (fetchData != null) {
            if (fetchData.getAdConfig() != null && mContext != null) {
                // Uses the retention close dialog only when the click-reward style type is 1 and
                // the content incentive type is not 1. Every other case uses the plain
                // CloseDialog.
                if (fetchData.getAdConfig().getClickRewardStyleType() == 1 && fetchData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                    mCloseDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    mCloseDialog = new CloseDialog(mContext);
                }
            }
            if (mCloseDialog != null) {
                mCloseDialog.bindData(fetchData);
            }

        }

        // Taps stay disabled from here until onVideoPrepared or onVideoError enables them.
        unableClick();
        AdConfig adConfig = fetchData.getAdConfig();
        if (adConfig != null) {
            // Bit 3 of the activity control selects quit-video behavior for the close button. The
            // other values replace the defaults of the close percent, stuck period, reward
            // seconds, H5 close delay and slide-click switch.
            isQuiteVideo = CommonHelper.getBit(adConfig.getActivityControl(), 3) == 1;
            mClosePercent = adConfig.getPlayPercentCloseBtn();
            mCloseLoad = adConfig.getVideoLoadCloseBtn();
            mIsShowPopWindowConfirm = adConfig.getPlayEndInteraction() == 2;
            mRewardSecond = adConfig.getIncentiveVideoGetRewardSec();
            mH5CloseBtnDelayShowTime = adConfig.getH5CloseBtnDelayShowTime();
            isTriggerClickAfterSlide = adConfig.isTriggerClickAfterSlide();
        }

        mRewardEndManager.setData(fetchData, sourceAppend, backUrlInfo, renderType, adFlag);
        renderView(fetchData, null, mContext);
        mRewardEndManager.setSmartH5(mSmartH5);
        mRewardEndManager.setInteract(mIsInteract);
        mRewardEndManager.setRewardWebViewCallback(new RewardWebViewCallback() {

            // Scoped to this callback instance, so the landing page is reported at most once per
            // setData call.
            private boolean mReportLandingPage = false;

            @Override
            public void onProgress() {

            }

            @Override
            public void onClick(int clickArea, boolean isDownloadType, Constants.TriggerAction triggerAction) {
                if (mIsInteract) {
                    Analysis analysis = new Analysis()
                            .setRawX(-999).setRawY(-999)
                            .setX(-999).setY(-999)
                            .setAngle(0).setSpeed(0).setScene(6).setBtnClickArea(1).setTriggerAction(triggerAction);

                    reportClickEvent(analysis, false, "", -1);
                    if (mRewardVideoAdListener != null) {
                        mRewardVideoAdListener.onAdClick();
                    }
                }
            }

            @Override
            public void onError() {
                mIsWebError = true;
                mSmartH5LoadError = true;
            }

            @Override
            public void onFinish(String url) {

                if (mIsInteract) {
                    mIsWebError = false;
                } else {
                    mSmartH5LoadFinished = true;
                    if (!mReportLandingPage) {
                        ReportUtil.reportLandingPage(mAdItemData,
                                StringDecoder.decodeString(new byte[]{}, 123),
                                sourceAppend, "");
                        mReportLandingPage = true;
                    }
                }
            }
        });

        mRewardEndManager.renderWeb();
    }

    @Override
    public void initView() {

    }

    /**
     * Fills or hides the six app-info nodes (name, developer, version, size, privacy,
     * permissions). Text already set by the template wins, and only empty nodes are filled from
     * NormalAppInfo.
     */
    private void renderFiveElement(ViewBase temp, ADItemData adItemData) {
        ViewBase nTempTemp = temp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 242));
        ViewBase nTempDeveloper = temp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 3));
        ViewBase nTempVersion = temp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 253));
        ViewBase nTempSize = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 0));
        ViewBase nTempPrivacy = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 30));
        ViewBase nTempProtocol = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 200));

        // When FiveElementCheckUtil says not to show the elements, every node that exists is
        // hidden.
        boolean showAppInfo = FiveElementCheckUtil.shouldShowElement(adItemData);

        //展示五要素信息或者隐藏
        if (showAppInfo) {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();

            if (nTempTemp instanceof NativeText) {
                NativeText title = (NativeText) nTempTemp;
                if (com.vivo.advv.TextUtils.isEmpty(title.getText())) {
                    title.setText(appInfo.getName());
                }
            }

            if (nTempVersion instanceof NativeText) {
                NativeText version = (NativeText) nTempVersion;
                if (com.vivo.advv.TextUtils.isEmpty(version.getText())) {
                    version.setText(XorDecoder.decodeString(new byte[]{}, 95) + appInfo.getVersionName());
                }
            }

            if (nTempSize instanceof NativeText) {
                NativeText size = (NativeText) nTempSize;
                if (com.vivo.advv.TextUtils.isEmpty(size.getText())) {
                    // The size is divided by 1024 with integer division, then a suffix is
                    // appended. For example, 51200 gives 50 and 51300 also gives 50.
                    size.setText((appInfo.getSize() / 1024) + StringDecoder.decodeString(new byte[]{}, 205));
                }
            }

            if (nTempPrivacy instanceof NativeText) {
                NativeText privacy = (NativeText) nTempPrivacy;
                if (com.vivo.advv.TextUtils.isEmpty(privacy.getText())) {
                    privacy.setText(XorDecoder.decodeString(new byte[]{}, 21));
                }
            }

            if (nTempProtocol instanceof NativeText) {
                NativeText protocol = (NativeText) nTempProtocol;
                if (com.vivo.advv.TextUtils.isEmpty(protocol.getText())) {
                    protocol.setText(StringDecoder.decodeString(new byte[]{}, 206));
                }
            }

            if (nTempDeveloper instanceof NativeText) {
                NativeText developer = (NativeText) nTempDeveloper;
                if (com.vivo.advv.TextUtils.isEmpty(developer.getText())) {
                    developer.setText(appInfo.getDeveloper());
                }
            }
        } else {
            if (nTempTemp != null) {
                nTempTemp.setVisibility(2);
            }
            if (nTempDeveloper != null) {
                nTempDeveloper.setVisibility(2);
            }
            if (nTempVersion != null) {
                nTempVersion.setVisibility(2);
            }
            if (nTempSize != null) {
                nTempSize.setVisibility(2);
            }
            if (nTempPrivacy != null) {
                nTempPrivacy.setVisibility(2);
            }
            if (nTempProtocol != null) {
                nTempProtocol.setVisibility(2);
            }
        }
    }

    /**
     * Binds the close text, divider and countdown nodes and hides all three. They reappear through
     * updateReward, showClose, showRewardAndClose or showJustClose.
     */
    private void renderRewardCloseAndCount(ViewBase temp) {
        ViewBase viewBase = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 244));
        if (viewBase instanceof NativeText) {
            viewBase.setVisibility(2);
            mRewardCloseNText = (NativeText) viewBase;
            // The close text gets a default only when the template left it empty.
            if (com.vivo.advv.TextUtils.isEmpty(mRewardCloseNText.getText())) {
                mRewardCloseNText.setText(XorDecoder.decodeString(new byte[]{}, 166));
            }
        }

        viewBase = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 120));
        if (viewBase instanceof NativeLine) {
            viewBase.setVisibility(2);
            mRewardCloseDividerNImage = (NativeLine) viewBase;
        }

        viewBase = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 35));

        if (viewBase instanceof NativeText) {
            viewBase.setVisibility(2);
            mRewardCountDownNText = (NativeText) viewBase;
        }
    }

    /**
     * Fills the rating, rating text, download count and logo from the app info, or hides all five
     * related nodes when the item has no app info.
     */
    private void renderRatingAndDownloadNum(ViewBase temp, ADItemData adItemData, Context context) {

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();

        ViewBase ratingTemp = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 106));
        ViewBase ratingTextTemp = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 175));
        ViewBase appInfoLabelTemp = temp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 167));
        ViewBase downloadNumTemp = temp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 42));
        ViewBase logoTemp = temp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 31));
        float score;
        if (appInfo != null) {
            //评分限制在4到5之间
            score = appInfo.getScore();
            if (score < 4f) {
                score = 4f;
            }
            if (score > 5f) {
                score = 5f;
            }
            if (ratingTemp instanceof NRating) {
                NRating rating = (NRating) ratingTemp;
                rating.setRating(score);
            }

            if (ratingTextTemp instanceof NativeText) {
                NativeText ratingText = (NativeText) ratingTextTemp;
                if (com.vivo.advv.TextUtils.isEmpty(ratingText.getText())) {
                    ratingText.setText("" + score);
                }
            }
            if (downloadNumTemp instanceof NativeText) {
                NativeText downloadNum = (NativeText) downloadNumTemp;
                if (com.vivo.advv.TextUtils.isEmpty(downloadNum.getText())) {
                    String downloadCount = appInfo.getDownloadCount();
                    // The download count, plus a suffix, is written only when the count is
                    // non-empty. Otherwise the node keeps its template text.
                    if (!com.vivo.advv.TextUtils.isEmpty(downloadCount)) {
                        downloadNum.setText(downloadCount + XorDecoder.decodeString(new byte[]{}, 167));
                    }
                }
            }

            if (logoTemp instanceof NativeImage) {
                NativeImage logo = (NativeImage) logoTemp;
                // A default logo asset is used only when the template gives no image source.
                if (com.vivo.advv.TextUtils.isEmpty(logo.getSrc())) {
                    logo.setImageDrawable(AssetsTool.getDrawable(context,
                            StringDecoder.decodeString(new byte[]{}, 189)), true);
                }
            }
        } else {
            if (ratingTemp != null) {
                ratingTemp.setVisibility(2);
            }

            if (ratingTextTemp != null) {
                ratingTextTemp.setVisibility(2);
            }

            if (appInfoLabelTemp != null) {
                appInfoLabelTemp.setVisibility(2);
            }

            if (downloadNumTemp != null) {
                downloadNumTemp.setVisibility(2);
            }

            if (logoTemp != null) {
                logoTemp.setVisibility(2);
            }
        }
    }

    /**
     * 渲染tag和feedback
     *
     * @param temp    nativeLayout
     * @param context context
     */
    private void renderTagAndDislike(ViewBase temp, ADItemData adItemData, Context context) {

        ViewBase tagTemp = temp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 89));

        if (tagTemp != null) {
            ViewBase textTemp = tagTemp.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 4));
            if (textTemp instanceof NativeText) {
                mTagTextNText = (NativeText) textTemp;
            }

            ViewBase imageTemp = tagTemp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 86));
            if (imageTemp instanceof NativeImage) {
                mTagImage = (NativeImage) imageTemp;
            }
        }

        //先渲染默认展示一个
        String adText = adItemData.getAdText();
        String tag = adItemData.getTag();

        // A null tag becomes the empty string, so that it can be concatenated below.
        if (tag == null) {
            tag = "";
        }
        Bitmap materialBitmap = MaterialHelper.from().getBitmap(adItemData.getAdLogo());

        // Without a cached logo bitmap, the ad text is put in front of the tag. Text that
        // Utils.checkCnString accepts keeps 4 characters and other text keeps 8. For example,
        // "Sponsored" becomes "Sponsore".
        if (materialBitmap == null) {
            if (!TextUtils.isEmpty(adText)) {
                if (Utils.checkCnString(adText)) {
                    if (adText.length() > 4) {
                        adText = adText.substring(0, 4);
                    }
                } else {
                    if (adText.length() > 8) {
                        adText = adText.substring(0, 8);
                    }
                }
                tag = adText + tag;
            }
        }

        renderTag(tag, materialBitmap);

        ViewBase tempIndicator = null;
        if (tagTemp != null) {
            tempIndicator = tagTemp.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 57));
        }

        if (tempIndicator instanceof NativeImage) {
            mIndicatorNImage = (NativeImage) tempIndicator;
            // The default indicator image is used only when the template provides none.
            if (com.vivo.advv.TextUtils.isEmpty(mIndicatorNImage.getSrc())) {
                //给一个兜底的展示
                mIndicatorNImage.setImageDrawable(AssetsTool.getDrawable(context,
                        StringDecoder.decodeString(new byte[]{}, 48)), true);
            }
        }

        //同样给予兜底展示
        mRewardEndManager.renderTag(tag, materialBitmap);
    }

    /**
     * 渲染视频地址
     *
     * @param fetchData
     */
    private void loadVideo(ADItemData fetchData) {
        Video video = fetchData.getVideo();
        mVideoUrl = "";
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
            MediaArea mediaArea = mMediaArea;
            if (TextUtils.isEmpty(mVideoUrl) || mediaArea == null) {
                return;
            }

            mediaArea.setVideoWidth(video.getWidth());
            mediaArea.setVideoHeight(video.getHeight());
            mediaArea.setPuuid(fetchData.getPositionId());
            mediaArea.setReqId(fetchData.getRequestID());

            mediaArea.setMute(mIsMute);
            // The callback is attached before prepare and start, so that prepare and start events
            // reach mMediaCallback.
            mediaArea.setMediaCallback(mMediaCallback);
            mediaArea.prepare();
            mediaArea.start();
        }
    }

    /**
     * The countdown is the shorter of the video seconds and the reward seconds. For example, a
     * 15000 ms video with mRewardSecond at 30 gives min(15, 30) = 15.
     */
    private void calculationCountDown() {
        if (mMediaArea != null) {
            mCountDown = Math.min(mMediaArea.getDuration() / 1000, mRewardSecond);
        }
    }

    /**
     * 更新领取奖励倒计时布局
     *
     * @param second the remain time
     */
    public void updateReward(long second, long currentPosition) {
        if (second < 0 || currentPosition < 0) {
            return;
        }

        if (null != mRewardCountDownNText) {
            if (mRewardCountDownNText.getVisibility() != 1) {
                mRewardCountDownNText.setVisibility(1);
            }
            mRewardCountDownNText.setText(XorDecoder.decodeString(new byte[]{}, 240) + (second - currentPosition) + StringDecoder.decodeString(new byte[]{}, 156));
        }
    }

    /**
     * Polls every 100 ms, starting at once, on its own single thread. The show report is sent the
     * first time the position is above 0, and then the scheduler stops itself.
     */
    private void checkExposureTask() {
        final ScheduledExecutorService executorService = new ScheduledThreadPoolExecutor(1);
        mExecutorService = executorService;
        executorService.scheduleAtFixedRate(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // After removeVideoView the MediaArea is null, so the last onProgress position is
                // used instead.
                if ((mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition()) > 0) {
                    reportShowEvent();
                    executorService.shutdown();
                }
            }
        }, 0, 100, TimeUnit.MILLISECONDS);
    }

    //上报曝光
    private void reportShowEvent() {
        ReportUtil.dynamicReportAdShow(mAdItemData, mSourceAppend, mAdReportType,
                "" + ParserField.MediaSource.VIVO, 1, mButtonUrl);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.SHOW, mSourceAppend);
        AppStoreBroadcast.send();
    }

    public void showToast(String toastString) {
        if (mCustomToast != null) {
            mCustomToast.showToast(toastString);
        }
    }

    /**
     * Shows the fixed start-of-playback message.
     */
    public void showToast() {
        if (mCustomToast == null) {
            return;
        }

        mCustomToast.showToast(XorDecoder.decodeString(new byte[]{}, 7));
    }

    public void cancelToast() {
        if (mCustomToast != null) {
            mCustomToast.cancel();
        }
    }

    /**
     * Completion path, also reached directly from onVideoCompletion. It grants the reward if the
     * threshold was never reached (for example, a video shorter than mRewardSecond), reports
     * playback, releases the player and shows the ending.
     */
    public void cancel() {
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
            }
            showClose();
        }

        if (mMediaListener != null) {
            mMediaListener.onVideoCompletion();
        }
        // 上报播放时长
        int cur = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        int duration = mMediaArea == null ? (int) mDuration : mMediaArea.getDuration();

        ReportUtil.reportVideoPlay(mAdItemData, cur, duration, 1, mSourceAppend, mAdReportType);

        if (!mIsComplete) {
            mIsComplete = true;
            ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData,
                    Constants.AdEventType.PLAYEND, mSourceAppend);
        }

        release();
        showEnd(mAdItemData);
    }

    /**
     * Chooses the ending. Without render HTML it shows the smart H5 page, an H5 web view that
     * closes this ad, or the native end card. With render HTML it opens that page and closes the
     * ad.
     */
    private void showEnd(ADItemData fetchData) {
        if (mNAnim != null) {
            mNAnim.release();
        }
        // Marks the ending as shown, which silences showBackPressedToast.
        mIsEndingShown = true;
        String renderHtml = fetchData.getRenderHtml();

        if (TextUtils.isEmpty(renderHtml)) {
            removeVideoView();
            if (mSmartH5) {
                showSmartH5(true, 2);
            } else {

                // For H5-style items the web view is opened first, then closeVideo(true) reports
                // an ending-page close and finishes the activity.
                if (fetchData.isH5Style()) {
                    openUrlInWebView(true, 2);
                    closeVideo(true);
                } else {
                    // The native end card replaces the home layout, and a landing-page report is
                    // sent.
                    if (mHomeLay != null) {
                        mHomeLay.setVisibility(2);
                    }
                    mRewardEndManager.showEndCard();

                    ReportUtil.reportLandingPage(fetchData, StringDecoder.decodeString(new byte[]{}, 242), mSourceAppend,
                            "");
                }
            }
        } else {
            removeVideoView();
            CommonHelper.openUrlInWebView(getContext(), fetchData, false, false, mBackUrlInfo,
                    mSourceAppend, -1, 1, mRenderType, false,
                    "", -1, false);
            closeVideo();
        }
    }

    /**
     * Opens the item in the in-app web view. It passes a completion flag, a close type and the
     * current playback position.
     */
    private void openUrlInWebView(boolean openEndCard, int from) {
        String closeType = StringDecoder.decodeString(new byte[]{}, 212);
        boolean completion = false;
        // completion is set only when this is not the end-card path and the video has errored or
        // finished. For example, a mid-play jump after an error passes true, while any end-card
        // call passes false.
        if (!openEndCard) {
            if (mIsError || mIsComplete) {
                completion = true;
            }
        }

        // The second close type is used only after a clean completion (complete and no error).
        if (mIsComplete && !mIsError) {
            closeType = XorDecoder.decodeString(new byte[]{}, 33);
        }
        int position = mMediaArea == null ? (int) mCurrentPos : mMediaArea.getCurrentPosition();
        CommonHelper.openUrlInWebView(mContext, mAdItemData, false, false,
                mBackUrlInfo,
                mSourceAppend,
                -1,
                1, mRenderType, completion,
                closeType,
                position, openEndCard, from);
    }

    /**
     * Wires the close dialog's area codes: 501 confirms exit, 502 resumes playback, 503 is the
     * dialog ad area, 504 is its close button and 505 is the whole-card click. The pause and
     * resume listeners are then attached and the dialog shown.
     */
    public void showInterruptDialog() {
        mCloseDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int type, CoordinateInfo coordinateInfo, Constants.TriggerAction triggerAction) {
                ADItemData adItemData = mAdItemData;
                switch (type) {
                    case 501:
                        //确认退出
                        closeVideo();
                        break;
                    case 502:
                        //不退出
                        resume();
                        break;
                    case 503:
                        //弹窗广告区
                        if (adItemData != null && coordinateInfo != null) {
                            endingBtnClick(coordinateInfo.getX(), coordinateInfo.getY(),
                                    type, mAdItemData, triggerAction);
                        }
                        break;
                    case 504:
                        //关闭按钮
                        if (adItemData != null) {
                            dialogNewCloseClick();
                        }
                        break;
                    case 505:
                        if (adItemData != null) {
                            endingClick(coordinateInfo.getX(), coordinateInfo.getY(),
                                    type, adItemData, triggerAction);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        mCloseDialog.setDismissListener(dismissListener);
        mCloseDialog.setShowListener(showListener);
        mCloseDialog.show();
    }

    /**
     * 隐藏倒计时和分割线，展示退出按钮
     */
    public void showClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 2) {
            mRewardCountDownNText.setVisibility(2);
        }
        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 2) {
            mRewardCloseDividerNImage.setVisibility(2);
        }
        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    public void showHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(1);
        }

    }

    public void hideHome() {
        if (mHomeLay != null) {
            mHomeLay.setVisibility(2);
        }

    }

    /**
     * Used when the close threshold is crossed before the reward: the countdown, divider and close
     * text are all shown.
     */
    public void showRewardAndClose() {
        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() != 1) {
            mRewardCountDownNText.setVisibility(1);
        }

        if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
            mRewardCloseDividerNImage.setVisibility(1);
        }

        if (mRewardCloseNText != null && mRewardCloseNText.getVisibility() != 1) {
            mRewardCloseNText.setVisibility(1);
        }
    }

    /**
     * Shows the close text and shows the divider only when the countdown is also visible, so that
     * a divider never stands alone.
     */
    public void showJustClose() {
        if (mRewardCloseNText != null) {
            mRewardCloseNText.setVisibility(1);
        }

        if (mRewardCountDownNText != null && mRewardCountDownNText.getVisibility() == 1) {
            if (mRewardCloseDividerNImage != null && mRewardCloseDividerNImage.getVisibility() != 1) {
                mRewardCloseDividerNImage.setVisibility(1);
            }
        }
    }

    /**
     * Releases and hides the player and clears the field. Later code then falls back to
     * mCurrentPos, and closeVideo reports position 0.
     */
    public void removeVideoView() {
        if (mMediaArea != null) {
            mMediaArea.release();
            mMediaArea.setVisibility(2);
            mMediaArea = null;
        }
    }

    /**
     * Uses the image when a bitmap is given and hides it otherwise. Text is set only when
     * non-empty, so template text survives an empty tag.
     */
    public void renderTag(String tag, Bitmap bitmap) {
        if (bitmap != null) {
            if (mTagImage != null) {
                mTagImage.setBitmap(bitmap);
            }
        } else {
            if (mTagImage != null) {
                mTagImage.setVisibility(2);
            }
        }
        if (mTagTextNText != null && !TextUtils.isEmpty(tag)) {
            mTagTextNText.setText(tag);
        }
    }

    private void closeVideo() {
        closeVideo(false);
    }

    /**
     * Notifies the listener, reports the close with the current position, releases the player and
     * finishes the host activity when it is an Activity.
     */
    public void closeVideo(boolean endingPage) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClose();
        }

        int position;
        if (mMediaArea == null) {
            // 媒体播放器为空，播放进度设置为0
            position = 0;
        } else {
            position = mMediaArea.getCurrentPosition();
        }

        if (!endingPage) {
            // A normal close reports code 7 with the position. An ending-page close reports code
            // 16 with a close type, and the second type is chosen only after a clean completion.
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType, 1, position, 7);
        } else {
            String closeType = XorDecoder.decodeString(new byte[]{}, 133);
            if (mIsComplete && !mIsError) {
                closeType = XorDecoder.decodeString(new byte[]{}, 24);
            }
            ReportUtil.reportAdClosed(mAdItemData, mSourceAppend, mAdReportType,
                    -1, position, 16, closeType, -1, null);
        }

        release();
        final Context context = getContext();

        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Code 505 is a card click. It goes through adClick with the jump listener and also grants any
     * pending reward. Other codes count as end-card clicks without a reward. Both notify
     * onAdClick.
     */
    public void endingClick(int rawX, int rawY, int type, ADItemData adItemData, Constants.TriggerAction triggerAction) {


        boolean isDownloadType = AdDownloadComplianceUtil.isEndingCardAutoDownload(adItemData);
        if (type == 505) {
            Analysis analysis = new Analysis()
                    .setAutoDownload(isDownloadType)
                    .setScene(4)
                    .setDfrom(1)
                    .setBtnClickArea(1)
                    .setX(rawX)
                    .setY(rawY)
                    .setTriggerAction(triggerAction);
            adClick(analysis, false, type, mJumpListener);
            handReward();
        } else {
            Analysis analysis = new Analysis()
                    .setAutoDownload(isDownloadType)
                    .setScene(4)
                    .setDfrom(1)
                    .setBtnClickArea(1)
                    .setX(rawX)
                    .setY(rawY)
                    .setTriggerAction(triggerAction);
            adEndCardClick(analysis);
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }

    }

    /**
     * Code 503 is a button click. It goes through the jump listener and grants the reward. Other
     * codes use dfrom 2 and button area 2, which adEndCardClick turns into a button click.
     */
    public void endingBtnClick(int rawX, int rawY, int type, ADItemData adItemData, Constants.TriggerAction triggerAction) {

        boolean isDownloadType = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(adItemData);
        if (type == 503) {
            Analysis analysis = new Analysis()
                    .setX(rawX)
                    .setY(rawY)
                    .setScene(4)
                    .setDfrom(1)
                    .setBtnClickArea(1)
                    .setTriggerAction(triggerAction)
                    .setAutoDownload(isDownloadType);

            adClick(analysis, false, type, mJumpListener);

            handReward();
        } else {
            Analysis analysis = new Analysis()
                    .setX(rawX)
                    .setY(rawY)
                    .setScene(4)
                    .setDfrom(2)
                    .setBtnClickArea(2)
                    .setTriggerAction(triggerAction)
                    .setAutoDownload(isDownloadType);
            adEndCardClick(analysis);
        }
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }

    }

    /**
     * 加载页上的点击展示
     *
     * @param analysis            点击的map参数
     * @param isClickVideoTrigger 是否为视频任务触发跳转
     */
    public void reportClickEvent(Analysis analysis, boolean isClickVideoTrigger, String poi, int dynamicType) {

        ShakeData shakeData = new ShakeData(mAdItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK,
                analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999,
                -999, -999, shakeData, mSourceAppend, analysis.triggerAction);

        ADItemData fetchData = mAdItemData;
        Map<String, String> clickStyleMap = new HashMap<>();
        // Extras apply only when the click-reward style type is 1 and there is at least one style
        // config. Only the first config's triggering count is used.
        if ((dynamicType == 3
                || dynamicType == 4
                || dynamicType == 505
                || dynamicType == 503)
                && fetchData != null
                && fetchData.getAdConfig() != null
                && fetchData.getAdConfig().getClickRewardStyleType() == 1) {
            List<RetentionPopWinStyleConfig> clickRewardStyleList = fetchData.getAdConfig().getClickRewardStyleList();
            if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                RetentionPopWinStyleConfig bean = clickRewardStyleList.get(0);
                if (bean != null) {
                    int clickAlertCount = bean.getTriggeringBehavior();
                    // Types 3 and 4 report the count when it is positive. Types 505 and 503 report
                    // a fixed 10 only when the count is at least 10. For example, a count of 12 on
                    // type 503 adds "10", and a count of 7 adds nothing.
                    if (dynamicType != 505 && dynamicType != 503) {
                        if (clickAlertCount > 0) {
                            clickStyleMap.put(XorDecoder.decodeString(new byte[]{}, 167), String.valueOf(clickAlertCount));
                        }
                    } else if (clickAlertCount >= 10) {
                        clickStyleMap.put(XorDecoder.decodeString(new byte[]{}, 15), String.valueOf(10));
                    }
                }
            }
        }
        //结尾页导流case
        if (dynamicType == 505) {
            clickStyleMap.put(XorDecoder.decodeString(new byte[]{}, 116), String.valueOf(0));
        } else if (dynamicType == 503) {
            clickStyleMap.put(StringDecoder.decodeString(new byte[]{}, 212), String.valueOf(1));
        }

        analysis.setClickResponse(mClickResponse)
                .setSourceAppend(mSourceAppend)
                .setAdType(mAdReportType)
                .setInterfaceVersion(1);

        ReportUtil.reportVideoAdClick(mAdItemData, -1, analysis,
                "" + ParserField.MediaSource.VIVO, isClickVideoTrigger, poi, -999);
    }

    /**
     * Does nothing, not even reporting, unless the context is an Activity that is not finishing.
     * Otherwise it completes the analysis, jumps through the listener and reports with clickFrom
     * as the dynamic type.
     */
    private void adClick(Analysis analysis, boolean isClickVideoTrigger, int clickFrom, JumpUtil.JumpListener jumpListener) {
        Context context = getContext();

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }

            // dfrom 2 marks a button click.
            boolean isButtonClick = analysis.dfrom == 2;

            analysis.setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                    .setRenderType(mRenderType).setBtnClick(isButtonClick);

            JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);

            reportClickEvent(analysis, isClickVideoTrigger, "", clickFrom);
        }
    }

    /**
     * Same guard as adClick. It fills in the raw touch position recorded in dispatchTouchEvent,
     * with zero speed and angle, jumps without a listener and reports with dynamic type -2, so no
     * click-style extras are added.
     */
    private void adEndCardClick(Analysis analysis) {
        Context context = getContext();

        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }

            boolean isButtonClick = analysis.dfrom == 2;

            analysis.setSourceAppend(mSourceAppend).setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo).setInterfaceVersion(1)
                    .setRenderType(mRenderType)
                    .setRawX(mRawX)
                    .setRawY(mRawY)
                    .setSpeed(0)
                    .setAngle(0)
                    .setBtnClick(isButtonClick);


            JumpUtil.dealClick(context, mAdItemData, analysis);
            reportClickEvent(analysis, false, XorDecoder.decodeString(new byte[]{}, 63), -2);
        }

    }

    /**
     * Builds a new privacy dialog on each call, wired to the pause and resume hooks. The type
     * selects which content the dialog shows.
     */
    private void showPrivacyDialog(int type) {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && onDialogListener != null) {
            mDialog.setDialogListener(onDialogListener);
        }

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(type);
        }
    }

    /**
     * Pauses both the video and the end manager. dialogShow also calls this.
     */
    @Override
    public void pause() {
        if (mMediaArea != null) {
            mMediaArea.pause();
        }
        mRewardEndManager.pause();
    }

    /**
     * Does nothing while a dialog is open or after an error. A pending replay first releases the
     * player and re-prepares it at the position stored at the error. Then either the video or the
     * shown end card is resumed.
     */
    @Override
    public void resume() {
        MediaArea mediaArea = mMediaArea;
        if (!mIsDialog && !mIsError) {
            if (mIsNeedRePlay && mediaArea != null) {
                mIsNeedRePlay = false;
                mediaArea.release();
                mediaArea.prepare(mCurrentPosition);
            }

            if (!mRewardEndManager.isEndShown()) {
                if (mediaArea != null) {
                    mediaArea.resume();
                }
            } else {
                mRewardEndManager.resume();
            }
        }

    }

    /**
     * Sends the final report with the NAnim metrics (0 when there is no animation node), then
     * releases the player, the end manager and the dynamic container, in that order.
     */
    @Override
    public void destroy() {
        double maxAngle = 0;
        double maxSpeed = 0;
        double maxSlideDistance = 0;
        if (mNAnim != null) {
            maxAngle = mNAnim.getMaxAngle();
            maxSpeed = mNAnim.getMaxSpeed();
            maxSlideDistance = mNAnim.getMaxSlideDistance();
        }

        ReportUtil.reportAdOver(mAdItemData, mSourceAppend, maxAngle, maxSpeed, maxSlideDistance);

        //释放自己
        release();
        //释放广告区
        mRewardEndManager.destroy();
        //释放动态化容器
        if (mDynamicInfo != null) {
            mDynamicInfo.destroy();
        }
    }

    /**
     * Stops the toast, the player and the exposure poller. mMediaArea itself is kept, so resume
     * and the position lookups can still reach it. Shutdown exceptions are ignored.
     */
    public void release() {
        mEnableMuteClick = true;
        cancelToast();
        if (mMediaArea != null) {
            mMediaArea.release();
        }
        try {
            if (mExecutorService != null) {
                mExecutorService.shutdown();
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Handles template events for type 0. It returns true for any event that has a view, a node
     * and a container, even when taps are disabled, so such events are consumed. It returns false
     * only for incomplete event data.
     */
    @Override
    public boolean process(EventData data) {
        if (data != null && data.mVB != null && data.mContainer != null) {
            if (!mEnableClick) {
                return true;
            }
            String eventType = data.mVB.getAction();
            int rawX = data.rawX;
            int rawY = data.rawY;
            int x = data.x;
            int y = data.y;
            String peoject = StringDecoder.decodeString(new byte[]{}, 55);
            VOpenLog.d(peoject, StringDecoder.decodeString(new byte[]{}, 167) + eventType + StringDecoder.decodeString(new byte[]{}, 35) + data.mView.getVisibility() + XorDecoder.decodeString(new byte[]{}, 5) + data.mVB.decideFinalVisibility());

            // The plain click action goes through dynamicAdClick with the poi read from the node's
            // action-parameter JSON. If that JSON cannot be parsed, the poi stays empty.
            if (StringDecoder.decodeString(new byte[]{}, 125).equals(eventType)) {
                //点击
                boolean isAutoDownload = data.mVB.isAutoDL();
                String poi = "";
                //从actionParam中拿poi
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    String jsString = data.mVB.getActionParam();
                    if (!com.vivo.advv.TextUtils.isEmpty(jsString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsString);
                            poi = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 194), jsonObject);
                        } catch (Exception e) {
                            VADLog.w(XorDecoder.decodeString(new byte[]{}, 232), "" + e.getMessage());
                        }
                    }
                }
                Analysis analysis = new Analysis().setAutoDownload(isAutoDownload)
                        .setRawX(rawX).setRawY(rawY)
                        .setX(x).setY(y)
                        .setTriggerAction(Constants.TriggerAction.CLICK);
                dynamicAdClick(null, analysis, poi, mButtonUrl, mJumpListener);
            } else if (!com.vivo.advv.TextUtils.isEmpty(eventType)) {
                data.mVB.isAutoDL();
                String poi = "";
                //从actionParam中拿poi
                if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(data.mVB.getActionParam());
                        poi = JsonParserUtil.getString(StringDecoder.decodeString(new byte[]{}, 171), jsonObject);
                    } catch (Exception e) {
                        VADLog.w(XorDecoder.decodeString(new byte[]{}, 141), XorDecoder.decodeString(new byte[]{}, 176) + e.getMessage());
                    }
                }

                Analysis analysis = new Analysis()
                        .setRawX(rawX)
                        .setRawY(rawY)
                        .setX(x)
                        .setY(y)
                        .setClickResponse(mClickResponse)
                        .setSourceAppend(mSourceAppend)
                        .setAdType(mAdReportType)
                        .setInterfaceVersion(1)
                        .setTriggerAction(Constants.TriggerAction.CLICK);

                ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, poi, "" + ParserField.MediaSource.VIVO, "", -1, mButtonUrl);
            }

            // The feedback dialog opens only while the indicator is visible. Position 2 puts it at
            // the bottom, position 3 at the top and anything else in the center, shifted by the
            // parsed y offset. The method returns here either way.
            if (StringDecoder.decodeString(new byte[]{}, 246).equals(eventType)) {
                //点击dislike
                if (mIndicatorNImage != null && mIndicatorNImage.getVisibility() == 1) {
                    int gravity = Gravity.CENTER;
                    float y1 = 0;
                    if (!TextUtils.isEmpty(data.mVB.getActionParam())) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(data.mVB.getActionParam());
                            int position = JsonParserUtil.getInt(XorDecoder.decodeString(new byte[]{}, 30), jsonObject);
                            if (position == 2) {
                                gravity = Gravity.BOTTOM;
                            } else if (position == 3) {
                                gravity = Gravity.TOP;
                            }
                            y1 = JsonParserUtil.getFloat(XorDecoder.decodeString(new byte[]{}, 137), jsonObject);
                        } catch (Exception e) {
                            VADLog.w(StringDecoder.decodeString(new byte[]{}, 56), XorDecoder.decodeString(new byte[]{}, 239) + e.getMessage());
                        }
                    }

                    new FeedBackDialog.Builder(mContext)
                            .setAdItemData(mAdItemData).setSourceAppend(mSourceAppend)
                            .setShowListener(showListener)
                            .setDismissListener(dismissListener)
                            .showFeedback(gravity, y1);
                }
                return true;
            }

            // The play and pause actions look up the video node by name in the event's container
            // and start or pause it.
            if (XorDecoder.decodeString(new byte[]{}, 225).equals(eventType)) {
                //播放
                ViewBase mContainerVB = data.mContainer.getVirtualView();
                if (mContainerVB != null) {
                    ViewBase targetView = mContainerVB.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 57));
                    if (targetView instanceof MediaArea) {
                        ((MediaArea) targetView).start();
                    }
                }

            } else if (StringDecoder.decodeString(new byte[]{}, 27).equals(eventType)) {
                //先获取到视频区域的VB节点
                ViewBase mContainerVB = data.mContainer.getVirtualView();
                if (mContainerVB != null) {
                    ViewBase targetView = mContainerVB.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 109));
                    if (targetView instanceof MediaArea) {
                        ((MediaArea) targetView).pause();
                    }
                }
            }

            // Mute taps are ignored while mEnableMuteClick is false. Otherwise the state is
            // toggled on the player first and then mirrored on the icon.
            if (XorDecoder.decodeString(new byte[]{}, 59).equals(eventType)) {
                if (!mEnableMuteClick) {
                    return true;
                }
                //静音图标点击
                ViewBase mContainerVB = data.mContainer.getVirtualView();
                if (mContainerVB != null) {
                    ViewBase targetView = mContainerVB.findViewBaseByName(StringDecoder.decodeString(new byte[]{}, 236));
                    if (targetView instanceof MediaArea) {
                        //更新播放器的静音状态（控制声音开与关）
                        mIsMute = !mIsMute;
                        ((MediaArea) targetView).setMute(mIsMute);
                        targetView = mContainerVB.findViewBaseByName(XorDecoder.decodeString(new byte[]{}, 8));
                        if (targetView instanceof NStateImage) {
                            NStateImage nStateImage = (NStateImage) targetView;
                            if (mIsMute) {
                                nStateImage.showState1Src();
                            } else {
                                nStateImage.showState2Src();
                            }
                        }
                    }
                }
            } else if (XorDecoder.decodeString(new byte[]{}, 240).equals(eventType)) {
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog(1);
            } else if (XorDecoder.decodeString(new byte[]{}, 186).equals(eventType)) {
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog(0);
            } else if (StringDecoder.decodeString(new byte[]{}, 108).equals(eventType)) {
                //退出
                VOpenLog.w(XorDecoder.decodeString(new byte[]{}, 228), XorDecoder.decodeString(new byte[]{}, 74));
                closeClick();
            } else if (XorDecoder.decodeString(new byte[]{}, 148).equals(eventType)) {
                VOpenLog.w(StringDecoder.decodeString(new byte[]{}, 99), XorDecoder.decodeString(new byte[]{}, 150));
                // The ending close action either returns to the video or closes the ad, as decided
                // in endClose.
                endClose();
            }
            return true;
        }
        return false;
    }

    /**
     * If the smart H5 page was opened mid-play, closing it resumes the animation and video and
     * returns to the home layout. Otherwise the ad closes as an ending-page close and a removal
     * report is sent. Exceptions are only logged.
     */
    public void endClose() {
        try {
            if ((!mCompletion && mSmartH5)) {
                if (mNAnim != null) {
                    mNAnim.resumeAnimation();
                }
                if (mMediaArea != null) {
                    mMediaArea.resume();
                }
                showHome();
                mRewardEndManager.hide();
            } else {
                if (mNAnim != null) {
                    mNAnim.release();
                }

                closeVideo(true);
                ReportUtil.reportVideoRemove(mAdItemData, mSourceAppend);
            }
        } catch (Exception e) {
            VADLog.w(XorDecoder.decodeString(new byte[]{}, 113), XorDecoder.decodeString(new byte[]{}, 25) + e.getMessage());
        }
    }

    public void closeClick() {
        normalCloseClick();
    }

    /**
     * Quit-video mode closes at once after the reward, and before it pauses the video and shows
     * the retention dialog. Otherwise, after the reward the ending is shown. Before the reward,
     * the dialog appears only once the close threshold was crossed or the video errored, and
     * earlier than that the ending is shown directly.
     */
    private void normalCloseClick() {
        if (isQuiteVideo) {
            if (mIsConfigVerify) {
                closeVideo();
            } else {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
                showInterruptDialog();
            }
        } else {
            if (mIsConfigVerify) {
                release();
                showEnd(mAdItemData);
            } else {
                if (mIsConfigClose || mIsError) {
                    if (mMediaArea != null) {
                        mMediaArea.pause();
                    }
                    showInterruptDialog();
                } else {
                    release();
                    showEnd(mAdItemData);
                }
            }
        }
    }

    /**
     * Grants the reward if it is still pending. It returns true only when it was granted here and
     * a listener received onRewardVerify. The close control is shown either way.
     */
    private boolean handReward() {
        boolean rewarded = false;
        if (!mIsConfigVerify) {
            mIsConfigVerify = true;
            if (mRewardVideoAdListener != null) {
                mRewardVideoAdListener.onRewardVerify();
                rewarded = true;
            }
            showClose();
        }
        return rewarded;
    }

    /**
     * Marks a dialog as open and pauses, so that resume stays blocked until dialogHide.
     */
    public void dialogShow() {
        mIsDialog = true;
        pause();
    }

    /**
     * Clears the dialog flag first, because resume refuses to run while it is set.
     */
    public void dialogHide() {
        mIsDialog = false;
        resume();
    }

    /**
     * After the ending is shown it does nothing. Before that it shows one message while no close
     * control is visible and another once one is visible.
     */
    public void showBackPressedToast() {
        if (!mIsEndingShown && getContext() != null) {
            String dynamicToast;
            if (!isCloseShown()) {
                dynamicToast = XorDecoder.decodeString(new byte[]{}, 254);
            } else {
                dynamicToast = XorDecoder.decodeString(new byte[]{}, 141);
            }
            showToast(dynamicToast);
        }

    }

    /**
     * A close control counts as shown when the close text on the video is visible or the end
     * manager reports its own close as shown.
     */
    private boolean isCloseShown() {
        return ((mRewardCloseNText != null && mRewardCloseNText.getVisibility() == 1)
                || mRewardEndManager.isCloseShown());
    }

    public void dialogNewCloseClick() {
        closeVideo();
    }

    /**
     * Toggles only the player's mute state. The icon is updated only by the mute branch in
     * process.
     */
    public void rewardMuteClick() {
        //状态切换
        mIsMute = !mIsMute;
        if (mMediaArea != null) {
            mMediaArea.setMute(mIsMute);
        }
    }

    @Override
    public void onBackPressed() {
        showBackPressedToast();
    }

    /**
     * Lets the children handle the event first, then records its raw screen position for
     * adEndCardClick.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean toReturn = super.dispatchTouchEvent(event);
        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();
        return toReturn;
    }

    /**
     * Shows the smart H5 page over the hidden home layout. A mid-play call pauses the video, an
     * ending call does not, and both pause the animation.
     */
    private void showSmartH5(boolean completion, int from) {
        try {
            mCompletion = completion;
            if (!completion) {
                if (mMediaArea != null) {
                    mMediaArea.pause();
                }
            }
            if (mNAnim != null) {
                mNAnim.pauseAnimation();
            }

            if (mRewardEndManager != null) {
                // With a delay, the close starts hidden, unless the page has already failed to
                // load, and is then shown after the delay in seconds. For example, 3 posts
                // showClose after 3000 ms. With no delay the close is shown at once.
                if (mH5CloseBtnDelayShowTime > 0) {
                    if (mSmartH5LoadFinished) {
                        mRewardEndManager.hideClose();
                    } else if (mSmartH5LoadError) {
                        mRewardEndManager.showClose();
                    } else {
                        mRewardEndManager.hideClose();
                    }

                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);

                    mUiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRewardEndManager.showClose();
                        }
                    }, mH5CloseBtnDelayShowTime * 1000);
                } else {
                    hideHome();
                    mRewardEndManager.showWeb();
                    mRewardEndManager.setFrom(from);
                    mRewardEndManager.showClose();
                }
            }
        } catch (Exception e) {
            VADLog.w(XorDecoder.decodeString(new byte[]{}, 145)
                    , XorDecoder.decodeString(new byte[]{}, 6) + e.getMessage());
        }
    }

    /**
     * Sends the third-party CLICK event with the touch and shake data, then the dynamic click
     * report with the event type, dynamic type and button URL.
     */
    public void dynamicReportClickEvent(ShakeData shakeData, Analysis analysis, String poi, String eventType, int dynamicType, String buttonUrl) {
        ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK,
                analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                -999, -999, -999, -999, shakeData, mSourceAppend,
                analysis.triggerAction);

        analysis.setSourceAppend(mSourceAppend)
                .setClickResponse(mClickResponse)
                .setAdType(mAdReportType)
                .setInterfaceVersion(1);

        ReportUtil.reportDynamicVideoAdClick(mAdItemData, analysis, poi, "" + ParserField.MediaSource.VIVO, eventType, dynamicType, buttonUrl);
    }

    /**
     * onAdClick is sent first, before the activity check, so the listener hears about the click
     * even when nothing is jumped or reported. The JumpUtil result is stored in mClickResponse.
     */
    private void dynamicAdClick(ShakeData shakeData, Analysis analysis, String poi, String buttonUrl, JumpUtil.JumpListener jumpListener) {
        if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onAdClick();
        }

        Context context = getContext();
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            analysis.setScene(-1)
                    .setDfrom(-1)
                    .setSourceAppend(mSourceAppend)
                    .setAdType(mAdReportType)
                    .setBackUrlInfo(mBackUrlInfo)
                    .setInterfaceVersion(1)
                    .setRenderType(mRenderType)
                    .setBtnClick(false);
            mClickResponse = JumpUtil.dealClick(context, mAdItemData, analysis, jumpListener);

            dynamicReportClickEvent(shakeData, analysis, poi, "", -1, buttonUrl);
        }
    }

    /**
     * Regaining focus re-prepares a video that lost its network while unfocused.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        mHasWindowFocus = hasFocus;

        if (hasFocus) {
            MediaArea mediaArea = mMediaArea;
            if (mIsNeedRePlay && mediaArea != null) {
                mediaArea.prepare();
                mIsNeedRePlay = false;
            }
        }
    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        this.mMediaListener = mediaListener;
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.mRewardVideoAdListener = rewardVideoAdListener;
    }

    private void enableClick() {
        mEnableClick = true;
    }

    private void unableClick() {
        mEnableClick = false;
    }

    /**
     * A slide is handled as a click with the SHAKE trigger, and the event type is passed as the
     * poi.
     */
    @Override
    public void onSlide(ViewBase vb, boolean isCw, String eventType, int startAngle, double sweepAngle, int rawX, int rawY, int x, int y) {
        //滑动仍然认为是后面的点击
        Analysis analysis = new Analysis()
                .setRawX(rawX).setRawY(rawY)
                .setX(x).setY(y)
                .setTriggerAction(Constants.TriggerAction.SHAKE);
        dynamicAdClick(null, analysis, eventType, mButtonUrl, mJumpListener);
    }

    /**
     * A tap on the animation node goes through the same dynamic click path, with the event type as
     * the poi.
     */
    @Override
    public void onClick(ViewBase vb, boolean isDownloadType, String eventType, int rawX, int rawY, int x, int y) {

        Analysis analysis = new Analysis()
                .setRawX(rawX).setRawY(rawY)
                .setX(x).setY(y)
                .setTriggerAction(Constants.TriggerAction.CLICK);

        dynamicAdClick(null, analysis, eventType, mButtonUrl, mJumpListener);
    }

    /**
     * A shake has no touch point, so the coordinates are -999. The poi comes from the node's click
     * area, and the shake data is forwarded to the third-party report.
     */
    @Override
    public void onShake(ViewBase vb, ShakeData shakeData, boolean isAutoDownload) {
        String poi = DynamicStyleUtil.getClickArea(vb);
        Analysis analysis = new Analysis()
                .setRawX(-999).setRawY(-999)
                .setX(-999).setY(-999)
                .setTriggerAction(Constants.TriggerAction.SHAKE);

        dynamicAdClick(shakeData, analysis, poi, mButtonUrl, mJumpListener);
    }

}
