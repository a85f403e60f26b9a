/*
 * Acts as a singleton front for payment, store and certification features, with most lifecycle and
 * feature methods passing straight through to PayManager's shared instance or to StatsReporter's
 * static methods. The orderPay variants that build order parameters store the pending order in
 * orderTempInfo, send an analytics event with the app key and device identifier, install a
 * trade-id listener and then hand the order on to StatsReporter. When that listener gets a trade
 * id longer than one character, a copy of the pending map goes into payMaps under that id, and all
 * of payMaps is written through PrefsHelper. getPayGiftParam reads those saved entries back,
 * reloading them from preferences when the in-memory map is empty. Order checks, consume lookups
 * and unshipped-order lists run on worker threads, and two of these block the caller on a latch
 * until the worker finishes.
 */
package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.talmetec.hub.AnalyticsManager;
import com.devicebridge.DeviceInfoHelper;
import com.paybridge.StatsReporter;
import com.OOoo.oo.payment.PayBase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import app.assets.loader.Base64Utils;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadRunner;
import app.assets.loader.PrefsHelper;
import app.account.NativeAdHelper;
import app.core.ad.dialog.ApproveCommonDialog;
import app.core.base.SingletonBase;
import app.core.http.HttpHelper;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.device.order.ConsumeRecord;
import app.net.model.Response2;
import app.metrics.SdkCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending SingletonBase means callers reach the one shared object through getInstance, so the
 * three fields below hold state shared by every caller and by the worker threads and listeners
 * started here.
 */
public class AdInfo extends SingletonBase
{

  /**
   * Maps a trade id to the order parameter map saved when that trade id arrived; putPayMap and
   * getPayGiftParam write it to preferences, and both reload it from there when it is null or
   * empty.
   */
  private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
  /**
   * Holds the parameters of the most recently started order; each parameter-building orderPay
   * replaces it with a new map, getPayGiftParam and clearOrderTempInfo empty it, and the pay-fail
   * cancel handler reads it.
   */
  private HashMap<String, String> orderTempInfo = new HashMap<>();
  /**
   * Receives the result of getUnshippedOrderListInThread; while it is null that method still
   * builds its JSON, but the result is dropped.
   */
  private AdOpenListener unshippedCallback = null;

