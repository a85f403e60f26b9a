/*
 * Connects the vivo union SDK to the PayBase payment framework. init runs a fixed chain of setup
 * steps, pay stores the order and hands it to a fresh OrderPayTask, and vivo results come back
 * through vivoPayCallback, onActivityResult or the miss-order handler, ending in onPayFinish.
 * Payment depends on login: when getSavedOrderNo is empty, startPay sets loginPending and starts
 * vivo login, and the account-login callback then starts a new OrderPayTask. currentPayment,
 * payInProgress, loginPending and accountLoggedIn are shared by SDK callbacks, Handler runnables,
 * a worker thread and a one-thread scheduler. Finished transactions are recorded as SessionManager
 * Envelopes, which orderCallback later matches to server responses so it can report them to vivo
 * as complete.
 */
package com.vivo.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.talmetec.hub.AnalyticsManager;
import com.deviceinfo.DeviceInfoHelper;
import com.OOoo.oo.payment.PayBase;
import com.qq.e.base.IInApp;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.device.codec.text.decoding.StringCodec;
import app.device.codec.StringDecoder;
import app.config.remote.ConfigManager;
import app.metrics.SdkCore;
import app.core.MessageDispatcher;
import app.account.event.vivo.VivoAccountCallback2;
import app.assets.loader.LogUtils;
import app.assets.loader.MmkvPrefs;
import app.assets.loader.PrefsHelper;
import app.assets.loader.ProcessInfo;
import app.sdk.pay.callback.ResultListener;
import app.hook.instrument.InstrumentationHook;
import app.hook.instrument.LoginTipDialog;
import app.hook.instrument.ParamSigner;
import app.hook.instrument.RetryTask;
import app.login.account.LoginManager;
import app.login.ui.listener.LoginTipListener;
import app.device.info.ListenerRegistry;
import app.device.info.PayManager;
import app.device.info.PayOrder;
import app.device.info.SessionManager;
import app.device.info.XmlConfig;
import app.net.model.Envelope;
import app.net.model.LabeledCount;
import app.net.model.Request2;
import app.net.model.Response2;
import app.process.ProcessUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Behaviour that PayBase defines (init, pay, activity lifecycle, onPayFinish) is overridden here.
 * Inner and anonymous classes reach private-looking state through the static this$0 accessors near
 * the end.
 */
public class VivoPayChannel extends PayBase {
	
