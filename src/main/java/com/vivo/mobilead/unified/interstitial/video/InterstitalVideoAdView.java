/*
 * Runs an interstitial video ad inside a host Activity. The constructor builds an
 * InterstitialPlayer. startVideo wires this object's listeners into the player and then starts
 * playback or a preview. After that, the player reports start, progress, ticks, clicks,
 * completion, errors and close through mediaCallback. These callbacks share flags (isCompleted,
 * isError, isClicked, mJumpH5, isOld, isCloseVideo) that later decide whether a close shows the
 * end card, opens a web page or finishes the Activity. The host must forward onResume, onPause,
 * onBackPressed and onRelease so the player and the finish-after-web-page logic stay in step.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.PrivacyHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class InterstitalVideoAdView {
   private static final String TAG = "InterstitalVideoAdView";
   private InterstitialPlayer interstitialPlayer;
   private ADItemData adItemData;
   private Activity activity;
   /**
    * Last playback position in milliseconds, written by onProgress; reportVideoMonitor turns it
    * into whole seconds.
    */
   private long mCurrentPosition;
   private String sourceAppend;
   private int clickResponse;
   private String adReportType;
   private BackUrlInfo backUrlInfo;
   private int renderType;
   /**
    * Stays -1 until getADBtnStyle runs from showBottom; after that it is the status sent with each
    * click report.
    */
   private int currentIconStatus = -1;
   /**
    * Starts at 1; initIconStatus lowers it to 0 when title, description or logo is missing, and
    * videoExposure sends it with the show report.
    */
   private int iconStatus = 1;
   /**
    * Set by reportClickEvent; once true, reportVideoMonitor no longer sends its attribution event.
    */
   private boolean isClicked = false;
   /**
    * Set on the first completion or on the first non-quit close; keeps PLAYEND to one report and
    * later lets onResume finish the Activity.
    */
   private boolean isCompleted = false;
   /**
    * Keeps the third-party STARTPLAY event to one report even if onVideoStart fires again.
    */
   private boolean isReported = false;
   private UnifiedVivoInterstitialAdListener interstitialListener;
   private MediaListener mediaListener;
   /**
    * Set by onVideoError; from then on onAdClose finishes the Activity instead of showing the end
    * card.
    */
   private boolean isError = false;
   /**
    * True once the end page has been opened as rendered HTML; jumpWeb then declines and onResume
    * may finish the Activity.
    */
   private boolean isOld = false;
   /**
    * Makes startVideo a one-time call.
    */
   private boolean isPlayed = false;
   private long mVideoStartTime;
   /**
    * Set only for one specific error message, so onResume can finish after the web page opened by
    * that error path.
    */
   private boolean isCloseVideo = false;
   /**
    * Makes reportVideoMonitor send at most once.
    */
   private boolean isReportVideoMonitor;
   /**
    * True while the feedback or privacy dialog is up, so onResume does not restart the player
    * underneath it.
    */
   private boolean isFeedbackShowing = false;
   /**
    * Marks that a web page was opened from this ad; onResume consumes it, and
    * gotoMiddlePageOrEndPage skips opening a second page while it is set.
    */
   private boolean mJumpH5 = false;
   /**
    * Set by onLoadFinish; timeTick shows the light components only after this is true.
    */
   private boolean isLightComponentsLoad;
   /**
    * True while the light components web view is visible; it changes how back presses and
    * video-area clicks behave.
    */
   private boolean mIsShowLightComponents;
   /**
    * Hook that JumpUtil.dealClick receives; globalJumpWeb opens the landing page mid-playback (not
    * an end jump, type 1) and records the jump in mJumpH5.
    */
   private JumpUtil.JumpListener mJumpListener = new JumpUtil.JumpListener() {
      public void globalJumpWeb(ADItemData adItemData) {
         InterstitalVideoAdView.this.mJumpH5 = true;
         InterstitalVideoAdView.this.openUrlInWebView(false, 1);
      }

      // Returns true only after it opens the page itself. That needs: not isOld, app info present,
      // H5 style, app not installed and getJumpH5() equal to 1. Every other case returns false
      // without side effects.
      public boolean jumpWeb(ADItemData adItemData, boolean fromClick) {
         if (!InterstitalVideoAdView.this.isOld) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
               if (!adItemData.isH5Style()) {
                  return false;
               }

               boolean isInstall = CommonHelper.isAppInstalled(InterstitalVideoAdView.this.activity, normalAppInfo.getAppPackage());
               if (!isInstall) {
                  if (normalAppInfo.getJumpH5() == 1) {
                     InterstitalVideoAdView.this.mJumpH5 = true;
                     InterstitalVideoAdView.this.openUrlInWebView(false, 1);
                     return true;
                  }
               }
            }
         }

         return false;
      }
   };
   /**
    * Defaults to true and is replaced in the constructor by bit 3 of the activity control; while
    * true, every close goes straight to the finish branch.
    */
   private boolean isQuiteVideo = true;
   private InterstitialPlayer.InterstitialMediaCallback mediaCallback = new InterstitialPlayer.InterstitialMediaCallback() {
      // When the ad is neither completed nor quit-on-close, the first close turns into an ending.
      // With an error it just finishes. Otherwise it marks completion and opens the H5 page or
      // shows the end card. Example: quit flag false, no error, non-H5 ad closed at 3 s. The end
      // card appears with play and close reports at 3 s. The next close sees isCompleted true and
      // finishes.
      public void onAdClose() {
         if (!InterstitalVideoAdView.this.isCompleted && !InterstitalVideoAdView.this.isQuiteVideo) {
            if (InterstitalVideoAdView.this.isError) {
               if (InterstitalVideoAdView.this.activity != null) {
                  InterstitalVideoAdView.this.activity.finish();
               }
            } else {
               InterstitalVideoAdView.this.isCompleted = true;
               if (InterstitalVideoAdView.this.adItemData.isH5Style()) {
                  InterstitalVideoAdView.this.mJumpH5 = true;
                  InterstitalVideoAdView.this.openUrlInWebView(true, 2);
               } else {
                  InterstitalVideoAdView.this.showEnd();
                  ReportUtil.reportVideoPlay(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.interstitialPlayer.getCurrentPosition(), -1, 0, InterstitalVideoAdView.this.sourceAppend, InterstitalVideoAdView.this.adReportType);
                  ReportUtil.reportAdClosed(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.sourceAppend, InterstitalVideoAdView.this.adReportType, 1, InterstitalVideoAdView.this.interstitialPlayer.getCurrentPosition(), 7, "", InterstitalVideoAdView.this.interstitialPlayer.getMaterialStyle(), null);
               }
            }
         } else {
            if (InterstitalVideoAdView.this.interstitialListener != null) {
               InterstitalVideoAdView.this.interstitialListener.onAdClose();
            }

            ReportUtil.reportVideoRemove(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.sourceAppend);
            if (InterstitalVideoAdView.this.activity != null) {
               InterstitalVideoAdView.this.activity.finish();
            }
         }

         // Runs on every branch; whether anything is sent is decided inside reportVideoMonitor.
         InterstitalVideoAdView.this.reportVideoMonitor(XorDecoder.decodeString(new byte[]{}, 169));
      }

      public void onVideoPause() {
         if (InterstitalVideoAdView.this.mediaListener != null) {
            InterstitalVideoAdView.this.mediaListener.onVideoPause();
         }

      }

      public void onVideoResume() {
         if (InterstitalVideoAdView.this.mediaListener != null) {
            InterstitalVideoAdView.this.mediaListener.onVideoPlay();
         }

      }

      // Only the position is kept; duration is ignored here.
      public void onProgress(long currentPosition, long duration) {
         InterstitalVideoAdView.this.mCurrentPosition = currentPosition;
      }

      // Registers for app-store notifications before the click is handled. Clicks outside the
      // video area mark the button click only when btnClickArea is 2. Clicks in the video area
      // require a listener plus compliance clickability, or visible light components.
      public void onAdClick(View view, Analysis analysis, boolean isTouchClick, boolean isVideoArea) {
         PartAppStoreNofityHandler.register(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.appStoreNotifyCallback);
         if (!isVideoArea) {
            if (InterstitalVideoAdView.this.activity != null) {
               analysis.setAutoDownload(false).setBtnClick(analysis.btnClickArea == 2).setSourceAppend(InterstitalVideoAdView.this.sourceAppend).setAdType(InterstitalVideoAdView.this.adReportType).setBackUrlInfo(InterstitalVideoAdView.this.backUrlInfo).setInterfaceVersion(1).setRenderType(InterstitalVideoAdView.this.renderType);
               InterstitalVideoAdView.this.clickResponse = JumpUtil.dealClick(InterstitalVideoAdView.this.activity, InterstitalVideoAdView.this.adItemData, analysis, InterstitalVideoAdView.this.mJumpListener);
               InterstitalVideoAdView.this.reportClickEvent(analysis, isTouchClick);
            }

            if (InterstitalVideoAdView.this.interstitialListener != null) {
               InterstitalVideoAdView.this.interstitialListener.onAdClick();
            }
         } else {
            boolean isClickable = AdClickComplianceUtil.isVideoClickable(InterstitalVideoAdView.this.adItemData);
            // Evaluates as (listener non-null and clickable) or components showing, so a click
            // while light components are visible is handled even without a listener.
            if (InterstitalVideoAdView.this.interstitialListener != null && isClickable || InterstitalVideoAdView.this.mIsShowLightComponents) {
               analysis.setAutoDownload(false).setBtnClick(false).setSourceAppend(InterstitalVideoAdView.this.sourceAppend).setAdType(InterstitalVideoAdView.this.adReportType).setBackUrlInfo(InterstitalVideoAdView.this.backUrlInfo).setInterfaceVersion(1).setRenderType(InterstitalVideoAdView.this.renderType).setScene(1).setBtnClickArea(3);
               InterstitalVideoAdView.this.clickResponse = JumpUtil.dealClick(InterstitalVideoAdView.this.activity, InterstitalVideoAdView.this.adItemData, analysis, InterstitalVideoAdView.this.mJumpListener);
               if (InterstitalVideoAdView.this.interstitialListener != null) {
                  InterstitalVideoAdView.this.interstitialListener.onAdClick();
               }
               InterstitalVideoAdView.this.reportClickEvent(analysis, false);
            }
         }

      }

      public void onVideoPrepared() {
      }

      // The full-duration play report goes out on every completion callback. PLAYEND and the
      // completed flag happen only the first time. After that the end page or web page follows.
      public void onVideoCompletion() {
         if (InterstitalVideoAdView.this.mediaListener != null) {
            InterstitalVideoAdView.this.mediaListener.onVideoCompletion();
         }

         ReportUtil.reportVideoPlay(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.interstitialPlayer.getDuration(), -1, 1, InterstitalVideoAdView.this.sourceAppend, InterstitalVideoAdView.this.adReportType);
         if (!InterstitalVideoAdView.this.isCompleted) {
            InterstitalVideoAdView.this.isCompleted = true;
            ThirdReportUtil.reportAdThirdPartyEvent(InterstitalVideoAdView.this.adItemData, Constants.AdEventType.PLAYEND, InterstitalVideoAdView.this.sourceAppend);
         }

         InterstitalVideoAdView.this.gotoMiddlePageOrEndPage();
         InterstitalVideoAdView.this.reportVideoMonitor(StringDecoder.decodeString(new byte[]{}, 221));
      }

      // A message equal to one fixed string is treated as a closed video and jumps straight to the
      // end page. Every error, including that one, is then reported as a show failure and sets
      // isError.
      public void onVideoError(int i, int i1, String s) {
         if (XorDecoder.decodeString(new byte[]{}, 14).equals(s)) {
            InterstitalVideoAdView.this.isCloseVideo = true;
            InterstitalVideoAdView.this.gotoMiddlePageOrEndPage();
         }

         ReportUtil.reportAdShowFailed(InterstitalVideoAdView.this.adItemData, 1, InterstitalVideoAdView.this.sourceAppend, InterstitalVideoAdView.this.adReportType);
         InterstitalVideoAdView.this.isError = true;
         if (InterstitalVideoAdView.this.mediaListener != null) {
            InterstitalVideoAdView.this.mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.vivoVideoCodeConvert(i), s));
         }

         InterstitalVideoAdView.this.reportVideoMonitor(StringDecoder.decodeString(new byte[]{}, 115));
      }

      // Records the wall-clock start that reportVideoMonitor later sends as the play start time.
      public void onVideoStart() {
         ReportUtil.reportVideoStartPlay(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.sourceAppend, InterstitalVideoAdView.this.adReportType, ParserField.MediaSource.VIVO + "");
         if (!InterstitalVideoAdView.this.isReported) {
            InterstitalVideoAdView.this.isReported = true;
            ThirdReportUtil.reportAdThirdPartyEvent(InterstitalVideoAdView.this.adItemData, Constants.AdEventType.STARTPLAY, InterstitalVideoAdView.this.sourceAppend);
         }

         if (InterstitalVideoAdView.this.interstitialListener != null) {
            InterstitalVideoAdView.this.interstitialListener.onAdShow();
         }

         if (InterstitalVideoAdView.this.mediaListener != null) {
            InterstitalVideoAdView.this.mediaListener.onVideoStart();
         }

         InterstitalVideoAdView.this.mVideoStartTime = System.currentTimeMillis();
      }

      public void onRenderedFirstFrame() {
      }

      public void netWorkReceiver(int type) {
      }

      // Once the tick reaches the style's widget appear time and the player has light components,
      // they are shown if loaded. Otherwise the error is reported with code 2 and the web view is
      // destroyed. mIsShowLightComponents stays false on that path, so later ticks reach it again.
      public void timeTick(int secondsAfterVideoStart) {
         if (InterstitalVideoAdView.this.interstitialPlayer != null) {
            StyleData styleData = InterstitalVideoAdView.this.adItemData.getStyleData();
            if (styleData != null && secondsAfterVideoStart >= styleData.getWidgetAppearTime() && InterstitalVideoAdView.this.interstitialPlayer.getLightInteractiveComponents() != null) {
               if (!InterstitalVideoAdView.this.mIsShowLightComponents) {
                  if (InterstitalVideoAdView.this.isLightComponentsLoad) {
                     InterstitalVideoAdView.this.mIsShowLightComponents = true;
                     InterstitalVideoAdView.this.interstitialPlayer.showLightComponentsWebView();
                     InterstitalVideoAdView.this.interstitialPlayer.interceptAction(true);
                  } else {
                     ReportUtil.reportLightComponentsError(InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.sourceAppend, 2);
                     InterstitalVideoAdView.this.interstitialPlayer.destroyLightComponentsWebView();
                  }
               }

            }
         }
      }
   };
   /**
    * Registered in onAdClick; forwards each app-store notification to handlerJump with this ad and
    * Activity.
    */
   private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
      public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
         PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, InterstitalVideoAdView.this.adItemData, InterstitalVideoAdView.this.activity);
      }
   };
   /**
    * Pauses playback while the feedback dialog is on screen; the dismiss listener below resumes
    * it.
    */
   private DialogInterface.OnShowListener feedbackShowListener = new DialogInterface.OnShowListener() {
      public void onShow(DialogInterface dialog) {
         if (InterstitalVideoAdView.this.interstitialPlayer != null) {
            InterstitalVideoAdView.this.interstitialPlayer.onPause();
         }

         InterstitalVideoAdView.this.isFeedbackShowing = true;
      }
   };
   private DialogInterface.OnDismissListener feedbackDismissListener = new DialogInterface.OnDismissListener() {
      public void onDismiss(DialogInterface dialog) {
         if (InterstitalVideoAdView.this.interstitialPlayer != null) {
            InterstitalVideoAdView.this.interstitialPlayer.onResume();
         }

         InterstitalVideoAdView.this.isFeedbackShowing = false;
      }
   };
   /**
    * Same pause and resume pairing for the privacy permission dialog shown from the bottom banner.
    */
   private PrivacyPermissionDialog.OnDialogListener dialogListener = new PrivacyPermissionDialog.OnDialogListener() {
      public void dismiss() {
         InterstitalVideoAdView.this.isFeedbackShowing = false;
         if (InterstitalVideoAdView.this.interstitialPlayer != null) {
            InterstitalVideoAdView.this.interstitialPlayer.onResume();
         }

      }

      public void onShow() {
         InterstitalVideoAdView.this.isFeedbackShowing = true;
         if (InterstitalVideoAdView.this.interstitialPlayer != null) {
            InterstitalVideoAdView.this.interstitialPlayer.onPause();
         }

      }
   };
   /**
    * Bridges clicks from the light components web view into the normal click path.
    */
   private final LightComponentsListener mLightComponentsListener = new LightComponentsListener() {
      // Runs on the UI thread. Area 1 becomes btnClickArea 3 and counts as a touch click; any
      // other area becomes 2. Coordinates are filled with -999 and routed as a non-video-area
      // click, so area 2 ends up with the button-click mark.
      public void commonClick(final int area, final Analysis analysis) {
         WorkerThread.runOnUiThread(new SafeRunnable() {
            public void safelyRun() {
               int btnClickArea = area == 1 ? 3 : 2;
               if (InterstitalVideoAdView.this.mediaCallback != null) {
                  analysis.setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0.0D).setSpeed(0.0D).setBtnClickArea(btnClickArea).setScene(1);
                  InterstitalVideoAdView.this.mediaCallback.onAdClick(InterstitalVideoAdView.this.interstitialPlayer, analysis, area == 1, false);
               }

            }
         });
      }

      // Clears the flag at once, then destroys the web view on the UI thread, checking the player
      // again because it may be gone by then.
      public void onClose() {
         if (InterstitalVideoAdView.this.interstitialPlayer != null) {
            InterstitalVideoAdView.this.mIsShowLightComponents = false;
            WorkerThread.runOnUiThread(new SafeRunnable() {
               public void safelyRun() {
                  if (InterstitalVideoAdView.this.interstitialPlayer != null) {
                     InterstitalVideoAdView.this.interstitialPlayer.destroyLightComponentsWebView();
                  }

               }
            });
         }

      }

      public void onLoadFinish() {
         InterstitalVideoAdView.this.isLightComponentsLoad = true;
      }

      public void onProgressChanged(int progress) {
      }
   };

   /**
    * Builds the player from the Activity right away. It reads the quit-on-close bit from the ad
    * config, computes the show icon status, and stores the current click flag (false at this
    * point) in FPSetting.
    */
   public InterstitalVideoAdView(@NonNull Activity activity, @NonNull ADItemData adItemData, String sourceAppend, String adReportType, BackUrlInfo backUrlInfo, int renderType, UnifiedVivoInterstitialAdListener interstitialListener, MediaListener mediaListener) {
      this.interstitialPlayer = new InterstitialPlayer(activity, sourceAppend);
      this.interstitialListener = interstitialListener;
      this.mediaListener = mediaListener;
      this.activity = activity;
      this.adItemData = adItemData;
      this.sourceAppend = sourceAppend;
      this.adReportType = adReportType;
      this.backUrlInfo = backUrlInfo;
      this.renderType = renderType;
      if (adItemData != null && adItemData.getAdConfig() != null) {
         this.isQuiteVideo = CommonHelper.getBit(adItemData.getAdConfig().getActivityControl(), 3) == 1;
      }

      this.initIconStatus();
      FPSetting.getInstance().putBoolean(XorDecoder.decodeString(new byte[]{}, 252), this.isClicked);
   }

   /**
    * The logo source depends on ad type. Style 2 or 12, appointment and H5 ads use the normal app
    * icon. Style 8 uses the quick-app icon. Everything else uses the source avatar. Example: style
    * 8 with no quick-app info gives an empty logo, so iconStatus becomes 0. Ads without video keep
    * status 1.
    */
   private void initIconStatus() {
      if (this.adItemData != null && this.adItemData.getVideo() != null) {
         int adStyle = this.adItemData.getAdStyle();
         Video video = this.adItemData.getVideo();
         String title = video.getTitle();
         String desc = video.getDesc();
         AppAdInfo normalAppAdInfo = this.adItemData.getNormalAppInfo();
         AppAdInfo rpkAdInfo = this.adItemData.getRpkAppInfo();
         String logoUrl;
         if (adStyle != 2 && !this.adItemData.isAppointmentAd() && !this.adItemData.isH5Style() && adStyle != 12) {
            if (adStyle == 8) {
               if (rpkAdInfo != null) {
                  logoUrl = rpkAdInfo.getIconUrl();
               } else {
                  logoUrl = "";
               }
            } else {
               logoUrl = this.adItemData.getSourceAvatar();
            }
         } else if (normalAppAdInfo != null) {
            logoUrl = normalAppAdInfo.getIconUrl();
         } else {
            logoUrl = "";
         }

         if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(logoUrl)) {
            this.iconStatus = 0;
         }

      }
   }

   /**
    * The player itself is the view the host adds to its layout.
    */
   public View getVideoView() {
      return this.interstitialPlayer;
   }

   /**
    * Calling getADBtnStyle here is what sets currentIconStatus before any click can be reported.
    */
   private void showBottom() {
      this.interstitialPlayer.showBottomBanner(this.getADBtnStyle(), this.dialogListener, this.sourceAppend);
   }

   private void showFeedbackTag() {
      this.interstitialPlayer.setFeedBackShowListener(this.feedbackShowListener);
      this.interstitialPlayer.setFeedBackDismissListener(this.feedbackDismissListener);
      this.interstitialPlayer.showFeedbackTagNew();
   }

   // Picks the bottom button text and records the icon status used for click reports.
   private String getADBtnStyle() {
      String btnText;
      // Web, quick-app and mini-program ads share one button text and status 3.
      if (!this.adItemData.isWebAd() && !this.adItemData.isRpkAd() && !this.adItemData.isWeChatProgram()) {
         NormalAppInfo normalAppInfo = this.adItemData.getNormalAppInfo();
         if (normalAppInfo != null) {
            // Appointment ads check the appointment package: installed gives status 2, otherwise
            // 4.
            if (this.adItemData.isAppointmentAd()) {
               if (CommonHelper.isAppInstalled(this.activity, normalAppInfo.getAppointmentPackage())) {
                  btnText = StringDecoder.decodeString(new byte[]{}, 209);
                  this.currentIconStatus = 2;
               } else {
                  btnText = XorDecoder.decodeString(new byte[]{}, 124);
                  this.currentIconStatus = 4;
               }
            } else if (CommonHelper.isAppInstalled(this.activity, normalAppInfo.getAppPackage())) {
               // Installed app with a deeplink of status 1 gives status 3; installed without a
               // usable deeplink gives 2.
               Deeplink normalDeeplink = this.adItemData.getNormalDeeplink();
               if (normalDeeplink != null && 1 == normalDeeplink.getStatus()) {
                  btnText = XorDecoder.decodeString(new byte[]{}, 43);
                  this.currentIconStatus = 3;
               } else {
                  btnText = XorDecoder.decodeString(new byte[]{}, 49);
                  this.currentIconStatus = 2;
               }
            } else {
               // App not installed gives status 1; for ads whose config passes isVivo, a non-empty
               // install text from the config replaces the default label.
               btnText = StringDecoder.decodeString(new byte[]{}, 37);
               AdConfig adConfig = this.adItemData.getAdConfig();
               if (AdItemDataUtil.isVivo(adConfig) && adConfig != null) {
                  String installText = adConfig.getInstallText();
                  if (!TextUtils.isEmpty(installText)) {
                     btnText = installText;
                  }
               }

               this.currentIconStatus = 1;
            }
         } else {
            // Reached when a non-web, non-quick-app ad has no app info.
            btnText = StringDecoder.decodeString(new byte[]{}, 105);
            this.currentIconStatus = 3;
         }
      } else {
         btnText = XorDecoder.decodeString(new byte[]{}, 28);
         this.currentIconStatus = 3;
      }

      return btnText;
   }

   /**
    * Always consumes the back press. When light components are visible, it only closes them.
    * Otherwise it shows a toast and never finishes the Activity.
    */
   public boolean onBackPressed() {
      if (this.mIsShowLightComponents) {
         this.mIsShowLightComponents = false;
         this.interstitialPlayer.destroyLightComponentsWebView();
         return true;
      } else {
         if (this.interstitialPlayer != null) {
            this.interstitialPlayer.showBackPressedToast();
         }

         return true;
      }
   }

   public void onPause() {
      if (this.interstitialPlayer != null) {
         this.interstitialPlayer.onPause();
      }

   }

   /**
    * Destroys the player, resets the playback flags and hands the ad to
    * PartAppStoreNofityHandler.part2Global.
    */
   public void onRelease() {
      if (this.interstitialPlayer != null) {
         this.interstitialPlayer.onDestroy();
      }

      this.isClicked = false;
      this.isCompleted = false;
      this.isPlayed = false;
      this.isOld = false;
      PartAppStoreNofityHandler.part2Global(this.adItemData);
   }

   /**
    * Resumes the player unless a dialog is open. When returning from a web page (isOld or
    * mJumpH5), it clears the jump mark. If playback had completed or closed through the error
    * path, it notifies close and finishes. Example: an H5 ad completes, its page opens with
    * isCompleted true, and coming back finishes the Activity.
    */
   public void onResume() {
      if (this.interstitialPlayer != null && !this.isFeedbackShowing) {
         this.interstitialPlayer.onResume();
      }

      if (this.isOld || this.mJumpH5) {
         this.mJumpH5 = false;
         if (this.isCompleted || this.isCloseVideo) {
            if (this.interstitialListener != null) {
               this.interstitialListener.onAdClose();
            }

            if (this.activity != null) {
               this.activity.finish();
            }
         }
      }

   }

   /**
    * Runs once per instance, and only for ads with video. Listeners and data are set on the player
    * before playback begins.
    */
   public void startVideo() {
      if (this.adItemData != null && this.adItemData.getVideo() != null && !this.isPlayed) {
         this.adItemData.setMaterialType(42);
         this.interstitialPlayer.setLightComponentsListener(this.mLightComponentsListener);
         this.interstitialPlayer.setData(this.adItemData);
         this.interstitialPlayer.setCallback(this.mediaCallback);
         // Defaults to 1 when the config is missing, which leads to an immediate start.
         int monetVideoPlayType = 1;
         if (this.adItemData.getAdConfig() != null) {
            monetVideoPlayType = this.adItemData.getAdConfig().getMonetVideoPlayType();
         }

         // A preview is shown instead of playing only when the connection type is not 100 and the
         // config asks for play type 2.
         if (PrivacyHelper.from().getVivoConnectType() != 100 && monetVideoPlayType == 2) {
            this.interstitialPlayer.showPreViews();
         } else {
            this.interstitialPlayer.start();
         }

         // Banner and feedback tag are added and exposure is reported whichever of preview or play
         // was chosen.
         this.showBottom();
         this.showFeedbackTag();
         this.videoExposure();
         this.isPlayed = true;
      }

   }

   private void videoExposure() {
      ReportUtil.reportAdShow(this.adItemData, this.iconStatus, this.sourceAppend, this.adReportType, ParserField.MediaSource.VIVO + "", 1, this.interstitialPlayer.getMaterialStyle());
      ThirdReportUtil.reportAdThirdPartyEvent(this.adItemData, Constants.AdEventType.SHOW, this.sourceAppend);
      AppStoreBroadcast.send();
   }

   /**
    * Builds the end card from the ad's title, description and preview image.
    */
   private void showEnd() {
      Video video = this.adItemData.getVideo();
      int adStyle = this.adItemData.getAdStyle();
      String title = video.getTitle();
      String desc = video.getDesc();
      String url = video.getPreviewImgUrl();
      NormalAppInfo normalAppInfo = this.adItemData.getNormalAppInfo();
      this.adItemData.getRpkAppInfo();
      String sourceAvatar = AdItemDataUtil.getIconUrl(this.adItemData);
      boolean isClickable = AdClickComplianceUtil.isEndingCardClickable(this.adItemData);
      boolean isAutoDownload = AdDownloadComplianceUtil.isEndingCardAutoDownload(this.adItemData);
      boolean isBtnAutoDownload = AdDownloadComplianceUtil.isEndingCardBtnAutoDownload(this.adItemData);
      boolean isSkip = false;
      // An avatar ending in one specific suffix is not loaded as a bitmap, leaving the icon null.
      if (!TextUtils.isEmpty(sourceAvatar) && sourceAvatar.endsWith(XorDecoder.decodeString(new byte[]{}, 188))) {
         isSkip = true;
      }

      Bitmap iconBitmap = null;
      if (!isSkip) {
         iconBitmap = MaterialHelper.from().getBitmap(sourceAvatar);
      }

      // If the preview image is not available from MaterialHelper, a bundled asset image is used
      // instead.
      Bitmap bitmap = MaterialHelper.from().getBitmap(url);
      if (bitmap == null) {
         bitmap = AssetsTool.getBitmap(this.activity, StringDecoder.decodeString(new byte[]{}, 97));
      }

      // Rating -1 and empty appraise are sent unless the ad is style 2 or 12 with app info.
      float rating = -1.0F;
      String appraise = "";
      if (adStyle == 2 || adStyle == 12) {
         if (normalAppInfo != null) {
            rating = normalAppInfo.getScore();
            appraise = normalAppInfo.getDownloadCount();
         }
      }

      this.interstitialPlayer.showEndView(bitmap, iconBitmap, title, desc, rating, appraise, this.adItemData, this.adItemData.getAdLogo(), this.adItemData.getAdText(), this.adItemData.getTag(), isClickable, isAutoDownload, isBtnAutoDownload, sourceAvatar);
   }

   /**
    * Marks the ad clicked first, which stops any later monitor report. It sends the third-party
    * CLICK with touch data and shake angle and speed. It then reports the click using the
    * clickResponse from the latest dealClick and the current icon status.
    */
   private void reportClickEvent(Analysis analysis, boolean isSurface) {
      this.isClicked = true;
      ShakeData shakeData = new ShakeData(this.adItemData.getActiveButton());
      shakeData.setSensorAngle(analysis.angle);
      shakeData.setSensorSpeed(analysis.speed);
      ThirdReportUtil.reportAdThirdPartyEvent(this.adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, -999, -999, -999, -999, shakeData, this.sourceAppend, analysis.triggerAction);
      analysis.setClickResponse(this.clickResponse).setSourceAppend(this.sourceAppend).setAdType(this.adReportType).setInterfaceVersion(1);
      ReportUtil.reportVideoAdClick(this.adItemData, this.currentIconStatus, analysis, ParserField.MediaSource.VIVO + "", isSurface, "", this.interstitialPlayer.getMaterialStyle());
   }

   /**
    * Sends a one-time third-party CLICK-type event, type 2, when the unclicked video has played
    * past its attribution length. Example: 4500 ms gives 4 s, bumped to 5. With an attribution of
    * 4, 5 > 4 triggers the report; an attribution of 0 disables it.
    */
   private void reportVideoMonitor(String errorCode) {
      int currentPositionSec = (int)(this.mCurrentPosition / 1000L);
      boolean monitor = false;
      Video mVideo = this.adItemData.getVideo();
      if (mVideo != null) {
         int videoAttribution = this.adItemData.getVideo().getVideoAttribution();
         if (++currentPositionSec > videoAttribution && videoAttribution != 0) {
            monitor = true;
         }
      }

      if (!this.isClicked && monitor && !this.isReportVideoMonitor) {
         this.isReportVideoMonitor = true;
         // Carries the rounded-up seconds, the start time from onVideoStart, the current time and
         // the caller's code.
         ThirdReportUtil.reportAdThirdPartyEvent(this.adItemData, Constants.AdEventType.CLICK, this.sourceAppend, 2, String.valueOf(currentPositionSec), String.valueOf(this.mVideoStartTime), String.valueOf(System.currentTimeMillis()), errorCode, null);
      }

   }

   /**
    * The ending reason keeps its default unless playback completed without an error. isFinish is
    * true after either an error or completion, and the position falls back to 0 without a player.
    */
   private void openUrlInWebView(boolean jumpTypeEnd, int jumpType) {
      String endingReason = StringDecoder.decodeString(new byte[]{}, 201);
      boolean isFinish = this.isError || this.isCompleted;
      if (this.isCompleted && !this.isError) {
         endingReason = StringDecoder.decodeString(new byte[]{}, 112);
      }

      int currentPosition = this.interstitialPlayer == null ? 0 : this.interstitialPlayer.getCurrentPosition();
      CommonHelper.openUrlInWebView(this.activity, this.adItemData, false, false, this.backUrlInfo, this.sourceAppend, -1, 1, this.renderType, isFinish, endingReason, currentPosition, jumpTypeEnd, jumpType);
   }

   /**
    * An empty render HTML means the page or end card is chosen here. H5-style ads open their page
    * once, guarded by mJumpH5, and others get the end card. A non-empty render HTML is opened as a
    * web page, sets isOld so onResume may finish later, and marks the ad mark info to report
    * close.
    */
   private void gotoMiddlePageOrEndPage() {
      if (this.activity != null && this.adItemData != null) {
         if (TextUtils.isEmpty(this.adItemData.getRenderHtml())) {
            if (!this.mJumpH5) {
               if (this.adItemData.isH5Style()) {
                  this.mJumpH5 = true;
                  this.openUrlInWebView(true, 2);
               } else {
                  this.showEnd();
               }
            }
         } else {
            this.isOld = true;
            CommonHelper.openUrlInWebView(this.activity, this.adItemData, false, true, this.backUrlInfo, this.sourceAppend, -1, 1, this.renderType, false, "", -1, false, 2);
            ADMarkInfo adMarkInfo = this.adItemData.getADMarkInfo();
            if (adMarkInfo != null) {
               adMarkInfo.setReportClose(true);
            }
         }

      }
   }
}
