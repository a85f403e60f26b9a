package app.device.info;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import com.OOoo.oo.payment.PayBase;
import com.vivo.pay.VivoPayChannel;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.LinkedHashMap;
import java.util.Map;

import app.assets.loader.LogUtils;
import app.metrics.SdkCore;

/**
 * The pay channels by pay type and the app's pay flow: a payment passes the
 * spending limit before its channel takes it; results are counted against the
 * limit, stored when paid, and handed to the game.
 */
public class PayManager {
    public interface PayResultCallback {
        void onPayResult(PayOrder order);
    }

    public interface TradeIdListener {
        void onStart();

        void onTradeId(PayOrder order);
    }

    public interface CertificationListener {
        void onCertification(boolean certified, int age);
    }

    private static PayManager instance;
    private final Map<Integer, PayBase> channels = new LinkedHashMap<Integer, PayBase>();
    private final DailyQuotaTracker quota = new DailyQuotaTracker();
    private Application application;
    private PayResultCallback payResultCallback;
    private CertificationListener certificationListener;
    private Runnable gameExitCallback;
    private Runnable openExitGameCallback;
    private Runnable postInitTask;
    private Runnable privilegeReadyCallback;
    private Runnable privilegeGameCallback;
    private boolean certified;
    private boolean inited;

    protected PayManager() {
        register(new VivoPayChannel());
    }

    public static synchronized PayManager getSharedInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public static PayManager getInstance() {
        return getSharedInstance();
    }

    public void register(PayBase channel) {
        channels.put(channel.getPayType(), channel);
    }

    public PayBase getPayChannel(int payType) {
        return channels.get(payType);
    }

    /** The first channel's pay type, or 0 without channels. */
    public int getDefaultPayType() {
        return channels.isEmpty() ? 0 : channels.keySet().iterator().next();
    }

    public Application getApplication() {
        if (application == null && SdkCore.sharedInstance().getContext() != null) {
            application = (Application) SdkCore.sharedInstance().getContext().getApplicationContext();
        }
        return application;
    }

    public synchronized void init(Context context) {
        if (application == null) {
            application = (Application) context.getApplicationContext();
        }
        if (!inited) {
            inited = true;
            quota.loadPrefs("pay_quota");
        }
        for (PayBase c : channels.values()) {
            c.init(context);
        }
    }

    public DailyQuotaTracker getQuotaTracker() {
        return quota;
    }

    /** Starts a payment on its channel unless the spending limit stops it (then it ends failed). */
    public void pay(Activity activity, PayOrder order) {
        PayBase channel = getPayChannel(order.getPayType());
        if (channel == null) {
            channel = getPayChannel(getDefaultPayType());
        }
        if (channel == null) {
            order.setStatus(-2);
            dispatchOrderResult(order);
            return;
        }
        if (!inited) {
            init(activity != null ? activity : getApplication());
        }
        if (quota.checkAndPrompt(order.getRetryCount())) {
            order.setStatus(1);
            order.setStatusMessage("limit");
            dispatchOrderResult(order);
            return;
        }
        channel.pay(activity, order);
    }

    public void setPayResultCallback(PayResultCallback callback) {
        this.payResultCallback = callback;
    }

    public void dispatchOrderResult(PayOrder order) {
        LogUtils.logDebug("PayManager", "order " + order.getOrderId() + " status " + order.getStatus());
        if (inited) {
            quota.onAdEvent(order);
        }
        if (order.getStatus() == 0) {
            SessionManager.getInstance().saveOrder(order);
        }
        if (payResultCallback != null) {
            payResultCallback.onPayResult(order);
        }
    }

    public void saveOrder(PayOrder order) {
        SessionManager.getInstance().saveOrder(order);
    }

    /** An order found paid after the fact (a missed order) is delivered like a new result. */
    public void submitOrder(PayOrder order) {
        if (order.getOrderId() == null) {
            order.setOrderId(order.getPayId() + "_" + System.currentTimeMillis());
        }
        dispatchOrderResult(order);
    }