	public static final String EMPTY_KEY = null;
	public static final String EMPTY_TAG = null;
	/**
	 * Equals the literal returned by getPayAttribute, so the two must change together.
	 */
	public static final int PAY_ATTRIBUTE = 3;
	/**
	 * Equals the literal returned by getPayType, so the two must change together.
	 */
	public static final int PAY_TYPE = 107;
	/**
	 * Set in the instance initializer and registered with SessionManager in init.
	 */
	public ResultListener orderCallback;
	/**
	 * Attached to payDialog after vivo login is cancelled. Its cancel button retries vivo login
	 * and its confirm button kills the app's processes, so the dialog can only be left by logging
	 * in or by quitting.
	 */
	public LoginTipListener accountListener = new LoginTipListener() {
		@Override
		public void onCancel() {
			LogUtils.logDebug(StringCodec.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 208));
			LogUtils.logDebug(StringCodec.decode(new byte[]{}, 205), StringCodec.decode(new byte[]{}, 47));

			AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 158));
			VivoUnionSDK.login(SdkCore.sharedInstance().getActivity());
		}

		@Override
		public void onConfirm() {
			ProcessUtils.killAppProcesses(SdkCore.sharedInstance().getActivity());
		}
	};

	/**
	 * Turns a vivo result code into a PayOrder status: 0 gives status 0, -1 gives 2, any other
	 * code except -100 gives 1. For -100 the method returns early without calling onPayFinish, so
	 * payInProgress stays true and the order is settled later through the miss-order query.
	 */
	public VivoPayCallback vivoPayCallback = new VivoPayCallback() {
		@Override
		public void onVivoPayResult(int resultCode, OrderResultInfo orderInfo) {
			LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 131), StringCodec.decode(new byte[]{}, 102) + orderInfo.getCpOrderNumber() + StringDecoder.decode(new byte[]{}, 14) + resultCode);
			if (resultCode == 0) {
				VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).setStatus(0);
				VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).setStatusMessage(StringDecoder.decode(new byte[]{}, 117));
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 100), StringDecoder.decode(new byte[]{}, 102) + VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getProductName());

				// Starts empty so a null orderInfo still stores and registers an empty transaction
				// number rather than failing.
				String transNo = "";
				if (orderInfo != null) {
					transNo = orderInfo.getTransNo();
				}
				// The Envelope holds the product name and transNo. orderCallback later looks it up
				// by the response key and reports transNo to vivo as complete.
				SessionManager.getInstance().saveStoredValue(StringCodec.decode(new byte[]{}, 3), transNo);
				Envelope report = new Envelope.EnvelopeBuilder().withName(VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getProductName()).withValue(transNo).build();
				SessionManager.getInstance().registerCallback(StringDecoder.decode(new byte[]{}, 57), report);
			} else if (resultCode == -1) {
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 107) + (orderInfo != null ? orderInfo.getProductPrice() : StringCodec.decode(new byte[]{}, 136)));
				VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).setStatus(2);
				VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).setStatusMessage(StringCodec.decode(new byte[]{}, 60));
			} else if (resultCode == -100) {
				// Unlike the other branches this one skips onPayFinish.
				VivoPayChannel.queryMissOrder(VivoPayChannel.this);
				return;
			} else {
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 242) + (orderInfo != null ? orderInfo.getProductPrice() : StringDecoder.decode(new byte[]{}, 48)));

				VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).setStatus(1);
				VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).setStatusMessage(StringDecoder.decode(new byte[]{}, 202));
			}
			// Reached by the 0, -1 and fallback branches, and all three finish the same
			// currentPayment object.
			VivoPayChannel.this.onPayFinish(VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this));
		}
	};
	public LoginTipDialog payDialog;
	/**
	 * Set to true by pay and to false by onPayFinish. onResume reads it to spot a payment that
	 * ended with no callback.
	 */
	public Boolean payInProgress = Boolean.valueOf(false);
	public PayOrder currentPayment = null;
	public boolean accountLoggedIn;
	/**
	 * Only the first onResume schedules the delayed miss-order query, so returning to the app does
	 * not query again.
	 */
	public int resumeCount = 0;
	/**
	 * Set by startPay when no saved order number exists and reset by init. While it is true, every
	 * successful account login starts a new OrderPayTask.
	 */
	public boolean loginPending;
	/**
	 * Run by scheduler every 200 ms. payResultListener marks it finished, and its canceller calls
	 * startLogin.
	 */
	public RetryTask orderPoller = new RetryTask();

	public SdkCore.ResultListener payResultListener;
	public ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

	/**
	 * Asks vivo for the real-name state and age and passes both to reportAdultStatus. If the
	 * lookup fails nothing happens, so no adult report is sent.
	 */
	public final void requestRealNameInfo() {
		VivoUnionSDK.getRealNameInfo(SdkCore.sharedInstance().getActivity(), new VivoRealNameInfoCallback() {

			@Override
			public void onGetRealNameInfoSucc(boolean isRealNameAuth, int age) {
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 155), StringCodec.decode(new byte[]{}, 233) + isRealNameAuth + StringDecoder.decode(new byte[]{}, 193) + age);
				VivoPayChannel.triggerAdultReport(VivoPayChannel.this, isRealNameAuth, age);
			}

			@Override
			public void onGetRealNameInfoFailed() {
			}
		});
	}

	/**
	 * Builds the order number by joining: the formatted current time, the last three digits of the
	 * epoch millis, the first four characters of a formatted random value, the device identifier,
	 * the cached device id, and optionally the description, with decoded separators between the
	 * parts. currentPayment must be set beforehand, or reading its description throws.
	 */
	public final String generateOrderNo() {
		SimpleDateFormat format = new SimpleDateFormat(StringCodec.decode(new byte[]{}, 33));
		long time1 = System.currentTimeMillis();
		String t = String.valueOf(time1);

		String orderNo = "" + format.format(new Date(time1));
		// For millis "1700000000123" this takes substring(10, 13), which is "123".
		orderNo = orderNo + t.substring(t.length() - 3, t.length());
		// Masking with 0xFFFFFFFFL turns the signed int into a long from 0 to 4294967295. The
		// formatted text needs at least four characters, or substring(0, 4) throws.
		orderNo = orderNo + String.format(StringCodec.decode(new byte[]{}, 122), new Object[] { Long.valueOf(new Random().nextInt() & 0xFFFFFFFFL) }).substring(0, 4);
		orderNo = orderNo + StringCodec.decode(new byte[]{}, 157);
		orderNo = orderNo + DeviceInfoHelper.getDeviceIdentifier();
		orderNo = orderNo + StringDecoder.decode(new byte[]{}, 241);
		orderNo = orderNo + DeviceInfoHelper.getCachedDeviceId();

		// Null and empty descriptions are both skipped, so neither adds a separator.
		if ((this.currentPayment.getDescription() != null) && !"".equals(this.currentPayment.getDescription())) {
			orderNo = orderNo + StringDecoder.decode(new byte[]{}, 132);
			orderNo = orderNo + this.currentPayment.getDescription();
		}

		return orderNo;
	}

	/**
	 * Registers the account callback through LoginManager. On login success it reports the login,
	 * asks for real-name info, stores the user id, and resumes any payment that was waiting for
	 * login.
	 */
	public final void setupAccountLogin() {
		Activity curActivity = SdkCore.sharedInstance().getActivity();
		LoginManager.getInstance().login(curActivity, new VivoAccountCallback2() {
			@Override
			public void onVivoAccountLogin(String username, String userId, String token) {
				// Set before anything else, so the 15-second retry in startLogin sees the login as
				// done.
				VivoPayChannel.setAccountLoggedIn(VivoPayChannel.this, true);
				// The analytics event fires only when both userId and token are non-empty.
				// recordEvent below runs either way.
				if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)) {
					LogUtils.logDebug(StringCodec.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 12));
					AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringDecoder.decode(new byte[]{}, 133));
				}
				VivoPayChannel.this.recordEvent(StringCodec.decode(new byte[]{}, 94), 0);
				VivoPayChannel.requestRealNameInfo(VivoPayChannel.this);
				VivoPayChannel.saveUserId(VivoPayChannel.this, userId);
				if (VivoPayChannel.isLoginPending(VivoPayChannel.this)) {
					new OrderPayTask().startPay();
				}
			}

			@Override
			public void onVivoAccountLoginCancel() {
				// A cancel also sets accountLoggedIn to true, which stops startLogin's delayed
				// retry. The tip dialog takes over prompting from there.
				VivoPayChannel.this.recordEvent(StringCodec.decode(new byte[]{}, 243), 1);
				VivoPayChannel.setAccountLoggedIn(VivoPayChannel.this, true);
				// Created on the first cancel and reused afterwards, so the listener is set again
				// each time before show.
				if (VivoPayChannel.getPayDialog(VivoPayChannel.this) == null) {
					VivoPayChannel.setPayDialog(VivoPayChannel.this, new LoginTipDialog(SdkCore.sharedInstance().getContext()));
				}
				VivoPayChannel.getPayDialog(VivoPayChannel.this).setListener(VivoPayChannel.getAccountListener(VivoPayChannel.this));
				VivoPayChannel.getPayDialog(VivoPayChannel.this).show();
			}

			// A logout only records event code 1 and changes no login state.
			@Override
			public void onVivoAccountLogout(int errorMsgCode) {
				VivoPayChannel.this.recordEvent(StringDecoder.decode(new byte[]{}, 47), 1);
			}
		});
	}

	/**
	 * Logs in only from the main process, and only when isOtherProcess returns false. Beyond that,
	 * ProcessUtils.hasSecondFlag decides: when set, it starts vivo login with one delayed retry;
	 * when not, it only records event code 2.
	 */
	public final void startLogin() {
		if (!ProcessInfo.isMainProcess(SdkCore.sharedInstance().getContext())) {
			LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 12), StringCodec.decode(new byte[]{}, 61));
			return;
		}

		if (isOtherProcess(SdkCore.sharedInstance().getContext())) {
			LogUtils.logDebug(StringCodec.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 159));
			return;
		}

		boolean bHasSecondFile = ProcessUtils.hasSecondFlag();
		LogUtils.logDebugText(StringCodec.decode(new byte[]{}, 164), StringCodec.decode(new byte[]{}, 56) + bHasSecondFile);

		if (bHasSecondFile) {
			LogUtils.logDebug(StringCodec.decode(new byte[]{}, 5), StringCodec.decode(new byte[]{}, 13));
			AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 14));
			VivoUnionSDK.login(SdkCore.sharedInstance().getActivity());

			// Login again after 15 seconds if the account callback has not arrived yet
			MessageDispatcher.getInstance().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!VivoPayChannel.isAccountLoggedIn(VivoPayChannel.this)) {
						LogUtils.logDebug(StringCodec.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 205));
						VivoUnionSDK.login(SdkCore.sharedInstance().getActivity());
					}
				}
			}, 15000L);
		} else {
			VivoPayChannel.this.recordEvent(StringCodec.decode(new byte[]{}, 132), 2);
		}
	}

	/**
	 * Starts an activity for an intent whose URI contains the package name twice, with one extra
	 * added. It runs when PayManager fires the privilege-ready callback set in initSdk.
	 */
	public final void openAppDetail() {
		Activity activity = SdkCore.sharedInstance().getActivity();
		Intent intent = new Intent(StringCodec.decode(new byte[]{}, 139));
		intent.setData(Uri.parse(StringCodec.decode(new byte[]{}, 210) + activity.getPackageName() + StringDecoder.decode(new byte[]{}, 22) + activity.getPackageName()));
		intent.putExtra(StringCodec.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 154));

		activity.startActivity(intent);
	}

	/**
	 * Returns true when the context's class name matches neither the main process name from
	 * ConfigManager nor the launcher activity name.
	 */
	public final boolean isOtherProcess(Context context) {
		String mainActivity = ConfigManager.getInstance().getMainProcessName();
		String launcherActivity = getLauncherActivityName(context);
		String currentActivity = context != null ? context.getClass().getName() : "";
		LogUtils.logDebug(StringCodec.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 11) + mainActivity + StringDecoder.decode(new byte[]{}, 75) + currentActivity + StringDecoder.decode(new byte[]{}, 153) + launcherActivity);

		// equals is called on both names, so mainActivity must be non-null, and launcherActivity
		// must be non-null whenever the first test fails.
		boolean bola = (mainActivity.equals(currentActivity)) || (launcherActivity.equals(currentActivity));
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 227) + bola);
		return !bola;
	}

	/**
	 * Stored in MMKV under its own decoded key.
	 */
	public final void saveUserId(String userId) {
		MmkvPrefs.getMMKV().putString(StringDecoder.decode(new byte[]{}, 245), userId);
	}

	@Override
	public String getFeeInfoFileName() {
		return StringDecoder.decode(new byte[]{}, 249);
	}

	@Override
	public int getPayAttribute() {
		return 3;
	}

	@Override
	public int getPayType() {
		return 107;
	}

	@Override
	public boolean init(Context context) {
		if (!(context instanceof IInApp)) {
			if (initFeeInfo(context)) {
				onInitFinish();
				return true;
			}
			return false;
		}
		if (isInited()) {
			return true;
		}
		// Set before any setup step, so a later call returns true at once, even if initFeeInfo
		// below fails.
		this.mIsInited = true;
		this.loginPending = false;

		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 102), StringDecoder.decode(new byte[]{}, 0));
		// Registered before any payment can run, so server responses for orders from this session
		// reach orderCallback.
		SessionManager.getInstance().addCallback(this.orderCallback);
		InstrumentationHook.hookActivityDelayed(SdkCore.sharedInstance().getActivity());
		// Runs before initSdk, which copies SdkCore's agreed flag into VivoConfigInfo.
		LoginManager.getInstance().agreePrivacy(context);
		loadChannelInfo();
		initSdk(SdkCore.sharedInstance().getApplication());
		// Registered before startOrderPolling, whose canceller leads to startLogin.
		setupAccountLogin();
		startOrderPolling();
		// Only registers the process-kill task. It runs later, when the vivo exit prompt is
		// confirmed.
		killProcess();

		if (initFeeInfo(context)) {
			onInitFinish();
			return true;
		}
		return false;
	}

	/**
	 * Returns "" when the key is missing, which is why callers test it with TextUtils.isEmpty.
	 */
	public final String getSavedOrderNo() {
		return MmkvPrefs.getMMKV().getString(StringDecoder.decode(new byte[]{}, 116), "");
	}

	/**
	 * An empty saved value is logged but still passed to queryMissOrderResult. The
	 * MissOrderEventHandler registered in initSdk processes the orders found.
	 */
	public final void queryMissOrder() {
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 53));
		String orderNo = getSavedOrderNo();
		if (TextUtils.isEmpty(orderNo)) {
			LogUtils.logDebugText(StringDecoder.decode(new byte[]{}, 122), StringCodec.decode(new byte[]{}, 35));
		}
		VivoUnionSDK.queryMissOrderResult(orderNo);
	}

	/**
	 * Sends one analytics event with a real-name tag, an age tag, a fixed third entry, and the age
	 * when it is positive. The not-verified and minor tags get their special values, plus an extra
	 * event each, only when hasSecondFlag is set.
	 */
	public final void reportAdultStatus(boolean bRealNameAuth, int age) {
		String tag_is_real_name = StringDecoder.decode(new byte[]{}, 239);
		boolean hasSecOn = ProcessUtils.hasSecondFlag();

		if (bRealNameAuth) {
			tag_is_real_name = StringCodec.decode(new byte[]{}, 240);
		} else if (hasSecOn) {
			LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 34), StringCodec.decode(new byte[]{}, 53));
			AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 229));
			tag_is_real_name = StringDecoder.decode(new byte[]{}, 33);
		}

		String tag_age = StringCodec.decode(new byte[]{}, 14);
		// For example, age 16 with the flag set sends the extra age event and the minor tag. Age
		// 16 without the flag, or age 0, keeps the default tag.
		if (age >= 18) {
			tag_age = StringCodec.decode(new byte[]{}, 247);
		} else if ((age < 18) && (age > 0)) {
			if (hasSecOn) {
				HashMap<String, String> ageMap = new HashMap<String, String>();
				ageMap.put(StringCodec.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 24));
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 17), StringCodec.decode(new byte[]{}, 121));
				AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 63), ageMap);
				tag_age = StringDecoder.decode(new byte[]{}, 194);
			}
		}

		HashMap<String, String> forumViewMap = new HashMap<String, String>();
		forumViewMap.put(StringCodec.decode(new byte[]{}, 113), tag_is_real_name);
		forumViewMap.put(StringCodec.decode(new byte[]{}, 232), tag_age);
		forumViewMap.put(StringCodec.decode(new byte[]{}, 104), StringCodec.decode(new byte[]{}, 84));
		// Age 0 or below leaves the age entry out of the map.
		if (age > 0) {
			String age_str = String.valueOf(age);
			forumViewMap.put(StringDecoder.decode(new byte[]{}, 168), age_str);
		}
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 191));
		AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 152), forumViewMap);
	}

	/**
	 * Adds the listener that marks the poller finished, then starts the poller at once, running it
	 * every 200 ms.
	 */
	public final void startOrderPolling() {
		SdkCore.sharedInstance().addResultListener(this.payResultListener);
		// With a fixed delay, each run starts 200 ms after the previous one ends. The runs
		// continue until the future is cancelled, or until a run throws, which stops all later
		// runs.
		ScheduledFuture future = this.scheduler.scheduleWithFixedDelay(orderPoller, 0L, 200L, TimeUnit.MILLISECONDS);
		this.orderPoller.setFuture(future);
		this.orderPoller.setCanceller(new RetryTask.Canceller() {
			@Override
			public void cancel() {
				VivoPayChannel.startLogin(VivoPayChannel.this);
			}
		});
	}

	/**
	 * Sends the same LabeledCount to the registry's onResult and then to its dispatch. Codes in
	 * use here are 0 for login success, 1 for cancel or logout, and 2 for the no-flag path in
	 * startLogin.
	 */
	public void recordEvent(String label, int code) {
		LabeledCount labeledCount = new LabeledCount(label, code);
		ListenerRegistry.getInstance().onResult(labeledCount);
		ListenerRegistry.getInstance().dispatch(labeledCount);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 232), StringCodec.decode(new byte[]{}, 208));

		if (requestCode == 10086) {
			Bundle paramsKey = data.getBundleExtra(StringCodec.decode(new byte[]{}, 5));

			String mOrderNo = paramsKey.getString(StringDecoder.decode(new byte[]{}, 216));

			boolean isSuc = paramsKey.getBoolean(StringCodec.decode(new byte[]{}, 84));
			String errorMsgCode = paramsKey.getString(StringCodec.decode(new byte[]{}, 221));
			paramsKey.getString(StringCodec.decode(new byte[]{}, 251));

			// Status mapping matches vivoPayCallback: 0 for success, 2 for the one error code
			// checked here, 1 for any other failure.
			if (isSuc) {
				this.currentPayment.setStatus(0);
				this.currentPayment.setStatusMessage(StringCodec.decode(new byte[]{}, 151));
				onPayFinish(this.currentPayment);
				
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 253) + mOrderNo);
			} else {
				if (StringCodec.decode(new byte[]{}, 246).equals(errorMsgCode)) {
					LogUtils.logDebug(StringCodec.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 226) + mOrderNo);
					this.currentPayment.setStatus(2);
					this.currentPayment.setStatusMessage(StringCodec.decode(new byte[]{}, 10));
				} else {
					LogUtils.logDebug(StringCodec.decode(new byte[]{}, 106), StringCodec.decode(new byte[]{}, 33) + mOrderNo);
					this.currentPayment.setStatus(1);
					this.currentPayment.setStatusMessage(StringCodec.decode(new byte[]{}, 27));
				}
				onPayFinish(this.currentPayment);
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			String message = intent.getStringExtra(StringCodec.decode(new byte[]{}, 200));
			// The literal comes first in the equals call, so a missing extra gives false rather
			// than an exception.
			if (StringDecoder.decode(new byte[]{}, 240).equals(message)) {
				PayManager.getSharedInstance().runPrivilegeGameCallback();
			}
		}
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
	}

	@Override
	public void onPayFinish(PayOrder order) {
		this.payInProgress = Boolean.valueOf(false);
		super.onPayFinish(order);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);

		this.resumeCount += 1;
		// For example, the first resume queries missing orders 5000 ms later, while the second and
		// later resumes do not.
		if (this.resumeCount == 1) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 25));
					VivoPayChannel.queryMissOrder(VivoPayChannel.this);
				}
			}, 5000L);
		}

		// If a payment is still open at resume, a worker thread waits 1000 ms and then ends it
		// with status -2 on the UI thread.
		if (this.payInProgress.booleanValue()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000L);
						SdkCore.sharedInstance().getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Checks the flag again after the sleep, because a vivo callback
								// that arrived during that second has already called onPayFinish.
								if ((VivoPayChannel.getPayInProgress(VivoPayChannel.this).booleanValue()) && (VivoPayChannel.getCurrentPayment(VivoPayChannel.this) != null)) {
									VivoPayChannel.getCurrentPayment(VivoPayChannel.this).setStatus(-2);
									VivoPayChannel.this.onPayFinish(VivoPayChannel.getCurrentPayment(VivoPayChannel.this));
								}
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	/**
	 * Stores a task that ends the current process. runPostInitTask in the exit flow of initSdk
	 * runs it.
	 */
	public final void killProcess() {
		PayManager.getSharedInstance().setPostInitTask(new Runnable() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
	}

	/**
	 * Sets up PrefsHelper and the two PayManager callbacks, then initialises the vivo SDK with the
	 * app id from metadata and registers the miss-order handler. Any Throwable from the vivo calls
	 * is logged and swallowed, so init carries on.
	 */
	public final void initSdk(Context context) {
		PrefsHelper.init(SdkCore.sharedInstance().getActivity());

		PayManager.getSharedInstance().setPrivilegeReadyCallback(new Runnable() {
			@Override
			public void run() {
				VivoPayChannel.openAppDetail(VivoPayChannel.this);
			}
		});
		PayManager.getSharedInstance().setOpenExitGameCallback(new Runnable() {
			@Override
			public void run() {
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 224), StringDecoder.decode(new byte[]{}, 61));
				// Runs the exit prompt on the activity's UI thread, whatever thread fires the
				// exit-game callback.
				SdkCore.sharedInstance().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						VivoUnionSDK.exit(SdkCore.sharedInstance().getActivity(), new VivoExitCallback() {
							@Override
							public void onExitConfirm() {
								LogUtils.logDebug(StringCodec.decode(new byte[]{}, 243), StringCodec.decode(new byte[]{}, 161));
								PayManager.getSharedInstance().runPostInitTask();
								ProcessUtils.killAppProcesses(SdkCore.sharedInstance().getActivity());
							}

							@Override
							public void onExitCancel() {
								LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 193));
							}
						});
					}
				});
			}
		});
		try {
			VivoConfigInfo unionConfig = new VivoConfigInfo();
			unionConfig.setPassPrivacy(SdkCore.sharedInstance().isAgreed());
			// Uses the same metadata key as OrderPayTask.appId.
			VivoUnionSDK.initSdk(context, PayManager.getSharedInstance().getMetaString(StringDecoder.decode(new byte[]{}, 67)), false, unionConfig);
			LogUtils.logDebug(StringCodec.decode(new byte[]{}, 172), StringDecoder.decode(new byte[]{}, 20));
			VivoUnionSDK.registerMissOrderEventHandler(context, new MissOrderEventHandler() {
				@Override
				public void process(List<OrderResultInfo> missOrderResultsList) {
					LogUtils.logDebug(StringCodec.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 134) + missOrderResultsList);
					if ((missOrderResultsList != null) && (missOrderResultsList.size() != 0)) {
						List transNoList = new ArrayList();
						for (int i = 0; i < missOrderResultsList.size(); i++) {
							if (missOrderResultsList.get(i) != null) {
								LogUtils.logDebug(StringCodec.decode(new byte[]{}, 46), StringDecoder.decode(new byte[]{}, 69) + ((OrderResultInfo) missOrderResultsList.get(i)).getCpOrderNumber());
								if (!TextUtils.isEmpty(((OrderResultInfo) missOrderResultsList.get(i)).getProductPrice())) {
									XmlConfig.ConfigItem[] items = VivoPayChannel.this.getFeeInfo2(VivoPayChannel.this).getItems().toArray(new XmlConfig.ConfigItem[0]);
									for (XmlConfig.ConfigItem item : items) {
										// For example, the price "600" parses to 600 and matches
										// each item whose kind is 600. Two items with the same
										// kind submit two orders, and a price that is not a number
										// throws NumberFormatException here.
										if (item.getKind() == Integer.parseInt(((OrderResultInfo) missOrderResultsList.get(i)).getProductPrice())) {
											PayOrder order = new PayOrder();
											// Mirrors how OrderPayTask reads a PayOrder: the kind
											// goes into retryCount, which is read as the amount,
											// and the item data goes into returnUrl, which is read
											// as the product name.
											order.setPayId(item.getItemId());
											order.setNotifyUrl(item.getName());
											order.setRetryCount(item.getKind());
											order.setReturnUrl(item.getData());
											order.setStatus(0);
											PayManager.getSharedInstance().submitOrder(order);
										}
									}
									// Added for every priced result, whether or not any fee item
									// matched it.
									transNoList.add(((OrderResultInfo) missOrderResultsList.get(i)).getTransNo());
								}
							}
						}

						int transNoCount = transNoList.size();
						LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 63) + transNoCount);
						VivoUnionSDK.reportOrderComplete(transNoList, true);
					}
				}
			});
		} catch (Throwable e) {
			LogUtils.logDebugMessage(StringCodec.decode(new byte[]{}, 111), StringCodec.decode(new byte[]{}, 133) + e);
		}
	}

	/**
	 * Returns null for a null context or an unknown package. Otherwise it looks up the package's
	 * activities for the decoded action and category and returns the first one's name.
	 */
	public final String getLauncherActivityName(Context context) {
		if (context == null) {
			return null;
		}

		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo == null) {
			return null;
		}

		Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 229), null);
		intent.addCategory(StringCodec.decode(new byte[]{}, 174));
		intent.setPackage(packageInfo.packageName);

		List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, 0);

		for (ResolveInfo info : resolveInfoList) {
			LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 18), StringDecoder.decode(new byte[]{}, 114) + info);
		}

		// At least one activity must resolve, or next() throws NoSuchElementException. When
		// several resolve, the first in PackageManager's order is used.
		ResolveInfo activityInfo = (ResolveInfo) resolveInfoList.iterator().next();

		if (activityInfo != null) {
			return activityInfo.activityInfo.name;
		}

		return null;
	}

	/**
	 * Skips the request once the MMKV flag is set. Otherwise it asks vivo for channel info and, if
	 * the result is non-empty, hands it to LoginManager as a token.
	 */
	public final void loadChannelInfo() {
		boolean isLoadedChannelInfo = MmkvPrefs.getBoolean(StringCodec.decode(new byte[]{}, 51), false);
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 221) + isLoadedChannelInfo);
		if (isLoadedChannelInfo) {
			return;
		}
		LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 117));
		AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 241));
		VivoUnionSDK.getChannelInfo(new ChannelInfoCallback() {
			@Override
			public void onReadResult(String channelInfo) {
				// The flag and the raw value are stored before the empty check, so an empty result
				// is saved too.
				MmkvPrefs.putBoolean(StringCodec.decode(new byte[]{}, 135), true);
				MmkvPrefs.putString(StringCodec.decode(new byte[]{}, 222), channelInfo);
				LogUtils.logDebug(StringCodec.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 93) + channelInfo);
				if (TextUtils.isEmpty(channelInfo)) {
					return;
				}
				LoginManager.getInstance().setToken(channelInfo);
				LogUtils.logDebug(StringCodec.decode(new byte[]{}, 205), StringCodec.decode(new byte[]{}, 168));
				AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 154));
			}
		});
	}

	@Override
	public void pay(Activity activity, PayOrder order) {
		this.payInProgress = Boolean.valueOf(true);
		if (!isInited()) {
			order.setStatus(-2);
			onPayFinish(order);
		} else {
			// Must come before new OrderPayTask, because its constructor reads currentPayment for
			// the order number and the amount.
			this.currentPayment = order;
			new OrderPayTask().startPay();
		}
	}

	@Override
	public void reportUserGameInfo(String userId, String userName, int userLevel, String serverId, String serverName, String vipLevel, int vipLevelInt, int roleBound, String roleBindTime) {
			// Only userId, userLevel and userName are passed on, with two empty strings. The other
			// arguments are ignored.
			VivoUnionSDK.reportRoleInfo(new VivoRoleInfo(userId, String.valueOf(userLevel), userName, "", ""));
	}

	/**
	 * Holds the values for one payment attempt. The constructor fixes appId, tokenKey and
	 * cpOrderNo. startPay either starts login or, after 500 ms, builds a signed VivoPayInfo and
	 * calls payV2. A new task is created for each attempt, so each one gets a fresh order number.
	 */
	public class OrderPayTask {
		public String appId;
		public String cpOrderNo;
		public String vivoSignature;
		public String tokenKey;
		public ProgressDialog progressDialog;
		public OrderPayTask() {
			this.appId = PayManager.getSharedInstance().getMetaString(StringDecoder.decode(new byte[]{}, 67));
			String cpId = PayManager.getSharedInstance().getMetaString(StringDecoder.decode(new byte[]{}, 168));
			this.tokenKey = PayManager.getSharedInstance().getMetaString(StringCodec.decode(new byte[]{}, 87));
			this.cpOrderNo = VivoPayChannel.this.generateOrderNo();
			// For example, a 70-character number is cut to 60 characters, while one of 63
			// characters is kept whole.
			if (this.cpOrderNo.length() >= 64) {
				this.cpOrderNo = this.cpOrderNo.substring(0, 60);
			}

			double orderPriceAmount = Double.parseDouble(formatNumber(VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getRetryCount()));
			String orderPriceAmount2 = "" + VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getRetryCount();
			String orderPriceAmount3 = VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getReturnUrl();
			String orderPriceAmount4 = VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getReturnUrl();
			this.vivoSignature = null;
		}

		/**
		 * Turns a whole-number amount into text. 1 to 99 get a decoded prefix. 100 and above are
		 * split as value / 100, a separator, the tens digit and the ones digit, so 1234 becomes
		 * 12, the separator, 3 and 4. Zero and negative values give a fixed string.
		 */
		public final String formatNumber(int value) {
			if ((value > 0) && (value < 10)) {
				return StringDecoder.decode(new byte[]{}, 165) + value;
			}
			if ((value >= 10) && (value < 100)) {
				return StringCodec.decode(new byte[]{}, 106) + value;
			}
			if (value >= 100) {
				return value / 100 + StringCodec.decode(new byte[]{}, 132) + value % 100 / 10 + value % 10;
			}
			return StringCodec.decode(new byte[]{}, 76);
		}

		public void startPay() {
			String orderNo = VivoPayChannel.getSavedOrderNo(VivoPayChannel.this);
			LogUtils.logDebugText(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 160) + orderNo);

			// When no saved value exists, the attempt is dropped: loginPending makes the
			// login-success callback start a new task.
			if (TextUtils.isEmpty(orderNo)) {
				LogUtils.logDebugText(StringDecoder.decode(new byte[]{}, 102), StringCodec.decode(new byte[]{}, 11));
				VivoPayChannel.setLoginPending(VivoPayChannel.this, true);
				LogUtils.logDebug(StringCodec.decode(new byte[]{}, 0), StringCodec.decode(new byte[]{}, 135));
				AnalyticsManager.getInstance().event(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 24));
				VivoUnionSDK.login(SdkCore.sharedInstance().getActivity());
			} else {
				this.progressDialog = ProgressDialog.show(SdkCore.sharedInstance().getContext(), StringCodec.decode(new byte[]{}, 202), StringDecoder.decode(new byte[]{}, 217));
				
				// The same notifyUrl goes into both the signed map and the builder, so the signed
				// value and the sent value are identical.
				final String notifyUrl = DeviceInfoHelper.decryptWithKey(StringCodec.decode(new byte[]{}, 146), StringCodec.decode(new byte[]{}, 124));

				// Waits 500 ms on the calling thread's looper. The progress dialog stays up until
				// the runnable runs.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (OrderPayTask.this.progressDialog != null) {
							OrderPayTask.this.progressDialog.dismiss();
						}
						// Read again at send time and passed as setExtUid.
						String orderNo = VivoPayChannel.getSavedOrderNo(VivoPayChannel.this);

						// The signature is computed over these entries. Each one has to match what
						// the builder sends (app id, order number, amount, the returnUrl used as
						// both name and description, notify URL, ext info), so any change must be
						// made on both sides together.
						HashMap<String,String> mapParams = new HashMap<String,String>();
						
						mapParams.put(StringDecoder.decode(new byte[]{}, 247), OrderPayTask.this.appId);
						mapParams.put(StringDecoder.decode(new byte[]{}, 12), OrderPayTask.this.cpOrderNo);
						
						String productPrice = VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getRetryCount()+"";
						mapParams.put(StringCodec.decode(new byte[]{}, 149), productPrice);
						mapParams.put(StringCodec.decode(new byte[]{}, 146), VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getReturnUrl());
						mapParams.put(StringDecoder.decode(new byte[]{}, 58), VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getReturnUrl());
						mapParams.put(StringDecoder.decode(new byte[]{}, 34), notifyUrl);
						
				        JSONObject json = new JSONObject();
						// A JSONException is only logged, so the ext info can go out with some
						// fields missing, still signed as it stands.
						try {
							json.put(StringCodec.decode(new byte[]{}, 89), DeviceInfoHelper.getAppKey());
							
							json.put(StringCodec.decode(new byte[]{}, 169), DeviceInfoHelper.getPackageName());
							
							json.put(StringCodec.decode(new byte[]{}, 7), VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getProductName());
							json.put(StringCodec.decode(new byte[]{}, 56), VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getDescription());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						mapParams.put(StringDecoder.decode(new byte[]{}, 235), json.toString());
						
						LogUtils.logDebug(StringCodec.decode(new byte[]{}, 59), StringCodec.decode(new byte[]{}, 153) + json.toString());
						
						// tokenKey from the metadata is the signing key.
						OrderPayTask.this.vivoSignature = ParamSigner.signParams(mapParams, OrderPayTask.this.tokenKey);

						VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
						// The amount is the raw retryCount as text, not the output of
						// formatNumber.
						builder.setProductName(VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getReturnUrl()).setProductDesc(VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getReturnUrl()).setCpOrderNo(OrderPayTask.this.cpOrderNo).setNotifyUrl(notifyUrl).setOrderAmount(VivoPayChannel.this.getCurrentPayment(VivoPayChannel.this).getRetryCount() + "").setVivoSignature(OrderPayTask.this.vivoSignature)
								.setAppId(OrderPayTask.this.appId).setExtInfo(json.toString()).setExtUid(orderNo);

						VivoPayInfo vivoPayInfo = builder.build();
						LogUtils.logDebugMessage(StringDecoder.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 157) + vivoPayInfo.toMapParams().toString());

						// The result comes back through vivoPayCallback.
						VivoUnionSDK.payV2(SdkCore.sharedInstance().getActivity(), vivoPayInfo, VivoPayChannel.getPayCallback(VivoPayChannel.this));
					}
				}, 500L);
			}
		}

		public static ProgressDialog getProgressDialog(OrderPayTask task) {
			return task.progressDialog;
		}
	}

	/**
	 * These static helpers take the owning instance as this$0, and the anonymous classes and
	 * OrderPayTask use them to read and write its fields or call its methods.
	 */
	public static PayOrder getCurrentPayment(VivoPayChannel this$0) {
		return this$0.currentPayment;
	}

	public static LoginTipDialog setPayDialog(VivoPayChannel this$0, LoginTipDialog param) {
		this$0.payDialog = param;
		return param;
	}

	public static String getSavedOrderNo(VivoPayChannel this$0) {
		return this$0.getSavedOrderNo();
	}

	public static void queryMissOrder(VivoPayChannel this$0) {
		this$0.queryMissOrder();
	}

	public static void saveUserId(VivoPayChannel this$0, String userId) {
		this$0.saveUserId(userId);
	}

	public static boolean setAccountLoggedIn(VivoPayChannel this$0, boolean param) {
		this$0.accountLoggedIn = param;
		return param;
	}

	public static VivoPayCallback getPayCallback(VivoPayChannel this$0) {
		return this$0.vivoPayCallback;
	}

	public static boolean isLoginPending(VivoPayChannel this$0) {
		return this$0.loginPending;
	}

	public static LoginTipDialog getPayDialog(VivoPayChannel this$0) {
		return this$0.payDialog;
	}

	public static LoginTipListener getAccountListener(VivoPayChannel this$0) {
		return this$0.accountListener;
	}

	public static boolean setLoginPending(VivoPayChannel this$0, boolean param) {
		this$0.loginPending = param;
		return param;
	}

	public static String generateOrderNo(VivoPayChannel this$0) {
		return this$0.generateOrderNo();
	}

	public static void requestRealNameInfo(VivoPayChannel this$0) {
		this$0.requestRealNameInfo();
	}

	public static RetryTask getOrderPoller(VivoPayChannel this$0) {
		return this$0.orderPoller;
	}

	public static boolean isAccountLoggedIn(VivoPayChannel this$0) {
		return this$0.accountLoggedIn;
	}

	public static void openAppDetail(VivoPayChannel this$0) {
		this$0.openAppDetail();
	}

	/**
	 * Returns the mFeeInfo field inherited from PayBase, which initFeeInfo is expected to fill.
	 */
	public static XmlConfig getFeeInfo2(VivoPayChannel this$0) {
		return this$0.mFeeInfo;
	}

	public static void startLogin(VivoPayChannel this$0) {
		this$0.startLogin();
	}

	public static void triggerAdultReport(VivoPayChannel this$0, boolean isRealNameAuth, int age) {
		this$0.reportAdultStatus(isRealNameAuth, age);
	}

	public static Boolean getPayInProgress(VivoPayChannel this$0) {
		return this$0.payInProgress;
	}

	{
		Executors.newScheduledThreadPool(1);

		// Instance initializers run in the order they appear in the source, so this block runs
		// after scheduler and the other fields already exist. Any result, whatever its value,
		// marks the poller finished.
		this.payResultListener = new SdkCore.ResultListener() {
			@Override
			public void onResult(int result) {
				LogUtils.logDebug(StringCodec.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 84));
				VivoPayChannel.getOrderPoller(VivoPayChannel.this).setFinished(true);
			}
		};

		// Skips requests that are not secure. Otherwise it looks up the stored Envelope by the
		// response key, reports its transaction number to vivo as complete, appends the number to
		// the session's stored value, and removes the entry so it is not reported again.
		this.orderCallback = new ResultListener() {
			@Override
			public void onResult(Request2 request, Response2 response) {
				String mSpinnerText = StringDecoder.decode(new byte[]{}, 117) + request.isSecure();
				LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 240), mSpinnerText);
				if (!request.isSecure()) {
					return;
				}
				// A null response uses "" as the key, which matches only an Envelope stored under
				// an empty key.
				String orderKey = response != null ? response.getKey() : "";

				Envelope report = SessionManager.getInstance().findCallback(StringCodec.decode(new byte[]{}, 16), orderKey);
				if (report != null) {
					String orderNo = report.getValue();
					LogUtils.logDebug(StringCodec.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 154));
					VivoUnionSDK.reportOrderComplete(Arrays.asList(new String[] { orderNo }), true);
					SessionManager.getInstance().appendStoredValue(StringDecoder.decode(new byte[]{}, 245), orderNo);
					SessionManager.getInstance().removeCallback(StringDecoder.decode(new byte[]{}, 206), orderNo);
				} else {
					LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 88), StringCodec.decode(new byte[]{}, 180));
				}
			}
		};
	}
}
