/*
 * Wraps an interstitial ad from load to close. loadAd and loadVideoAd record a load type and pass
 * a request kind to the base class. materialLoad and onMaterialSuccess then tell the listeners the
 * ad is ready. showAd checks the bid price and opens a video or image dialog. showVideoAd instead
 * launches InterstitialVideoActivity and hands over its listeners by request id. Dialog callbacks
 * send shows to onAdExposure, dismissals to onAdClose and widget clicks to onAdClick. These
 * callbacks share adItemData, closeType, the playback position and a click flag.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public abstract class BaseInterstitialAdWrap extends BaseAdWrap {

	public Activity activity;

	/**
	 * Stays -1 until loadAdReal runs; onMaterialSuccess only acts when this is 1.
	 */
	public int loadType = -1;

	public UnifiedVivoInterstitialAdListener interstitialListener;

	public MediaListener mediaListener;

	/**
	 * Set by showAd(BaseInterstitialDialog). Used to refuse a second show while visible, to
	 * dismiss after a click and to detach listeners in destroy.
	 */
	private BaseInterstitialDialog interstitialDialog;

	/**
	 * Passed to reportAdClosed as the close reason. It starts at 6 and becomes 14 when a click
	 * dismisses the dialog; nothing resets it afterwards.
	 */
	private int closeType = 6;

	/**
	 * Last reported playback position. reportVideoMonitor divides it by 1000 to get whole seconds.
	 */
	private int mCurrentPosition;

	private long mVideoStartTime;

	/**
	 * Limits the third-party video monitor event to at most one per wrapper instance.
	 */
	private boolean isReportVideoMonitor;

	/**
	 * Set only when the third-party click event is first sent; once set, reportVideoMonitor no
	 * longer reports.
	 */
	private boolean isClicked;

	private SimpleAdInfo simpleAdInfo;
	public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
		super(activity, adParams);
		this.activity = activity;
	}


	/**
	 * Media callback handed to every dialog. It records the start time and position, and calls
	 * reportVideoMonitor on completion or error, each with its own argument string.
	 */
	private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl(){
		@Override
		public void onProgress(long position, long duration) {
			super.onProgress(position, duration);
			// Narrowing cast from long; a position above Integer.MAX_VALUE would wrap to a
			// negative number.
			mCurrentPosition = (int)position;
		}

		@Override
		public void onVideoCompletion() {
			reportVideoMonitor(XorDecoder.decodeString(new byte[]{}, 240));
		}

		@Override
		public void onVideoError(int what, int extra, String message) {
			reportVideoMonitor(XorDecoder.decodeString(new byte[]{}, 38));
		}

		@Override
		public void onVideoStart() {
			mVideoStartTime = System.currentTimeMillis();
		}

	};
	/**
	 * Widget click handler shared by the video and image dialogs; clicks with a null analysis are
	 * ignored.
	 */
	private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
		@Override
		public void onClick(View view, Analysis analysis) {
			if (analysis == null) {
				return;
			}
			VADLog.d(TAG,
					XorDecoder.decodeString(new byte[]{}, 28) + analysis.x + XorDecoder.decodeString(new byte[]{}, 53) + analysis.y + XorDecoder.decodeString(new byte[]{}, 180) + analysis.rawX + StringDecoder.decodeString(new byte[]{}, 139) + analysis.rawY);
			// If either compliance check returns true, the click is dropped entirely: no report,
			// no listener callback and no dismiss.
			if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData) || AdClickComplianceUtil.isInterceptClickView(view, adItemData)) {
				return;
			}
			// Marked as a five-element click only when the clicked view is that layout type and
			// the util says the element should show for this ad.
			boolean isFiveElement = view instanceof FiveElementLinearLayoutView && FiveElementCheckUtil.shouldShowElement(adItemData);
			onAdClick(adItemData, view, analysis, isFiveElement);
			if (interstitialDialog != null && interstitialDialog.isShowing()) {
				// Must be set before dismiss, so that onAdClose, reached through the dismiss
				// listener, reports the close as click-caused (14) rather than 6.
				closeType = 14;
				interstitialDialog.dismiss();
			}
		}
	};

	/**
	 * Registered in onAdClick; passes app store notifications on together with the current ad data
	 * and activity.
	 */
	private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
		@Override
		public void onAppStoreNotifyData(AppStoreNotifyData notifyData) {
			PartAppStoreNofityHandler.handlerJump(notifyData, adItemData, activity);
		}
	};


	public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener interstitialListener) {
		this.interstitialListener = interstitialListener;
	}

	public void setMediaListener(MediaListener mediaListener) {
		this.mediaListener = mediaListener;
	}

	/**
	 * 加载广告
	 */
	@Override
	public void loadAd() {
		// Goes through loadAd(int) to loadAdReal(1, null).
		loadAd(1);
	}

	public void loadVideoAd() {
		loadAd(2);
	}

	/**
	 * 加载广告
	 */
	public void loadAdReal(int loadType, Map<String, String> extra){
		this.loadType = loadType;
		// Load type 2 maps to request kind 42 and any other value to 41. For example, loadVideoAd
		// gives loadType 2 and therefore 42.
		super.loadAd(loadType, loadType == 2 ? 42 : 41, -1, true, extra);
	}

	/**
	 * 展示广告
	 */
	public void showAd() {
		// Checks run in order: no ad, dialog already showing, invalid bid price, then the choice
		// between video and image dialog.
		if (adItemData == null) {
			VOpenLog.d(TAG, StringDecoder.decodeString(new byte[]{}, 194));
			return;
		}
		if (interstitialDialog != null && interstitialDialog.isShowing()) {
			VOpenLog.d(TAG, StringDecoder.decodeString(new byte[]{}, 43));
			return;
		}
		// In bid mode 2, the bidding price must be positive and no higher than the ad price. With
		// price 100, a bid of 120 or 0 fails with 402136 and shows nothing.
		if (adItemData.getBidMode() == 2 && (biddingPrice <= 0 || biddingPrice > adItemData.getPrice())){
			//竞价价格无效时直接回调失败
			ErrorHelper.interstitialError(interstitialListener, new VivoAdError(402136, StringDecoder.decodeString(new byte[]{}, 253)));
			return;
		}
		// Treated as video whenever the ad carries a Video object, even if its URL is empty;
		// showVideoAdDialog checks the URL.
		if (isVideoMaterial(adItemData)) {
			showVideoAdDialog();
		} else {
			showImageAdDialog();
		}
	}

	public void showVideoAd(Activity activity){
		if (adItemData == null) {
			return;
		}
		if (adItemData.getBidMode() == 2 && (biddingPrice <= 0 || biddingPrice > adItemData.getPrice())){
			//竞价价格无效时直接回调失败
			ErrorHelper.interstitialError(interstitialListener, new VivoAdError(402136, StringDecoder.decodeString(new byte[]{}, 96)));
			return;
		}
		String reqId = this.reqId;
		// The listeners are stored under reqId so that the launched activity can find them. The
		// static showing field points that activity at this wrapper.
		RewardVideoCallbackManager.from().putInterstitialCallBack(reqId, interstitialListener);
		RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
		InterstitialVideoActivity.showing = this;
		// The intent carries the ad data, source append, report ad type, back URL info, process
		// name and request id.
		Intent intent = new Intent(activity, InterstitialVideoActivity.class);
		intent.putExtra(XorDecoder.decodeString(new byte[]{}, 237), adItemData);
		intent.putExtra(StringDecoder.decodeString(new byte[]{}, 122), adParams.getSourceAppend());
		intent.putExtra(StringDecoder.decodeString(new byte[]{}, 228), getReportAdType());
		intent.putExtra(XorDecoder.decodeString(new byte[]{}, 9), adParams.getBackUrlInfo());
		intent.putExtra(StringDecoder.decodeString(new byte[]{}, 103), Utils.getProcessName(activity));
		intent.putExtra(XorDecoder.decodeString(new byte[]{}, 137), reqId);
		// Started from the Activity argument, not the field set in the constructor.
		activity.startActivity(intent);
	}

	@Override
	public int getAdType() {
		return 4;
	}

	@Override
	public String getReportAdType() {
		return XorDecoder.decodeString(new byte[]{}, 164);
	}

	@Override
	public void destroy() {
		// The listeners are cleared before dismiss, so a destroy neither runs onAdClose (no close
		// report or onAdClose callback) nor sends feedback notifications.
		if (interstitialDialog != null) {
			interstitialDialog.setFeedbackOnDismissListener(null);
			interstitialDialog.setFeedbackOnShowListener(null);
			interstitialDialog.setOnDismissListener(null);
			interstitialDialog.dismiss();
		}
		PartAppStoreNofityHandler.part2Global(adItemData);
	}

	private boolean isVideoMaterial(ADItemData adItemData) {
		return adItemData != null && adItemData.getVideo() != null;
	}


	/**
	 * Click flow: register the app store callback, fill in analysis, dispatch the click, report it
	 * with the shake data, send the third-party click once, then notify the listener.
	 */
	private void onAdClick(@NonNull ADItemData adItemData, View view, Analysis analysis, boolean isFiveElement) {
		// Uses the field rather than the parameter. The shown caller passes the field, so both are
		// the same object.
		PartAppStoreNofityHandler.register(this.adItemData, appStoreNotifyCallback);
		// Auto download is turned off, and the click counts as a button click only when
		// btnClickArea is 1.
		analysis.setAutoDownload(false)
				.setBtnClick(analysis.btnClickArea == 1)
				.setSourceAppend(adParams.getSourceAppend())
				.setAdType(getReportAdType())
				.setBackUrlInfo(adParams.getBackUrlInfo())
				.setInterfaceVersion(1)
				.setRenderType(renderType);
		// 处理点击事件
		int clickResponse = JumpUtil.dealClick(activity, adItemData, analysis);
		// 构造摇动传感数据
		ShakeData shakeData = new ShakeData(this.adItemData.getActiveButton());
		shakeData.setSensorAngle(analysis.angle);
		shakeData.setSensorSpeed(analysis.speed);
		// 上报广告点击结果
		analysis.setClickResponse(clickResponse);
		ReportUtil.reportAdClick(adItemData, analysis, shakeData, isFiveElement);
		// Third-party click reporting needs mark info that is not yet flagged. Setting the flag
		// afterwards blocks repeats; with no mark info, isClicked stays false.
		if(adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClick()){
			isClicked = true;
			// 上报到第三方广告检测平台
			ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY,
					analysis.x, analysis.y, shakeData, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
			adItemData.getADMarkInfo().setReportClick(true);
		}
		// The listener is notified after all reports, whether or not the third-party event was
		// sent.
		if (interstitialListener != null) {
			interstitialListener.onAdClick();
		}
	}

	/**
	 * Close order: try the video monitor report, report the close for non-video ads only, then
	 * notify the listener.
	 */
	private void onAdClose() {
		reportVideoMonitor(StringDecoder.decodeString(new byte[]{}, 51));
		if(!isVideoMaterial(adItemData)) {
			ReportUtil.reportAdClosed(adItemData, -1, -1, closeType, getReportAdType(), adParams.getSourceAppend());
		}
		if (interstitialListener != null) {
			interstitialListener.onAdClose();
		}
	}

	/**
	 * The third-party show event gets -999 in the click coordinate slots and the dialog's reported
	 * bounds as the view rectangle. It is followed by the show report, onAdShow and the app store
	 * broadcast.
	 */
	private void onAdExposure(ADItemData adItemData, int x, int y, int width, int height) {
		ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999,
				-999, -999, x, y, width, height, adParams.getSourceAppend(), null);
		ReportUtil.reportAdShow(adItemData, x, y, width, height, getReportAdType(), adParams.getSourceAppend(), 1);
		if (interstitialListener != null) {
			interstitialListener.onAdShow();
		}
		AppStoreBroadcast.send();
	}

	/**
	 * Needs a non-null adItemData. It is only reached from dialog callbacks, which exist only
	 * after a show.
	 */
	private void reportVideoMonitor(String mute) {
		// Integer division truncates: 4500 becomes 4.
		int playTime = (int)(mCurrentPosition / 1000);

		Video video = adItemData.getVideo();
		boolean reportVideoMonitor = false;
		if(video != null){
			int videoAttribution = adItemData.getVideo().getVideoAttribution();
			// The pre-increment rounds up. With attribution 5, position 4500 gives 5, which is not
			// greater than 5; position 5000 gives 6, which reports. An attribution of 0 never
			// reports.
			reportVideoMonitor = ++playTime > videoAttribution && videoAttribution!=0;
		}
		if(!isClicked && reportVideoMonitor && !isReportVideoMonitor) {
			isReportVideoMonitor = true;
			// Sends the incremented play time, the start time, the current time and the caller's
			// argument string.
			ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, adParams.getSourceAppend(),
					2, String.valueOf(playTime), String.valueOf(mVideoStartTime),
					String.valueOf(System.currentTimeMillis()), mute, null);
		}
	}

	@Override
	public void loadAd(int loadType) {
		// Every load path ends here with no extra parameters.
		loadAdReal(loadType, null);
	}


	@Override
	public boolean materialLoad(long inFlightTime) {
		if(isVideoMaterial(adItemData)){
			Video video = adItemData.getVideo();
			if(TextUtils.isEmpty(video.getVideoUrl())){
				onFailed(new AdError(40219,
						StringDecoder.decodeString(new byte[]{}, 160), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
				return false;
			}
			notifySuccess();
			thirdReport();
			downloadActiveView();
			ViewUtils.fetchMaterial(adItemData);
			return true;
		}
		ViewUtils.fetchMaterial(adItemData);
		return super.materialLoad(inFlightTime);
	}

	@Override
	public void onMaterialSuccess(@NonNull ADItemData adItemData) {
		// With loadType 2 this override does nothing, so neither the base handling, initInfo nor
		// notifySuccess runs here.
		if(loadType == 1){
			super.onMaterialSuccess(adItemData);
			// Builds simpleAdInfo, which showImageAdDialog reads without a null check, so this
			// must run before an image dialog is shown.
			initInfo();
			notifySuccess();
		}
	}

	/**
	 * Sets the ready time first, then calls onAdReady. onVideoCached fires whenever a media
	 * listener is set, including for image ads.
	 */
	public void notifySuccess(){
		setAdReadyTime(System.currentTimeMillis());
		if (interstitialListener != null) {
			interstitialListener.onAdReady();
		}
		if(mediaListener != null){
			mediaListener.onVideoCached();
		}
	}

	@Override
	public void onFailed(@NonNull AdError error){
		super.onFailed(error);
		notifyFailed(error);
	}

	/**
	 * Only the code and message are carried over into the VivoAdError.
	 */
	public void notifyFailed(@NonNull AdError error){
		if (interstitialListener != null) {
			interstitialListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
		}
	}

	/**
	 * A missing video is only logged; an empty URL reports failure 40219. The dialog is shown
	 * before play is called.
	 */
	private void showVideoAdDialog() {
		Video video = adItemData.getVideo();
		if (video == null) {
			VOpenLog.d(TAG, StringDecoder.decodeString(new byte[]{}, 41));
			return;
		}
		if(TextUtils.isEmpty(video.getVideoUrl())){
			notifyFailed(new AdError(40219,  StringDecoder.decodeString(new byte[]{}, 142), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
			return;
		}
		initInfo();
		NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
		UnifiedInterstitialVideoDialog interstitialDialog =
				new UnifiedInterstitialVideoDialog(activity, adItemData, normalAppInfo, simpleAdInfo, adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1);
		showAd(interstitialDialog);
		interstitialDialog.play(adParams.getSourceAppend(), getReportAdType());
	}

	/**
	 * Replaces any earlier SimpleAdInfo on each call. The deeplink flags are true only for status
	 * 1, and hasFeedback only for a non-empty list.
	 */
	private void initInfo(){
		simpleAdInfo = new SimpleAdInfo();
		simpleAdInfo.setAppAd(adItemData.isAppAd());
		simpleAdInfo.setRpkAd(adItemData.isRpkAd());
		simpleAdInfo.setAppointmentAd(adItemData.isAppointmentAd());
		simpleAdInfo.setAdStyle(adItemData.getAdStyle());
		simpleAdInfo.setAdTag(adItemData.getTag());
		simpleAdInfo.setAdLogo(adItemData.getAdLogo());
		simpleAdInfo.setAdText(adItemData.getAdText());
		Deeplink deeplink = adItemData.getNormalDeeplink();
		Deeplink rpkDdeeplink = adItemData.getRpkDeeplink();
		simpleAdInfo.setDeeplink(deeplink != null && 1==deeplink.getStatus());
		simpleAdInfo.setRpkDeeplink(rpkDdeeplink != null && 1==rpkDdeeplink.getStatus());
		simpleAdInfo.setMaterialType(adItemData.getMaterialType());
		simpleAdInfo.setHasFeedback(adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() > 0);
	}

	private void showImageAdDialog() {
		//整图与对应icon
		if (adItemData == null || adItemData.getAdMaterial() == null) {
			VOpenLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 173));
			return;
		}
		if(interstitialDialog != null && interstitialDialog.isShowing()){
			VOpenLog.e(TAG, XorDecoder.decodeString(new byte[]{}, 173));
			return;
		}
		AdMaterial adMaterial = adItemData.getAdMaterial();
		String bgUrl ;
		// The background is the first image URL (or "" if there are none); for no-image ads the
		// icon URL is used instead.
		if(!adItemData.isNoImage()){
			List<String> imageUrls = adMaterial.getImageUrls();
			bgUrl = imageUrls != null && !imageUrls.isEmpty()?imageUrls.get(0):"";
		}else{
			bgUrl = AdItemDataUtil.getIconUrl(adItemData);
		}
		// GIF detection is by URL suffix. A GIF skips bitmap loading and goes ahead with a null
		// bitmap.
		boolean isGif = !TextUtils.isEmpty(bgUrl)&&bgUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 20));
		Bitmap bitmap = null;
		if(!isGif) {
			bitmap = MaterialHelper.from().getBitmap(bgUrl);
		}
		// A non-GIF background must already have a cached bitmap, otherwise the show fails with
		// 40219.
		if (bitmap == null && !isGif) {
			notifyFailed(new AdError(40219, XorDecoder.decodeString(new byte[]{}, 164), adItemData.getRequestID(), adItemData.getToken(), adItemData.getShowPriority()));
			return;
		}
		String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
		boolean isIconGif = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decodeString(new byte[]{}, 244));
		// The icon bitmap is only loaded for non-GIF icons on ads that have an image; for no-image
		// ads the background bitmap already is the icon.
		if(!isIconGif && !adItemData.isNoImage()) {
			simpleAdInfo.setAppIconBitmap(MaterialHelper.from().getBitmap(iconUrl));
		}
		simpleAdInfo.setAppIconUrl(iconUrl);
		if(!adItemData.isNoImage()){
			simpleAdInfo.setAdBitmap(bitmap);
		}else{
			simpleAdInfo.setAppIconBitmap(bitmap);
		}
		NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
		// The title and description are cut using MAX_TITLE_LENGTH_N (5) and MAX_DESC_LENGTH_N
		// (8).
		simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
		simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));
		// API level R and above uses InterstitialDialog, older versions UnifiedInterstitialDialog;
		// both get the same arguments.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			showAd(new InterstitialDialog(activity, adItemData, normalAppInfo, simpleAdInfo,
					adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1));
		}else{
			showAd(new UnifiedInterstitialDialog(activity, adItemData, normalAppInfo, simpleAdInfo,
					adParams.getSourceAppend(), onADWidgetClickListener, iMediaCallback, 1));
		}
	}

	/**
	 * The dialog is stored before its listeners are wired, so the feedback listeners and later
	 * calls reach this instance.
	 */
	private void showAd(BaseInterstitialDialog imageInterstitialView) {
		interstitialDialog = imageInterstitialView;
		interstitialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				onAdClose();
			}
		});
		interstitialDialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {
			@Override
			public void onShow(DialogInterface dialog, int x, int y, int width, int height) {
				onAdExposure(adItemData, x, y, width, height);
			}
		});
		interstitialDialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if(interstitialDialog != null) {
					interstitialDialog.notifyFeedBackDialogShow(true);
				}
			}
		});
		interstitialDialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(interstitialDialog != null) {
					interstitialDialog.notifyFeedBackDialogShow(false);
				}
			}
		});
		// 设置插屏渲染样式
		AdConfig adConfig = adItemData.getAdConfig();
		if (adConfig != null) {
			interstitialDialog.setInterstitialStyle(adConfig.getInterstitialStyle());
		}
		// If the activity is finishing, the dialog is kept but never shown, so isShowing stays
		// false and a later showAd can try again.
		if(activity != null && !activity.isFinishing()) {
			interstitialDialog.show();
		}
	}

	private static final int MAX_TITLE_LENGTH = 8;
	private static final int MAX_TITLE_LENGTH_N = 5;
	private static final int MAX_DESC_LENGTH = 15;
	private static final int MAX_DESC_LENGTH_N = 8;

	/**
	 * Delegates the length limit to SubString.getSubString.
	 */
	private String getFitString(String string, int cn) {
		return SubString.getSubString(string, cn);
	}

	private static final String TAG = "BaseInterstitialAdWrap";



	/**
	 * Reports a bid price error to the listener as error 402136.
	 */
	@Override
	public void callbackBidPriceError() {
		//回传失败回调对应事件
		if (interstitialListener != null) {
			interstitialListener.onAdFailed(new VivoAdError(402136, StringDecoder.decodeString(new byte[]{}, 199)));
		}
	}

}
