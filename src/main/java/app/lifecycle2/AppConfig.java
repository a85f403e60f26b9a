package app.lifecycle2;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.deviceinfo.DeviceInfoHelper;
import com.talmetec.hub.AnalyticsManager;
import com.torletor.agent.SocialManager;
import com.velmetro.AdFacade;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ad.base.agent.AdController;
import app.assets.loader.AssetTextReader;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadRunner;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.Md5Util;
import app.assets.loader.MmkvPrefs;
import app.assets.loader.PermissionUtils;
import app.assets.loader.StringTable;
import app.assets.loader.TimeSyncManager;
import app.account.event.vivo.VivoAccountCallback2;
import app.bridge.reflect.DeviceId;
import app.callback.ResultData;
import app.callback.ResultListener;
import app.config.remote.ConfigManager;
import app.config.remote.SdkConfig;
import app.core.http.HttpClientManager;
import app.core.http.HttpResponse;
import app.cutout.impl.CutoutHelper;
import app.device.info.AdInfo;
import app.device.info.FeeInfo;
import app.device.info.PayManager;
import app.device.info.PayOrder;
import app.login.account.LoginManager;
import app.metrics.SdkCore;
import app.popup.PopupController;
import app.toast.ToastUtil;
import app.ui.dialog.UpdateDialogManager;
import app.util.AppHelper;
import app.version.AppVersion;

/**
 * The game's interface: each call the game makes on the host activity is handed on to the part
 * that does the work (pay, social login, ads, analytics, config, popups, game services), and each
 * answer goes back to the game as a {@link CodedArgs} event.
 */
public class AppConfig implements LifecycleEventObserver {
    public static final String TAG = "AppConfig";
    // Settings (application meta-data, read through ConfigManager).
    public static final String KEY_SERVICE_URL = "host.service_url";
    public static final String KEY_CDKEY_URL = "host.cdkey_url";
    public static final String KEY_CDKEY = "host.cdkey";
    public static final String KEY_AUDIT = "host.audit";
    public static final String KEY_KEY_ENABLE = "host.key_enable";

    private static AppConfig instance;
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private AdLoadListener exitCallback;
    private boolean keyEnable;
    private int hideAdFlag;
    private boolean forceUpdate;
    private boolean consumeOrderSwitch = true;
    private boolean authForceClose;
    private int domainType;
    private int preferredPayType;
    private String gameSystemUrl = "";
    private String gameSystemKey = "";
    private String sceneName = "";
    private String nodeInfo = "";
    private String gameName = "";
    private String trackArtifact = "";
    private String account = "";
    private final HashMap<String, String> deeplinkParams = new HashMap<>();
    private final List<String> filterWords = new ArrayList<>();

    public interface AdLoadListener {
        void exit();
    }

    public interface ResultCallback {
        void onResult(boolean isSuccess, String data);
    }

    protected AppConfig() {
    }

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    // ---- host ----

    // With consent given, the app's SDKs start (app.metrics.AdInfo.init3) with the default feature switches.
    private static void startSdk(Activity activity) {
        app.metrics.AdInfo.init3(activity, new app.metrics.FeatureConfig.Builder().build());
    }

    public void initContext(Activity activity) {
        activityRef = new WeakReference<>(activity);
        // Privacy consent first: agreeing lets sign-in go on, declining ends the app.
        AppHelper.requestPermission(activity, 0, new app.util.ResultListener() {
            @Override
            public void onAgreed() {
                SdkCore.sharedInstance().setAgreed(true);
                startSdk(activity);
                LoginManager.getInstance().agreePrivacy(context());
            }

            @Override
            public void onDeclined() {
                applicationExit();
            }

            @Override
            public void onAlreadyShown() {
                SdkCore.sharedInstance().setAgreed(true);
                startSdk(activity);
                LoginManager.getInstance().agreePrivacy(context());
            }
        });
        AdInfo.getInstance().setGameExitCallback(new Runnable() {
            @Override
            public void run() {
                applicationExit();
            }
        });
        // Each order's result goes to the game: status, price, item and order id.
        AdInfo.getInstance().setPayResultCallback(new PayManager.PayResultCallback() {
            @Override
            public void onPayResult(PayOrder order) {
                post(11, String.valueOf(order.getStatus()), String.valueOf(order.getRetryCount()), order.getPayId(), order.getOrderId());
            }
        });
        AdInfo.getInstance().setUnshippedCallback(new AdInfo.AdOpenListener() {
            @Override
            public void onResult(int code, String result) {
                post(26, String.valueOf(code), result);
            }
        });
    }

