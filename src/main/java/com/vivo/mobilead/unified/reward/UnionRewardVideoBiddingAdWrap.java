/*
 * Runs one bidding round for a rewarded video across several ad sources, then passes every later
 * call to the winning source's wrap. loadAd checks the VIVO position unit, gathers SDK tokens from
 * each other source whose package check passes and position unit exists, and starts the base
 * request. It then schedules filterTask on a worker thread with a timeout and reports the request.
 * onSuccess builds one ThirdRewardVideoAdWrap per usable bid response, stores it in adWraps by
 * source type and makes filterTask its extend callback. When filterTask picks a source through
 * filterCallback, that wrap becomes adWrap and receives price, win/loss, show and destroy calls.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.PositionUnit;
import com.vivo.mobilead.model.UnionReportData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.BiddingFilterTask;
import com.vivo.mobilead.unified.base.FilterCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.GDTAdManagerHolder;
import com.vivo.mobilead.util.KSAdManagerHolder;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.TTAdManagerHolder;
import com.vivo.mobilead.util.TestToast;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.List;

import vendor.text.text.codec.codec.AdOpenListener;
import app.device.codec.XorDecoder;

public class UnionRewardVideoBiddingAdWrap extends BaseRewardVideoAdWrap {
	/**
	 * Stays null until filterCallback.onAdReady finds a wrap for the chosen source, so each
	 * delegating method checks it first.
	 */
	private ThirdRewardVideoAdWrap adWrap;
	/**
	 * Keyed by source type, so a second response of the same type replaces the earlier wrap,
	 * because SparseArray.put overwrites.
	 */
	private SparseArray<ThirdRewardVideoAdWrap> adWraps;
	private BiddingFilterTask filterTask;
	private HashMap<Integer, PositionUnit> positionUnits;
	/**
	 * Installed on filterTask in onSuccess before any wrap handles its response.
	 */
	private FilterCallback filterCallback = new FilterCallback() {
		@Override
		public void onAdReady(Integer sourceType) {
			// If the chosen source has no wrap, nothing is notified, but the unused wraps are
			// still handed to Utils.destroyNewUnusedWraps below.
			adWrap = adWraps.get(sourceType);
			if (adWrap != null) {
				// The token may have been replaced by onReport earlier in the round.
				adWrap.setToken(token);
				// Detaching filterTask means the winner no longer reports outcomes into the
				// bidding, only to the listeners set next.
				adWrap.setExtendCallback(null);
				adWrap.setRewardVideoAdListener(rewardVideoAdListener);
				adWrap.setMediaListener(mediaListener);
				adWrap.setAdReadyTime(System.currentTimeMillis());
				adWrap.notifyAdReady();
				// VIVO and KS wraps get onVideoCached called directly here; the other sources go
				// through notifyCahce instead.
				if (adWrap instanceof VivoThirdRewardVideoAdWrap || adWrap instanceof KsThirdRewardVideoAdWrap) {
					if (mediaListener != null) {
						mediaListener.onVideoCached();
					}
				} else {
					adWrap.notifyCahce();
				}

				RequestLimit.from().setLastRequestTime(System.currentTimeMillis());
				showToast();
			}


			// Passing the winning sourceType tells the helper which wrap to keep.
			Utils.destroyNewUnusedWraps(sourceType, adWraps);
		}

		@Override
		public void onFailed(int code, String msg) {
			if (rewardVideoAdListener != null) {
				rewardVideoAdListener.onAdFailed(new VivoAdError(code, msg));
			}

			// No source won, so null is passed and no wrap is kept.
			Utils.destroyNewUnusedWraps(null, adWraps);
		}

		@Override
		public void onReport(UnionReportData data) {
			// The token is only overwritten by a non-empty value, so an empty report keeps the
			// previous token.
			if (!TextUtils.isEmpty(data.token)) {
				token = data.token;
			}

			ReportUtil.reportMoreResponse(
					XorDecoder.decodeString(new byte[] {}, 49), data.result,
					String.valueOf(data.winSdk), data.acWinSdk, data.adId,
					data.token, data.posId, data.reqId, data.linkErrCode, true);
		}
	};

	public UnionRewardVideoBiddingAdWrap(Context context, AdParams adParams,
										 UnifiedVivoRewardVideoAdListener listener) {
		super(context, adParams);
		this.rewardVideoAdListener = listener;
		// The map is keyed by MediaSource integers; each source used later needs its own
		// PositionUnit here.
		positionUnits = PositionHelper.getPositionUnits(adParams.getPositionId());
		adWraps = new SparseArray<>();
		// Created once per wrap, so one instance holds a single bidding round.
		filterTask = new BiddingFilterTask(positionUnits, reqId, adParams.getPositionId());
	}

	/**
	 * Returns null for an unknown source, a failed package check, a missing position unit, or KS
	 * outside portrait orientation; onSuccess then skips that response. Only the VIVO wrap
	 * inherits the floor price and wx appid.
	 */
	private ThirdRewardVideoAdWrap getBiddingThirdAd(int sourceType) {
		if (sourceType == ParserField.MediaSource.VIVO.intValue()) {
			PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
			if (positionUnit != null) {
				AdParams adParams = new AdParams.Builder(positionUnit.posId)
						.setFloorPrice(this.adParams.getFloorPrice()).setWxAppid(this.adParams.getWxAppId())
						.build();
				return new VivoThirdRewardVideoAdWrap(context, adParams);
			}
		} else if (sourceType == ParserField.MediaSource.TT.intValue()) {
			PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.TT);
			if (PackageCheckUtil.ttRewardCheck() && positionUnit != null) {
				AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
				return new TTThirdRewardVideoAdWrap(context, adParams);
			}
		} else if (sourceType == ParserField.MediaSource.GDT.intValue()) {
			PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.GDT);
			if (PackageCheckUtil.gdtRewardCheck() && positionUnit != null) {
				AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
				return new GDTThirdRewardVideoAdWrap(context, adParams);
			}
		} else if (sourceType == ParserField.MediaSource.KS.intValue()) {
			PositionUnit positionUnit = positionUnits.get(ParserField.MediaSource.KS);
			if (PackageCheckUtil.ksRewardCheck() && positionUnit != null) {
				if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
					AdParams adParams = new AdParams.Builder(positionUnit.posId).build();
					return new KsThirdRewardVideoAdWrap(context, adParams);
				}
			}
		}
		return null;
	}

	/**
	 * The toast text comes from testMap for the winner's class; any other class shows nothing.
	 */
	private void showToast() {
		if (adWrap instanceof VivoThirdRewardVideoAdWrap) {
			TestToast.show(testMap.get(ParserField.MediaSource.VIVO));
		} else if (adWrap instanceof TTThirdRewardVideoAdWrap) {
			TestToast.show(testMap.get(ParserField.MediaSource.TT));
		} else if (adWrap instanceof GDTThirdRewardVideoAdWrap) {
			TestToast.show(testMap.get(ParserField.MediaSource.GDT));
		}
	}

	@Override
	public void destroy() {
		// Only the winner is destroyed here; adWraps is just emptied.
		super.destroy();
		if (adWraps != null) {
			adWraps.clear();
		}
		if (adWrap != null) {
			adWrap.destroy();
		}
	}

	@Override
	public int getPrice() {
		if (adWrap == null) {
			// -3 means no source has won yet.
			return -3;
		}
		return adWrap.getPrice();
	}

	@Override
	public String getPriceLevel() {
		if (adWrap == null) {
			return "";
		}
		return adWrap.getPriceLevel();
	}

	@Override
	public void loadAd() {
		// All request setup runs on a ThreadUtils executor rather than the calling thread.
		ThreadUtils.commonExecute(new SafeRunnable() {
			@Override
			public void safelyRun() {
				final PositionUnit vivoPositionUnit = positionUnits.get(ParserField.MediaSource.VIVO);
				// Without a VIVO position id the listener gets error 40212 and no request or
				// bidding task starts.
				if (vivoPositionUnit == null || TextUtils.isEmpty(vivoPositionUnit.posId)) {
					if (rewardVideoAdListener != null) {
						rewardVideoAdListener.onAdFailed(new VivoAdError(40212, AdOpenListener.decodeString(new byte[] {}, 31)));
					}
					return;
				}


				// Tokens from every qualifying source are merged, so a later source's putAll
				// overwrites an equal key from an earlier one.
				final HashMap<String, String> tokenMap = new HashMap<>();
				// Lists VIVO first, then each qualifying source after a separator string, for the
				// request report below.
				StringBuilder vmapSdks = new StringBuilder();
				vmapSdks.append(ParserField.MediaSource.VIVO);

				final PositionUnit ttPositionUnit = positionUnits.get(ParserField.MediaSource.TT);
				if (PackageCheckUtil.ttRewardCheck() && ttPositionUnit != null) {
					tokenMap.putAll(TTAdManagerHolder.getSdkToken(ttPositionUnit.posId,7));
					vmapSdks.append(XorDecoder.decodeString(new byte[]{}, 164));
					vmapSdks.append(ParserField.MediaSource.TT);
				}

				final PositionUnit gdtPositionUnit = positionUnits.get(ParserField.MediaSource.GDT);
				if (PackageCheckUtil.gdtRewardCheck() && gdtPositionUnit != null) {
					tokenMap.putAll(GDTAdManagerHolder.getSdkToken(gdtPositionUnit.posId));
					vmapSdks.append(XorDecoder.decodeString(new byte[]{}, 121));
					vmapSdks.append(ParserField.MediaSource.GDT);
				}

				final PositionUnit ksPositionUnit = positionUnits.get(ParserField.MediaSource.KS);
				if (PackageCheckUtil.ksRewardCheck() && ksPositionUnit != null) {
					tokenMap.putAll(KSAdManagerHolder.getSdkToken(ksPositionUnit.posId));
					vmapSdks.append(AdOpenListener.decodeString(new byte[]{}, 152));
					vmapSdks.append(ParserField.MediaSource.KS);
				}

				// The filter timeout is scheduled right after the base request starts, so it
				// counts from the request, not from the response.
				loadAd(2, 1, -1, false, tokenMap);
				//开启竞价排序任务
				WorkerThread.runOnWorkerThread(filterTask, PositionHelper.getTimeout(5));
				//三方请求上报
				ReportUtil.reportMoreRequest(
						AdOpenListener.decodeString(new byte[] {},23), vmapSdks.toString(), reqId, adParams.getPositionId(), 1, true);
			}
		});
	}

	@Override
	public void onFailed(@NonNull AdError adError) {
		super.onFailed(adError);
	}

	@Override
	public void onSuccess(@NonNull List<ADItemData> adItemDataList, long allTimeOut) {
		// An empty list, or a null first item, fails with 40218 before filterTask is touched.
		if (adItemDataList.size() == 0 || adItemDataList.get(0) == null) {
			onFailed(new AdError(40218, AdOpenListener.decodeString(new byte[] {},95), reqId, null, null));
			return;
		}
		reportResponseSuccess(adItemDataList);
		// The callback and request count are set before any wrap sees its response. The count is
		// the full list size, including responses later skipped because no wrap could be built.
		filterTask.setCallback(filterCallback);
		filterTask.setRequestCount(adItemDataList.size());
		for (int index = 0; index < adItemDataList.size(); index++) {
			ADItemData itemData = adItemDataList.get(index);

			final int sourceType = AdItemDataUtil.getBiddingResponseSourceType(itemData);
			ThirdRewardVideoAdWrap adWrap = getBiddingThirdAd(sourceType);
			if (adWrap != null) {
				// Records which list position each source's response came from.
				filterTask.setBiddingSourceIndex(sourceType, index);
				adWraps.put(sourceType, adWrap);

				adWrap.setExtendCallback(filterTask);
				adWrap.setPuuid(adParams.getPositionId());
				adWrap.setReqId(reqId);
				adWrap.handleBidResponse(itemData, allTimeOut);
			}
		}

		// When every response was skipped, the round fails with 40218 again.
		if (adWraps.size() == 0) {
			onFailed(new AdError(40218, AdOpenListener.decodeString(new byte[] {},219), reqId, null, null));
		}
	}

	@Override
	public void sendLossNotification(int adWinTheBid, int failReason) {
		// Before a winner exists, loss and win notifications are dropped.
		if (adWrap != null) {
			adWrap.sendLossNotification(adWinTheBid, failReason);
		}
	}

	@Override
	public void sendWinNotification(int biddingPirce) {
		if (adWrap != null) {
			adWrap.sendWinNotification(biddingPirce);
		}
	}

	@Override
	public void showAd(Activity activity) {
		if (adWrap != null) {
			// If showing throws, RequestLimit's playing flag is cleared and the listener gets
			// error 402128.
			try {
				adWrap.showAd(activity);
			} catch (Exception e) {
				RequestLimit.from().setPlaying(false);
				if (rewardVideoAdListener != null) {
					rewardVideoAdListener.onAdFailed(new VivoAdError(402128, XorDecoder.decodeString(new byte[] {}, 147)));
				}
			}
		}
	}

	@Override
	public boolean isBidding() {
		// Always true, so callers treat this wrap as a bidding ad.
		return true;
	}
}