  /**
   * Builds a new map for one order; the numbers are stored as decimal strings through
   * concatenation, a null name, kind or extra is stored as null, and a null remark becomes the
   * four-letter text null because of the "" + remark concatenation.
   */
  private HashMap<String, String> buildOrderParams(String itemId, int amount, int fee, String name, String kind, int count, String extra, String remark) {
    String startLog = XorDecoder.decode(new byte[]{}, 237) + itemId;
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 199), startLog);
    HashMap<String, String> hashMap = new HashMap<>();
    hashMap.put(StringDecoder.decode(new byte[]{}, 48), itemId);
    String amountStr = "" + amount;
    hashMap.put(XorDecoder.decode(new byte[]{}, 186), amountStr);
    hashMap.put(XorDecoder.decode(new byte[]{}, 81), extra);
    String feeStr = "" + fee;
    hashMap.put(XorDecoder.decode(new byte[]{}, 89), feeStr);
    hashMap.put(XorDecoder.decode(new byte[]{}, 107), name);
    hashMap.put(XorDecoder.decode(new byte[]{}, 53), kind);
    String priceKey;
    String priceValue;
    // with a count the stored price is per unit
    if (count != 0) {
      // Integer division truncates: an amount of 1000 with a count of 3 stores 333, and this
      // branch uses a different key from the no-count branch, so a reader of the map has to check
      // both keys.
      priceValue = new StringBuilder().append("").append(amount / count).toString();
      priceKey = StringDecoder.decode(new byte[]{}, 236);
    } else {
      // A count of zero stores the whole amount, which also keeps the division above from dividing
      // by zero.
      priceValue = new StringBuilder().append("").append(amount).toString();
      priceKey = StringDecoder.decode(new byte[]{}, 20);
    }
    hashMap.put(priceKey, priceValue);
    String countStr = "" + count;
    hashMap.put(XorDecoder.decode(new byte[]{}, 182), countStr);
    String remarkStr = "" + remark;
    hashMap.put(XorDecoder.decode(new byte[]{}, 108), remarkStr);
    String endLog = XorDecoder.decode(new byte[]{}, 159) + itemId;
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 81), endLog);
    return hashMap;
  }

  public static AdInfo getInstance() {
    return (AdInfo) SingletonBase.getInstance(AdInfo.class);
  }

  /**
   * A result of 0 becomes status 0, and any other result, for example 2 or -1, becomes status 1.
   * If SessionManager already knows the order, only its status changes and it is saved again,
   * returning before any log. Otherwise a new PayOrder carrying just a message, the id and the
   * status is saved, and an error-level line is logged.
   */
  public void updateOrderStatus(String orderId, int result) {
    PayOrder order;
    int status;
    String tag;
    String message;
    if (result == 0) {
      order = SessionManager.getInstance().findOrder(orderId);
      status = 0;
      if (order != null) {
        order.setStatus(status);
        PayManager.getSharedInstance().saveOrder(order);
        return;
      }
      PayOrder newOrder = new PayOrder();
      newOrder.setMessage(StringDecoder.decode(new byte[]{}, 254));
      newOrder.setOrderId(orderId);
      newOrder.setStatus(0);
      PayManager.getSharedInstance().saveOrder(newOrder);
      tag = StringDecoder.decode(new byte[]{}, 126);
      message = StringDecoder.decode(new byte[]{}, 110);
    } else {
      order = SessionManager.getInstance().findOrder(orderId);
      status = 1;
      if (order != null) {
        order.setStatus(status);
        PayManager.getSharedInstance().saveOrder(order);
        return;
      }
      PayOrder newOrder = new PayOrder();
      newOrder.setMessage(XorDecoder.decode(new byte[]{}, 127));
      newOrder.setOrderId(orderId);
      newOrder.setStatus(1);
      PayManager.getSharedInstance().saveOrder(newOrder);
      tag = XorDecoder.decode(new byte[]{}, 254);
      message = XorDecoder.decode(new byte[]{}, 129);
    }
    LogUtils.logError(tag, message);
  }

  /**
   * These lifecycle hooks forward their arguments unchanged to PayManager's shared instance, so
   * the host's Activity and Application callbacks reach PayManager only through these calls.
   */
  public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
    PayManager.getSharedInstance().activityOnActivityResult(activity, requestCode, resultCode, intent);
  }

  public void activityOnCreate(Activity activity) {
    PayManager.getSharedInstance().activityOnCreate(activity);
  }

  public void activityOnDestroy(Activity activity) {
    PayManager.getSharedInstance().activityOnDestroy(activity);
  }

  public void activityOnNewIntent(Intent intent) {
    PayManager.getSharedInstance().activityOnNewIntent(intent);
  }

  public void activityOnPause(Activity activity) {
    PayManager.getSharedInstance().activityOnPause(activity);
  }

  public void activityOnResume(Activity activity) {
    PayManager.getSharedInstance().activityOnResume(activity);
  }

  public void activityOnStart(Activity activity) {
    PayManager.getSharedInstance().activityOnStart(activity);
  }

  /**
   * Forwards the application and base context to PayManager, in the same way as the Activity hooks
   * above.
   */
  public void applicationAttachBaseContext(Application application, Context context) {
    PayManager.getSharedInstance().applicationAttachBaseContext(application, context);
  }

  public void applicationOnCreate(Application application) {
    PayManager.getSharedInstance().applicationOnCreate(application);
  }

  /**
   * An empty id does nothing, and a null id throws NullPointerException at length(); otherwise the
   * check runs on a new thread, and its outcome is visible only through updateOrderStatus.
   */
  public void checkOrderId(final String orderId) {
    if (orderId.length() > 0) {
      new Thread() {
        @Override
        public void run() {
          String baseUrl = DeviceInfoHelper.getConfigValue(XorDecoder.decode(new byte[]{}, 201),
              StringDecoder.decode(new byte[]{}, 183));
          JSONObject jsonObject = new JSONObject();
          String idKey = StringDecoder.decode(new byte[]{}, 86);
          try {
            jsonObject.put(idKey, orderId);
            // The order id is wrapped in a one-field JSON object, Base64 encoded, and appended
            // directly to the configured base string, so the encoded text becomes the tail of the
            // request URL.
            String url = baseUrl + Base64Utils.encode(jsonObject.toString());
            String response = new HttpHelper().get(url).getContent();
            // An empty or null response leaves the order untouched, and neither status is written.
            if (!TextUtils.isEmpty(response)) {
              JSONObject responseJson = new JSONObject(response);
              // The success path needs a field to be present, a second field to equal an expected
              // string ignoring case, and a third field to be present; that field's string value
              // is then parsed again as its own JSON object.
              if (responseJson.has(XorDecoder.decode(new byte[]{}, 69))
                  && responseJson.getString(StringDecoder.decode(new byte[]{}, 237))
                  .equalsIgnoreCase(XorDecoder.decode(new byte[]{}, 99))
                  && responseJson.has(StringDecoder.decode(new byte[]{}, 69))) {
                JSONObject data = new JSONObject(responseJson.getString(StringDecoder.decode(new byte[]{}, 140)));
                if (data.has(XorDecoder.decode(new byte[]{}, 125))
                    && data.getString(StringDecoder.decode(new byte[]{}, 136))
                    .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 255))) {
                  // Only a match inside the nested object marks status 0 and returns; every other
                  // parsed response falls through to status 1 below.
                  AdInfo.this.updateOrderStatus(orderId, 0);
                  return;
                }
              } else {
                LogUtils.logError(StringDecoder.decode(new byte[]{}, 200), response);
              }
              // Reached both after the top-level check fails, once the raw response is logged, and
              // when the nested match fails.
              AdInfo.this.updateOrderStatus(orderId, 1);
            }
          } catch (JSONException e) {
            // A parse failure only prints the stack trace, so malformed responses leave the order
            // status unchanged.
            e.printStackTrace();
          }
        }
      }.start();
    }
  }

  /**
   * Empties the existing map in place, so any reference handed out earlier by getOrderTempInfo
   * also sees it empty.
   */
  public void clearOrderTempInfo() {
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 211),
        XorDecoder.decode(new byte[]{}, 153));
    orderTempInfo.clear();
  }

  /**
   * The lookup runs on a worker thread, but the calling thread waits on the latch until the worker
   * finishes, so calling this from the main thread holds that thread for the whole lookup.
   */
  public String consumeOrderLocked(final String orderId) {
    final CountDownLatch latch = new CountDownLatch(1);
    final String[] result = new String[1];
    new Thread(new Runnable() {
      @Override
      public void run() {
        try {
          ConsumeRecord record = SessionManager.getInstance().findConsumeRecord(orderId);
          if (record == null) {
            // A missing consume record yields the empty string, and the finally block still counts
            // down.
            result[0] = "";
            return;
          }
          JSONObject jsonObject = new JSONObject();
          jsonObject.put(XorDecoder.decode(new byte[]{}, 238), record.getOrderId());
          jsonObject.put(XorDecoder.decode(new byte[]{}, 162), record.getProductId());
          jsonObject.put(XorDecoder.decode(new byte[]{}, 110), record.getPrice());
          jsonObject.put(StringDecoder.decode(new byte[]{}, 230), record.getPayType());
          jsonObject.put(StringDecoder.decode(new byte[]{}, 130), record.getExtra());
          result[0] = jsonObject.toString();
        } catch (JSONException e) {
          // On a JSON failure result[0] is never assigned, so the method can return null rather
          // than the empty string.
          e.printStackTrace();
        } finally {
          // Counting down in finally lets await return after the early return, after a JSON
          // failure, or after any unchecked exception in the worker.
          latch.countDown();
        }
      }
    }).start();
    try {
      // If the waiting thread is interrupted, await returns early and the method can return null
      // before the worker has written anything.
      latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    String resultLog = XorDecoder.decode(new byte[]{}, 200) + result[0];
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 16), resultLog);
    return result[0];
  }

  /**
   * Returns null when PayManager has no channel for the default pay type.
   */
  public FeeInfo getDefaultFeeInfo() {
    return getFeeInfo(getDefaultPayType());
  }

  public int getDefaultPayType() {
    return StatsReporter.getDefaultPayType();
  }

  /**
   * Looks up the channel registered for the pay type and returns its fee info, or null when no
   * such channel exists.
   */
  public FeeInfo getFeeInfo(int payType) {
    PayBase payChannel = PayManager.getSharedInstance().getPayChannel(payType);
    if (payChannel != null) {
      return payChannel.getFeeInfo();
    }
    return null;
  }

  public int getMarketType() {
    return StatsReporter.getMarketType();
  }

  /**
   * Returns the live field rather than a copy, so a caller that edits the result changes the
   * pending order state.
   */
  public HashMap<String, String> getOrderTempInfo() {
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 87),
        XorDecoder.decode(new byte[]{}, 43));
    return orderTempInfo;
  }

  /**
   * Clears orderTempInfo first, so reading a saved entry throws away any order still waiting for
   * its trade id. The lookup key is matched against the keys putPayMap stores, which are trade
   * ids. The method returns null when preferences hold nothing to load, and otherwise the stored
   * entry or null when the key is absent.
   */
  public HashMap<String, String> getPayGiftParam(String itemId, boolean remove) {
    String startLog = StringDecoder.decode(new byte[]{}, 174) + itemId;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 225), startLog);
    orderTempInfo.clear();
    HashMap<String, HashMap<String, String>> payMaps = this.payMaps;
    // The local copy is only used for this test; the reload below assigns the field, which later
    // lines read.
    if (payMaps == null || payMaps.isEmpty()) {
      this.payMaps = PrefsHelper.readNestedMap(StringDecoder.decode(new byte[]{}, 106));
      LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 106),
          StringDecoder.decode(new byte[]{}, 162));
      if (this.payMaps == null) {
        return null;
      }
    }
    HashMap<String, String> params = this.payMaps.get(itemId);
    // With remove set, the entry is dropped and every remaining entry is written back, so the
    // removal also persists.
    if (remove) {
      String removeLog = StringDecoder.decode(new byte[]{}, 210) + itemId;
      LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 219), removeLog);
      this.payMaps.remove(itemId);
      // Each inner map becomes a JSONObject for PrefsHelper, and this path saves even when nothing
      // is left, unlike putPayMap, which skips saving an empty set.
      HashMap<String, JSONObject> jsonMaps = new HashMap<>();
      for (String key : this.payMaps.keySet()) {
        HashMap<String, String> entry = this.payMaps.get(key);
        jsonMaps.put(key, new JSONObject(entry));
      }
      PrefsHelper.saveMap(XorDecoder.decode(new byte[]{}, 43), jsonMaps);
    }
    String sizeLog = XorDecoder.decode(new byte[]{}, 128) + this.payMaps.size();
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 230), sizeLog);
    return params;
  }

  public int getPayOperator() {
    return StatsReporter.getPayOperator();
  }

  /**
   * Blocks the caller on a latch as consumeOrderLocked does. It returns code 200 with one object
   * per item when items exist and -1 with an empty array otherwise, or null if building the JSON
   * fails.
   */
  public String getUnshippedOrderList() {
    final CountDownLatch latch = new CountDownLatch(1);
    final String[] result = new String[1];
    new Thread(new Runnable() {
      @Override
      public void run() {
        JSONObject jsonObject = new JSONObject();
        List<Response2> requests = SessionManager.getInstance().fetchItemList();
        try {
          if (requests != null && requests.size() != 0) {
            JSONArray array = new JSONArray();
            // put(i, item) places each object at its list index, so the array keeps the order
            // returned by fetchItemList.
            for (int i = 0; i < requests.size(); i++) {
              JSONObject item = new JSONObject();
              item.put(XorDecoder.decode(new byte[]{}, 250), requests.get(i).getOrderId());
              item.put(XorDecoder.decode(new byte[]{}, 112), requests.get(i).getProductId());
              item.put(XorDecoder.decode(new byte[]{}, 251), requests.get(i).getProductName());
              item.put(StringDecoder.decode(new byte[]{}, 175), requests.get(i).getPrice());
              item.put(XorDecoder.decode(new byte[]{}, 198), requests.get(i).getPayType());
              item.put(StringDecoder.decode(new byte[]{}, 46), requests.get(i).getOrderTime());
              item.put(XorDecoder.decode(new byte[]{}, 98), requests.get(i).getExtra());
              array.put(i, item);
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, 37), 200);
            jsonObject.put(XorDecoder.decode(new byte[]{}, 103), array);
          } else {
            jsonObject.put(XorDecoder.decode(new byte[]{}, 144), -1);
            jsonObject.put(StringDecoder.decode(new byte[]{}, 82), new JSONArray());
          }
          result[0] = jsonObject.toString();
        } catch (JSONException e) {
          LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 15),
              StringDecoder.decode(new byte[]{}, 55) + e.toString());
        } finally {
          latch.countDown();
        }
      }
    }).start();
    try {
      latch.await();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    String resultLog = XorDecoder.decode(new byte[]{}, 182) + result[0];
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 74), resultLog);
    return result[0];
  }

  /**
   * Builds the same JSON as getUnshippedOrderList but never blocks, and delivers it to
   * unshippedCallback with callback code 1 when items exist, 0 when the list is null or empty, and
   * -1 after a JSON failure. The 200 or -1 inside the JSON is separate from that callback code.
   */
  public void getUnshippedOrderListInThread() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        JSONObject jsonObject = new JSONObject();
        List<Response2> requests = SessionManager.getInstance().fetchItemList();
        int resultCode;
        try {
          if (requests != null && requests.size() != 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < requests.size(); i++) {
              JSONObject item = new JSONObject();
              item.put(XorDecoder.decode(new byte[]{}, 82), requests.get(i).getOrderId());
              item.put(StringDecoder.decode(new byte[]{}, 154), requests.get(i).getProductId());
              item.put(XorDecoder.decode(new byte[]{}, 208), requests.get(i).getProductName());
              item.put(StringDecoder.decode(new byte[]{}, 119), requests.get(i).getPrice());
              item.put(XorDecoder.decode(new byte[]{}, 209), requests.get(i).getPayType());
              item.put(XorDecoder.decode(new byte[]{}, 93), requests.get(i).getOrderTime());
              item.put(StringDecoder.decode(new byte[]{}, 220), requests.get(i).getExtra());
              array.put(i, item);
            }
            jsonObject.put(StringDecoder.decode(new byte[]{}, 199), 200);
            jsonObject.put(XorDecoder.decode(new byte[]{}, 107), array);
            resultCode = 1;
          } else {
            jsonObject.put(StringDecoder.decode(new byte[]{}, 174), -1);
            jsonObject.put(XorDecoder.decode(new byte[]{}, 51), new JSONArray());
            resultCode = 0;
          }
          LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 40),
              StringDecoder.decode(new byte[]{}, 45) + jsonObject.toString());
          if (AdInfo.this.unshippedCallback != null) {
            AdInfo.this.unshippedCallback.onResult(resultCode, jsonObject.toString());
          }
          // Returning here keeps a successful result from also sending the error result below.
          return;
        } catch (JSONException e) {
          // falls through to the empty error result below
        }
        // Reached only after a JSONException in the block above, and it sends code -1 with an
        // empty array.
        try {
          JSONObject errorObject = new JSONObject();
          errorObject.put(XorDecoder.decode(new byte[]{}, 227), -1);
          errorObject.put(XorDecoder.decode(new byte[]{}, 52), new JSONArray());
          if (AdInfo.this.unshippedCallback != null) {
            AdInfo.this.unshippedCallback.onResult(-1, errorObject.toString());
          }
        } catch (JSONException e) {
          // nothing left to report
        }
      }
    }).start();
  }

  /**
   * Forwards the context to PayManager's own init; this and the query and open methods below add
   * no logic of their own.
   */
  public void init(Context context) {
    PayManager.getSharedInstance().init(context);
  }

  public boolean isCertificationed() {
    return PayManager.getSharedInstance().isCertificationed();
  }

  public boolean isExitGame() {
    return PayManager.getSharedInstance().isExitGame();
  }

  public boolean isMoreGame() {
    return PayManager.getSharedInstance().isMoreGame();
  }

  public boolean openAppraise() {
    return PayManager.getSharedInstance().openAppraise();
  }

  public void openCertification(PayManager.CertificationListener listener) {
    PayManager.getSharedInstance().openCertification(listener);
  }

  public void openExitGame() {
    PayManager.getSharedInstance().openExitGame();
  }

  public boolean openMarket(String packageName) {
    return PayManager.getSharedInstance().openMarket(packageName);
  }

  public void openMoreGame() {
    PayManager.getSharedInstance().openMoreGame();
  }

  /**
   * Reads each order field from the map with a default and logs it. For a non-zero payMode with
   * default fee info present, the configured fee item for the item id overrides the price and name
   * written into the map. The method then records the pending order, sends the analytics event,
   * installs the trade-id listener and submits a copy of the map.
   */
  public void orderPay(int payMode, HashMap<String, String> map) {
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 101),
        XorDecoder.decode(new byte[]{}, 168));
    // A missing item id falls back to a fixed default string rather than null.
    String itemId = map.get(XorDecoder.decode(new byte[]{}, 138)) == null
        ? XorDecoder.decode(new byte[]{}, 150)
        : map.get(XorDecoder.decode(new byte[]{}, 17));
    String itemIdLog = XorDecoder.decode(new byte[]{}, 89) + itemId;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 145), itemIdLog);
    // Integer.parseInt throws NumberFormatException on any non-numeric value, so a bad amount
    // stops the whole order before anything is recorded.
    int amount = Integer.parseInt(map.get(StringDecoder.decode(new byte[]{}, 127)) == null ? XorDecoder.decode(new byte[]{}, 93)
        : map.get(XorDecoder.decode(new byte[]{}, 209)));
    String amountLog = XorDecoder.decode(new byte[]{}, 93) + amount;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 251), amountLog);
    // A missing fee feeds the empty string to parseInt, which throws NumberFormatException, so
    // callers have to supply a numeric fee.
    int fee = Integer.parseInt(map.get(XorDecoder.decode(new byte[]{}, 62)) == null ? ""
        : map.get(StringDecoder.decode(new byte[]{}, 173)));
    String feeLog = XorDecoder.decode(new byte[]{}, 213) + fee;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 116), feeLog);
    String name;
    if (map.get(XorDecoder.decode(new byte[]{}, 112)) == null) {
      name = "";
    } else {
      name = map.get(StringDecoder.decode(new byte[]{}, 57));
    }
    String nameLog = StringDecoder.decode(new byte[]{}, 57) + name;
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 134), nameLog);
    String kind;
    if (map.get(StringDecoder.decode(new byte[]{}, 161)) == null) {
      kind = "";
    } else {
      kind = map.get(XorDecoder.decode(new byte[]{}, 144));
    }
    // The count feeds buildOrderParams, where a non-zero count divides the amount to give a
    // per-unit price.
    int count = Integer.parseInt(map.get(XorDecoder.decode(new byte[]{}, 106)) == null ? StringDecoder.decode(new byte[]{}, 84)
        : map.get(StringDecoder.decode(new byte[]{}, 33)));
    String countLog = StringDecoder.decode(new byte[]{}, 140) + count;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 194), countLog);
    String extra;
    if (map.get(StringDecoder.decode(new byte[]{}, 170)) == null) {
      extra = "";
    } else {
      extra = map.get(XorDecoder.decode(new byte[]{}, 38));
    }
    String extraLog = StringDecoder.decode(new byte[]{}, 119) + extra;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 174), extraLog);
    String remark;
    if (map.get(XorDecoder.decode(new byte[]{}, 33)) == null) {
      remark = "";
    } else {
      remark = map.get(StringDecoder.decode(new byte[]{}, 15));
    }
    String remarkLog = XorDecoder.decode(new byte[]{}, 206) + remark;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 229), remarkLog);
    // Title, note and tag are only read and logged; none of them goes into orderTempInfo or the
    // analytics event.
    String title = map.get(XorDecoder.decode(new byte[]{}, 44)) == null ? ""
        : map.get(StringDecoder.decode(new byte[]{}, 210));
    String titleLog = XorDecoder.decode(new byte[]{}, 202) + title;
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 170), titleLog);
    String description;
    if (map.get(XorDecoder.decode(new byte[]{}, 38)) == null) {
      description = "";
    } else {
      description = map.get(StringDecoder.decode(new byte[]{}, 191));
    }
    String descriptionLog = StringDecoder.decode(new byte[]{}, 131) + description;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 52), descriptionLog);
    String note = map.get(StringDecoder.decode(new byte[]{}, 22)) == null ? ""
        : map.get(StringDecoder.decode(new byte[]{}, 207));
    String noteLog = StringDecoder.decode(new byte[]{}, 195) + note;
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 254), noteLog);
    String tag = map.get(StringDecoder.decode(new byte[]{}, 9)) == null ? ""
        : map.get(XorDecoder.decode(new byte[]{}, 62));
    String tagLog = XorDecoder.decode(new byte[]{}, 238) + tag;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 54), tagLog);
    String channel;
    if (map.get(StringDecoder.decode(new byte[]{}, 94)) == null) {
      channel = StringDecoder.decode(new byte[]{}, 231);
    } else {
      channel = map.get(StringDecoder.decode(new byte[]{}, 17));
    }
    String channelLog = XorDecoder.decode(new byte[]{}, 43) + channel;
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 159), channelLog);
    String extraParams;
    if (map.get(StringDecoder.decode(new byte[]{}, 172)) == null) {
      extraParams = "";
    } else {
      extraParams = map.get(XorDecoder.decode(new byte[]{}, 159));
    }
    String extraParamsLog = XorDecoder.decode(new byte[]{}, 56) + extraParams;
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 16), extraParamsLog);
    // Pay mode 0 only logs and keeps the caller's map values as given.
    if (payMode == 0) {
      String modeLog = new StringBuilder()
          .append(XorDecoder.decode(new byte[]{}, 98)).append(payMode).toString();
      LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 70), modeLog);
    } else {
      String modeLog = new StringBuilder()
          .append(StringDecoder.decode(new byte[]{}, 218)).append(payMode)
          .toString();
      LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 31), modeLog);
      // Without default fee info the caller's amount and name pass through unchanged.
      FeeInfo defaultFeeInfo = getDefaultFeeInfo();
      if (defaultFeeInfo != null) {
        // the configured fee item overrides price and name
        FeeInfo.FeeItem feeItem = defaultFeeInfo.getFeeItem(itemId);
        if (feeItem == null) {
          LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 36),
              StringDecoder.decode(new byte[]{}, 138));
          // A missing fee item returns before orderTempInfo, the event or the listener change, so
          // no payment starts.
          return;
        }
        // The amount variable takes the configured price, but the local name does not change: the
        // fee item's name reaches only the forwarded map, while orderTempInfo and the event keep
        // the caller's name.
        amount = feeItem.getPrice();
        String itemName = feeItem.getName();
        String amountStr = Integer.toString(amount);
        map.put(StringDecoder.decode(new byte[]{}, 124), amountStr);
        map.put(StringDecoder.decode(new byte[]{}, 89), itemName);
        // The fee item's description is written only when the caller left the description null or
        // empty.
        if (description == null || description.length() <= 0) {
          String itemDescription = feeItem.getDescription();
          map.put(XorDecoder.decode(new byte[]{}, 73), itemDescription);
        }
      }
    }
    // Replaces orderTempInfo with a new map, so an earlier pending order is lost unless its trade
    // id has already arrived.
    orderTempInfo = buildOrderParams(itemId, amount, fee, name, kind, count, extra, remark);
    HashMap<String, String> eventMap = new HashMap<>();
    String appKey = DeviceInfoHelper.getAppKey();
    eventMap.put(StringDecoder.decode(new byte[]{}, 143), appKey);
    String deviceId = DeviceInfoHelper.getDeviceIdentifier();
    eventMap.put(XorDecoder.decode(new byte[]{}, 183), deviceId);
    eventMap.put(StringDecoder.decode(new byte[]{}, 237), name);
    eventMap.put(StringDecoder.decode(new byte[]{}, 5), kind);
    String amountStr = "" + amount;
    eventMap.put(StringDecoder.decode(new byte[]{}, 130), amountStr);
    String countStr = "" + count;
    eventMap.put(XorDecoder.decode(new byte[]{}, 58), countStr);
    eventMap.put(XorDecoder.decode(new byte[]{}, 107), remark);
    String feeStr = "" + fee;
    eventMap.put(XorDecoder.decode(new byte[]{}, 186), feeStr);
    eventMap.put(XorDecoder.decode(new byte[]{}, 32), extra);
    eventMap.put(StringDecoder.decode(new byte[]{}, 62), channel);
    // The extra parameter string is parsed into pairs merged into the event; if parsing throws,
    // the raw string is not kept in orderTempInfo either, because that put comes after putAll
    // inside the try.
    if (extraParams != null && extraParams.length() > 0) {
      try {
        eventMap.putAll(PrefsHelper.parseStringMap(extraParams));
        orderTempInfo.put(XorDecoder.decode(new byte[]{}, 65), extraParams);
      } catch (Exception e) {
        String errorLog = StringDecoder.decode(new byte[]{}, 20) + e.toString();
        LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 196), errorLog);
      }
    }
    // The timestamp goes into orderTempInfo only and is not part of the analytics event.
    String timestamp = String.valueOf(System.currentTimeMillis());
    orderTempInfo.put(XorDecoder.decode(new byte[]{}, 100), timestamp);
    AnalyticsManager.getInstance()
        .event(SdkCore.sharedInstance().getContext(),
            StringDecoder.decode(new byte[]{}, 140), eventMap);
    // The listener is set before the order is handed on below. It reads the orderTempInfo field
    // when the trade id arrives, so a newer order that replaced the field by then is the one saved
    // under this trade id.
    setTradeIdListener(new PayManager.TradeIdListener() {
      @Override
      public void onStart() {}

      @Override
      public void onTradeId(PayOrder order) {
        String tradeId = order.getTradeId();
        // Trade ids of length 0 or 1, a null id, or a pending map that has been emptied meanwhile,
        // for example by getPayGiftParam, all skip saving.
        if (tradeId != null && tradeId.length() > 1 && AdInfo.this.orderTempInfo != null
            && !AdInfo.this.orderTempInfo.isEmpty()) {
          AdInfo.this.orderTempInfo.put(XorDecoder.decode(new byte[]{}, 65), tradeId);
          AdInfo.this.putPayMap(tradeId, AdInfo.this.orderTempInfo);
        }
      }
    });
    // The copy has Object values so orderPay(Map) can add the pay type as an Integer without
    // changing the caller's string map.
    orderPay(new HashMap<String, Object>(map));
  }

  /**
   * Passes an empty extra to orderPay(String, String), which prices the item from the default fee
   * info.
   */
  public void orderPay(String itemId) {
    orderPay(itemId, "");
  }

  /**
   * Uses the default pay type and an empty extra.
   */
  public void orderPay(String itemId, int amount) {
    orderPay(itemId, amount, getDefaultPayType(), "");
  }

  /**
   * Sends the empty string as the second extra to StatsReporter.
   */
  public void orderPay(String itemId, int amount, int payType, String extra) {
    StatsReporter.orderPay(itemId, amount, payType, extra, "");
  }

  public void orderPay(String itemId, int amount, int payType, String extra, String extra2) {
    StatsReporter.orderPay(itemId, amount, payType, extra, extra2);
  }

  /**
   * Records the order, sends the event and installs the listener in the same way as the map
   * variant, but with no fee override. The final hand-off passes only itemId and payExtra, and
   * that path prices the item from the fee info. So amount, fee, name and the other arguments
   * shape only orderTempInfo and the event, not the submitted order.
   */
  public void orderPay(String itemId, int amount, int fee, String name, String kind, int count, String extra, String remark, String payExtra,
      String channel) {
    Log.d(StringDecoder.decode(new byte[]{}, 233),
        StringDecoder.decode(new byte[]{}, 129));
    orderTempInfo = buildOrderParams(itemId, amount, fee, name, kind, count, extra, remark);
    HashMap<String, String> eventMap = new HashMap<>();
    String appKey = DeviceInfoHelper.getAppKey();
    eventMap.put(XorDecoder.decode(new byte[]{}, 13), appKey);
    String deviceId = DeviceInfoHelper.getDeviceIdentifier();
    eventMap.put(XorDecoder.decode(new byte[]{}, 237), deviceId);
    eventMap.put(XorDecoder.decode(new byte[]{}, 155), name);
    eventMap.put(StringDecoder.decode(new byte[]{}, 128), kind);
    String amountStr = "" + amount;
    eventMap.put(StringDecoder.decode(new byte[]{}, 145), amountStr);
    String countStr = "" + count;
    eventMap.put(XorDecoder.decode(new byte[]{}, 25), countStr);
    eventMap.put(XorDecoder.decode(new byte[]{}, 110), remark);
    String feeStr = "" + fee;
    eventMap.put(XorDecoder.decode(new byte[]{}, 174), feeStr);
    eventMap.put(XorDecoder.decode(new byte[]{}, 136), extra);
    eventMap.put(StringDecoder.decode(new byte[]{}, 102), channel);
    String timestamp = String.valueOf(System.currentTimeMillis());
    orderTempInfo.put(StringDecoder.decode(new byte[]{}, 4), timestamp);
    AnalyticsManager.getInstance()
        .event(SdkCore.sharedInstance().getContext(),
            XorDecoder.decode(new byte[]{}, 177), eventMap);
    setTradeIdListener(new PayManager.TradeIdListener() {
      @Override
      public void onStart() {}

      @Override
      public void onTradeId(PayOrder order) {
        String tradeId = order.getTradeId();
        String tradeIdLog = XorDecoder.decode(new byte[]{}, 139) + tradeId;
        LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 23), tradeIdLog);
        if (tradeId != null && tradeId.length() > 1) {
          LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 253),
              StringDecoder.decode(new byte[]{}, 248));
          if (AdInfo.this.orderTempInfo != null && !AdInfo.this.orderTempInfo.isEmpty()) {
            AdInfo.this.orderTempInfo.put(StringDecoder.decode(new byte[]{}, 238), tradeId);
            String saveLog = StringDecoder.decode(new byte[]{}, 82) + tradeId;
            LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 190), saveLog);
            AdInfo.this.putPayMap(tradeId, AdInfo.this.orderTempInfo);
          }
        }
      }
    });
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 155),
        XorDecoder.decode(new byte[]{}, 135));
    // If the default fee info or the fee item is missing, nothing is submitted, even though
    // orderTempInfo, the event and the listener are already in place.
    orderPay(itemId, payExtra);
  }

  /**
   * Uses the default pay type with the given extra.
   */
  public void orderPay(String itemId, int amount, String extra) {
    orderPay(itemId, amount, getDefaultPayType(), extra);
  }

  /**
   * Uses the configured price for the item and does nothing at all when either the fee info or the
   * fee item is missing.
   */
  public void orderPay(String itemId, String extra) {
    FeeInfo defaultFeeInfo = getDefaultFeeInfo();
    if (defaultFeeInfo != null) {
      FeeInfo.FeeItem feeItem = defaultFeeInfo.getFeeItem(itemId);
      if (feeItem != null) {
        orderPay(itemId, feeItem.getPrice(), getDefaultPayType(), extra);
      }
    }
  }

  /**
   * A null map is ignored. When the map lacks its pay type entry, the default pay type is inserted
   * as an Integer into the caller's own map, and the whole map then goes to StatsReporter as a
   * JSON string.
   */
  public void orderPay(Map<String, Object> map) {
    if (map != null) {
      if (!map.containsKey(XorDecoder.decode(new byte[]{}, 77))) {
        Integer payType = getDefaultPayType();
        map.put(StringDecoder.decode(new byte[]{}, 240), payType);
      }
      JSONObject jsonObject = new JSONObject(map);
      String orderLog = XorDecoder.decode(new byte[]{}, 25) + jsonObject.toString();
      LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 47), orderLog);
      StatsReporter.orderPayJson(jsonObject.toString());
    }
  }

  /**
   * Reloads payMaps from preferences when it is null or empty, and starts a new map when nothing
   * is stored. It then stores a snapshot under the trade id, where a repeated id overwrites the
   * earlier entry, and rewrites every entry.
   */
  @SuppressWarnings("unchecked")
  public void putPayMap(String tradeId, HashMap<String, String> map) {
    LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 122),
        XorDecoder.decode(new byte[]{}, 13));
    HashMap<String, HashMap<String, String>> payMaps = this.payMaps;
    if (payMaps == null || payMaps.isEmpty()) {
      LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 154),
          StringDecoder.decode(new byte[]{}, 102));
      if ((this.payMaps = PrefsHelper.readNestedMap(StringDecoder.decode(new byte[]{}, 145))) == null) {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 125),
            XorDecoder.decode(new byte[]{}, 171));
        this.payMaps = new HashMap<>();
      } else {
        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 176),
            XorDecoder.decode(new byte[]{}, 144));
      }
    }
    LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 152),
        StringDecoder.decode(new byte[]{}, 90));
    // The shallow clone is enough here because the values are strings, so later changes to
    // orderTempInfo do not reach the saved entry.
    HashMap<String, String> copy = (HashMap<String, String>) map.clone();
    this.payMaps.put(tradeId, copy);
    HashMap<String, JSONObject> jsonMaps = new HashMap<>();
    for (String key : this.payMaps.keySet()) {
      HashMap<String, String> entry = this.payMaps.get(key);
      jsonMaps.put(key, new JSONObject(entry));
    }
    // Saving is skipped only when the map is empty, which cannot happen right after the put above.
    if (!jsonMaps.isEmpty()) {
      PrefsHelper.saveMap(StringDecoder.decode(new byte[]{}, 211), jsonMaps);
    }
  }

  public void setCCertificationListener(PayManager.CertificationListener listener) {
    PayManager.getSharedInstance().setCCertificationListener(listener);
  }

  public void setGameExitCallback(Runnable runnable) {
    PayManager.getSharedInstance().setGameExitCallback(runnable);
  }

  public void setOpenExitGameCallback(Runnable runnable) {
    PayManager.getSharedInstance().setOpenExitGameCallback(runnable);
  }

  /**
   * Both this callback and the trade-id listener are held by StatsReporter, not by this class.
   */
  public void setPayResultCallback(PayManager.PayResultCallback callback) {
    StatsReporter.setPayResultCallback(callback);
  }

  /**
   * Both parameter-building orderPay variants call this with their own listener, so a caller's
   * listener set through this method may be displaced by an order.
   */
  public void setTradeIdListener(PayManager.TradeIdListener listener) {
    StatsReporter.setTradeIdListener(listener);
  }

  /**
   * Plain field assignment; passing null stops later unshipped-order results from being delivered.
   */
  public void setUnshippedCallback(AdOpenListener callback) {
    this.unshippedCallback = callback;
  }

  /**
   * The PayManager call is posted through MainThreadRunner rather than made directly on the
   * caller's thread.
   */
  public void setvivoPrivilegeGame(final Runnable callback) {
    MainThreadRunner.runOnMainThread(new Runnable() {
      @Override
      public void run() {
        PayManager.getSharedInstance().setvivoPrivilegeGame(callback);
      }
    });
  }

  /**
   * Shows the dialog held in NativeAdHelper's static field, and does nothing while that field is
   * null.
   */
  public void showApproveCommonDialog() {
    ApproveCommonDialog dialog = NativeAdHelper.approveDialog;
    if (dialog != null) {
      dialog.show();
    }
  }

  /**
   * Offers retries through pay types 11 and 10. The confirm button retries with 11, the close
   * button retries with 10, and cancel marks the order status 2 and dispatches it. The dialog
   * appears only when both channels are initialised, and a single initialised channel resubmits at
   * once without showing it.
   */
  public void showPayFailDialog(Context context, final PayOrder order) {
    final BannerDialog dialog = new BannerDialog(context);
    PayManager payManager = PayManager.getSharedInstance();
    // Traced through the branches below: only 11 ready leaves firstPayType 11, and retryPayType
    // takes it, giving one channel and type 11. Only 10 ready sets firstPayType 0 but keeps
    // retryPayType 10. Neither ready gives count 0, so nothing is submitted or dispatched.
    int firstPayType = 11;
    PayBase firstChannel = payManager.getPayChannel(11);
    PayManager payManager2 = PayManager.getSharedInstance();
    int retryPayType = 10;
    PayBase secondChannel = payManager2.getPayChannel(10);
    final String returnUrl = order.getReturnUrl();
    // Each retry button builds its own PayOrder from this one map, so the two retry orders do not
    // share state.
    HashMap<String, String> orderMap = PayOrder.toMap(order);
    dialog.setCancelListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The cancel path sends an analytics event only while a pending order is still recorded.
        HashMap<String, String> orderParam = AdInfo.this.getOrderTempInfo();
        if (orderParam != null && !orderParam.isEmpty()) {
          HashMap<String, String> hashMap = new HashMap<>();
          String appKey = DeviceInfoHelper.getAppKey();
          hashMap.put(XorDecoder.decode(new byte[]{}, 65), appKey);
          String deviceId = DeviceInfoHelper.getDeviceIdentifier();
          hashMap.put(StringDecoder.decode(new byte[]{}, 183), deviceId);
          String value1 = orderParam.get(StringDecoder.decode(new byte[]{}, 245));
          hashMap.put(StringDecoder.decode(new byte[]{}, 240), value1);
          String value2 = orderParam.get(StringDecoder.decode(new byte[]{}, 215));
          hashMap.put(StringDecoder.decode(new byte[]{}, 249), value2);
          String value3 = orderParam.get(StringDecoder.decode(new byte[]{}, 196));
          hashMap.put(StringDecoder.decode(new byte[]{}, 36), value3);
          String value4 = orderParam.get(StringDecoder.decode(new byte[]{}, 15));
          hashMap.put(XorDecoder.decode(new byte[]{}, 24), value4);
          String value5 = orderParam.get(StringDecoder.decode(new byte[]{}, 208));
          hashMap.put(StringDecoder.decode(new byte[]{}, 241), value5);
          String value6 = orderParam.get(StringDecoder.decode(new byte[]{}, 57));
          hashMap.put(XorDecoder.decode(new byte[]{}, 115), value6);
          String extraParams = orderParam.get(StringDecoder.decode(new byte[]{}, 202));
          if (extraParams != null && extraParams.length() > 0) {
            try {
              hashMap.putAll(PrefsHelper.parseStringMap(extraParams));
            } catch (Exception e) {
              String errorLog = StringDecoder.decode(new byte[]{}, 34)
                  + e.toString();
              LogUtils.logDebug(XorDecoder.decode(new byte[]{}, 4), errorLog);
            }
          }
          AnalyticsManager.getInstance()
              .event(SdkCore.sharedInstance().getContext(),
                  XorDecoder.decode(new byte[]{}, 185), hashMap);
        }
        // Status 2 is set before dispatch so PayManager's listeners receive the cancelled state.
        order.setStatus(2);
        PayManager.getSharedInstance().dispatchOrderResult(order);
        dialog.dismiss();
      }
    });
    // number of pay channels that can retry the order
    int channelCount = 0;
    if (firstChannel != null && firstChannel.isInited()) {
      // The retry copy is marked with order state 2 and this button's pay type, and that pay type
      // goes into the submitted map.
      final PayOrder retryOrder = new PayOrder(orderMap);
      retryOrder.setOrderState(2);
      retryOrder.setPayType(11);
      dialog.setConfirmListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          Map<String, Object> hashmap = new HashMap<>();
          String outTradeNo = retryOrder.getOutTradeNo();
          hashmap.put(XorDecoder.decode(new byte[]{}, 48), outTradeNo);
          Integer retryCount = retryOrder.getRetryCount();
          hashmap.put(XorDecoder.decode(new byte[]{}, 103), retryCount);
          String url = returnUrl;
          hashmap.put(XorDecoder.decode(new byte[]{}, 189), url);
          Integer payType = retryOrder.getPayType();
          hashmap.put(XorDecoder.decode(new byte[]{}, 220), payType);
          String description = retryOrder.getDescription();
          hashmap.put(StringDecoder.decode(new byte[]{}, 232), description);
          AdInfo.this.orderPay(hashmap);
        }
      });
      // Counts this channel; the second channel's branch adds one more.
      channelCount = 1;
    } else {
      firstPayType = 0;
    }
    if (secondChannel != null && secondChannel.isInited()) {
      final PayOrder retryOrder = new PayOrder(orderMap);
      retryOrder.setOrderState(2);
      retryOrder.setPayType(10);
      dialog.setCloseListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          dialog.dismiss();
          Map<String, Object> hashmap = new HashMap<>();
          String outTradeNo = retryOrder.getOutTradeNo();
          hashmap.put(StringDecoder.decode(new byte[]{}, 72), outTradeNo);
          Integer retryCount = retryOrder.getRetryCount();
          hashmap.put(XorDecoder.decode(new byte[]{}, 85), retryCount);
          String url = returnUrl;
          hashmap.put(XorDecoder.decode(new byte[]{}, 118), url);
          Integer payType = retryOrder.getPayType();
          hashmap.put(StringDecoder.decode(new byte[]{}, 38), payType);
          String description = retryOrder.getDescription();
          hashmap.put(StringDecoder.decode(new byte[]{}, 57), description);
          AdInfo.this.orderPay(hashmap);
        }
      });
      channelCount++;
    } else {
      // Falls back to the first channel's type, which is 0 when that channel was not ready either.
      retryPayType = firstPayType;
    }
    // Two ready channels show the dialog and let the user pick; exactly one retries directly with
    // retryPayType.
    if (channelCount > 1) {
      dialog.show();
    } else if (channelCount == 1) {
      // The out-trade number, retry count, description and extra info take the item id, amount and
      // two extra argument positions of StatsReporter.orderPay.
      StatsReporter.orderPay(order.getOutTradeNo(), order.getRetryCount(), retryPayType, order.getDescription(), order.getExtraInfo());
    }
  }

  /**
   * Callback for getUnshippedOrderListInThread: code 1 when items exist, 0 for none, -1 after a
   * failure, with result holding the JSON text.
   */
  public interface AdOpenListener {

    void onResult(int code, String result);
  }
}