    // Follows the game activity: a forced update is checked on each resume; the activity is let go on destroy.
    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME && forceUpdate && !ConfigManager.getInstance().isUpdateHandled()) {
            getVerForNet();
        } else if (event == Lifecycle.Event.ON_DESTROY && activity() == source) {
            activityRef.clear();
        }
    }

    public Activity activity() {
        return activityRef.get();
    }

    public Context context() {
        Activity a = activity();
        return a != null ? a : SdkCore.sharedInstance().getContext();
    }

    public static void post(int code, Object... args) {
        EventBus.getDefault().post(new CodedArgs(code, args));
    }

    public String setting(String key) {
        return ConfigManager.getInstance().getString(key, "");
    }

    public boolean isKey() {
        return ConfigManager.getInstance().getInt(KEY_KEY_ENABLE, 1) == 1;
    }

    public boolean getKeyEnable() {
        return keyEnable;
    }

    // Keys are taken away at once, and given back after the delay.
    public void setKeyEnable(final boolean enable, long delayMillis) {
        if (!enable || delayMillis <= 0) {
            keyEnable = enable;
            return;
        }
        MainThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                keyEnable = true;
            }
        }, delayMillis);
    }

    public void setExitCallBack(AdLoadListener listener) {
        this.exitCallback = listener;
    }

    public void applicationExit() {
        if (exitCallback != null) {
            exitCallback.exit();
        }
        Activity a = activity();
        if (a != null) {
            a.finishAffinity();
        }
    }

    public boolean isExistModule(String packageName) {
        try {
            context().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams.clear();
        deeplinkParams.putAll(params);
    }

    public String getLaunchOption() {
        return new JSONObject(deeplinkParams).toString();
    }

    public void setForceUpdate(boolean force) {
        this.forceUpdate = force;
    }

    public void setHideAdFlag(int flag) {
        this.hideAdFlag = flag;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    public void setDebug(boolean debug) {
        LogUtils.enabled = debug;
    }

    public void setLogFlag(boolean isLog) {
        LogUtils.enabled = isLog;
    }

    public void d(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
    }

    public void showToast(String message) {
        ToastUtil.showToast(context(), message);
    }

    // ---- pay and orders (app.device.info.AdInfo) ----

    public static AdInfo pay() {
        return AdInfo.getInstance();
    }

    public void orderPay(int price) {
        pay().orderPay(String.valueOf(price), price);
    }

    public void orderPay(int price, int index) {
        pay().orderPay(String.valueOf(index), price);
    }

    public void orderPay(int price, String index) {
        pay().orderPay(index, price);
    }

    public void orderPay(int price, int payType, String extra) {
        pay().orderPay(String.valueOf(price), price, payType, extra);
    }

    public void orderPay(int price, int index, int payType, String extra) {
        pay().orderPay(String.valueOf(index), price, payType, extra);
    }

    public void orderPay(int price, int index, String name, String kind, int count, String extra, String remark, String payExtra) {
        pay().orderPay(String.valueOf(index), price, price, name, kind, count, extra, remark, payExtra, "");
    }

    public void orderPay(int price, int index, String name, String kind, int count, String channel, String extra, String remark, String payExtra) {
        pay().orderPay(String.valueOf(index), price, price, name, kind, count, extra, remark, payExtra, channel);
    }

    public void orderPay(HashMap<String, String> map) {
        pay().orderPay(getDefaultPayType(), map);
    }

    public void orderPay(int payMode, HashMap<String, String> map) {
        pay().orderPay(payMode, map);
    }

    public void orderPay(String price) {
        orderPay(Integer.parseInt(price));
    }

    public void orderPay(String price, int index) {
        orderPay(Integer.parseInt(price), index);
    }

    public void orderPay(String price, String index) {
        orderPay(Integer.parseInt(price), index);
    }

    public void orderPay(String price, int payType, String extra) {
        orderPay(Integer.parseInt(price), payType, extra);
    }

    public void orderPay(String price, int index, int payType, String extra) {
        orderPay(Integer.parseInt(price), index, payType, extra);
    }

    public void orderPay(String price, int index, String name, String kind, int count, String extra, String remark, String payExtra) {
        orderPay(Integer.parseInt(price), index, name, kind, count, extra, remark, payExtra);
    }

    public void orderPay(String itemId, int amount, String name, String kind, int count, String channel, String extra, String remark, String payExtra) {
        pay().orderPay(itemId, amount, amount, name, kind, count, extra, remark, payExtra, channel);
    }

    public void orderPayWithType(int price, int payType, int index, String extra) {
        pay().orderPay(String.valueOf(index), price, payType, extra);
    }

    public void orderPayWithType(String itemId, int payType, int amount, String extra) {
        pay().orderPay(itemId, amount, payType, extra);
    }

    public int getDefaultPayType() {
        return preferredPayType != 0 ? preferredPayType : pay().getDefaultPayType();
    }

    public void setPayWxFirst() {
        preferredPayType = 1;
    }

    public void setPayZfbFirst() {
        preferredPayType = 2;
    }

    public String getDefaultFeeInfo() {
        return getFeeInfoByType(pay().getDefaultPayType());
    }

    public String getFeeInfoByType(int type) {
        return pay().getFeeInfo(type) == null ? "" : String.valueOf(pay().getFeeInfo(type).getItems());
    }

    public String getDefaultFeeItem(int id) {
        return getDefaultFeeItem(String.valueOf(id));
    }

    public String getDefaultFeeItem(String id) {
        return getFeeItemByTypeAndId(pay().getDefaultPayType(), id);
    }

    public String getFeeItemByTypeAndId(int type, int id) {
        return getFeeItemByTypeAndId(type, String.valueOf(id));
    }

    public String getFeeItemByTypeAndId(int type, String id) {
        FeeInfo.FeeItem item = pay().getFeeInfo(type) == null ? null : pay().getFeeInfo(type).getFeeItem(id);
        return item == null ? "" : item.toString();
    }

    public boolean isBillingPointExist(String id) {
        return pay().getDefaultFeeInfo() != null && pay().getDefaultFeeInfo().getFeeItem(id) != null;
    }

    public boolean isPayReady() {
        return pay().getDefaultFeeInfo() != null;
    }

    public int getMarketType() {
        return pay().getMarketType();
    }

    public String getUnshippedOrderList() {
        return pay().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        pay().getUnshippedOrderListInThread();
    }

    public void getLostOrderData() {
        pay().getUnshippedOrderListInThread();
    }

    public void getLostOrderDataV3() {
        pay().getUnshippedOrderListInThread();
    }

    public void replenishmentPayOrder() {
        pay().getUnshippedOrderListInThread();
    }

    public void checkOrderId(String orderId) {
        pay().checkOrderId(orderId);
    }

    public String consumePayOrder(String orderId) {
        return pay().consumeOrderLocked(orderId);
    }

    public void updateOrderState(String orderId) {
        pay().consumeOrderLocked(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        pay().consumeOrderLocked(orderId);
    }

    public void getOrderData(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void getOrderDataV3(String orderId) {
        pay().checkOrderId(orderId);
    }

    public void setConsumeOrderSwitch(boolean on) {
        consumeOrderSwitch = on;
    }

    public boolean getConsumeOrderSwitch() {
        return consumeOrderSwitch;
    }

    public int getChargeStatus() {
        return pay().isCertificationed() ? 1 : 0;
    }

    public int authState() {
        return pay().isCertificationed() ? 1 : 0;
    }

    public void certification(String name, String idCard) {
        pay().openCertification(certificationListener);
    }

    public void openAuth() {
        pay().openCertification(certificationListener);
    }

    private final PayManager.CertificationListener certificationListener = new PayManager.CertificationListener() {
        @Override
        public void onCertification(boolean certified, int age) {
            post(24, args("certified", certified, "age", age).toString());
        }
    };

    public void setAuthForceClose(boolean close) {
        authForceClose = close;
    }

    public void showPayFailDialog() {
        pay().showPayFailDialog(activity(), new PayOrder());
    }

    public boolean isSupportExit() {
        return pay().isExitGame();
    }

    public void openExitGame() {
        pay().openExitGame();
    }

    public boolean isMoreGameBtn() {
        return pay().isMoreGame();
    }

    public void openMoreGame() {
        pay().openMoreGame();
    }

    public void openAppraise() {
        pay().openAppraise();
    }

    public void openMarket(String packageName) {
        pay().openMarket(TextUtils.isEmpty(packageName) ? context().getPackageName() : packageName);
    }

    public void openMarketPlus(String packageName, String icon) {
        openMarket(packageName);
    }

    // 18-character resident identity number: date digits and the ISO 7064 MOD 11-2 check character.
    public boolean identityCardVerification(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        char check = "10X98765432".charAt(sum % 11);
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        return Character.toUpperCase(id.charAt(17)) == check && month >= 1 && month <= 12 && day >= 1 && day <= 31;
    }

    // ---- sign-in and social (com.torletor.agent.SocialManager) ----

    public static ResultListener listener(final ResultCallback callback) {
        return new ResultListener() {
            @Override
            public void onResult(ResultData data) {
                boolean ok = data != null && data.getStatus() == 0;
                callback.onResult(ok, data == null ? "" : data.getPayload());
            }
        };
    }

    // The app's account (union SDK sign-in) by default; a social sign-in for a type its agent supports.
    public void login(int type, final ResultCallback callback) {
        if (type != 0 && SocialManager.getInstance().isSupportSocialAgent(type)) {
            SocialManager.getInstance().login(type, listener(callback));
            return;
        }
        if (activity() == null) {
            callback.onResult(false, "");
            return;
        }
        LoginManager.getInstance().login(activity(), new VivoAccountCallback2() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String token) {
                account = args("open_id", openId, "user_name", userName, "token", token).toString();
                callback.onResult(true, account);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                callback.onResult(false, "cancel");
            }

            @Override
            public void onVivoAccountLogout(int code) {
                account = "";
            }
        });
        VivoUnionSDK.login(activity());
    }

    public void getUserInfo(int type, ResultCallback callback) {
        if (type == 0 || !SocialManager.getInstance().isSupportSocialAgent(type)) {
            callback.onResult(!account.isEmpty(), account);
            return;
        }
        HashMap<String, String> info = SocialManager.getInstance().getUserInfo(type);
        callback.onResult(info != null, info == null ? "" : new JSONObject(info).toString());
    }

    public void loginAndGetUserInfo(final int type, final ResultCallback callback) {
        login(type, new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                if (isSuccess) {
                    getUserInfo(type, callback);
                } else {
                    callback.onResult(false, data);
                }
            }
        });
    }

    public void getWeChatInfo(int type) {
        SocialManager.getInstance().updateUserInfo(type, listener(new ResultCallback() {
            @Override
            public void onResult(boolean isSuccess, String data) {
                post(1, isSuccess, data);
            }
        }));
    }

    public boolean isSupportSocialAgent(int type) {
        return SocialManager.getInstance().isSupportSocialAgent(type);
    }

    public void closeAccount() {
        account = "";
        SocialManager.getInstance().logout(1);
    }

    public void share(HashMap<String, String> params) {
        SocialManager.getInstance().share(params);
    }

    public void inviteShare() {
        SocialManager.getInstance().invite(new HashMap<String, String>());
    }

    public void openMiniProgram(String appId, String path) {
        SocialManager.getInstance().launchMiniProgram(1, appId, path);
    }

    public void openWxCustomer(String corpId, String url, ResultCallback callback) {
        SocialManager.getInstance().openWxCustomer(corpId, url, listener(callback));
    }

    // ---- ads (com.velmetro.AdFacade, ad.base.agent.AdController) ----

    public void openAd(String adPosition) {
        AdFacade.showAd(adPosition);
    }

    public void openAd(String adPosition, int x, int y, int width, int height) {
        AdFacade.showAd(adPosition);
    }

    public void openYsAd(String adPosition, int x, int y, int orientation) {
        AdFacade.showAd(adPosition);
    }

    public void openYsAdLimitSize(String adPosition, int x, int y, int width, int height, int orientation) {
        AdFacade.showAd(adPosition);
    }

    public boolean isAdReady(String adPosition) {
        return AdFacade.isAdAllowed(adPosition, "") == 1;
    }

    public void closeAd(String adPosition) {
        AdController.getSharedInstance().closeAd(adPosition);
    }

    public void openAutoPos(String adPosition) {
        AdFacade.showAd(adPosition);
    }

    public void closeAutoPos(String adPosition) {
        AdController.getSharedInstance().closeAd(adPosition);
    }

    public void showMsgAD(String adPosition, String data) {
        AdFacade.showAd(adPosition);
    }

    public void closeMSGAD(String adPosition) {
        AdController.getSharedInstance().closeAd(adPosition);
    }

    public boolean isAdTypeExist(String adType) {
        return ad.base.agent.AdManager2.getManager().findPlugin(adType) != null;
    }

    public boolean isAdBeOpenInLevel(String adPosition, int level) {
        return hideAdFlag != 1 && isAdReady(adPosition);
    }

    public String getAdPositionParam(String adPosition, String key) {
        return getConfigValue(adPosition + "." + key);
    }

    public int getBannerHeight(String adPosition) {
        return ad.base.agent.AdManager2.getBannerHeight(ad.base.agent.AdManager2.getManager());
    }

    public void exposure(String adPosition, String data) {
        AnalyticsManager.getInstance().event(context(), "ad_exposure", adPosition);
    }

    public void xyxAdClickExposure(boolean clicked, String adId) {
        AnalyticsManager.getInstance().event(context(), clicked ? "xyx_ad_click" : "xyx_ad_exposure", adId);
    }

    public String getNativeData(String adPosition) {
        return getConfigValue(adPosition);
    }

    public void pullLaunchAppList(String adPosition) {
        AdFacade.showAd(adPosition);
    }

    public int getVideoLimitOpenNum() {
        return ConfigManager.getInstance().getInt("host.video_limit", -1);
    }

    public void updateADCfg() {
        AdController.getSharedInstance().init();
    }

    // ---- analytics (com.talmetec.hub.AnalyticsManager) ----

    public AnalyticsManager stats() {
        return AnalyticsManager.getInstance();
    }

    public void TJCustomEvent(String eventId) {
        stats().event(context(), eventId);
    }

    public void TJCustomEvent(String eventId, String label) {
        stats().event(context(), eventId, label);
    }

    public void TJCustomEvent(String eventId, HashMap<String, String> attributes) {
        stats().event(context(), eventId, attributes);
    }

    public void TJEventValue(String eventId, HashMap<String, String> attributes, int value) {
        stats().eventValue(context(), eventId, attributes, value);
    }

    public void TJPay(double cash, double coins, int source) {
        stats().pay(cash, coins, source);
    }

    public void TJPayAndBuy(double cash, String item, int amount, double price, int source) {
        stats().pay(cash, item, source, price, amount);
    }

    public void TJChargeResult(String msg) {
        stats().event(context(), "charge_result", msg);
    }

    public void reportPayResult(String msg, int payType, int isSuccess, int costTime) {
        HashMap<String, String> map = new HashMap<>();
        map.put("msg", msg);
        map.put("pay_type", String.valueOf(payType));
        map.put("success", String.valueOf(isSuccess));
        map.put("cost_time", String.valueOf(costTime));
        stats().event(context(), "pay_result", map);
    }

    public void bonus(double amount, int source) {
        stats().bonus(amount, source);
    }

    public void bonus(String item, int amount, double price, int source) {
        stats().bonus(item, amount, price, source);
    }

    public void buy(String item, int amount, double price) {
        stats().buy(item, amount, price);
    }

    public void use(String item, int amount, double price) {
        stats().use(item, amount, price);
    }

    public void startLevel(String level) {
        stats().startLevel(level);
    }

    public void finishLevel(String level, String score) {
        stats().finishLevel(level, score);
    }

    public void failLevel(String level, String reason) {
        stats().failLevel(level, reason);
    }

    public void onPageStart(String page) {
        stats().onPageStart(page);
    }

    public void onPageEnd(String page) {
        stats().onPageEnd(page);
    }

    public void profileSignIn(String uid, String provider) {
        stats().profileSignIn(provider, uid);
    }

    public void profileSignOff() {
        stats().profileSignOff();
    }

    public void setAccountId(String accountId) {
        stats().setAccountId(accountId);
    }

    public void setTjParameter(String json) {
        stats().trackCommonParameter(new HashMap<String, Object>(jsonMap(json)));
    }

    public void reportAbTestAction(String action) {
        stats().trackCustomParameter(action);
    }

    public void kafkaReport(int id, String msg) {
        stats().event(context(), "report_" + id, msg);
    }

    public void reportBalance(int balance, int viaCharge) {
        HashMap<String, String> map = new HashMap<>();
        map.put("balance", String.valueOf(balance));
        map.put("via_charge", String.valueOf(viaCharge));
        stats().event(context(), "balance", map);
    }

    public void reportUserGameInfo(String action, String uid, int uidType, String userName, String serverId, String role, int level, int vip, String extra) {
        HashMap<String, String> map = new HashMap<>();
        map.put("action", action);
        map.put("uid", uid);
        map.put("uid_type", String.valueOf(uidType));
        map.put("user_name", userName);
        map.put("server", serverId);
        map.put("role", role);
        map.put("level", String.valueOf(level));
        map.put("vip", String.valueOf(vip));
        map.put("extra", extra);
        stats().event(context(), "user_game_info", map);
    }

    public void setTrackArtifact(String artifact) {
        trackArtifact = artifact;
        stats().trackCustomParameter(artifact);
    }

    public void setALiYunUpData(String data) {
        stats().event(context(), "upload_data", data);
    }

    public static Map<String, String> jsonMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String k = keys.next();
                map.put(k, obj.optString(k));
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "not JSON: " + json);
        }
        return map;
    }

    // ---- remote config and switches (SdkConfig, then the app's settings) ----

    public String getConfigValue(String key) {
        SdkConfig config = SdkCore.sharedInstance().getAdConfig();
        if (config != null) {
            for (SdkConfig.ConfigItem item : config.items) {
                if (TextUtils.equals(item.key, key) && item.attributes.containsKey("value")) {
                    return item.attributes.get("value");
                }
            }
        }
        return setting(key);
    }

    public String getConfigVigameValue(String key) {
        return getConfigValue(key);
    }

    public String getCustomSwitch(String key) {
        return getConfigValue(key);
    }

    public String getRedPacketSwitch() {
        return getConfigValue("red_packet");
    }

    public boolean getAuditSwitch() {
        return "1".equals(getConfigValue(KEY_AUDIT));
    }

    public boolean CDKeyIsSupport() {
        return "1".equals(getConfigValue(KEY_CDKEY));
    }

    public boolean isPatch() {
        return "1".equals(getConfigValue("patch"));
    }

    public int getGiftCtrlFlagUse(int giftType) {
        return ConfigManager.getInstance().getInt("host.gift_ctrl_" + giftType, 0);
    }

    public int getButtonType(int type) {
        return ConfigManager.getInstance().getInt("host.button_type_" + type, 0);
    }

    public String getXyxConfigString() {
        SdkConfig config = SdkCore.sharedInstance().getAdConfig();
        return config != null && config.getSource() != null ? config.getSource() : new JSONObject(ConfigManager.getInstance().params).toString();
    }

    public String nativeGetConfigString() {
        return getXyxConfigString();
    }

    public void requestXyxConfig(String key) {
        post(4, key, ConfigManager.getInstance().getInt(key, 0));
    }

    public void initGameConfig(int code) {
        post(4, String.valueOf(code), ConfigManager.getInstance().getInt("host.game_param_" + code, 0));
    }

    public String getHostUrl(String key, String pkgId) {
        return getConfigValue(key);
    }

    public String getAppKey() {
        return DeviceInfoHelper.getAppKey();
    }

    public String getAppid() {
        return setting("host.app_id");
    }

    public String getPrjid() {
        return setting("host.project_id");
    }

    public String getChannel() {
        return setting("host.channel");
    }

    public String getSubChannel() {
        return setting("host.sub_channel");
    }

    public String getBuyChannel() {
        return setting("host.buy_channel");
    }

    public String getBuyUserId() {
        return setting("host.buy_user_id");
    }

    public String getLsn() {
        return setting("host.lsn");
    }

    public String getCLsn() {
        return setting("host.clsn");
    }

    public String getDnid() {
        return DeviceId.getInstance().getDeviceId();
    }

    public void setGameName(String name) {
        gameName = name;
    }

    public void setSceneName(String scene) {
        sceneName = scene;
    }

    public void setNodeInfo(String json) {
        nodeInfo = json;
    }

    public String getAutoNodeInfo() {
        return nodeInfo;
    }

    public void setCommonParameter(String param) {
        AnalyticsManager.getInstance().trackCommonParameter(Collections.<String, Object>singletonMap("juuid", param));
    }

    public void setDomainType(int type) {
        domainType = type;
    }

    public String getAssetsFileData(String fileName) {
        return AssetTextReader.readFileText(fileName, context());
    }

    // ---- device and app info ----

    public String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getUuid() {
        return DeviceId.getInstance().getDeviceId();
    }

    // The id the device's vendor id service gave the ad SDK ("" until it answers).
    public String getOaid() {
        String oaid = com.vivo.mobilead.id.union.IdUtil.from().getOaid();
        return oaid == null ? "" : oaid;
    }

    // "" where the system refuses the phone ids to apps (API 29+) or the permission is missing.
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String getImei() {
        try {
            String id = ((android.telephony.TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("MissingPermission")
    public String getImsi() {
        try {
            String id = ((android.telephony.TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getPkgName() {
        return context().getPackageName();
    }

    public String getAppName() {
        return String.valueOf(context().getApplicationInfo().loadLabel(context().getPackageManager()));
    }

    public String getVerName() {
        AppVersion.getVersionCode(context());
        return AppVersion.versionName;
    }

    @SuppressWarnings("deprecation")
    public String getSignature() {
        try {
            PackageInfo info = context().getPackageManager().getPackageInfo(context().getPackageName(), PackageManager.GET_SIGNATURES);
            return info.signatures == null || info.signatures.length == 0 ? "" : Md5Util.md5(info.signatures[0].toCharsString());
        } catch (Exception e) {
            return "";
        }
    }

    public long getElapsedRealtime() {
        return TimeSyncManager.getInstance().getElapsedRealtime();
    }

    public String getIp() {
        return MmkvPrefs.getString(StringTable.keyIp, "");
    }

    public String getCity() {
        return MmkvPrefs.getString(StringTable.keyProvince, "");
    }

    // 0 none, 1 wifi, 2 mobile
    @SuppressWarnings("deprecation")
    public int getNetState() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    @SuppressWarnings("deprecation")
    public String getWifiSSID() {
        WifiManager wm = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm == null || wm.getConnectionInfo() == null ? "" : String.valueOf(wm.getConnectionInfo().getSSID());
    }

    public int getCurBatteryLev() {
        android.os.BatteryManager bm = (android.os.BatteryManager) context().getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? -1 : bm.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public int getIsHarmonyOs() {
        try {
            Class<?> c = Class.forName("com.huawei.system.BuildEx");
            return "harmony".equalsIgnoreCase(String.valueOf(c.getMethod("getOsBrand").invoke(null))) ? 1 : 0;
        } catch (Throwable t) {
            return 0;
        }
    }

    public String getOpenGLVersion() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        return am == null ? "" : am.getDeviceConfigurationInfo().getGlEsVersion();
    }

    public int getMusicVolume() {
        AudioManager am = (AudioManager) context().getSystemService(Context.AUDIO_SERVICE);
        return am == null ? 0 : am.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public boolean checkHasCutout() {
        return activity() != null && CutoutHelper.INSTANCE.hasCutout(activity());
    }

    // Safe insets of the screen, "left,top,right,bottom" in pixels.
    public String getScreenSafeRect() {
        if (activity() == null) {
            return "0,0,0,0";
        }
        Rect r = CutoutHelper.INSTANCE.getSafeInsets(activity());
        return r.left + "," + r.top + "," + r.right + "," + r.bottom;
    }

    public String getTasksActvitys() {
        StringBuilder sb = new StringBuilder();
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                if (task.getTaskInfo().baseActivity != null) {
                    sb.append(sb.length() > 0 ? "," : "").append(task.getTaskInfo().baseActivity.getClassName());
                }
            }
        }
        return sb.toString();
    }

    public boolean grantedPermission(String permission) {
        return PermissionUtils.hasPermission(context(), permission);
    }

    // One permission or several, comma-separated; the answer comes back to the game through the activity.
    public void requestPermissions(String permissions) {
        if (activity() != null) {
            PermissionUtils.requestPermissions(activity(), permissions.split(","));
        }
    }

    public boolean openNotificationSettings() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context().getPackageName());
        return startActivity(intent);
    }

    public void shockPhone() {
        shockPhoneTime(300);
    }

    @SuppressWarnings("deprecation")
    public void shockPhoneTime(long millis) {
        Vibrator v = (Vibrator) context().getSystemService(Context.VIBRATOR_SERVICE);
        if (v != null && context().checkSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED) {
            v.vibrate(millis);
        }
    }

    // A local notification now; its title and text come from the map ("title", "content").
    public void notifyNotification(int id, String channelId, long when, int badge, HashMap<String, String> content) {
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        String channel = TextUtils.isEmpty(channelId) ? "game" : channelId;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        Notification.Builder b = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context(), channel) : new Notification.Builder(context());
        b.setSmallIcon(context().getApplicationInfo().icon)
                .setContentTitle(content == null ? "" : content.get("title"))
                .setContentText(content == null ? "" : content.get("content"))
                .setWhen(when > 0 ? when : System.currentTimeMillis())
                .setNumber(badge)
                .setAutoCancel(true);
        if (launch != null) {
            b.setContentIntent(android.app.PendingIntent.getActivity(context(), id, launch, android.app.PendingIntent.FLAG_IMMUTABLE));
        }
        nm.notify(id, b.build());
    }

    // ---- pages ----

    public boolean startActivity(Intent intent) {
        try {
            if (activity() == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context().startActivity(intent);
            return true;
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "no activity for " + intent);
            return false;
        }
    }

    public void openUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public int openDeepLink(String url) {
        return !TextUtils.isEmpty(url) && startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))) ? 1 : 0;
    }

    public void openInnerUrl(String url) {
        openUrl(url);
    }

    public void OpenWebGLGame(String url) {
        openUrl(url);
    }

    public void openActivityWeb(String name, String userId) {
        openUrl(getConfigValue(name));
    }

    public void openDialogWeb(String name, String userId) {
        openUrl(getConfigValue(name));
    }

    public void openActivityPage() {
        openUrl(setting("host.activity_url"));
    }

    public void openQuestionH5(String url) {
        openUrl(url);
    }

    public void openSurveyH5(String url) {
        openUrl(url);
    }

    public void openQuestionnaire(String url) {
        openUrl(url);
        post(27, !TextUtils.isEmpty(url));
    }

    public void openPrivacyPolicy() {
        openUrl(setting("host.privacy_url"));
    }

    public void openUserAgreement() {
        openUrl(setting("host.agreement_url"));
    }

    public void openUserAgreementByWeb() {
        openUserAgreement();
    }

    public void openUserAgreementNoCompany() {
        openUserAgreement();
    }

    public void openFeedback() {
        openUrl(setting("host.feedback_url"));
    }

    public void openFeedback(String appId) {
        openFeedback();
    }

    public void openFeedback(String appId, String table) {
        openFeedback();
    }

    public void openClientCenter(String domain, String appId, boolean debuggable) {
        openUrl(domain);
    }

    public void openIntegralActivity() {
        openUrl(setting("host.integral_url"));
    }

    public void openNewIntegralActivity(String arg) {
        openIntegralActivity();
    }

    public void openNewIntegralActivityV3(String arg) {
        openIntegralActivity();
    }

    public void openRank() {
        openUrl(setting("host.rank_url"));
    }

    public void openDB() {
        openUrl(setting("host.db_url"));
    }

    public void downloadApp(String url) {
        openUrl(url);
    }

    // ---- popups and update ----

    public void openActivityNotice() {
        service(-1, "notice", new JSONObject(), new ResultCallback() {
            @Override
            public void onResult(boolean ok, String body) {
                if (ok) {
                    PopupController.getInstance().showNextPopup(body);
                }
            }
        });
    }

    public void getGameNoticeConfig() {
        openActivityNotice();
    }

    public void getLoginNoticeConfig() {
        openActivityNotice();
    }

    public String getUpdateInfo() {
        return setting("host.update_info");
    }

    // Asks the version service ({"type": "0" none / "1" forced / "2" optional, "desc", "url"}); the apk's
    // address goes to the game, and an update is offered on the screen.
    public void getVerForNet() {
        service(-1, "version", new JSONObject(), new ResultCallback() {
            @Override
            public void onResult(boolean ok, String body) {
                Map<String, String> info = ok ? jsonMap(body) : new HashMap<String, String>();
                String url = info.get("url") == null ? "" : info.get("url");
                post(17, url);
                if (activity() != null && !TextUtils.isEmpty(url)) {
                    String type = info.get("type") == null ? "0" : info.get("type");
                    new UpdateDialogManager(new UpdateDialogManager.UpdateTask(type, info.get("desc"), url)).show(activity(), true);
                }
            }
        });
    }

    public void hideUpdateWin() {
        ConfigManager.getInstance().setUpdateHandled(true);
    }

    public void gameHolidays() {
        service(12, "holidays", new JSONObject(), null);
    }

    // ---- word filter ----

    public String wordFilter(String text) {
        if (text == null) {
            return "";
        }
        synchronized (filterWords) {
            for (String word : filterWords) {
                if (!word.isEmpty()) {
                    text = text.replace(word, new String(new char[word.length()]).replace('\0', '*'));
                }
            }
        }
        return text;
    }

    public void wordFilterUpdate() {
        service(-1, "words", new JSONObject(), new ResultCallback() {
            @Override
            public void onResult(boolean ok, String body) {
                if (ok) {
                    setFilterWords(body);
                }
            }
        });
    }

    // The word list as the service sends it: a JSON array of words.
    public void setFilterWords(String jsonArray) {
        try {
            JSONArray arr = new JSONArray(jsonArray);
            synchronized (filterWords) {
                filterWords.clear();
                for (int i = 0; i < arr.length(); i++) {
                    filterWords.add(arr.getString(i));
                }
            }
        } catch (Exception e) {
            LogUtils.logDebug(TAG, "word list: " + e);
        }
    }

    // ---- CDKey (redeem codes) ----

    public boolean redeemEnable() {
        return CDKeyIsSupport() && !TextUtils.isEmpty(setting(KEY_CDKEY_URL));
    }

    // An empty code opens the code dialog; a code goes to the redeem service.
    public void useCDKey(String code) {
        if (TextUtils.isEmpty(code)) {
            Activity a = activity();
            if (a != null) {
                final CdkeyDialog dialog = new CdkeyDialog(a, 0);
                dialog.setListener(new CdkeyDialog.UseCdkeyListener() {
                    @Override
                    public void startUseCDKey(String key) {
                        useCDKey(key);
                    }
                });
                // A redeemed code closes the dialog; a refused one leaves it open for another try.
                ResultNotifier.getInstance().setListener(new ResultNotifier.ResultListener() {
                    @Override
                    public void onResponse(boolean isSuccess) {
                        if (isSuccess) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
            body.put("device", getUuid());
        } catch (Exception ignored) {
        }
        cdkeyRequest("use", body);
    }

    public void getDhmInfo(String eventId) {
        JSONObject body = new JSONObject();
        try {
            body.put("event", eventId);
        } catch (Exception ignored) {
        }
        cdkeyRequest("info", body);
    }

    public void cdkeyRequest(final String action, JSONObject body) {
        if (!redeemEnable()) {
            post(14, action, "unsupported", "");
            return;
        }
        request(setting(KEY_CDKEY_URL) + "/" + action, body, new ResultCallback() {
            @Override
            public void onResult(boolean ok, String data) {
                post(14, action, ok ? "ok" : "fail", data);
                if ("use".equals(action) && ResultNotifier.getInstance().listener != null) {
                    ResultNotifier.getInstance().dispatchResult(ok);
                }
            }
        });
    }

    // ---- game-server account system ----

    public void setGameSystemUrl(String url, String key) {
        gameSystemUrl = url == null ? "" : url;
        gameSystemKey = key == null ? "" : key;
    }

    public void gameSystemLogin(int cmd, String account, String accountOrigId, String password, String name, int plf, int channel,
                                int subChannel, int code, HashMap<String, String> params, String bundleId, String sdkVer, String appVer) {
        JSONObject body = new JSONObject();
        try {
            body.put("account", account).put("orig_id", accountOrigId).put("password", password).put("name", name)
                    .put("plf", plf).put("channel", channel).put("sub_channel", subChannel).put("code", code)
                    .put("params", new JSONObject(params == null ? new HashMap<String, String>() : params))
                    .put("bundle_id", bundleId).put("sdk_ver", sdkVer).put("app_ver", appVer);
        } catch (Exception ignored) {
        }
        gameSystem(cmd, body);
    }

    public void gameSystemLogin(int cmd, String account, String accountOrigId, String password, String name, int plf, int channel,
                                int subChannel, int code, String params, String bundleId, String sdkVer, String appVer) {
        gameSystemLogin(cmd, account, accountOrigId, password, name, plf, channel, subChannel, code,
                new HashMap<String, String>(jsonMap(params)), bundleId, sdkVer, appVer);
    }

    public void gameSystemReport(int cmd, String account, int channel, int subChannel, int customerId,
                                 HashMap<String, String> params, String version, String deviceId) {
        JSONObject body = new JSONObject();
        try {
            body.put("account", account).put("channel", channel).put("sub_channel", subChannel).put("customer_id", customerId)
                    .put("params", new JSONObject(params == null ? new HashMap<String, String>() : params))
                    .put("version", version).put("device_id", deviceId);
        } catch (Exception ignored) {
        }
        gameSystem(cmd, body);
    }

    public void gameSystemReport(int cmd, String account, int channel, int subChannel, int customerId,
                                 String params, String version, String deviceId) {
        gameSystemReport(cmd, account, channel, subChannel, customerId, new HashMap<String, String>(jsonMap(params)), version, deviceId);
    }

    public void gameSystemBind(String oldAccount, String oldId, String token, String date, String gameId, int plf) {
        JSONObject body = new JSONObject();
        try {
            body.put("old_account", oldAccount).put("old_id", oldId).put("token", token).put("date", date)
                    .put("game_id", gameId).put("plf", plf);
        } catch (Exception ignored) {
        }
        gameSystem(1003, body);
    }

    // Sends a command to the game server, signed with its key; the answer goes to the game (code 23).
    public void gameSystem(final int cmd, JSONObject body) {
        if (TextUtils.isEmpty(gameSystemUrl)) {
            post(23, String.valueOf(cmd), -1, "no game server url");
            return;
        }
        try {
            body.put("cmd", cmd).put("ts", System.currentTimeMillis());
            body.put("sign", Md5Util.md5(body.toString() + gameSystemKey));
        } catch (Exception ignored) {
        }
        request(gameSystemUrl, body, new ResultCallback() {
            @Override
            public void onResult(boolean ok, String data) {
                post(23, String.valueOf(cmd), ok ? 0 : -1, data);
            }
        });
    }

    public void reportUserData(String data) {
        service(23, "report_user_data", new JSONObject(jsonMap(data)), null);
    }

    public void getReportUserData() {
        service(23, "get_user_data", new JSONObject(), null);
    }

    public void getUserSysInfo(String data) {
        service(23, "user_sys_info", new JSONObject(jsonMap(data)), null);
    }

    public void getAccountInfo() {
        post(29, account);
    }

    public void getAccountLevel() {
        service(28, "account_level", new JSONObject(), null);
    }

    public void ohayooGetAbConfig(String key) {
        service(30, "ab_config", args("key", key), null);
    }

    public void ohayooSetInitCallback(String code, String apiKey, String source, String deviceId, String extra) {
        post(31, String.valueOf(code), apiKey, source, deviceId, extra);
    }

    // ---- game services (cash-out, red packets, invite, PVP, questionnaire...) on the service server ----

    public void service(final int code, final String action, JSONObject body, final ResultCallback done) {
        String base = setting(KEY_SERVICE_URL);
        if (TextUtils.isEmpty(base)) {
            answer(code, action, false, "no service url");
            if (done != null) {
                done.onResult(false, "");
            }
            return;
        }
        try {
            body.put("uuid", getUuid()).put("pkg", getPkgName());
        } catch (Exception ignored) {
        }
        request(base + "/" + action, body, new ResultCallback() {
            @Override
            public void onResult(boolean ok, String data) {
                answer(code, action, ok, data);
                if (done != null) {
                    done.onResult(ok, data);
                }
            }
        });
    }

    // The answer in the form the game's callback for that code takes.
    public static void answer(int code, String action, boolean ok, String data) {
        switch (code) {
            case 5:
                post(5, ok ? 0 : -1, ok ? 0 : -1, action);
                break;
            case 6:
            case 13:
            case 16:
                post(code, action, data);
                break;
            case 7:
            case 8:
            case 12:
            case 15:
                post(code, ok ? 0 : -1, action, data);
                break;
            case 23:
                post(23, action, ok ? 0 : -1, data);
                break;
            case 28:
            case 29:
            case 30:
                post(code, data);
                break;
            default:
                break;
        }
    }

    // POSTs the JSON body on a worker thread; the callback runs on the main thread.
    public static void request(final String url, final JSONObject body, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String data = "";
                try {
                    HttpResponse res = HttpClientManager.getInstance().postJson(url, body.toString());
                    ok = res != null && res.getCode() >= 200 && res.getCode() < 300;
                    data = res == null ? "" : res.getContent();
                } catch (Exception e) {
                    data = String.valueOf(e.getMessage());
                }
                final boolean fOk = ok;
                final String fData = data == null ? "" : data;
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(fOk, fData);
                    }
                });
            }
        }).start();
    }

    public JSONObject args(Object... kv) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                o.put(String.valueOf(kv[i]), kv[i + 1]);
            }
        } catch (Exception ignored) {
        }
        return o;
    }

    public void getCashConfig() {
        service(5, "cash_config", args(), null);
    }

    public void cashMoney(int id, String name, String account, float amount, int channelId) {
        service(5, "cash_money", args("id", id, "name", name, "account", account, "amount", amount, "channel", channelId), null);
    }

    public void getIntegralData() {
        service(6, "integral_data", args(), null);
    }

    public void reportIntegral(String data) {
        service(6, "report_integral", new JSONObject(jsonMap(data)), null);
    }

    public void sumbitRankData(String rankType, int value, int showType, int order, int strategy) {
        service(6, "rank_submit", args("type", rankType, "value", value, "show", showType, "order", order, "strategy", strategy), null);
    }

    public void getChatList() {
        service(12, "chat_list", args(), null);
    }

    public void getHbGroupMsg(int type, String groupId) {
        service(12, "hb_group", args("type", type, "group", groupId), null);
    }

    public void getMailConfig(String key) {
        service(12, "mail_config", args("key", key), null);
    }

    public void getBlackConfig(String key) {
        service(12, "black_config", args("key", key), null);
    }

    public int getQuestionResState() {
        return MmkvPrefs.getInt("question_state", 0);
    }

    public void getQuestionWinConfig() {
        service(13, "question_config", args(), null);
    }

    public int getSurveyResState() {
        return MmkvPrefs.getInt("survey_state", 0);
    }

    public void getSurveyWinConfig() {
        service(16, "survey_config", args(), null);
    }

    public void getSurveyVerForNet() {
        service(16, "survey_version", args(), null);
    }

    public void getProdouctData() {
        service(6, "product_data", args(), null);
    }

    public void getProdouctDataV3() {
        service(6, "product_data_v3", args(), null);
    }

    public void netCashLogin() {
        service(7, "netcash_login", args(), null);
    }

    public void netCashWXLogin(String code, String desc, String favor, String user) {
        service(7, "netcash_wx_login", args("code", code, "desc", desc, "favor", favor, "user", user), null);
    }

    public void netCashBindWX(String code, String desc, String favor, String user) {
        service(7, "netcash_bind_wx", args("code", code, "desc", desc, "favor", favor, "user", user), null);
    }

    public void netCashBindAL(String token) {
        service(7, "netcash_bind_al", args("token", token), null);
    }

    public void netCashGetUserInfo(String code, String fromUserId) {
        service(7, "netcash_user_info", args("code", code, "from", fromUserId), null);
    }

    public void netCashGetCoins() {
        service(7, "netcash_coins", args(), null);
    }

    public void netCashAwardCoins(int coins) {
        service(7, "netcash_award", args("coins", coins), null);
    }

    public void netCashQuickAward(int coins, String tmd, int topId) {
        service(7, "netcash_quick_award", args("coins", coins, "tmd", tmd, "top", topId), null);
    }

    public void netCashEnterWallet() {
        service(7, "netcash_wallet", args(), null);
    }

    public void netCashGetPiggly() {
        service(7, "netcash_piggy", args(), null);
    }

    public void netCashGetPigglyInfo() {
        service(7, "netcash_piggy_info", args(), null);
    }

    public void netCashGetWithDrawConfig() {
        service(7, "netcash_withdraw_config", args(), null);
    }

    public void netCashGetRecordRequire(String scene) {
        service(7, "netcash_record", args("scene", scene), null);
    }

    public void netCashWithdraw(String productId, int type, float amount) {
        service(7, "netcash_withdraw", args("product", productId, "type", type, "amount", amount), null);
    }

    public void netCashWithDrawCoins(String orderId, int coins, float amount) {
        service(7, "netcash_withdraw_coins", args("order", orderId, "coins", coins, "amount", amount), null);
    }

    public void netCashCustomWithDraw(String productId, float amount) {
        service(7, "netcash_custom_withdraw", args("product", productId, "amount", amount), null);
    }

    public void netCashLimitWithdraw(String productId, int coins, float amount) {
        service(7, "netcash_limit_withdraw", args("product", productId, "coins", coins, "amount", amount), null);
    }

    public void netCashGetNewWithDraw(String index, String productId, float amount) {
        service(7, "netcash_new_withdraw", args("index", index, "product", productId, "amount", amount), null);
    }

    public void netCashGetRequireWithDraw(String productId, String code, float amount) {
        service(7, "netcash_require_withdraw", args("product", productId, "code", code, "amount", amount), null);
    }

    public void netCashGetRequireWithDraw(String productId, String code, int amount) {
        netCashGetRequireWithDraw(productId, code, (float) amount);
    }

    public void inviteLogin() {
        service(8, "invite_login", args(), null);
    }

    public void inviteBindWX(String code, String desc, String favor, String user) {
        service(8, "invite_bind_wx", args("code", code, "desc", desc, "favor", favor, "user", user), null);
    }

    public void getInviteInfo() {
        service(8, "invite_info", args(), null);
    }

    public void inviteVisit() {
        service(8, "invite_visit", args(), null);
    }

    public void inviteGetRankInfo() {
        service(8, "invite_rank", args(), null);
    }

    public void inviteADReport(int index) {
        service(8, "invite_ad_report", args("index", index), null);
    }

    public void invitePassReport(int index) {
        service(8, "invite_pass_report", args("index", index), null);
    }

    public void inviteWithDraw(int type, float amount) {
        service(8, "invite_withdraw", args("type", type, "amount", amount), null);
    }

    public void getInviteDevoteList(int page, int size) {
        service(8, "invite_devote_list", args("page", page, "size", size), null);
    }

    public void getInviteDrawList(int page, int size) {
        service(8, "invite_draw_list", args("page", page, "size", size), null);
    }

    public void pvpLogin(String url, String size, String color) {
        service(15, "pvp_login", args("url", url, "size", size, "color", color), null);
    }

    public void pvpBindWX(String url, String size, String color) {
        service(15, "pvp_bind_wx", args("url", url, "size", size, "color", color), null);
    }

    public void pvpGameStart(String room) {
        service(15, "pvp_start", args("room", room), null);
    }

    public void pvpReceiveAward(String id) {
        service(15, "pvp_award", args("id", id), null);
    }

    public void pvpAdReport(int n) {
        service(15, "pvp_ad_report", args("n", n), null);
    }

    public void pvpTicketReport(int status, int fail) {
        service(15, "pvp_ticket_report", args("status", status, "fail", fail), null);
    }

    public void pvpWithDraw(String index) {
        service(15, "pvp_withdraw", args("index", index), null);
    }

    public void pvpWithDrawList(int page, int size) {
        service(15, "pvp_withdraw_list", args("page", page, "size", size), null);
    }
}