    public String getMetaString(String key) {
        try {
            Context c = getApplication();
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(c.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object v = meta == null ? null : meta.get(key);
            return v == null ? "" : String.valueOf(v);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- real-name (certification) ----

    public boolean isCertificationed() {
        return certified;
    }

    public void setCCertificationListener(CertificationListener listener) {
        this.certificationListener = listener;
    }

    public void openCertification(final CertificationListener listener) {
        VivoUnionSDK.getRealNameInfo(SdkCore.sharedInstance().getActivity(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int age) {
                certified = isRealName;
                notifyCertification(listener, isRealName, age);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                notifyCertification(listener, false, -1);
            }
        });
    }

    private void notifyCertification(CertificationListener listener, boolean ok, int age) {
        CertificationListener l = listener != null ? listener : certificationListener;
        if (l != null) {
            l.onCertification(ok, age);
        }
    }

    // ---- exit ----

    public void setGameExitCallback(Runnable r) {
        gameExitCallback = r;
    }

    public void setOpenExitGameCallback(Runnable r) {
        openExitGameCallback = r;
    }

    public boolean isExitGame() {
        return openExitGameCallback != null;
    }

    /** Asks the channel's exit dialog; without one the game exits at once. */
    public void openExitGame() {
        if (openExitGameCallback != null) {
            openExitGameCallback.run();
        } else if (gameExitCallback != null) {
            gameExitCallback.run();
        }
    }

    public void setPostInitTask(Runnable r) {
        postInitTask = r;
    }

    /** After the exit was confirmed: the game's own exit first, then the channel's. */
    public void runPostInitTask() {
        if (gameExitCallback != null) {
            gameExitCallback.run();
        }
        if (postInitTask != null) {
            postInitTask.run();
        }
    }

    // ---- market and privilege ----

    public boolean isMoreGame() {
        return false;
    }

    public void openMoreGame() {
        LogUtils.logDebug("PayManager", "no more-games page");
    }

    public boolean openMarket(String packageName) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(i);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean openAppraise() {
        return openMarket(getApplication().getPackageName());
    }

    public void setPrivilegeReadyCallback(Runnable r) {
        privilegeReadyCallback = r;
    }

    /** The game asks for the launch privilege: its callback runs once the privilege page reports back. */
    public void setvivoPrivilegeGame(Runnable callback) {
        privilegeGameCallback = callback;
        if (privilegeReadyCallback != null) {
            privilegeReadyCallback.run();
        }
    }

    public void runPrivilegeGameCallback() {
        if (privilegeGameCallback != null) {
            privilegeGameCallback.run();
        }
    }

    // ---- lifecycle, handed to every channel ----

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        for (PayBase c : channels.values()) {
            c.applicationAttachBaseContext(app, base);
        }
    }

    public void applicationOnCreate(Application app) {
        application = app;
        for (PayBase c : channels.values()) {
            c.applicationOnCreate(app);
        }
    }

    public void activityOnCreate(Activity a) {
        for (PayBase c : channels.values()) {
            c.onCreate(a);
        }
    }

    public void activityOnStart(Activity a) {
        for (PayBase c : channels.values()) {
            c.onStart(a);
        }
    }

    public void activityOnResume(Activity a) {
        for (PayBase c : channels.values()) {
            c.onResume(a);
        }
    }

    public void activityOnPause(Activity a) {
        for (PayBase c : channels.values()) {
            c.onPause(a);
        }
    }

    public void activityOnDestroy(Activity a) {
        for (PayBase c : channels.values()) {
            c.onDestroy(a);
        }
    }

    public void activityOnNewIntent(Intent intent) {
        for (PayBase c : channels.values()) {
            c.onNewIntent(intent);
        }
    }

    public void activityOnActivityResult(Activity a, int requestCode, int resultCode, Intent data) {
        for (PayBase c : channels.values()) {
            c.onActivityResult(a, requestCode, resultCode, data);
        }
    }
}
