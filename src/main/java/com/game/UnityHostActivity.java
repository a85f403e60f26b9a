/*
 * Hosts the Unity player as an Android activity and bridges game script calls to the shared
 * AppConfig singleton. Most public methods forward their arguments to AppConfig.getInstance(); the
 * ones that touch the UI first wrap the call in a Runnable for MainThreadRunner.runOnMainThread.
 * Results travel the other way as CodedArgs, CdkeyRecord or String events on the default EventBus,
 * including the CodedArgs that the login, user-info and customer-service callbacks here post. The
 * subscribers run on the main thread, and each *CallUnity method packs its arguments into one
 * delimited string for UnityPlayer.UnitySendMessage. Lifecycle, activity-result, intent and focus
 * callbacks are mirrored into an ActivityLifecycleHelper, whose Lifecycle also drives AppConfig as
 * an observer. Three in-memory lists hold payment records from PayResultCallUnity until the game
 * reads them with the Get methods and drops them with the Clear methods.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.qq.e.base.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.account.NativeAdHelper;
import app.account.callback.AdUsageSource;
import app.account.callback.ServiceListener;
import app.toast.DensityUtil2;
import app.assets.loader.Base64Utils;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadRunner;
import ooo0O0o.OOooo0o0.o0o0Ooo.o0o0Ooo.facade.PayFacade;
import app.config.remote.ConfigManager;
import app.lifecycle2.ActivityLifecycleHelper;
import app.lifecycle2.AppConfig;
import app.lifecycle2.CdkeyRecord;
import app.lifecycle2.CodedArgs;
import ooo0O0o.OOooo0o0.oOOoo0.reflect.ActivityInvoker;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏 AppConfig
 * 对c#的主要外接
 * 同时托管游戏Activity，与Android系统对接
 */
public class UnityHostActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {

    /**
     * Built during field initialisation with this activity as its argument, so it exists before
     * onCreate. Every lifecycle override forwards to it, and getLifecycle() exposes its Lifecycle,
     * so registered observers follow this activity's events.
     */
    public ActivityLifecycleHelper gameLifecycle = new ActivityLifecycleHelper(this);

    /**
     * Assigned only in init(), which onCreate runs. onKeyDown, onKeyUp, onPause, onResume and
     * isExistModule read it directly, so init() must run before them. After init it holds the same
     * object that AppConfig.getInstance() returns.
     */
    public AppConfig gameManager;
    /**
     * Log tag shared by most logging calls in this class; a few calls pass their own tag instead.
     */
    private String TAG = StringDecoder.decodeString(new byte[]{}, 47);
    /**
     * Prices recorded by PayResultCallUnity in the branch that also fills both trade lists. Only
     * prices that parse as integers are added. GetPayList reads the list and ClearPayList prunes
     * it.
     */
    public ArrayList<Integer> payList = new ArrayList<Integer>();
    /**
     * One entry per recorded payment: the trade id, a separator, then the price as text.
     * ClearTradeIdList removes entries by substring match and GetLostTradeIdList copies them out.
     */
    public ArrayList<String> tradeList = new ArrayList<String>();
    /**
     * Same shape as tradeList, except that each entry also carries the pCoins value after a second
     * separator.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<String>();
    /**
     * Time of the first tap in the current tap run on the strip that test() adds. Its value of 0
     * after onCreate, or after a run fires, is always more than two seconds in the past, so the
     * next tap starts a new run.
     */
    private long clickStartTime;
    /**
     * Taps counted in the current run. Reaching 5 fires the configured reflective call and resets
     * it to 0.
     */
    private int clickTime;

