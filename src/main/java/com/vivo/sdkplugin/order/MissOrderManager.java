/*
 * Fetches orders from a miss-order server query, caches their transaction numbers and passes them
 * to a MissOrderEventHandler. requestMissOrders posts device, package and account parameters, and
 * its parser hands the returned JSON array to handleMissOrders. handleMissOrders builds
 * OrderResultInfo objects, reports an event, replaces the cache and calls the handler.
 * hasCachedOrder then tests later transaction numbers against that cache. sendCompleteOrders and
 * uploadOrderInfo forward up to 100 transaction numbers joined into one string, by command or by
 * HTTP load.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.Urls;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.network.DataLoadListener;
import com.vivo.unionsdk.network.DataLoader;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.DataResponse;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.report.DeviceInfoReporter;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderManager {
	private Context context;
	private MissOrderEventHandler handler;
	/**
	 * Holds the transaction numbers from the last batch given to cacheTransNos, which is also
	 * called by handleMissOrders; the list is replaced as a whole and never appended to.
	 */
	private final List<String> transNos = new ArrayList<>();

	public MissOrderManager(Context context, MissOrderEventHandler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Joins at most the first 100 entries and skips null or empty ones; returns null for a null or
	 * empty list. Example: ["a", "", "b"] gives a, separator, b, while a list of only empty
	 * strings gives "", which callers treat like null.
	 */
	private String joinTransNos(List<String> transNos) {
		if (transNos == null || transNos.isEmpty()) {
			return null;
		}
		int limit = Math.min(transNos.size(), 100);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < limit; i++) {
			String transNo = transNos.get(i);
			if (TextUtils.isEmpty(transNo)) {
				continue;
			}
			// Testing the buffer length instead of the index keeps a separator from leading when
			// the first entries were skipped.
			if (buffer.length() > 0) {
				buffer.append(StringDecoder.decodeString(new byte[] {}, 12));
			}
			buffer.append(transNo);
		}
		return buffer.toString();
	}

	/**
	 * True when any given number is also cached; false for an empty cache, a null or empty
	 * argument, or a comparison that throws.
	 */
	public boolean hasCachedOrder(List<String> transNos) {
		if (this.transNos.size() == 0 || transNos == null || transNos.size() == 0) {
			return false;
		}

		boolean disjoint;
		try {
			disjoint = Collections.disjoint(transNos, this.transNos);
		} catch (Exception e) {
			LOG.e(XorDecoder.decodeString(new byte[] {}, 69), XorDecoder.decodeString(new byte[] {}, 112), e);
			return false;
		}
		return !disjoint;
	}

	/**
	 * Sends the joined numbers as a SendCompleteOrderCommand under this app's package name; does
	 * nothing when no non-empty number remains.
	 */
	public void sendCompleteOrders(List<String> transNos) {
		String transNoStr = joinTransNos(transNos);
		if (TextUtils.isEmpty(transNoStr)) {
			return;
		}

		SendCompleteOrderCommand cmd = new SendCompleteOrderCommand();
		cmd.setParams(transNoStr);
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
	}

	/**
	 * Null leaves the cache unchanged, while an empty list clears it; if the copy throws, the
	 * exception is logged and the cache may be left cleared.
	 */
	public void cacheTransNos(List<String> transNos) {
		if (transNos == null) {
			return;
		}

		try {
			this.transNos.clear();
			this.transNos.addAll(transNos);
		} catch (Exception e) {
			LOG.e(XorDecoder.decodeString(new byte[] {}, 205), StringDecoder.decodeString(new byte[] {}, 99), e);
		}
	}

	/**
	 * Posts device ids, app version, package, model, the joined numbers, the user key and
	 * transData to the upload URL; the parser returns an empty DataResponse and both outcomes are
	 * only logged.
	 */
	public void uploadOrderInfo(List<String> transNos, String transData) {
		String transNoStr = joinTransNos(transNos);
		if (TextUtils.isEmpty(transNoStr)) {
			return;
		}

		HashMap<String, String> params = new HashMap<>();
		DeviceInfoReporter.fillDeviceIds(params, context);

		String appVer = Helpers.formatPackageVersion(context);
		params.put(StringDecoder.decodeString(new byte[] {}, 204), appVer);

		params.put(StringDecoder.decodeString(new byte[] {}, 96), StringDecoder.decodeString(new byte[] {}, 2));

		String pkg = context.getPackageName();
		params.put(XorDecoder.decodeString(new byte[] {}, 218), pkg);

		// The IMEI is added only below API level 29, since newer Android versions restrict reading
		// it.
		if (Build.VERSION.SDK_INT < 29) {
			String imei = Device.getImei(context);
			params.put(XorDecoder.decodeString(new byte[] {}, 4), imei);
		}

		String model = Device.getProductName();
		params.put(XorDecoder.decodeString(new byte[] {}, 86), model);

		params.put(XorDecoder.decodeString(new byte[] {}, 161), transNoStr);

		// The key is added only when CookieHelper yields user info, so the request may be sent
		// without it.
		PluginInfo info = CookieHelper.parseUserInfo(Urls.USER_INFO);
		if (info != null) {
			String userToken = info.resolveKey();
			params.put(XorDecoder.decodeString(new byte[] {}, 36), userToken);
		}

		params.put(XorDecoder.decodeString(new byte[] {}, 233), transData);

		DataLoader.load(
				Urls.UPLOAD_ORDER,
				params,
				new DataLoadListener() {
					@Override
					public void onDataLoadFailed(LoadError loadError) {
						LOG.d(XorDecoder.decodeString(new byte[] {}, 14), XorDecoder.decodeString(new byte[] {}, 114));
					}

					@Override
					public void onDataLoadSucceeded(DataResponse response) {
						LOG.d(XorDecoder.decodeString(new byte[] {}, 179), StringDecoder.decodeString(new byte[] {}, 113));
					}
				},
				new DataParser() {
					@Override
					public DataResponse parseData(JSONObject object) {
						return new DataResponse();
					}
				});
	}

	/**
	 * Fires a QueryOrderCommand for this package; no reply is handled here.
	 */
	public void queryOrders() {
		QueryOrderCommand cmd = new QueryOrderCommand();
		CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
	}

	/**
	 * Unlike uploadOrderInfo, the user key comes from AccountManager's login info, and token is
	 * sent as a request parameter.
	 */
	public void requestMissOrders(String openId, String token) {
		HashMap<String, String> params = new HashMap<>();
		DeviceInfoReporter.fillDeviceIds(params, context);

		String appVer = Helpers.formatPackageVersion(context);
		params.put(XorDecoder.decodeString(new byte[] {}, 220), appVer);

		params.put(XorDecoder.decodeString(new byte[] {}, 225), XorDecoder.decodeString(new byte[] {}, 148));

		String pkg = context.getPackageName();
		params.put(XorDecoder.decodeString(new byte[] {}, 144), pkg);

		if (Build.VERSION.SDK_INT < 29) {
			String imei = Device.getImei(context);
			params.put(XorDecoder.decodeString(new byte[] {}, 67), imei);
		}

		String model = Device.getProductName();
		params.put(StringDecoder.decodeString(new byte[] {}, 164), model);

		PluginInfo info = AccountManager.getInstance().getLoginInfo();
		if (info != null) {
			String userToken = info.resolveKey();
			params.put(StringDecoder.decodeString(new byte[] {}, 116), userToken);
		}

		params.put(XorDecoder.decodeString(new byte[] {}, 244), token);

		DataLoader.load(
				Urls.MISS_ORDER,
				params,
				new DataLoadListener() {
					@Override
					public void onDataLoadFailed(LoadError loadError) {
						LOG.d(XorDecoder.decodeString(new byte[] {}, 17), XorDecoder.decodeString(new byte[] {}, 233));
					}

					@Override
					public void onDataLoadSucceeded(DataResponse response) {
						LOG.d(StringDecoder.decodeString(new byte[] {}, 80), XorDecoder.decodeString(new byte[] {}, 123));
					}
				},
				new DataParser() {
					@Override
					public DataResponse parseData(JSONObject object) throws JSONException {
						// The array is serialized again and passed to handleMissOrders, which does
						// all parsing and dispatch; this parser returns null on both paths.
						JSONArray result = object.getJSONArray(XorDecoder.decodeString(new byte[] {}, 118));

						if (result == null) {
							LOG.e(StringDecoder.decodeString(new byte[] {}, 94), StringDecoder.decodeString(new byte[] {}, 200));
							return null;
						}

						handleMissOrders(result.toString());
						return null;
					}
				});
	}

	/**
	 * Does nothing for empty input or without a handler. A missing key or malformed JSON throws a
	 * JSONException that ends the whole batch, so nothing is reported, cached or passed to the
	 * handler.
	 */
	public void handleMissOrders(String infoStr) {
		if (TextUtils.isEmpty(infoStr)) {
			return;
		}

		if (handler != null) {
			try {
				List<OrderResultInfo> orderInfos = new ArrayList<>();
				List<String> transNos = new ArrayList<>();
				JSONArray array = new JSONArray(infoStr);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = (JSONObject) array.get(i);
					OrderResultInfo info =
							new OrderResultInfo.Builder()
									.cpOrderNumber(object.getString(StringDecoder.decodeString(new byte[] {}, 189)))
									.transNo(object.getString(StringDecoder.decodeString(new byte[] {}, 151)))
									.build();
					orderInfos.add(info);
					transNos.add(info.getTransNo());

					// A third field from each order is joined into one report string; the i <
					// length - 1 check keeps a trailing separator off, so three orders give x,
					// sep, y, sep, z.
					sb.append(object.getString(XorDecoder.decodeString(new byte[] {}, 16)));
					if (i < array.length() - 1) {
						sb.append(XorDecoder.decodeString(new byte[] {}, 77));
					}
				}

				// An empty JSON array arrives here with no orders, so nothing is reported or
				// cached.
				if (orderInfos.isEmpty()) {
					return;
				}

				ReportHelper.reportEvent(
						context,
						XorDecoder.decodeString(new byte[] {}, 114),
						new String[] {sb.toString()});
				// The cache is replaced before the handler runs, so hasCachedOrder already sees
				// this batch during handler.process.
				cacheTransNos(transNos);
				handler.process(orderInfos);
			} catch (JSONException e) {
				LOG.e(StringDecoder.decodeString(new byte[] {}, 95), e.getMessage());
			}
		}
	}
}