    /**
     * Forwards a CDKey click to the game as one message whose payload is the raw cdkey. adevent
     * calls it when the record's timeout is 0.
     */
    public void AdClickedCall(String cdkey) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 61), StringDecoder.decodeString(new byte[]{}, 101), cdkey);
    }

    /**
     * Formats every field of the record, plus the success flag, into one string through a format
     * pattern. The boolean and the two ints are boxed because String.format takes objects.
     */
    public void AdResultCall(boolean isSuccess, CdkeyRecord record) {
        String msg = String.format(StringDecoder.decodeString(new byte[]{}, 127), record.getCdkey(), Boolean.valueOf(isSuccess), Integer.valueOf(record.getGameId()),
                record.getHost(), record.getToken(), record.getChannel(), record.getExtra(), Integer.valueOf(record.getActive()));
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 251), XorDecoder.decodeString(new byte[]{}, 109), msg);
        // A second message carries the record's own toString() to a separate target, so the game
        // receives two messages per result.
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 184), StringDecoder.decodeString(new byte[]{}, 122), record.toString());
    }

    /**
     * Plain delegation to the AppConfig singleton. Like every one-line forwarder in this class, it
     * runs on whatever thread calls it.
     */
    public boolean CDKeyIsSupport() {
        return AppConfig.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first element whose value equals index (a value, not a position) and then
     * stops. For payList [6, 12, 6], ClearPayList(6) leaves [12, 6]; a value that is not present
     * leaves the list unchanged. remove(i) takes the int position, so the Integer-object overload
     * of remove is not involved.
     */
    public void ClearPayList(int index) {
        for (int i = 0; i < this.payList.size(); i++) {
            if (((Integer) this.payList.get(i)).intValue() == index) {
                this.payList.remove(i);
                return;
            }
        }
    }

    /**
     * Removes the first entry that contains orderId anywhere in it, then stops. Because entries
     * are tradeId, a separator and the price, this is a substring match: orderId "12" also matches
     * an entry for trade "A123". An empty orderId matches the first entry, since every string
     * contains "".
     */
    public void ClearTradeIdList(String orderId) {
        for (int i = 0; i < this.tradeList.size(); i++) {
            String tradid = (String) this.tradeList.get(i);
            if (tradid.contains(orderId)) {
                this.tradeList.remove(i);
                return;
            }
        }
    }

    /**
     * Applies the same first-match substring removal as ClearTradeIdList, but to tradeInfoList.
     * The lists are cleared independently, so the game must call both methods to drop one payment
     * from each.
     */
    public void ClearTradeInfoList(String orderId) {
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            String tradid = (String) this.tradeInfoList.get(i);
            if (tradid.contains(orderId)) {
                this.tradeInfoList.remove(i);
                return;
            }
        }
    }

    /**
     * Copies tradeList into a new array in insertion order and logs each entry; an empty list
     * gives a zero-length array. The list itself is not changed, so entries remain until a Clear
     * call removes them.
     */
    public String[] GetLostTradeIdList() {
        String[] ids = new String[this.tradeList.size()];
        for (int i = 0; i < this.tradeList.size(); i++) {
            LogUtils.logDebugMessage(this.TAG, StringDecoder.decodeString(new byte[]{}, 122) + ((String) this.tradeList.get(i)));
            ids[i] = (String) this.tradeList.get(i);
        }
        return ids;
    }

    /**
     * Copies tradeInfoList into a fresh array. Its order matches tradeList as long as
     * PayResultCallUnity filled both lists and the game cleared them together.
     */
    public String[] GetLostTradeInfoList() {
        String[] infos = new String[this.tradeInfoList.size()];
        for (int i = 0; i < this.tradeInfoList.size(); i++) {
            infos[i] = (String) this.tradeInfoList.get(i);
        }
        return infos;
    }

    /**
     * Unboxes payList into an int array of the same length and order; an empty list gives an empty
     * array.
     */
    public int[] GetPayList() {
        int[] nums = new int[this.payList.size()];
        for (int i = 0; i < this.payList.size(); i++) {
            nums[i] = ((Integer) this.payList.get(i)).intValue();
        }
        return nums;
    }

    /**
     * The forwarders from here on pass their arguments to the same-named AppConfig method
     * unchanged, unless a comment says otherwise.
     */
    public void OpenWebGLGame(String url) {
        AppConfig.getInstance().OpenWebGLGame(url);
    }

    /**
     * Builds the result from price and pCoins, using a separator chosen by which of three status
     * values obj equals. It then always appends a separator and tradeId and sends the result to
     * the game. Only the first status also records the payment into payList, tradeList and
     * tradeInfoList. If obj equals none of the three, the payload is just the separator and
     * tradeId. obj must not be null, because equals is called on it.
     */
    public void PayResultCallUnity(String obj, String price, String pCoins, String tradeId) {
        String result = "";
        if (obj.equals(StringDecoder.decodeString(new byte[]{}, 247))) {
            try {
                // Integer.valueOf throws for text such as "6.00" or "". That failure is only
                // logged, and the trade lists below are still filled, so payList can hold fewer
                // entries than tradeList.
                this.payList.add(Integer.valueOf(price));
            } catch (NumberFormatException e) {
                LogUtils.logDebugMessage(this.TAG, XorDecoder.decodeString(new byte[]{}, 220) + price);
            }
            // tradeId comes first so that ClearTradeIdList and ClearTradeInfoList can find the
            // entry by substring.
            this.tradeList.add(tradeId + XorDecoder.decodeString(new byte[]{}, 115) + price);
            this.tradeInfoList.add(tradeId + XorDecoder.decodeString(new byte[]{}, 31) + price + StringDecoder.decodeString(new byte[]{}, 193) + pCoins);
            LogUtils.logDebugMessage(this.TAG, XorDecoder.decodeString(new byte[]{}, 108) + tradeId + XorDecoder.decodeString(new byte[]{}, 206) + price + StringDecoder.decodeString(new byte[]{}, 138) + pCoins);
            result = result + price + XorDecoder.decodeString(new byte[]{}, 197) + pCoins;
        } else if (obj.equals(XorDecoder.decodeString(new byte[]{}, 59))) {
            result = result + price + StringDecoder.decodeString(new byte[]{}, 249) + pCoins;
        } else if (obj.equals(XorDecoder.decodeString(new byte[]{}, 99))) {
            result = result + price + StringDecoder.decodeString(new byte[]{}, 25) + pCoins;
        }
        // Runs for every branch, including when obj matched nothing, so the message always ends
        // with the trade id.
        result = result + XorDecoder.decodeString(new byte[]{}, 151) + tradeId;
        LogUtils.logDebugMessage(this.TAG, XorDecoder.decodeString(new byte[]{}, 91) + result);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 221), StringDecoder.decodeString(new byte[]{}, 243), result);
    }

    /**
     * The TJ* methods forward analytics calls to the matching AppConfig methods with their
     * arguments unchanged; TJBonus maps to AppConfig.bonus.
     */
    public void TJBonus(double amount, int currency) {
        AppConfig.getInstance().bonus(amount, currency);
    }

    public void TJBuy(String item, int itemNumber, double priceInVirtualCurrency) {
        AppConfig.getInstance().buy(item, itemNumber, priceInVirtualCurrency);
    }

    public void TJChargeResult(String msg) {
        AppConfig.getInstance().TJChargeResult(msg);
    }

    public void TJCustomEvent(String eventId) {
        AppConfig.getInstance().TJCustomEvent(eventId);
    }

    public void TJEventValue(String eventId, HashMap<String, String> attributes, int eventValue) {
        AppConfig.getInstance().TJEventValue(eventId, attributes, eventValue);
    }

    public void TJPay(double cashAmount, double virtualCurrencyAmount, int paySourceType) {
        AppConfig.getInstance().TJPay(cashAmount, virtualCurrencyAmount, paySourceType);
    }

    public void TJPayAndBuy(double payAmount, String item, int amount, double price, int payType) {
        AppConfig.getInstance().TJPayAndBuy(payAmount, item, amount, price, payType);
    }

    /**
     * Reports through reportPayResult and inserts AppConfig's current default pay type, read at
     * call time, as the second argument. isSuccess is an int flag here, not a boolean.
     */
    public void TJPayCharge(String msg, int isSuccess, int costtime) {
        AppConfig.getInstance().reportPayResult(msg, AppConfig.getInstance().getDefaultPayType(), isSuccess, costtime);
    }

    public void TJProfileSignIn(String puid, String puidType) {
        AppConfig.getInstance().profileSignIn(puid, puidType);
    }

    public void TJProfileSignOff() {
        AppConfig.getInstance().profileSignOff();
    }

    public void TJUse(String item, int amount, double price) {
        AppConfig.getInstance().use(item, amount, price);
    }

    /**
     * Reached from event() code 30. When result equals one particular value, nothing is forwarded;
     * ohayooGetAbConfig is called again with a fixed argument instead, so the game only ever
     * receives other results.
     */
    public void abConfigCallUnity(final String result) {
        LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 179) + result);
        if (result.equals(XorDecoder.decodeString(new byte[]{}, 124))) {
            LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 180));
            ohayooGetAbConfig(StringDecoder.decodeString(new byte[]{}, 183));
            return;
        }
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 41), StringDecoder.decodeString(new byte[]{}, 227), result);
    }

    /**
     * Reached from event() for codes 28 and 29. Prefixing "" means a null result is sent as the
     * text "null" rather than failing.
     */
    public void accountLevelUnity(final String result) {
        LogUtils.logDebugText(this.TAG, StringDecoder.decodeString(new byte[]{}, 179) + result);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 182), XorDecoder.decodeString(new byte[]{}, 115), "" + result);
    }

    /**
     * EventBus subscriber for CdkeyRecord posts, delivered on the main thread whatever thread
     * posted. getTimeout() selects the stage: 0 reports a click, 3 reports a result unless the
     * action type equals one excluded value, and every other value is ignored. A null record is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(CdkeyRecord record) {
        if (record != null) {
            String cdkey = record.getCdkey();
            String action = record.getActionType();
            int state = record.getStatus();
            LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 143), StringDecoder.decodeString(new byte[]{}, 233) + record.getTimeout() + XorDecoder.decodeString(new byte[]{}, 195) + cdkey);
            if (record.getTimeout() == 0) {
                AdClickedCall(cdkey);
            } else if (record.getTimeout() == 3 && !action.equals(XorDecoder.decodeString(new byte[]{}, 121))) {
                LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 133), StringDecoder.decodeString(new byte[]{}, 59) + state);
                if (state == 0) {
                    AdResultCall(true, record);
                } else {
                    AdResultCall(false, record);
                }
            }
        }
    }

    /**
     * Runs AppConfig.applicationExit() inside a Runnable given to MainThreadRunner.runOnMainThread
     * rather than directly on the caller's thread. Every method below that wraps its call in such
     * a Runnable follows this same pattern.
     */
    public void applicationExit() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().applicationExit();
            }
        });
    }

    /**
     * Turns the certification JSON into code, separator, raw result, separator, detail for the
     * game. code starts at 1 and detail at 0. code is read from the top-level object; only when
     * code is 0 is a nested string Base64-decoded, parsed as JSON and searched for detail. For
     * example, code 0 with a payload holding detail 2 sends 2, while code 4 sends 4 with detail 0.
     * Empty or null input sends a differently framed message instead.
     */
    public void authCertifyCallUnity(final String result) {
        LogUtils.logDebugText(this.TAG, result);
        if (!TextUtils.isEmpty(result)) {
            int code = 1;
            int detail = 0;
            boolean parsed;
            try {
                try {
                    JSONObject obj = new JSONObject(result);
                    if (obj.has(StringDecoder.decodeString(new byte[]{}, 57))) {
                        code = obj.getInt(StringDecoder.decodeString(new byte[]{}, 87));
                        if (code == 0 && obj.has(StringDecoder.decodeString(new byte[]{}, 112))) {
                            // The nested value is Base64 text that must decode to a JSON object. A
                            // decoded value that is not valid JSON raises the JSONException
                            // handled below.
                            JSONObject data = new JSONObject(Base64Utils.decodeBase64(obj.getString(XorDecoder.decodeString(new byte[]{}, 165))));
                            if (data.has(StringDecoder.decodeString(new byte[]{}, 27))) {
                                detail = data.getInt(StringDecoder.decodeString(new byte[]{}, 180));
                            }
                        }
                    }
                    parsed = true;
                } catch (JSONException e) {
                    LogUtils.logDebugText(this.TAG, StringDecoder.decodeString(new byte[]{}, 4));
                    parsed = false;
                }
            } catch (Throwable th) {
                // Report the failure to Unity before the unexpected error propagates
                UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 122), XorDecoder.decodeString(new byte[]{}, 207), code + XorDecoder.decodeString(new byte[]{}, 209) + result + XorDecoder.decodeString(new byte[]{}, 156) + "0");
                // Errors other than JSONException still propagate to the caller. By this point the
                // game has already received a message with detail 0.
                throw th;
            }
            // parsed is definitely assigned on both paths that reach here, because the Throwable
            // path always rethrows.
            if (parsed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 164), XorDecoder.decodeString(new byte[]{}, 24), code + XorDecoder.decodeString(new byte[]{}, 82) + result + StringDecoder.decodeString(new byte[]{}, 50) + detail);
            } else {
                UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 69), XorDecoder.decodeString(new byte[]{}, 222), code + StringDecoder.decodeString(new byte[]{}, 224) + result + XorDecoder.decodeString(new byte[]{}, 216) + "0");
            }
            return;
        }
        // An empty or null result is sent wrapped in fixed text, with no code or detail fields.
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 38), StringDecoder.decodeString(new byte[]{}, 148), XorDecoder.decodeString(new byte[]{}, 240) + result + StringDecoder.decodeString(new byte[]{}, 160));
    }

    public int authState() {
        return AppConfig.getInstance().authState();
    }

    public void cashMoney(int id, String name, String account, float time, int channelId) {
        AppConfig.getInstance().cashMoney(id, name, account, time, channelId);
    }

    public void certification(String name, String idCard) {
        AppConfig.getInstance().certification(name, idCard);
    }

    /**
     * The reflective exception types are declared because AppConfig.checkHasCutout declares them;
     * they reach the caller unchanged.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AppConfig.getInstance().checkHasCutout();
    }

    public void checkOrderId(String orderId) {
        AppConfig.getInstance().checkOrderId(orderId);
    }

    public void closeAccount() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().closeAccount();
            }
        });
    }

    public void closeAd(final String adId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().closeAd(adId);
            }
        });
    }

    public void closeAutoPos(String adId) {
        AppConfig.getInstance().closeAutoPos(adId);
    }

    public void closeMSGAD(String ad) {
        AppConfig.getInstance().closeMSGAD(ad);
    }

    public String consumePayOrder(String tx) {
        return AppConfig.getInstance().consumePayOrder(tx);
    }

    /**
     * Reached from event() code 25; sends event and message joined by a separator as one payload.
     */
    public void coolSplashCallUnity(final String event, final String message) {
        LogUtils.logDebugText(this.TAG, StringDecoder.decodeString(new byte[]{}, 43) + event + XorDecoder.decodeString(new byte[]{}, 97) + message);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 69), XorDecoder.decodeString(new byte[]{}, 212), event + StringDecoder.decodeString(new byte[]{}, 69) + message);
    }

    public void d(String tag, String msg) {
        AppConfig.getInstance().d(tag, msg);
    }

    public void downloadApp(String url) {
        AppConfig.getInstance().downloadApp(url);
    }

    /**
     * Main EventBus dispatcher for CodedArgs, run on the main thread. The code selects a
     * *CallUnity method, and the positional args are cast to the types that method expects. A
     * poster must supply those types in that order, or the cast or array access throws on the main
     * thread. Codes with no case, such as 10 and 19, are dropped without any message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedArgs e) {
        if (e != null) {
            Object[] objs = e.getArgs();
            switch (e.getCode()) {
                case 0:
                    loginResultCallUnity(((Boolean) objs[0]).booleanValue());
                    return;
                case 1:
                // Codes 1 and 2 share one handler. getUserInfo posts 1, loginAndGetUserInfo posts
                // 2, and the game receives the same message for both.
                case 2:
                    getUserInfoResultCallUnity(((Boolean) objs[0]).booleanValue(), (String) objs[1]);
                    return;
                case 3:
                    requestPushInfoCallUnity(((Boolean) objs[0]).booleanValue());
                    return;
                case 4:
                    requestGameParamCallUnity((String) objs[0], ((Integer) objs[1]).intValue());
                    return;
                case 5:
                    requestCashInfoCallUnity(((Integer) objs[0]).intValue(), ((Integer) objs[1]).intValue(), (String) objs[2]);
                    return;
                case 6:
                    requestIntegralDataCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 7:
                    requestNetCashInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 8:
                    requestInviteInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 9:
                    requestGetSceneNameCallUnity();
                    return;
                case 11:
                    PayResultCallUnity((String) objs[0], (String) objs[1], (String) objs[2], (String) objs[3]);
                    return;
                case 12:
                    requestHbGroupInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 13:
                    requestQuestionCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 14:
                    requestCDKeyCallUnity((String) objs[0], (String) objs[1], (String) objs[2]);
                    return;
                case 15:
                    requestPvpInfoCallUnity(((Integer) objs[0]).intValue(), (String) objs[1], (String) objs[2]);
                    return;
                case 16:
                    requestSurveyCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 17:
                    requestApkUpdateCallUnity((String) objs[0]);
                    return;
                case 18:
                    requestGetNodeInfoCallUnity();
                    return;
                case 20:
                    onAdStart(((Boolean) objs[0]).booleanValue(), (String) objs[1]);
                    return;
                case 21:
                    msgAdResultCall((String) objs[0]);
                    return;
                case 22:
                    openWxCustomerResultCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 23:
                    reportUserDataCallUnity((String) objs[0], ((Integer) objs[1]).intValue(), (String) objs[2]);
                    return;
                case 24:
                    authCertifyCallUnity((String) objs[0]);
                    return;
                case 25:
                    coolSplashCallUnity((String) objs[0], (String) objs[1]);
                    return;
                // Cases 28 and 29 both go to accountLevelUnity with the first argument.
                case 26:
                    unshippedCallUnity((String) objs[0], (String) objs[1]);
                    return;
                case 27:
                    questionnaireUnity(((Boolean) objs[0]).booleanValue());
                    return;
                case 28:
                    accountLevelUnity((String) objs[0]);
                    return;
                case 29:
                    accountLevelUnity((String) objs[0]);
                    return;
                case 30:
                    abConfigCallUnity((String) objs[0]);
                    return;
                case 31:
                    // Code 31 carries a status in objs[0] and up to four more strings. The first
                    // pair of statuses, and any unlisted status, forward all five values, so those
                    // posts need five args.
                    String code = (String) objs[0];
                    if (code.equals(XorDecoder.decodeString(new byte[]{}, 161)) || code.equals(StringDecoder.decodeString(new byte[]{}, 180))) {
                        ohayooInitCallBack(code, (String) objs[1], (String) objs[2], (String) objs[3], (String) objs[4]);
                        return;
                    } else if (code.equals(StringDecoder.decodeString(new byte[]{}, 92)) || code.equals(StringDecoder.decodeString(new byte[]{}, 211))) {
                        ohayooInitCallBack(code, (String) objs[1], (String) objs[2], "", "");
                        return;
                    } else {
                        ohayooInitCallBack(code, (String) objs[1], (String) objs[2], (String) objs[3], (String) objs[4]);
                        return;
                    }
                default:
                    return;
            }
        }
    }

    public void exposure(String adId, String adObj) {
        AppConfig.getInstance().exposure(adId, adObj);
    }

    public void failLevel(final String levelName, final String fail) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().failLevel(levelName, fail);
            }
        });
    }

    public void finishLevel(final String levelName, final String score) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().finishLevel(levelName, score);
            }
        });
    }

    public void gameHolidays() {
        AppConfig.getInstance().gameHolidays();
    }

    public void gameSystemBind(String old_account, String old_id, String token, String date, String gameid, int plf) {
        AppConfig.getInstance().gameSystemBind(old_account, old_id, token, date, gameid, plf);
    }

    /**
     * The gameSystem* overloads all call AppConfig.gameSystemLogin or gameSystemReport with a
     * leading request code: 1001 for login and register, 1002 for query and 2001 for report. This
     * overload passes its twelve arguments after 1001 in order.
     */
    public void gameSystemLogin(String account, String accountOrigID, String password, String name, int plf, int channel, int subChannel, int code, HashMap<String, String> params, String bundleId, String sdkVer, String appVer) {
        AppConfig.getInstance().gameSystemLogin(1001, account, accountOrigID, password, name, plf, channel, subChannel, code, params, bundleId, sdkVer, appVer);
    }

    /**
     * Has the same twelve-argument shape as the login above but uses code 1002. version, deviceId
     * and deviceLoss fill the slots where login passes bundleId, sdkVer and appVer.
     */
    public void gameSystemQuery(String account, String accountOrigID, String password, String name, int plf, int channel, int subChannel, int code, HashMap<String, String> params, String version, String deviceId, String deviceLoss) {
        AppConfig.getInstance().gameSystemLogin(1002, account, accountOrigID, password, name, plf, channel, subChannel, code, params, version, deviceId, deviceLoss);
    }

    /**
     * Registers through the login call with code 1001 and an empty account. accountOrigID, id and
     * token move into the accountOrigID, password and name slots of that call.
     */
    public void gameSystemRegister(String accountOrigID, String id, String token, int plf, int channel, int subChannel, int code, HashMap<String, String> params, String version, String deviceId, String deviceLoss) {
        AppConfig.getInstance().gameSystemLogin(1001, "", accountOrigID, id, token, plf, channel, subChannel, code, params, version, deviceId, deviceLoss);
    }

    /**
     * Report request with code 2001; the other seven arguments keep their order.
     */
    public void gameSystemReport(String account, int channel, int subChannel, int customerId, HashMap<String, String> params, String version, String deviceId) {
        AppConfig.getInstance().gameSystemReport(2001, account, channel, subChannel, customerId, params, version, deviceId);
    }

    public void getAccountInfo() {
        AppConfig.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AppConfig.getInstance().getAccountLevel();
    }

    public String getAdPositionParam(String adPosition, String key) {
        return AppConfig.getInstance().getAdPositionParam(adPosition, key);
    }

    /**
     * Each getter in this run returns AppConfig's value unchanged. Nothing is cached here, so
     * every call asks the singleton again.
     */
    public String getAndroidId() {
        return AppConfig.getInstance().getAndroidId();
    }

    public String getAppKey() {
        return AppConfig.getInstance().getAppKey();
    }

    public String getAppName() {
        return AppConfig.getInstance().getAppName();
    }

    public String getAppid() {
        return AppConfig.getInstance().getAppid();
    }

    public String getAssetsFileData(String fileName) {
        return AppConfig.getInstance().getAssetsFileData(fileName);
    }

    public boolean getAuditSwitch() {
        return AppConfig.getInstance().getAuditSwitch();
    }

    public String getAutoNodeInfo() {
        return AppConfig.getInstance().getAutoNodeInfo();
    }

    public int getBannerHeight(String adId) {
        return AppConfig.getInstance().getBannerHeight(adId);
    }

    public void getBlackConfig(String key) {
        AppConfig.getInstance().getBlackConfig(key);
    }

    public int getButtonType(int type) {
        return AppConfig.getInstance().getButtonType(type);
    }

    public String getBuyChannel() {
        return AppConfig.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AppConfig.getInstance().getBuyUserId();
    }

    public String getCLsn() {
        return AppConfig.getInstance().getCLsn();
    }

    public void getCashConfig() {
        AppConfig.getInstance().getCashConfig();
    }

    public String getChannel() {
        return AppConfig.getInstance().getChannel();
    }

    public int getChargeStatus() {
        return AppConfig.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AppConfig.getInstance().getChatList();
    }

    public String getCity() {
        return AppConfig.getInstance().getCity();
    }

    public String getConfigValue(String key) {
        return AppConfig.getInstance().getConfigValue(key);
    }

    public String getConfigVigameValue(String key) {
        return AppConfig.getInstance().getConfigVigameValue(key);
    }

    public boolean getConsumeOrderSwitch() {
        return AppConfig.getInstance().getConsumeOrderSwitch();
    }

    public int getCurBatteryLev() {
        return AppConfig.getInstance().getCurBatteryLev();
    }

    public String getCustomSwitch(String key) {
        return AppConfig.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return AppConfig.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int feetype) {
        return AppConfig.getInstance().getDefaultFeeItem(feetype);
    }

    public int getDefaultPayType() {
        return AppConfig.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String eventId) {
        AppConfig.getInstance().getDhmInfo(eventId);
    }

    public String getDnid() {
        return AppConfig.getInstance().getDnid();
    }

    public long getElapsedRealtime() {
        return AppConfig.getInstance().getElapsedRealtime();
    }

    public String getFeeInfoByType(int type) {
        return AppConfig.getInstance().getFeeInfoByType(type);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return AppConfig.getInstance().getFeeItemByTypeAndId(type, id);
    }

    public void getGameNoticeConfig() {
        AppConfig.getInstance().getGameNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int giftType) {
        return AppConfig.getInstance().getGiftCtrlFlagUse(giftType);
    }

    public void getHbGroupMsg(int type, String groupId) {
        AppConfig.getInstance().getHbGroupMsg(type, groupId);
    }

    public int getHideAdFlag() {
        return AppConfig.getInstance().getHideAdFlag();
    }

    public String getHostUrl(String key, String pkgId) {
        return AppConfig.getInstance().getHostUrl(key, pkgId);
    }

    public String getImei() {
        return AppConfig.getInstance().getImei();
    }

    public String getImsi() {
        return AppConfig.getInstance().getImsi();
    }

    public void getIntegralData() {
        AppConfig.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int pageNumber, int pageSize) {
        AppConfig.getInstance().getInviteDevoteList(pageNumber, pageSize);
    }

    public void getInviteDrawList(int pageNumber, int pageSize) {
        AppConfig.getInstance().getInviteDrawList(pageNumber, pageSize);
    }

    public void getInviteInfo() {
        AppConfig.getInstance().getInviteInfo();
    }

    public String getIp() {
        return AppConfig.getInstance().getIp();
    }

    public int getIsHarmonyOs() {
        return AppConfig.getInstance().getIsHarmonyOs();
    }

    public boolean getKeyEnable() {
        return AppConfig.getInstance().getKeyEnable();
    }

    public String getLaunchOption() {
        return AppConfig.getInstance().getLaunchOption();
    }

    /**
     * Implements LifecycleOwner by returning the helper's Lifecycle. Anything added through
     * getLifecycle().addObserver, including AppConfig in init(), therefore follows the events the
     * overrides below forward to the helper.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return this.gameLifecycle.getLifecycle();
    }

    public void getLoginNoticeConfig() {
        AppConfig.getInstance().getLoginNoticeConfig();
    }

    public void getLostOrderData() {
        AppConfig.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AppConfig.getInstance().getLostOrderDataV3();
    }

    public String getLsn() {
        return AppConfig.getInstance().getLsn();
    }

    public void getMailConfig(String key) {
        AppConfig.getInstance().getMailConfig(key);
    }

    public int getMarketType() {
        return AppConfig.getInstance().getMarketType();
    }

    public int getMusicVolume() {
        return AppConfig.getInstance().getMusicVolume();
    }

    public String getNativeData(String obj) {
        return AppConfig.getInstance().getNativeData(obj);
    }

    public int getNetState() {
        return AppConfig.getInstance().getNetState();
    }

    public String getOaid() {
        return AppConfig.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AppConfig.getInstance().getOpenGLVersion();
    }

    public void getOrderData(String orderId) {
        AppConfig.getInstance().getOrderData(orderId);
    }

    public void getOrderDataV3(String orderId) {
        AppConfig.getInstance().getOrderDataV3(orderId);
    }

    public String getPkgName() {
        return AppConfig.getInstance().getPkgName();
    }

    public String getPrjid() {
        return AppConfig.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AppConfig.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AppConfig.getInstance().getProdouctDataV3();
    }

    public int getQuestionResState() {
        return AppConfig.getInstance().getQuestionResState();
    }

    public void getQuestionWinConfig() {
        AppConfig.getInstance().getQuestionWinConfig();
    }

    public String getRedPacketSwitch() {
        return AppConfig.getInstance().getRedPacketSwitch();
    }

    public void getReportUserData() {
        AppConfig.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AppConfig.getInstance().getScreenSafeRect();
    }

    public String getSignature() {
        return AppConfig.getInstance().getSignature();
    }

    public String getSubChannel() {
        return AppConfig.getInstance().getSubChannel();
    }

    public int getSurveyResState() {
        return AppConfig.getInstance().getSurveyResState();
    }

    public void getSurveyVerForNet() {
        AppConfig.getInstance().getSurveyVerForNet();
    }

    public void getSurveyWinConfig() {
        AppConfig.getInstance().getSurveyWinConfig();
    }

    public String getTasksActvitys() {
        return AppConfig.getInstance().getTasksActvitys();
    }

    public String getUnshippedOrderList() {
        return AppConfig.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AppConfig.getInstance().getUnshippedOrderListInThread();
    }

    public String getUpdateInfo() {
        return AppConfig.getInstance().getUpdateInfo();
    }

    /**
     * The callback may run on any thread. Posting CodedArgs code 1 routes the result through the
     * main-thread subscriber event(), which calls getUserInfoResultCallUnity with the flag and the
     * data.
     */
    public void getUserInfo(int errorCode) {
        AppConfig.getInstance().getUserInfo(errorCode, new AppConfig.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                EventBus.getDefault().post(new CodedArgs(1, Boolean.valueOf(isSuccess), data));
            }
        });
    }

    /**
     * Appends one of two suffixes, chosen by result, to obj before sending. A null obj becomes the
     * text "null" followed by the suffix.
     */
    public void getUserInfoResultCallUnity(boolean result, String obj) {
        if (result) {
            obj = obj + XorDecoder.decodeString(new byte[]{}, 153);
        } else {
            obj = obj + StringDecoder.decodeString(new byte[]{}, 225);
        }
        LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 29), XorDecoder.decodeString(new byte[]{}, 42) + obj);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 68), XorDecoder.decodeString(new byte[]{}, 71), obj);
    }

    public void getUserSysInfo(String obj) {
        AppConfig.getInstance().getUserSysInfo(obj);
    }

    public String getUuid() {
        return AppConfig.getInstance().getUuid();
    }

    public void getVerForNet() {
        AppConfig.getInstance().getVerForNet();
    }

    public String getVerName() {
        return AppConfig.getInstance().getVerName();
    }

    public int getVideoLimitOpenNum() {
        return AppConfig.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int errorCode) {
        AppConfig.getInstance().getWeChatInfo(errorCode);
    }

    public String getWifiSSID() {
        return AppConfig.getInstance().getWifiSSID();
    }

    public String getXyxConfigString() {
        return AppConfig.getInstance().getXyxConfigString();
    }

    public boolean grantedPermission(String type) {
        return AppConfig.getInstance().grantedPermission(type);
    }

    public void hideUpdateWin() {
        AppConfig.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String idcard) {
        return AppConfig.getInstance().identityCardVerification(idcard);
    }

    /**
     * The order matters. ActivityInvoker receives this activity first, and AppConfig receives this
     * activity as its context before it is added as an observer, so initContext has run before any
     * lifecycle event reaches it. onCreate calls this after super.onCreate and EventBus
     * registration.
     */
    public void init() {
        ActivityInvoker.getInstance().setActivity(this);
        this.gameManager = AppConfig.getInstance();
        this.gameManager.initContext(this);
        getLifecycle().addObserver(this.gameManager);
    }

    public void initGameConfig(int code) {
        AppConfig.getInstance().initGameConfig(code);
    }

    public void inviteADReport(int index) {
        AppConfig.getInstance().inviteADReport(index);
    }

    public void inviteBindWX(String password, String desc, String favor, String user) {
        AppConfig.getInstance().inviteBindWX(password, desc, favor, user);
    }

    public void inviteGetRankInfo() {
        AppConfig.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AppConfig.getInstance().inviteLogin();
    }

    public void invitePassReport(int index) {
        AppConfig.getInstance().invitePassReport(index);
    }

    public void inviteShare() {
        AppConfig.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AppConfig.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int result, float amount) {
        AppConfig.getInstance().inviteWithDraw(result, amount);
    }

    public boolean isAdBeOpenInLevel(String adPosition, int category) {
        return AppConfig.getInstance().isAdBeOpenInLevel(adPosition, category);
    }

    public boolean isAdReady(String adId) {
        return AppConfig.getInstance().isAdReady(adId);
    }

    public boolean isAdTypeExist(String adType) {
        return AppConfig.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String point) {
        return AppConfig.getInstance().isBillingPointExist(point);
    }

    /**
     * Reads the gameManager field instead of calling AppConfig.getInstance(), so init() must have
     * run; after init both refer to the same object.
     */
    public boolean isExistModule(String packageName) {
        return this.gameManager.isExistModule(packageName);
    }

    public boolean isMoreGameBtn() {
        return AppConfig.getInstance().isMoreGameBtn();
    }

    public boolean isPatch() {
        return AppConfig.getInstance().isPatch();
    }

    public boolean isPayReady() {
        return AppConfig.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AppConfig.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int loginType) {
        return AppConfig.getInstance().isSupportSocialAgent(loginType);
    }

    public void kafkaReport(int id, String msg) {
        AppConfig.getInstance().kafkaReport(id, msg);
    }

    /**
     * Posts only the success flag as CodedArgs code 0 and drops the data string. event() then
     * passes the flag to loginResultCallUnity on the main thread.
     */
    public void login(int type) {
        AppConfig.getInstance().login(type, new AppConfig.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                EventBus.getDefault().post(new CodedArgs(0, Boolean.valueOf(isSuccess)));
            }
        });
    }

    /**
     * Posts code 2, which event() handles exactly like code 1, so the game cannot tell this path
     * apart from getUserInfo.
     */
    public void loginAndGetUserInfo(int errorCode) {
        AppConfig.getInstance().loginAndGetUserInfo(errorCode, new AppConfig.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                EventBus.getDefault().post(new CodedArgs(2, Boolean.valueOf(isSuccess), data));
            }
        });
    }

    /**
     * Sends one of two fixed texts chosen by the flag; no other login detail reaches the game.
     */
    public void loginResultCallUnity(boolean result) {
        String obj;
        if (result) {
            obj = StringDecoder.decodeString(new byte[]{}, 60);
        } else {
            obj = StringDecoder.decodeString(new byte[]{}, 146);
        }
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 155), StringDecoder.decodeString(new byte[]{}, 235), obj);
    }

    /**
     * Reached from event() code 21; logs the JSON and passes it through unchanged.
     */
    public void msgAdResultCall(String jsonResult) {
        LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 157), XorDecoder.decodeString(new byte[]{}, 73) + jsonResult);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 208), XorDecoder.decodeString(new byte[]{}, 150), jsonResult);
    }

    public String nativeGetConfigString() {
        return AppConfig.getInstance().nativeGetConfigString();
    }

    public void netCashAwardCoins(int awardcoins) {
        AppConfig.getInstance().netCashAwardCoins(awardcoins);
    }

    public void netCashBindAL(String token) {
        AppConfig.getInstance().netCashBindAL(token);
    }

    public void netCashBindWX(String code, String desc, String favor, String user) {
        AppConfig.getInstance().netCashBindWX(code, desc, favor, user);
    }

    public void netCashCustomWithDraw(String result, float amount) {
        AppConfig.getInstance().netCashCustomWithDraw(result, amount);
    }

    public void netCashEnterWallet() {
        AppConfig.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AppConfig.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String index, String productId, float code) {
        AppConfig.getInstance().netCashGetNewWithDraw(index, productId, code);
    }

    public void netCashGetPiggly() {
        AppConfig.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AppConfig.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String scene) {
        AppConfig.getInstance().netCashGetRecordRequire(scene);
    }

    public void netCashGetRequireWithDraw(String productId, String code, int amount) {
        AppConfig.getInstance().netCashGetRequireWithDraw(productId, code, amount);
    }

    public void netCashGetUserInfo(String code, String fromUserId) {
        AppConfig.getInstance().netCashGetUserInfo(code, fromUserId);
    }

    public void netCashGetWithDrawConfig() {
        AppConfig.getInstance().netCashGetWithDrawConfig();
    }

    /**
     * This overload supplies a fixed first argument before type and isSubmit. The three-argument
     * overload further down lets the caller choose that argument.
     */
    public void netCashLimitWithdraw(int type, float isSubmit) {
        AppConfig.getInstance().netCashLimitWithdraw(XorDecoder.decodeString(new byte[]{}, 82), type, isSubmit);
    }

    public void netCashLogin() {
        AppConfig.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int awardcoins, String tmd, int topId) {
        AppConfig.getInstance().netCashQuickAward(awardcoins, tmd, topId);
    }

    public void netCashWXLogin(String password, String desc, String favor, String user) {
        AppConfig.getInstance().netCashWXLogin(password, desc, favor, user);
    }

    public void netCashWithDrawCoins(String orderId, int result, float moneyNum) {
        AppConfig.getInstance().netCashWithDrawCoins(orderId, result, moneyNum);
    }

    /**
     * Like netCashLimitWithdraw above, this overload fixes the first argument, and the
     * three-argument overload further down takes it from the caller.
     */
    public void netCashWithdraw(int payWithDrawType, float channelId) {
        AppConfig.getInstance().netCashWithdraw(XorDecoder.decodeString(new byte[]{}, 141), payWithDrawType, channelId);
    }

    public void notifyNotification(final int notifyId, final String templateId, final long title, final int content, final HashMap<String, String> map) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().notifyNotification(notifyId, templateId, title, content, map);
            }
        });
    }

    public void ohayooGetAbConfig(String apkUrl) {
        AppConfig.getInstance().ohayooGetAbConfig(apkUrl);
    }

    /**
     * Dispatches on obj in two steps. The first switch compares obj.hashCode() with precomputed
     * hashes and confirms the match with equals. The second switch acts on the resulting index c.
     * A hash match whose equals fails, or any unlisted value, leaves c at -1 and reaches the
     * default, which sends obj itself to the game.
     */
    public void ohayooInitCallBack(String obj, String apiKey, String source, String deviceId, String codeString) {
        LogUtils.logDebug(this.TAG, XorDecoder.decodeString(new byte[]{}, 191) + obj);
        int c = -1;
        switch (obj.hashCode()) {
            case -1580857465:
                if (obj.equals(XorDecoder.decodeString(new byte[]{}, 94))) {
                    c = 0;
                }
                break;
            case 1180292602:
                if (obj.equals(StringDecoder.decodeString(new byte[]{}, 248))) {
                    c = 1;
                }
                break;
            case 48:
                if (obj.equals(StringDecoder.decodeString(new byte[]{}, 90))) {
                    c = 2;
                }
                break;
            case 49:
                if (obj.equals(XorDecoder.decodeString(new byte[]{}, 151))) {
                    c = 3;
                }
                break;
        }
        // Cases 0 and 1 only log and hand all five values to AppConfig.ohayooSetInitCallback;
        // nothing goes to the game from these two.
        switch (c) {
            case 0:
                LogUtils.logDebug(this.TAG, XorDecoder.decodeString(new byte[]{}, 151));
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 48) + apiKey);
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 224) + source);
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 171) + source);
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 48) + source);
                AppConfig.getInstance().ohayooSetInitCallback(obj, apiKey, source, deviceId, codeString);
                return;
            case 1:
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 103));
                LogUtils.logDebug(this.TAG, XorDecoder.decodeString(new byte[]{}, 206) + apiKey);
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 146) + source);
                AppConfig.getInstance().ohayooSetInitCallback(obj, apiKey, source, deviceId, codeString);
                return;
            // Case 2 sends apiKey and source joined by a separator; case 3 sends all four string
            // fields with a separator between each pair.
            case 2:
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 85));
                UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 113), XorDecoder.decodeString(new byte[]{}, 83), apiKey + StringDecoder.decodeString(new byte[]{}, 11) + source);
                return;
            case 3:
                LogUtils.logDebug(this.TAG, XorDecoder.decodeString(new byte[]{}, 38));
                UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 139), StringDecoder.decodeString(new byte[]{}, 254), apiKey + XorDecoder.decodeString(new byte[]{}, 105) + source + XorDecoder.decodeString(new byte[]{}, 101) + deviceId + StringDecoder.decodeString(new byte[]{}, 95) + codeString);
                return;
            default:
                LogUtils.logDebug(this.TAG, StringDecoder.decodeString(new byte[]{}, 113));
                UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 19), XorDecoder.decodeString(new byte[]{}, 182), obj);
                return;
        }
    }

    /**
     * Calls ohayooSetInitCallback with an empty string in all five positions.
     */
    public void ohayooSetInitCallback() {
        AppConfig.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    /**
     * super runs first, then the helper receives the same three values plus this activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.gameLifecycle.onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Reached from event() code 20; builds the ready flag, a separator and the position, then logs
     * and sends it.
     */
    public void onAdStart(boolean isAdReady, String adPostion) {
        String message = Boolean.toString(isAdReady) + StringDecoder.decodeString(new byte[]{}, 25) + adPostion;
        LogUtils.logDebugMessage(StringDecoder.decodeString(new byte[]{}, 68), StringDecoder.decodeString(new byte[]{}, 53) + message);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 75), XorDecoder.decodeString(new byte[]{}, 125), message);
    }

    /**
     * Does not call super.onBackPressed(), so the back key does not finish the activity through
     * the default path; it only calls clear() on the helper.
     */
    @Override
    public void onBackPressed() {
        this.gameLifecycle.clear();
    }

    /**
     * After super handles the change, the native ad user and service listener held in
     * NativeAdHelper's static fields are notified. Each is null-checked because either may be
     * unset.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AdUsageSource current = NativeAdHelper.current;
        if (current != null) {
            current.onConfigChanged();
        }
        ServiceListener serviceListener = NativeAdHelper.serviceListener;
        if (serviceListener != null) {
            serviceListener.onConfigChanged();
        }
    }

    /**
     * The orientation is requested from ConfigManager before super.onCreate runs. Any exception
     * there is swallowed and the orientation is left as it was.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            setRequestedOrientation(ConfigManager.getInstance().getOrientation());
        } catch (Exception e) {
        }
        // Resets the tap-run state used by test() for a new activity instance.
        this.clickStartTime = 0;
        this.clickTime = 0;
        super.onCreate(savedInstanceState);
        // Registered before init(), so CodedArgs posted while AppConfig sets up reach the
        // subscribers; onDestroy unregisters.
        EventBus.getDefault().register(this);
        init();
        this.gameLifecycle.onCreate(savedInstanceState, this);
        // Update settings are applied on a best-effort basis: any exception from ConfigManager or
        // AppConfig is swallowed so it cannot stop start-up. setForceUpdate is only ever called
        // with true.
        try {
            if (ConfigManager.getInstance().shouldHideUpdate()) {
                hideUpdateWin();
            }
            boolean forceUpdate = ConfigManager.getInstance().isForceUpdate();
            if (forceUpdate) {
                AppConfig.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e2) {
        }
        // The exit callback logs, then destroys this activity's Unity player held in mUnityPlayer.
        AppConfig.getInstance().setExitCallBack(new AppConfig.AdLoadListener() {
            @Override
            public void exit() {
                LogUtils.logDebugMessage(UnityHostActivity.this.TAG, StringDecoder.decodeString(new byte[]{}, 145));
                UnityHostActivity.this.mUnityPlayer.destroy();
            }
        });
    }

    /**
     * Unregisters from EventBus so the bus no longer holds this activity, then notifies the
     * helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.gameLifecycle.onDestroy();
    }

    /**
     * Returning false while keys are disabled reports the event as not handled, and super, which
     * passes keys to the Unity player, is skipped. onPause disables keys and onResume restores
     * them from AppConfig.isKey().
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Applies the same key gate as onKeyDown, so press and release are blocked or passed together.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!this.gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * super runs first, then the helper receives this activity and the new intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.gameLifecycle.onNewIntent(this, intent);
    }

    public void onPageEnd(final String pageId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().onPageEnd(pageId);
            }
        });
    }

    public void onPageStart(final String pageId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().onPageStart(pageId);
            }
        });
    }

    /**
     * Keys are disabled with 0L as the second argument on every pause; onResume restores them with
     * 600L.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.gameManager.setKeyEnable(false, 0L);
        this.gameLifecycle.onPause(this);
    }

    /**
     * Request code 1 gets a four-way result: 0 when no grant equals -1
     * (PackageManager.PERMISSION_DENIED), 1 when a grant was denied and no rationale would be
     * shown for the first permission, and 2 when one would. Any other request code is reported as
     * 3 and returns without calling super. For example, grants [0, -1] with no rationale give 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // Below API 23, request code 1 sends nothing to the game and only reaches super.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            boolean isdinied = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == -1) {
                    isdinied = true;
                }
            }
            if (!isdinied) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Builds a JSON object holding the request code, the result and a list with one element per
     * permission. Any exception, including a grantResults array shorter than permissions, is only
     * printed, and the game then receives no message.
     */
    private void requestPermissionsCallUnity(final int code, final String[] permissions, final int[] grantResults, final int result) {
        try {
            JSONObject pObj = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                // Each element is built as text around the permission name and its grant value,
                // then parsed back into a JSONObject.
                jsonArr.put(new JSONObject(XorDecoder.decodeString(new byte[]{}, 197) + permissions[i] + XorDecoder.decodeString(new byte[]{}, 35) + grantResults[i] + StringDecoder.decodeString(new byte[]{}, 223)));
            }
            pObj.put(XorDecoder.decodeString(new byte[]{}, 168), code);
            pObj.put(StringDecoder.decodeString(new byte[]{}, 251), result);
            pObj.put(XorDecoder.decodeString(new byte[]{}, 221), jsonArr);
            LogUtils.logDebugMessage(this.TAG, StringDecoder.decodeString(new byte[]{}, 187) + pObj.toString());
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 52), StringDecoder.decodeString(new byte[]{}, 201), pObj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables keys from AppConfig.isKey(), notifies the helper, calls
     * onWindowFocusChanged(true) directly so focus handling runs on every resume, and finally adds
     * the tap strip.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppConfig appConfig = this.gameManager;
        appConfig.setKeyEnable(appConfig.isKey(), 600L);
        this.gameLifecycle.onResume(this);
        // test() creates a new strip on each resume, so strips stack in the same corner, and they
        // all share the one tap counter.
        onWindowFocusChanged(true);
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        this.gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.gameLifecycle.onStop();
    }

    /**
     * Every focus change, whether from the window or the direct call in onResume, reaches the
     * helper after super.
     */
    @Override
    public void onWindowFocusChanged(boolean focus) {
        super.onWindowFocusChanged(focus);
        this.gameLifecycle.onFocusChanged(focus);
        LogUtils.logDebugMessage(this.TAG, StringDecoder.decodeString(new byte[]{}, 143));
    }

    public void openActivityNotice() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(final String name, final String useId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openActivityWeb(name, useId);
            }
        });
    }

    public void openAd(final String adId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openAd(adId);
            }
        });
    }

    public void openAppraise() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AppConfig.getInstance().openAuth();
    }

    public void openAutoPos(String adId) {
        AppConfig.getInstance().openAutoPos(adId);
    }

    public void openClientCenter(String domain, String appId, boolean isDebuggable) {
        AppConfig.getInstance().openClientCenter(domain, appId, isDebuggable);
    }

    public void openDB() {
        AppConfig.getInstance().openDB();
    }

    public int openDeepLink(String url) {
        return AppConfig.getInstance().openDeepLink(url);
    }

    public void openDialogWeb(final String name, final String useId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openDialogWeb(name, useId);
            }
        });
    }

    public void openExitGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openFeedback();
            }
        });
    }

    public void openInnerUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        AppConfig.getInstance().openIntegralActivity();
    }

    public void openMarket(final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openMarket(msg);
            }
        });
    }

    public void openMarketPlus(final String msg, final String icon) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openMarketPlus(msg, icon);
            }
        });
    }

    public void openMiniProgram(final String appId, final String extra) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openMiniProgram(appId, extra);
            }
        });
    }

    public void openMoreGame() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String arg) {
        AppConfig.getInstance().openNewIntegralActivity(arg);
    }

    public void openNewIntegralActivityV3(String arg) {
        AppConfig.getInstance().openNewIntegralActivityV3(arg);
    }

    public boolean openNotificationSettings() {
        return AppConfig.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String url) {
        AppConfig.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String url) {
        AppConfig.getInstance().openQuestionnaire(url);
    }

    public void openRank() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String url) {
        AppConfig.getInstance().openSurveyH5(url);
    }

    public void openUrl(final String url) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openUrl(url);
            }
        });
    }

    public void openUserAgreement() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * If data is not valid JSON or lacks a field, the JSONException is printed, and whichever of
     * appId and path was not read stays empty.
     */
    public void openWxCustomer(String tx, String mw) {
        AppConfig.getInstance().openWxCustomer(tx, mw, new AppConfig.ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                String path = "";
                String appId = "";
                try {
                    JSONObject obj = new JSONObject(data);
                    appId = obj.getString(StringDecoder.decodeString(new byte[]{}, 215));
                    path = obj.getString(StringDecoder.decodeString(new byte[]{}, 159));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Code 22 is posted whether or not parsing succeeded, so the game always gets a
                // reply through openWxCustomerResultCallUnity.
                EventBus.getDefault().post(new CodedArgs(22, appId, path));
            }
        });
    }

    /**
     * Joins appId and path with a separator into one payload and logs it.
     */
    public void openWxCustomerResultCallUnity(String appId, String path) {
        String obj = appId + XorDecoder.decodeString(new byte[]{}, 97) + path;
        LogUtils.logDebug(XorDecoder.decodeString(new byte[]{}, 195), XorDecoder.decodeString(new byte[]{}, 81) + obj);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 116), XorDecoder.decodeString(new byte[]{}, 223), obj);
    }

    public void openYsAd(final String adId, final int x, int reserved, final int y, final int oritationType) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openYsAd(adId, x, y, oritationType);
            }
        });
    }

    /**
     * Reads a bundled asset file through getAssetsFileData, hands its text to
     * AppConfig.openDeepLink and returns that call's int result.
     */
    public int openZfbDp() {
        return AppConfig.getInstance().openDeepLink(getAssetsFileData(XorDecoder.decodeString(new byte[]{}, 156)));
    }

    /**
     * Payment requests run on the main thread. Every orderPay overload and the first
     * orderPayWithType forward their arguments in order.
     */
    public void orderPay(final int price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price);
            }
        });
    }

    public void orderPayWithType(final int price, final int payType, final int tag, final String msg) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPayWithType(price, payType, tag, msg);
            }
        });
    }

    public void pullLaunchAppList(String adId) {
        AppConfig.getInstance().pullLaunchAppList(adId);
    }

    public void pvpAdReport(int n) {
        AppConfig.getInstance().pvpAdReport(n);
    }

    public void pvpBindWX(String url, String size, String color) {
        AppConfig.getInstance().pvpBindWX(url, size, color);
    }

    public void pvpGameStart(String color) {
        AppConfig.getInstance().pvpGameStart(color);
    }

    public void pvpLogin(String url, String size, String color) {
        AppConfig.getInstance().pvpLogin(url, size, color);
    }

    public void pvpReceiveAward(String color) {
        AppConfig.getInstance().pvpReceiveAward(color);
    }

    public void pvpTicketReport(int status, int fail) {
        AppConfig.getInstance().pvpTicketReport(status, fail);
    }

    public void pvpWithDraw(String index) {
        AppConfig.getInstance().pvpWithDraw(index);
    }

    public void pvpWithDrawList(int pageNumber, int pageSize) {
        AppConfig.getInstance().pvpWithDrawList(pageNumber, pageSize);
    }

    /**
     * Reached from event() code 27; "" + result sends the boolean as "true" or "false".
     */
    public void questionnaireUnity(final boolean result) {
        LogUtils.logDebugText(this.TAG, XorDecoder.decodeString(new byte[]{}, 84) + result);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 134), StringDecoder.decodeString(new byte[]{}, 231), "" + result);
    }

    public boolean redeemEnable() {
        return AppConfig.getInstance().redeemEnable();
    }

    public void replenishmentPayOrder() {
        AppConfig.getInstance().replenishmentPayOrder();
    }

    public void reportAbTestAction(String action) {
        AppConfig.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int balance, int isViaUserCharge) {
        AppConfig.getInstance().reportBalance(balance, isViaUserCharge);
    }

    public void reportIntegral(String data) {
        AppConfig.getInstance().reportIntegral(data);
    }

    public void reportUserData(String data) {
        AppConfig.getInstance().reportUserData(data);
    }

    /**
     * Sends obj, status and msg joined by "#". status is one fixed text for res 0 and another for
     * any other value, and msg is also logged.
     */
    public void reportUserDataCallUnity(final String obj, int res, final String msg) {
        LogUtils.logDebugText(this.TAG, msg);
        String reslut = res == 0 ? XorDecoder.decodeString(new byte[]{}, 7) : XorDecoder.decodeString(new byte[]{}, 102);
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 149), XorDecoder.decodeString(new byte[]{}, 156), obj + "#" + reslut + "#" + msg);
    }

    public void reportUserGameInfo(String actionType, String uid, int uidType, String userName, String serverUid, String currentRole, int level, int userVip, String reserver) {
        AppConfig.getInstance().reportUserGameInfo(actionType, uid, uidType, userName, serverUid, currentRole, level, userVip, reserver);
    }

    public void requestApkUpdateCallUnity(final String url) {
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 141), StringDecoder.decodeString(new byte[]{}, 6), url);
    }

    public void requestCDKeyCallUnity(final String event, final String msg, final String extra) {
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 180), XorDecoder.decodeString(new byte[]{}, 16), event + XorDecoder.decodeString(new byte[]{}, 196) + msg + XorDecoder.decodeString(new byte[]{}, 118) + extra);
    }

    /**
     * The payload order is key, type, reslutId, which differs from the parameter order.
     */
    public void requestCashInfoCallUnity(int type, int reslutId, final String key) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 190), XorDecoder.decodeString(new byte[]{}, 164), key + XorDecoder.decodeString(new byte[]{}, 236) + type + XorDecoder.decodeString(new byte[]{}, 112) + reslutId);
    }

    /**
     * Only num is sent, as its decimal text; for example, num 25 sends "25".
     */
    public void requestGameParamCallUnity(final String key, final int num) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 225), XorDecoder.decodeString(new byte[]{}, 135), "" + num);
    }

    /**
     * Sends an empty payload; arrival of the message is the signal itself.
     * requestGetSceneNameCallUnity works the same way.
     */
    public void requestGetNodeInfoCallUnity() {
        LogUtils.logDebugMessage(XorDecoder.decodeString(new byte[]{}, 147), XorDecoder.decodeString(new byte[]{}, 73));
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 208), StringDecoder.decodeString(new byte[]{}, 230), "");
    }

    public void requestGetSceneNameCallUnity() {
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 21), StringDecoder.decodeString(new byte[]{}, 67), "");
    }

    public void requestHbGroupInfoCallUnity(int event, String extra, String buff) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 15), StringDecoder.decodeString(new byte[]{}, 130), event + XorDecoder.decodeString(new byte[]{}, 160) + extra + XorDecoder.decodeString(new byte[]{}, 249) + buff);
    }

    public void requestIntegralDataCallUnity(String event, String name) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 117), XorDecoder.decodeString(new byte[]{}, 142), event + XorDecoder.decodeString(new byte[]{}, 198) + name);
    }

    public void requestInviteInfoCallUnity(int imgId, String name, String msg) {
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 156), StringDecoder.decodeString(new byte[]{}, 109), imgId + XorDecoder.decodeString(new byte[]{}, 205) + name + StringDecoder.decodeString(new byte[]{}, 99) + msg);
    }

    public void requestNetCashInfoCallUnity(int imgId, String name, String msg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 251), XorDecoder.decodeString(new byte[]{}, 14), imgId + XorDecoder.decodeString(new byte[]{}, 205) + name + StringDecoder.decodeString(new byte[]{}, 160) + msg);
    }

    public void requestPermissions(String key) {
        AppConfig.getInstance().requestPermissions(key);
    }

    /**
     * Sends one of two fixed texts chosen by result.
     */
    public void requestPushInfoCallUnity(boolean result) {
        String reson;
        if (result) {
            reson = StringDecoder.decodeString(new byte[]{}, 101);
        } else {
            reson = XorDecoder.decodeString(new byte[]{}, 64);
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 254), XorDecoder.decodeString(new byte[]{}, 2), reson);
    }

    public void requestPvpInfoCallUnity(int imgId, String name, String msg) {
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 124), StringDecoder.decodeString(new byte[]{}, 213), imgId + StringDecoder.decodeString(new byte[]{}, 163) + name + StringDecoder.decodeString(new byte[]{}, 153) + msg);
    }

    public void requestQuestionCallUnity(String event, String name) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 163), XorDecoder.decodeString(new byte[]{}, 103), event + StringDecoder.decodeString(new byte[]{}, 200) + name);
    }

    public void requestSurveyCallUnity(String event, String id) {
        UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 0), XorDecoder.decodeString(new byte[]{}, 10), event + StringDecoder.decodeString(new byte[]{}, 79) + id);
    }

    public void requestXyxConfig(String key) {
        AppConfig.getInstance().requestXyxConfig(key);
    }

    public void setALiYunUpData(String imageURL) {
        AppConfig.getInstance().setALiYunUpData(imageURL);
    }

    public void setAccountId(String accountId) {
        AppConfig.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean isReturn) {
        AppConfig.getInstance().setAuthForceClose(isReturn);
    }

    public void setCommonParameter(String juuid) {
        AppConfig.getInstance().setCommonParameter(juuid);
    }

    public void setConsumeOrderSwitch(boolean isSwitch) {
        AppConfig.getInstance().setConsumeOrderSwitch(isSwitch);
    }

    public void setDebug(boolean debug) {
        AppConfig.getInstance().setDebug(debug);
    }

    public void setDomainType(int level) {
        AppConfig.getInstance().setDomainType(level);
    }

    public void setGameName(String gameName) {
        AppConfig.getInstance().setGameName(gameName);
    }

    /**
     * Supplies a fixed second argument; the two-argument overload further down takes the key from
     * the caller.
     */
    public void setGameSystemUrl(String url) {
        AppConfig.getInstance().setGameSystemUrl(url, StringDecoder.decodeString(new byte[]{}, 100));
    }

    public void setHideAdFlag(int isHideAd) {
        AppConfig.getInstance().setHideAdFlag(isHideAd);
    }

    /**
     * Passes 0L as the second argument, matching onPause rather than onResume's 600L.
     */
    public void setKeyEnable(boolean enable) {
        AppConfig.getInstance().setKeyEnable(enable, 0L);
    }

    public void setLogFlag(boolean isLog) {
        AppConfig.getInstance().setLogFlag(isLog);
    }

    public void setNodeInfo(String jsonText) {
        AppConfig.getInstance().setNodeInfo(jsonText);
    }

    public void setPayWxFirst() {
        AppConfig.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AppConfig.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String scene) {
        AppConfig.getInstance().setSceneName(scene);
    }

    public void setTjParameter(String CusParameters) {
        AppConfig.getInstance().setTjParameter(CusParameters);
    }

    public void setTrackArtifact(String artifact) {
        AppConfig.getInstance().setTrackArtifact(artifact);
    }

    /**
     * The map is captured by the Runnable and read when it runs, so changes the caller makes to
     * the map before then would be seen.
     */
    public void share(final HashMap<String, String> config) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().share(config);
            }
        });
    }

    public void shockPhone() {
        AppConfig.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        AppConfig.getInstance().shockPhoneTime(time);
    }

    public void showMsgAD(String adid, String ad) {
        AppConfig.getInstance().showMsgAD(adid, ad);
    }

    public void showPayFailDialog() {
        AppConfig.getInstance().showPayFailDialog();
    }

    public void showToast(final String message) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().showToast(message);
            }
        });
    }

    /**
     * Asks ActivityInvoker, which init() gave this activity, to invoke its target.
     */
    public void showYXDebugDialog() {
        ActivityInvoker.getInstance().invokeTarget();
    }

    public void startLevel(final String levelName) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().startLevel(levelName);
            }
        });
    }

    public void sumbitRankData(final String rankType, final int rankValue, final int showType, final int order, final int strategy) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().sumbitRankData(rankType, rankValue, showType, order, strategy);
            }
        });
    }

    /**
     * Adds a transparent strip in the top-right corner; five taps within two seconds
     * load the configured class and invoke its configured method with this activity.
     */
    public void test() {
        // The strip is a FrameLayout with a transparent background and a click listener, so it
        // receives taps in its area without being visible.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long startTime = System.currentTimeMillis();
                // The two-second window is measured from the first tap of the run, not from the
                // previous tap. Taps at 0, 400, 800, 1200 and 1600 ms count 1 to 5 and fire, while
                // a fifth tap at 2100 ms restarts the count at 1.
                if (startTime - UnityHostActivity.this.clickStartTime < 2000) {
                    UnityHostActivity.this.clickTime = UnityHostActivity.this.clickTime + 1;
                    if (UnityHostActivity.this.clickTime >= 5) {
                        UnityHostActivity.this.clickTime = 0;
                        UnityHostActivity.this.clickStartTime = 0;
                        LogUtils.logDebugMessage(UnityHostActivity.this.TAG, StringDecoder.decodeString(new byte[]{}, 232));
                        // The class name and method name come from PayFacade's shared config.
                        // Class.forName needs a fully qualified name, newInstance needs a public
                        // no-argument constructor, and the method must take exactly one Activity
                        // parameter.
                        String className = PayFacade.getShared().getConfig(XorDecoder.decodeString(new byte[]{}, 162));
                        LogUtils.logDebugMessage(UnityHostActivity.this.TAG, StringDecoder.decodeString(new byte[]{}, 194) + className);
                        try {
                            Class<?> targetClass = Class.forName(className);
                            Object tmp = targetClass.newInstance();
                            Class[] parameterTypes = new Class[]{Activity.class};
                            Object[] args = new Object[]{UnityHostActivity.this};
                            String methodName = PayFacade.getShared().getConfigPair(XorDecoder.decodeString(new byte[]{}, 222), StringDecoder.decodeString(new byte[]{}, 97));
                            // An empty or missing method name falls back to a fixed default. Any
                            // failure, from loading the class to the invoked method throwing, is
                            // only logged, and the counter stays reset.
                            targetClass.getMethod(TextUtils.isEmpty(methodName) ? XorDecoder.decodeString(new byte[]{}, 139) : methodName, parameterTypes).invoke(tmp, args);
                        } catch (Exception e) {
                            LogUtils.logDebugMessage(UnityHostActivity.this.TAG, StringDecoder.decodeString(new byte[]{}, 30) + e.toString());
                        }
                    }
                } else {
                    // A tap outside the window starts a new run, counting itself as tap 1.
                    UnityHostActivity.this.clickTime = 1;
                    UnityHostActivity.this.clickStartTime = startTime;
                }
                LogUtils.logDebugMessage(UnityHostActivity.this.TAG, XorDecoder.decodeString(new byte[]{}, 91) + UnityHostActivity.this.clickTime);
            }
        });
        // The strip is 10 dp wide and 60 dp tall. Gravity 53 is Gravity.TOP (48) | Gravity.RIGHT
        // (5), which pins it to the top-right corner, and addContentView layers it over the
        // existing content.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(this, 10.0f), DensityUtil2.dpToPx(this, 60.0f));
        params.gravity = 53;
        addContentView(frameLayout, params);
    }

    /**
     * Reached from event() code 26; the payload is a fixed prefix, beforeStr, a separator and
     * endStr.
     */
    public void unshippedCallUnity(final String beforeStr, final String endStr) {
        LogUtils.logDebugText(this.TAG, StringDecoder.decodeString(new byte[]{}, 237) + beforeStr + XorDecoder.decodeString(new byte[]{}, 145) + endStr);
        UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 6), XorDecoder.decodeString(new byte[]{}, 86), StringDecoder.decodeString(new byte[]{}, 52) + beforeStr + XorDecoder.decodeString(new byte[]{}, 192) + endStr);
    }

    public void updateADCfg() {
        AppConfig.getInstance().updateADCfg();
    }

    public void updateOrderState(String msg) {
        AppConfig.getInstance().updateOrderState(msg);
    }

    public void updateOrderStateV3(String msg) {
        AppConfig.getInstance().updateOrderStateV3(msg);
    }

    public void useCDKey(String key) {
        AppConfig.getInstance().useCDKey(key);
    }

    public String wordFilter(String data) {
        return AppConfig.getInstance().wordFilter(data);
    }

    public void wordFilterUpdate() {
        AppConfig.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean isClicked, String adId) {
        AppConfig.getInstance().xyxAdClickExposure(isClicked, adId);
    }

    public void TJBonus(String reason, int amountOfCoins, double priceInVirtualCurrency, int currencyType) {
        AppConfig.getInstance().bonus(reason, amountOfCoins, priceInVirtualCurrency, currencyType);
    }

    public void TJCustomEvent(String eventId, String eventArgs) {
        AppConfig.getInstance().TJCustomEvent(eventId, eventArgs);
    }

    /**
     * Parses jsonParam as a flat JSON object into a string map, skipping empty keys. Values are
     * read with getString, so numbers arrive as text. Empty or null jsonParam does nothing, and a
     * parse failure is printed with nothing sent. For example, '{"a":1}' with eventValue -1
     * becomes TJCustomEvent(eventId, {a=1}).
     */
    public void TJEventValue(String eventId, String jsonParam, int eventValue) {
        if (!TextUtils.isEmpty(jsonParam)) {
            try {
                HashMap<String, String> attributes = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject(jsonParam);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next().toString();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key)) {
                        attributes.put(key, value);
                    }
                }
                // -1 is the marker for an event without a value and selects TJCustomEvent; any
                // other number is sent as the event's value.
                if (eventValue == -1) {
                    AppConfig.getInstance().TJCustomEvent(eventId, attributes);
                } else {
                    AppConfig.getInstance().TJEventValue(eventId, attributes, eventValue);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Double.parseDouble throws NumberFormatException for text such as "" or "1,5". It is not
     * caught and reaches the caller.
     */
    public void TJPay(String cashAmount, String virtualCurrencyAmount, int paySourceType) {
        AppConfig.getInstance().TJPay(Double.parseDouble(cashAmount), Double.parseDouble(virtualCurrencyAmount), paySourceType);
    }

    /**
     * Parses cashAmount and price the same way as TJPay above, with the same uncaught exception on
     * bad text.
     */
    public void TJPayAndBuy(String cashAmount, String item, int amount, String price, int paySourceType) {
        AppConfig.getInstance().TJPayAndBuy(Double.parseDouble(cashAmount), item, amount, Double.parseDouble(price), paySourceType);
    }

    /**
     * Profile-style login overload that still uses request code 1001 with an empty first account
     * slot; the other values are passed in order.
     */
    public void gameSystemLogin(String puid, String name, String nick, int sex, int birthday_year, int birthday_month, int birthday_day, HashMap<String, String> params, String device_id, String device_name, String version) {
        AppConfig.getInstance().gameSystemLogin(1001, "", puid, name, nick, sex, birthday_year, birthday_month, birthday_day, params, device_id, device_name, version);
    }

    /**
     * Query overload with request code 1002; its twelve values are passed in their declared order.
     */
    public void gameSystemQuery(String account, String accountOrigID, String name, String id, int code, int plf, int channel, int subChannel, String params, String ts, String sign, String version) {
        AppConfig.getInstance().gameSystemLogin(1002, account, accountOrigID, name, id, code, plf, channel, subChannel, params, ts, sign, version);
    }

    /**
     * Profile-style report with request code 2001; the values are passed in order.
     */
    public void gameSystemReport(String puid, int sex, int birthday_year, int birthday_month, String ageLimit, String device_id, String device_name) {
        AppConfig.getInstance().gameSystemReport(2001, puid, sex, birthday_year, birthday_month, ageLimit, device_id, device_name);
    }

    public String getDefaultFeeItem(String name) {
        return AppConfig.getInstance().getDefaultFeeItem(name);
    }

    public String getFeeItemByTypeAndId(int feetype, String amount) {
        return AppConfig.getInstance().getFeeItemByTypeAndId(feetype, amount);
    }

    public void netCashGetRequireWithDraw(String productId, String code, float amount) {
        AppConfig.getInstance().netCashGetRequireWithDraw(productId, code, amount);
    }

    public void netCashLimitWithdraw(String aw, int coins, float moneyNum) {
        AppConfig.getInstance().netCashLimitWithdraw(aw, coins, moneyNum);
    }

    public void netCashWithdraw(String productId, int payWithDrawType, float channelId) {
        AppConfig.getInstance().netCashWithdraw(productId, payWithDrawType, channelId);
    }

    /**
     * The parameters are copied into finals for the Runnable and reach AppConfig.openAd in the
     * same order.
     */
    public void openAd(final String adPosition, int category, int positionId, int parentWidth, int parentHeight) {
        final int i = category;
        final int i2 = positionId;
        final int i3 = parentWidth;
        final int i4 = parentHeight;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openAd(adPosition, i, i2, i3, i4);
            }
        });
    }

    public void openFeedback(final String appId) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openFeedback(appId);
            }
        });
    }

    /**
     * Goes to openYsAdLimitSize, not openYsAd. The six values keep their order: adId, originY,
     * parentWidth, x, y, oritationType.
     */
    public void openYsAd(String adId, int originY, int parentWidth, int x, int y, int oritationType) {
        final int i = originY;
        final int i2 = parentWidth;
        final int i3 = x;
        final int i4 = y;
        final String str = adId;
        final int i5 = oritationType;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openYsAdLimitSize(str, i, i2, i3, i4, i5);
            }
        });
    }

    public void orderPay(final int price, final int index) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index);
            }
        });
    }

    /**
     * Unlike every other payment overload, this one calls AppConfig directly on the caller's
     * thread.
     */
    public void orderPayWithType(String productId, int payType, int price, String msg) {
        AppConfig.getInstance().orderPayWithType(productId, payType, price, msg);
    }

    public void setGameSystemUrl(String url, String key) {
        AppConfig.getInstance().setGameSystemUrl(url, key);
    }

    /**
     * Converts a flat JSON object into a string map before switching threads, so parsing runs on
     * the caller's thread and only the share call goes to the main thread. Invalid JSON is printed
     * and nothing is shared.
     */
    public void share(String config) {
        try {
            JSONObject jsonObject = new JSONObject(config);
            Iterator<String> keys = jsonObject.keys();
            final HashMap<String, String> attributes = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next();
                attributes.put(key, jsonObject.getString(key));
            }
            MainThreadRunner.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    AppConfig.getInstance().share(attributes);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> attributes) {
        AppConfig.getInstance().TJCustomEvent(eventId, attributes);
    }

    public void gameSystemLogin(String puid, String nick, String sec, int platform, int birthday_year, int birthday_month, int birthday_day, String avatarUrl, String device_id, String device_name, String version) {
        AppConfig.getInstance().gameSystemLogin(1001, "", puid, nick, sec, platform, birthday_year, birthday_month, birthday_day, avatarUrl, device_id, device_name, version);
    }

    /**
     * Query by id alone: id fills the account slot, every other string is empty and every int is
     * 0, under request code 1002.
     */
    public void gameSystemQuery(String id) {
        AppConfig.getInstance().gameSystemLogin(1002, id, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void openFeedback(final String appId, final String tablename) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().openFeedback(appId, tablename);
            }
        });
    }

    public void orderPay(final int price, final String index) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index);
            }
        });
    }

    public void orderPay(final int price, final int payType, final String tag) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, payType, tag);
            }
        });
    }

    public void orderPay(final int price, final int index, final int payType, final String desc) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index, payType, desc);
            }
        });
    }

    /**
     * The parameters are copied into finals for the Runnable. The AppConfig call receives them in
     * the declared order: price, index, client, tj_id, exchange, giftbag_id, gift_id, payload.
     */
    public void orderPay(final int price, final int index, String client, final String tj_id, int exchange, String giftbag_id, String gift_id, String payload) {
        final int i = price;
        final int i2 = index;
        final String str = client;
        final int i3 = exchange;
        final String str2 = gift_id;
        final String str3 = payload;
        final String str4 = tj_id;
        final String str5 = giftbag_id;
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(i, i2, str, str4, i3, str5, str2, str3);
            }
        });
    }

    public void orderPay(final int price, final int index, final String client, final String tj_id, final int exchange, final String ipcc, final String giftbag_id, final String gift_id, final String payload) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index, client, tj_id, exchange, ipcc, giftbag_id, gift_id, payload);
            }
        });
    }

    public void orderPay(final HashMap<String, String> config) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(config);
            }
        });
    }

    public void orderPay(final int price, final HashMap<String, String> config) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, config);
            }
        });
    }

    /**
     * The String-price overloads mirror the int ones above and forward their values unchanged on
     * the main thread.
     */
    public void orderPay(final String price) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price);
            }
        });
    }

    public void orderPay(final String price, final int index) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index);
            }
        });
    }

    public void orderPay(final String price, final String index) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index);
            }
        });
    }

    public void orderPay(final String price, final int payType, final String tag) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, payType, tag);
            }
        });
    }

    public void orderPay(final String price, final int index, final int payType, final String desc) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index, payType, desc);
            }
        });
    }

    public void orderPay(final String price, final int index, final String client, final String tj_id, final int exchange, final String giftbag_id, final String gift_id, final String payload) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(price, index, client, tj_id, exchange, giftbag_id, gift_id, payload);
            }
        });
    }

    public void orderPay(final String puid, final int index, final String client, final String tj_id, final int exchange, final String ipcc, final String giftbag_id, final String gift_id, final String payload) {
        MainThreadRunner.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AppConfig.getInstance().orderPay(puid, index, client, tj_id, exchange, ipcc, giftbag_id, gift_id, payload);
            }
        });
    }

    /**
     * Second EventBus subscriber, for plain String posts, run on the main thread. The first of
     * three marker substrings found in the text selects the target. The text is split on a
     * separator and the piece at index 1 is sent, with a fixed prefix in two of the three cases.
     * Empty, null or unmarked strings are ignored. The posted text must contain the separator so
     * that index 1 exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String result) {
        if (!TextUtils.isEmpty(result) && result.contains(StringDecoder.decodeString(new byte[]{}, 13))) {
            String reslut = result.split(StringDecoder.decodeString(new byte[]{}, 55))[1];
            UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 121), StringDecoder.decodeString(new byte[]{}, 54), reslut);
        } else if (!TextUtils.isEmpty(result) && result.contains(XorDecoder.decodeString(new byte[]{}, 221))) {
            String reslut = result.split(XorDecoder.decodeString(new byte[]{}, 222))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decodeString(new byte[]{}, 26), StringDecoder.decodeString(new byte[]{}, 114), XorDecoder.decodeString(new byte[]{}, 234) + reslut);
        } else if (!TextUtils.isEmpty(result) && result.contains(XorDecoder.decodeString(new byte[]{}, 174))) {
            String reslut = result.split(StringDecoder.decodeString(new byte[]{}, 207))[1];
            UnityPlayer.UnitySendMessage(XorDecoder.decodeString(new byte[]{}, 108), XorDecoder.decodeString(new byte[]{}, 115), XorDecoder.decodeString(new byte[]{}, 95) + reslut);
        }
    }
}
