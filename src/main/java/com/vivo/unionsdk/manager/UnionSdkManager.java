/*
 * Coordinates a host game's requests to a separate SDK service and routes that service's answers
 * back to the game. Public entry points for payment, sign-pay, recharge, exit, real-name,
 * community, vibration and jumps build command objects and send them through CommandClient. The
 * on... methods take the results and hand them to callbacks kept in fields or in maps keyed by
 * order or transaction number. initSdk must run first: it sets the application context, the
 * main-thread Handler, the SessionController and the PayLauncher that nearly every method relies
 * on. When the session is not ready, a request's arguments are kept in fields and pendingAction
 * records which request it was, so onInitResult can replay it once initialization succeeds.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CancelVibrateCommand;
import com.vivo.unionsdk.cmd.ClientLaunchCommand;
import com.vivo.unionsdk.cmd.ClientLoginCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.ClientRequestLogoutCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.CommandServer;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.GameVibrateCommand;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.HideAssitViewCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.cmd.JumpIndirectCommand;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.cmd.MissOrderHandlerCommand;
import com.vivo.unionsdk.cmd.QueryVibrateEnableStatusCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.cmd.RegisterSecretaryCommand;
import com.vivo.unionsdk.cmd.RequestCommunityCommand;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.cmd.RoleInfoReportCommand;
import com.vivo.unionsdk.cmd.ShowAssitViewCommand;
import com.vivo.unionsdk.cmd.ShowCoolLightCommand;
import com.vivo.unionsdk.cmd.ShowSecretaryCommand;
import com.vivo.unionsdk.cmd.VivoUnionCommand;
import com.vivo.unionsdk.open.FillRealNameCallback;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.SecretaryHandler;
import com.vivo.unionsdk.open.SignPayInfo;
import com.vivo.unionsdk.open.SignPayResultCallback;
import com.vivo.unionsdk.open.VibrateStatusCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoCallback;
import com.vivo.unionsdk.open.VivoCommunityCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoConstants;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoRechargeInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import com.vivo.sdkplugin.callback.PayInfoCallback;
import com.vivo.sdkplugin.callback.ResultListener;
import com.vivo.sdkplugin.model.DataMasker;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.sdkplugin.order.MissOrderManager;
import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.GameStateTracker;
import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.Urls;
import com.vivo.unionsdk.activity.ActivityStateListener;
import com.vivo.unionsdk.activity.ActivityStateManager;
import com.vivo.unionsdk.channel.ChannelManager;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.remote.BaseServiceClient;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.remote.SessionController;
import com.vivo.unionsdk.report.ReportHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class UnionSdkManager {

    /**
     * Application context set once by initSdk; while it is null most entry points return early,
     * checkReady throws, and clearContext puts it back to null so initSdk can run again.
     */
    private Context context;
    /**
     * Main-looper handler created in initSdk; postRunnable drops work while it is null, so calls
     * made before initSdk are lost silently.
     */
    private Handler handler;

    /**
     * Activity kept for a postponed request and replayed by onInitResult; only the pay and
     * sign-pay replays set it back to null afterwards.
     */
    private Activity activity;
    /**
     * Host type read from the config in initSdk; the values 0, 1, 2 and -1 choose branches in
     * login, logout, pay and tracker handling.
     */
    private int appType;
    /**
     * Slot argument kept for a postponed payWithSlotCallback (pendingAction 2).
     */
    private int payExtra;
    private VivoPayInfo payInfo;
    private ProgressDialog progressDialog;
    /**
     * Session holder whose getState drives checkReady: 0 is the only ready state, and its delegate
     * decides which command variants are used.
     */
    private SessionController stateManager;
    /**
     * Width and height pair, filled by setScreenSize or loaded lazily from SdkPreferences when the
     * assist view is first shown.
     */
    private int[] screenSize;
    /**
     * Account listeners notified by dispatchAccountLogin; created lazily on the main thread, and
     * as a set it ignores a second add of the same callback.
     */
    private HashSet<VivoAccountCallback> accountCallbacks;
    private VivoCommunityCallback communityCallback;
    private VivoPayCallback payCallback;
    private VivoRechargeInfo rechargeInfo;
    private GameStateTracker subsystem;
    private ResultListener messageListener;
    private PayInfoCallback gameListener;
    private VibrateStatusCallback vibrateCallback;
    /**
     * Shutdown hook created at most once; later successful inits try to register the same thread
     * again.
     */
    private Thread shutdownHookThread = null;
    /**
     * Set true in initSdk and read by showAssistViewIfNeeded when the host has no registry entry.
     */
    private boolean allowLoginPrompt = true;
    private String hostPackageName;
    private boolean selfCheckEnabled = true;
    /**
     * Static counter for recharge transaction numbers, starting at 0 and shared by every caller of
     * nextTransSequence.
     */
    private static int sequence = 0;

    /**
     * Pending pay callbacks keyed by payInfo.getCallbackKey() or a recharge transaction number;
     * result handlers look a callback up by cp order number or transaction number, then remove it.
     */
    private HashMap<String, VivoPayCallback> payCallbacks = new HashMap<String, VivoPayCallback>();
    private SignPayInfo signPayInfo;
    private SignPayResultCallback signPayCallback;
    /**
     * Pending sign-pay callbacks keyed by cp agreement number; a second request with the same
     * number replaces the first callback.
     */
    private HashMap<String, SignPayResultCallback> signPayCallbacks = new HashMap<String, SignPayResultCallback>();
    /**
     * The four pending login fields hold registerLogin's arguments for replay when pendingAction
     * is 4.
     */
    private String pendingAccount;
    private String pendingPassword;
    private String pendingToken;
    private String pendingExtra;
    private MissOrderManager orderManager;
    private MissOrderEventHandler missOrderHandler;
    private VivoExitCallback exitCallback;

    /**
     * Action postponed until initialization finishes; -1 when nothing is pending.
     */
    private int pendingAction = -1;
    /**
     * True only after initMissOrderHandler runs; logout and onStringListEvent refuse to work
     * without it.
     */
    private boolean missOrderRegistered;
    private boolean secretaryRegistered = false;
    /**
     * Gatekeeper consulted before pay, user-center and vibration requests; its flags are reset on
     * package changes, exit and some logout paths.
     */
    private PayLauncher secretaryHelper;
    private FillRealNameCallback realNameCallback;
    private VivoRealNameInfoCallback realNameInfoCallback;
    /**
     * Callbacks for sendCallbackCommand keyed by transaction number; dispatchCallbackResult
     * removes each entry after delivery.
     */
    private Map<String, VivoCallback> callbacks = new HashMap<String, VivoCallback>();
    private SecretaryHandler secretaryCallback;
    /**
     * Counts assist-view retries in checkPendingPayOrders; only incremented, so at most five
     * retries happen over the singleton's life.
     */
    private int retryCount;


    /**
     * Watches package broadcasts for one package only; both accepted actions schedule the same
     * refresh 500 ms later.
     */
    private BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Uri uri = intent.getData();
            // For package broadcasts the data URI is of the form package:<name>, so the
            // scheme-specific part is the package name; a missing URI gives null, which never
            // matches below.
            String pkgName = uri != null ? uri.getSchemeSpecificPart() : null;
            LOG.i(XorDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 157) + action
                    + XorDecoder.decode(new byte[]{}, 98) + pkgName);
            if (!XorDecoder.decode(new byte[]{}, 117).equals(pkgName)) {
                return;
            }
            if (StringDecoder.decode(new byte[]{}, 150).equals(action)) {
                // Removing before posting collapses a burst of broadcasts into a single refresh,
                // run 500 ms after the last one.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 500);
            } else if (StringDecoder.decode(new byte[]{}, 32).equals(action)) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 500);
            }
        }

    };
    /**
     * Restarts the session after the watched package changes and clears PayLauncher's flags so its
     * checks are redone.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            stateManager.start();
            if (secretaryHelper != null) {
                secretaryHelper.resetFlags();
            }

        }
    };

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private UnionSdkManager() {
    }

    private static UnionSdkManager instance = null;

    /**
     * Lazily creates the single instance; only this call is synchronized, not access to the fields
     * it holds.
     */
    public static synchronized UnionSdkManager getInstance() {
        if (instance == null) {
            instance = new UnionSdkManager();
        }
        return instance;
    }

    /**
     * Registers packageReceiver on the application context with both actions and a data scheme;
     * without the scheme, broadcasts that carry a data URI would not match the filter.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(XorDecoder.decode(new byte[]{}, 208));
        filter.addAction(XorDecoder.decode(new byte[]{}, 215));
        filter.addDataScheme(XorDecoder.decode(new byte[]{}, 72));
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Reports an event with no arguments each time a payment jump is about to be sent.
     */
    private void notifyHostStatus() {
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 145), new String[0]);
    }

    /**
     * Tells the service to take miss-order events, then builds the MissOrderManager with the
     * handler stored by setMissOrderHandler and sets the flag that logout and onStringListEvent
     * check.
     */
    private void initMissOrderHandler() {
        MissOrderHandlerCommand cmd = new MissOrderHandlerCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        orderManager = new MissOrderManager(context, missOrderHandler);
        missOrderRegistered = true;
    }

    /**
     * Asks the service to enable the secretary feature; the answer arrives through
     * onSecretaryEnable, and the flag lets onMessageCountChanged forward counts.
     */
    private void registerSecretary() {
        RegisterSecretaryCommand cmd = new RegisterSecretaryCommand();
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        secretaryRegistered = true;
    }

    /**
     * Hooks activity-state changes and configuration changes into the service. States 5 and 7 hide
     * the assist view (after 200 ms or at once) and pause the tracker for appType 0. State 4
     * restarts a stopped tracker, shows the assist view and resumes the tracker. State 6 waits 200
     * ms and acts only if the state is still 6, so a brief pass through that state sends no
     * logout.
     */
    private void registerStateListeners() {
        ActivityStateManager.getInstance().addListener(new ActivityStateListener() {
            @Override
            public void onStateChanged(int state) {
                switch (state) {
                    case 5:
                        hideAssistForPackage(200, StringDecoder.decode(new byte[]{}, 154));
                        if (appType == 0) {
                            subsystem.pause();
                        }
                        break;
                    case 4:
                        if ((appType == 0 || appType == 1) && subsystem.isStopped()) {
                            subsystem.restart();
                        }
                        showAssistViewIfNeeded(StringDecoder.decode(new byte[]{}, 245));
                        if (appType == 0) {
                            subsystem.resume();
                        }
                        break;
                    case 7:
                        hideAssistForPackage(0, XorDecoder.decode(new byte[]{}, 16));
                        if (appType == 0) {
                            subsystem.pause();
                        }
                        break;
                    case 6:
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ActivityStateManager.getInstance().getState() == 6) {
                                    requestLogout(20001);
                                    if ((appType == 0 || appType == 1) && !subsystem.isStopped()) {
                                        subsystem.stop();
                                    }
                                }
                            }
                        }, 200);
                        break;
                }
            }
        });
        // Configuration changes are forwarded only while checkReady(false) holds; that call throws
        // if the context was cleared.
        context.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                if (checkReady(false)) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ConfigurationChangedCommand());
                }
            }

            @Override
            public void onLowMemory() {

            }
        });
    }

    /**
     * Fails every outstanding pay callback with code -100 and an OrderResultInfo that carries only
     * the map key as transaction number, then empties the map. Afterwards, when the delegate is a
     * PluginServiceClient that is not older than 620 and an activity is on top, it tries to show
     * the assist view again, up to five times in total. Any exception, including one raised by a
     * callback, is logged and not rethrown.
     */
    public void checkPendingPayOrders() {
        boolean hasActivity = ActivityStateManager.getInstance().getCurrentActivity() != null;
        LOG.i(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 121) + hasActivity);
        try {
            Iterator<Map.Entry<String, VivoPayCallback>> iterator = payCallbacks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, VivoPayCallback> next = iterator.next();
                String key = next.getKey();
                VivoPayCallback value = next.getValue();
                dispatchPayResult(-100,
                        new OrderResultInfo.Builder().transNo(key).build(),
                        value);
            }
            // Clearing after the loop ensures no result handler can later find these orders.
            payCallbacks.clear();
            BaseServiceClient serviceClient = stateManager.getDelegate();
            if (!(serviceClient instanceof PluginServiceClient)) {
                return;
            }
            if (hasActivity && !((PluginServiceClient) serviceClient).isOlderThan620()) {
                if (retryCount < 5) {
                    retryCount++;
                    LOG.d(XorDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 38));
                    showAssistViewIfNeeded(XorDecoder.decode(new byte[]{}, 74));
                }
            }
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 4), XorDecoder.decode(new byte[]{}, 185) + e);
        }
    }

    /**
     * After this, entry points that check context return early and checkReady throws
     * IllegalArgumentException until initSdk runs again.
     */
    public void clearContext() {
        context = null;
    }

    private void removePayCallback(String key) {
        LOG.d(XorDecoder.decode(new byte[]{}, 146), XorDecoder.decode(new byte[]{}, 8) + key);
        payCallbacks.remove(key);
    }

    /**
     * Chooses one of four jump paths from two inputs: whether the host has a registry entry and
     * the version code of one installed package. Entry present and version at least 1540 sends a
     * JumpIndirectCommand; entry present and version 600 to 1539 opens a URL whose placeholder is
     * replaced by the host package name; no entry and version at least 1500 uses jump type 2;
     * every other case opens a client activity. Example: entry present with version 550 matches
     * neither of the first two conditions and ends in the last branch.
     */
    private void jumpToForum() {
        int forumVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 111));
        boolean support = PluginRegistry.getInstance().findEntry(hostPackageName) != null;

        if (support && forumVersionCode >= 600) {
            if (forumVersionCode >= 1540) {
                JumpIndirectCommand cmd = new JumpIndirectCommand();
                cmd.setParams(VivoConstants.JumpType.FORUM);
                CommandClient.getInstance().sendCommandToServer(hostPackageName, cmd);
            } else {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put(StringDecoder.decode(new byte[]{}, 220), XorDecoder.decode(new byte[]{}, 26));
                params.put(StringDecoder.decode(new byte[]{}, 104), XorDecoder.decode(new byte[]{}, 2));
                String url = StringDecoder.decode(new byte[]{}, 185).replace(XorDecoder.decode(new byte[]{}, 227), hostPackageName);
                JumpUtils.jumpTo(getTopActivity(), url, hostPackageName, params);
            }
        } else if (!support && forumVersionCode >= 1500) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(XorDecoder.decode(new byte[]{}, 59), String.valueOf(true));
            JumpUtils.jumpTo(getTopActivity(), 2, hostPackageName, params);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put(XorDecoder.decode(new byte[]{}, 31), String.valueOf(26));
            params.put(StringDecoder.decode(new byte[]{}, 153), String.valueOf(true));
            JumpUtils.jumpToClientActivity(getTopActivity(), StringDecoder.decode(new byte[]{}, 173), context.getPackageName(), params);
        }
    }

    /**
     * Needs a non-empty cp agreement number and then goes through payWithOrder, which also needs a
     * non-empty cp order number, so a withhold payment needs both; a failed check reports -1 at
     * once.
     */
    public void payWithHold(final Activity act, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpAgreementNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        // The withhold flag makes payWithCallback pick jump type 45.
        payInfo.setWithHoldPay(true);
        payWithOrder(act, payInfo, callback);
    }

    /**
     * Handles the end of initialization. A disabled SdkInitializer only stores the result code as
     * its retry count; a non-zero code or a cleared context stops here. On success it initializes
     * the registry and command client, points the client at the current delegate, sends launch and
     * reconnect commands, and restores a saved login if the registry has an entry for this
     * package. It then starts the tracker, installs the shutdown hook, shows the assist view and
     * replays whatever request pendingAction recorded.
     */
    public void onInitResult(int resultCode) {
        if (context != null) {
            LOG.i(XorDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 81) + resultCode
                    + StringDecoder.decode(new byte[]{}, 60) + String.valueOf(stateManager.getDelegate())
                    + StringDecoder.decode(new byte[]{}, 234) + getAppTypeOf(context, context.getPackageName())
                    + XorDecoder.decode(new byte[]{}, 195) + "4771" + StringDecoder.decode(new byte[]{}, 157)
                    + XorDecoder.decode(new byte[]{}, 24) + XorDecoder.decode(new byte[]{}, 150) + context.getPackageName());
        }

        if (!SdkInitializer.getInstance().isEnabled()) {
            LOG.i(XorDecoder.decode(new byte[]{}, 65), XorDecoder.decode(new byte[]{}, 68));
            SdkInitializer.getInstance().setRetryCount(resultCode);
            return;
        } else if (resultCode != 0) {
            return;
        }

        if (context == null) {
            return;
        }

        PluginRegistry.getInstance().init(context);
        CommandClient.getInstance().init(context);
        // The command client has to know the current delegate before any command below is sent.
        CommandClient.getInstance().onInvokerChanged(stateManager.getDelegate());
        ClientLaunchCommand launchCommand = new ClientLaunchCommand();
        launchCommand.setParams(ChannelManager.getInstance().getChannelInfo(), Helpers.formatPackageVersion(context));
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), launchCommand);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());
        PluginInfo entry = PluginRegistry.getInstance().findEntry(context.getPackageName());
        if (entry != null) {
            LOG.d(XorDecoder.decode(new byte[]{}, 47), XorDecoder.decode(new byte[]{}, 117) + entry.getExtUid());
            RestoreLoginStateCommand cmd = new RestoreLoginStateCommand();
            cmd.setCommandPrams(entry);
            // When the entry has a parent key, the parent entry is added to the restore command as
            // well, if the registry holds it.
            if (entry.hasKey()) {
                PluginInfo parentEntry = PluginRegistry.getInstance().getEntry(entry.getParentKey());
                if (parentEntry != null) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 128), XorDecoder.decode(new byte[]{}, 104) + parentEntry.getExtUid());
                    cmd.addParentParam(parentEntry);
                }
            }
            CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        }
        secretaryHelper.onInitSuccess();
        ReportHelper.clearCookies(context);

        // Only app types 0 and 1 use the game state tracker; the state listeners apply the same
        // rule.
        if (appType == 0 || appType == 1) {
            subsystem.start();
        }
        // The hook thread is built once and reused; at shutdown it hides the assist view of the
        // host package.
        if (shutdownHookThread == null) {
            shutdownHookThread = ThreadUtils.sThreadFactory.newThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(XorDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 255));
                    hideAssistView(getHostPackageName(), 0, XorDecoder.decode(new byte[]{}, 92));
                }
            });
        }
        try {
            // Runtime.addShutdownHook throws IllegalArgumentException when the same thread is
            // already registered, so on a second successful init this call fails and the exception
            // is only logged.
            Runtime.getRuntime().addShutdownHook(shutdownHookThread);
        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 85), XorDecoder.decode(new byte[]{}, 105), e);
        }

        showAssistViewIfNeeded(StringDecoder.decode(new byte[]{}, 71));

        // Each pending request is replayed through its public method, which now sees a ready
        // session and sets pendingAction back to -1; case 6 goes straight to initMissOrderHandler.
        if (pendingAction == 0) {
            dismissProgressDialog(activity);
            if (this.activity != null) {
                jumpToUserCenter(this.activity);
            }
        } else if (pendingAction == 1) {
            dismissProgressDialog(activity);
            if (this.activity != null && payInfo != null && payCallback != null) {
                payWithCallback(this.activity, payInfo, payCallback);
                this.activity = null;
                this.payInfo = null;
                this.payCallback = null;
            }
        } else if (pendingAction == 2) {
            dismissProgressDialog(activity);
            if (this.activity != null && payInfo != null && payCallback != null) {
                payWithSlotCallback(this.activity, payInfo, payCallback, payExtra);
            }
        } else if (pendingAction == 3) {
            dismissProgressDialog(activity);
            if (this.activity != null && rechargeInfo != null && payCallback != null) {
                rechargeWithCallback(this.activity, rechargeInfo, payCallback);
            }
        } else if (pendingAction == 4) {
            dismissProgressDialog(activity);
            if (this.activity != null && pendingAccount != null) {
                registerLogin(this.activity, pendingAccount, pendingPassword, pendingToken, pendingExtra);
            }
        } else if (pendingAction == 5) {
            dismissProgressDialog(activity);
            if (this.activity != null && signPayInfo != null && signPayCallback != null) {
                signPayWithCallback(this.activity, signPayInfo, signPayCallback);
                this.activity = null;
                this.signPayInfo = null;
                this.signPayCallback = null;
            }
        } else if (pendingAction == 6) {
            initMissOrderHandler();
        }
    }

    /**
     * Requires a miss-order registration made by setMissOrderHandler; without it, it only logs. A
     * set flag with no manager throws RuntimeException. Otherwise the order query is posted to the
     * main thread and an event is reported.
     */
    public void logout(String accountId) {
        if (!missOrderRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 252));
            return;
        }
        if (orderManager == null) {
            throw new RuntimeException(XorDecoder.decode(new byte[]{}, 153));
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                orderManager.queryOrders();
            }
        });
        ReportHelper.reportEvent(context, XorDecoder.decode(new byte[]{}, 72), new String[0]);
    }

    /**
     * For app types 0 and 2 no command is sent and only the PayLauncher flags are reset. Otherwise
     * it needs a context and either a registry entry for this package or a version code of at
     * least 1500. Example: version 1400 and no entry returns quietly; version 1400 with an entry
     * sends the command. The action codes used in this class are 20000 on exit confirm, 20001 in
     * activity state 6 and 20002 from reportSdkStatus.
     */
    public void requestLogout(int action) {
        if (appType == 0 || appType == 2) {
            if (secretaryHelper != null) {
                secretaryHelper.resetFlags();
            }
            return;
        }
        if (context == null) {
            return;
        }
        boolean support = PluginRegistry.getInstance().findEntry(context.getPackageName()) != null;
        LOG.i(XorDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 207) + action
                + StringDecoder.decode(new byte[]{}, 28) + support);
        if (1500 > Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 197)) && !support) {
            return;
        }
        ClientRequestLogoutCommand cmd = new ClientRequestLogoutCommand();
        cmd.setCommandParams(action);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
    }

    /**
     * Returns the current delegate, or null before initSdk has created the session holder.
     */
    public BaseServiceClient getLoginStatus() {
        return stateManager == null ? null : stateManager.getDelegate();
    }

    public Activity getTopActivity() {
        return ActivityStateManager.getInstance().getCurrentActivity();
    }

    /**
     * State 0 means the session is already ready, so only other states restart it; does nothing
     * before initSdk.
     */
    public void requestLoginIfNeeded() {
        if (stateManager != null) {
            if (stateManager.getState() == 0) {
                LOG.d(StringDecoder.decode(new byte[]{}, 48), XorDecoder.decode(new byte[]{}, 107));
                return;
            }
            stateManager.start();
        }
    }

    public boolean isSelfCheck() {
        return selfCheckEnabled;
    }

    /**
     * Runs on the main thread; the command is sent only when the session is ready and PayLauncher
     * reports order ability, and fails quietly otherwise.
     */
    public void showSecretary() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!checkReady(false)) {
                    return;
                }
                if (!secretaryHelper.hasOrderAbility()) {
                    return;
                }
                ShowSecretaryCommand cmd = new ShowSecretaryCommand();
                CommandClient.getInstance().sendCommandToServer(getHostPackageName(), cmd);

            }
        });
    }

    /**
     * Sends the logout request with action 20002, subject to the same app-type and version checks
     * as requestLogout.
     */
    public void reportSdkStatus() {
        requestLogout(20002);
    }

    /**
     * Only tries to show the assist view with its own origin tag; no other command is sent.
     */
    public void openCommunityPage() {
        showAssistViewIfNeeded(StringDecoder.decode(new byte[]{}, 129));
    }

    /**
     * Same as openCommunityPage, with a different origin tag for the assist view.
     */
    public void openRealNameVerify() {
        showAssistViewIfNeeded(XorDecoder.decode(new byte[]{}, 120));
    }

    /**
     * When ready, it reloads channel info, clears the pending request and, if PayLauncher allows
     * it for this activity and app type, sends jump type 2 with the saved jump parameter. An extra
     * flag parameter is added when ChannelStore holds true for the package. When not ready, the
     * activity is kept and pendingAction 0 lets onInitResult retry. isSdkReady may show a toast
     * here.
     */
    public void jumpToUserCenter(final Activity act) {
        if (act == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    ChannelManager.getInstance().loadChannelInfo();
                    pendingAction = -1;
                    if (secretaryHelper.canOpenUserCenter(act, appType)) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put(StringDecoder.decode(new byte[]{}, 20), String.valueOf(false));
                        params.put(StringDecoder.decode(new byte[]{}, 1), SdkPreferences.getInstance(context).getJumpParam());
                        if (ChannelStore.getInstance(act).getBoolean(act.getPackageName(), false)) {
                            LOG.i(XorDecoder.decode(new byte[]{}, 190), XorDecoder.decode(new byte[]{}, 236));
                            params.put(StringDecoder.decode(new byte[]{}, 29), String.valueOf(true));
                        }
                        ReportHelper.reportEvent(context, XorDecoder.decode(new byte[]{}, 140), new String[0]);
                        JumpCommand jumpCommand = new JumpCommand(act, 2, params);
                        CommandClient.getInstance().sendCommandToServer(act.getPackageName(), jumpCommand);
                    }
                } else {
                    pendingAction = 0;
                    UnionSdkManager.this.activity = act;
                    showProgressDialog(act);
                    LOG.i(XorDecoder.decode(new byte[]{}, 221), XorDecoder.decode(new byte[]{}, 0));
                }
            }
        });
    }

    /**
     * secretaryRegistered becomes true only after setSecretaryHandler has stored a non-null
     * handler, so secretaryCallback is set whenever the flag passes.
     */
    public void onMessageCountChanged(int count) {
        if (!secretaryRegistered) {
            LOG.e(XorDecoder.decode(new byte[]{}, 65), StringDecoder.decode(new byte[]{}, 51));
            return;
        }
        secretaryCallback.onMessageCountChanged(count);
    }

    /**
     * Keeps the callback and, on the main thread, asks the service to show its exit page (jump
     * type 31). That happens only when the delegate is a PluginServiceClient that is not older
     * than 600; any other delegate confirms the exit at once. A request sent to the service is
     * answered through onExitConfirm2 or onExitCancel.
     */
    public void exitWithCallback(final Activity activity, final VivoExitCallback callback) {
        if (activity == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                exitCallback = callback;
                BaseServiceClient serviceClient = stateManager.getDelegate();
                if (serviceClient instanceof PluginServiceClient) {
                    if (((PluginServiceClient) serviceClient).isOlderThan600()) {
                        exitCallback.onExitConfirm();
                        exitCallback = null;
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 31, null);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    exitCallback.onExitConfirm();
                    exitCallback = null;
                }
            }
        });
    }

    /**
     * Sends logout action 20000 before confirming, then clears the callback so a repeated
     * confirmation does nothing; PayLauncher flags are reset even when no exit was pending.
     */
    public void onExitConfirm2(String message) {
        LOG.d(XorDecoder.decode(new byte[]{}, 64), XorDecoder.decode(new byte[]{}, 211) + message);
        if (exitCallback != null) {
            requestLogout(20000);
            exitCallback.onExitConfirm();
            exitCallback = null;
        }
        if (secretaryHelper != null) {
            secretaryHelper.resetFlags();
        }
    }

    /**
     * Delivers a cancel once and clears the callback; without a pending exit it does nothing.
     */
    public void onExitCancel(String message) {
        LOG.d(XorDecoder.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 42) + message);
        if (exitCallback != null) {
            exitCallback.onExitCancel();
            exitCallback = null;
        }
    }

    /**
     * status is only logged; the result depends on check. Boolean.parseBoolean is true only for
     * "true" in any case, so "TRUE" gives 1 while "yes", "1" or null give 2.
     */
    public void onRealNameResult(String status, String check) {
        LOG.d(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 36) + status
                + XorDecoder.decode(new byte[]{}, 175) + check);
        if (realNameCallback != null) {
            if (check != null) {
                if (Boolean.parseBoolean(check)) {
                    onRealNameStatus(1);
                } else {
                    onRealNameStatus(2);
                }
            } else {
                onRealNameStatus(2);
            }
        }
    }

    /**
     * Reports the status, delivers it and clears the callback so each request is answered once.
     */
    private void onRealNameStatus(int status) {
        ReportHelper.reportEvent(context, XorDecoder.decode(new byte[]{}, 78), new String[]{String.valueOf(status)});
        realNameCallback.onRealNameStatus(status);
        realNameCallback = null;
    }


    /**
     * Only adds the callback, on the main thread, to the set that dispatchAccountLogin notifies;
     * no command is sent and activity is not used, and a null callback is ignored.
     */
    public void accountLoginWithCallback(final Activity activity, final VivoAccountCallback callback) {
        if (callback == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (accountCallbacks == null) {
                    accountCallbacks = new HashSet<VivoAccountCallback>();
                }
                accountCallbacks.add(callback);
            }
        });
    }

    /**
     * Keeps one community callback; a second request replaces the first. When the session is not
     * ready the callback is never called. An older-than-620 PluginServiceClient gets an immediate
     * false answer; otherwise the service replies through onCommunityResult.
     */
    public void requestCommunity(final VivoCommunityCallback callback) {
        if (context == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                communityCallback = callback;
                BaseServiceClient baseServiceClient = stateManager.getDelegate();
                if (baseServiceClient instanceof PluginServiceClient
                        && ((PluginServiceClient) baseServiceClient).isOlderThan620()) {
                    communityCallback.onCommunityResult(false, null, null);
                    communityCallback = null;
                    return;
                }
                RequestCommunityCommand communityCommand = new RequestCommunityCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), communityCommand);
            }
        });
    }

    /**
     * Sends the role info on the main thread only when the session is ready; nothing is queued for
     * later.
     */
    public void reportRoleInfo(final VivoRoleInfo roleInfo) {
        if (context == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                RoleInfoReportCommand cmd = new RoleInfoReportCommand();
                cmd.setCommandParams(roleInfo);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * Same as payWithOrder.
     */
    public void payWithActivity(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        payWithOrder(activity, payInfo, callback);
    }

    /**
     * Refuses a payment without a cp order number by reporting -1; valid requests are marked as
     * pushed by the SDK and then go through payWithCallback.
     */
    public void payWithOrder(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        payWithCallback(activity, payInfo, callback);
    }

    /**
     * Main payment path. For appType 2 the registry's current package is set from the ext uid
     * before anything else. On the main thread, once ready, it checks version support when a
     * second number is present, lets PayLauncher approve the start, registers the callback under
     * the callback key and picks a jump type: 45 for withhold, 27 or 39 when neither ext uid nor
     * open id is set, else 3. When not ready the request is stored as pendingAction 1 and a
     * progress dialog is shown.
     */
    public void payWithCallback(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (appType == 2) {
            PluginRegistry.getInstance().setCurrentPackage(payInfo.getExtUid());
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    if (payInfo.hasSecondNum()) {
                        if (!secretaryHelper.isPayVersionSupported(activity)) {
                            return;
                        }
                    }
                    if (secretaryHelper.startPay(activity, payInfo, callback, appType)) {
                        notifyHostStatus();
                        // The callback is registered before the jump is sent, so onPayResult,
                        // onPayResultWithCode or onPayCancel can find it by key.
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand jumpCommand = null;
                        int clientendVersion = Helpers.getAppVersionCode(context, XorDecoder.decode(new byte[]{}, 186));

                        if (payInfo.isWithHoldPay()) {
                            Map<String, String> params = getPayParams(payInfo);
                            jumpCommand = new JumpCommand(activity, 45, params);
                        } else if (TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid())) {
                            // Version codes below 1500 use the older flow: amounts go through
                            // unitConvert and the client is registered with type 0 before jump
                            // type 27; 1500 or above sends the map unchanged with jump type 39.
                            if (clientendVersion < 1500) {
                                payInfo.unitConvert();
                                BaseServiceClient serviceClient = stateManager.getDelegate();
                                if (serviceClient instanceof PluginServiceClient) {
                                    ((PluginServiceClient) serviceClient).registerClient(0);
                                    Map<String, String> params = payInfo.toMapParams();
                                    jumpCommand = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = payInfo.toMapParams();
                                jumpCommand = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            if (clientendVersion < 1500) {
                                // An appType of -1 is registered as 1; the others are passed
                                // through.
                                int loginType = appType == -1 ? 1 : appType;
                                BaseServiceClient serviceClient = stateManager.getDelegate();
                                if (serviceClient instanceof PluginServiceClient) {
                                    ((PluginServiceClient) serviceClient).registerClient(loginType);
                                }
                            }
                            Map<String, String> params = getPayParams(payInfo);
                            jumpCommand = new JumpCommand(activity, 3, params);
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                        ReportHelper.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 1;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.payInfo = payInfo;
                    UnionSdkManager.this.payCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Same checks as payWithOrder, with a slot value passed through to payWithSlotCallback.
     */
    public void payWithSlot(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback, int slot) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getCpOrderNo())) {
            dispatchPayResult(-1, OrderResultInfo.fromOrderResultInfo(payInfo), callback);
            return;
        }
        payInfo.setPushBySdk(true);
        payWithSlotCallback(activity, payInfo, callback, slot);
    }

    /**
     * Slot variant of payWithCallback. PayLauncher's jumpToClientPay decides whether to go ahead,
     * also given whether an ext uid is present. The slot value is added to the parameter map under
     * a version-dependent key. The jump type is 27 or 39 without ext uid and open id, or 40 when
     * the delegate is a PluginServiceClient. When not ready the request and slot are stored as
     * pendingAction 2.
     */
    public void payWithSlotCallback(final Activity activity, final VivoPayInfo payInfo, final VivoPayCallback callback, final int extra) {
        if (payInfo == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    boolean hasUid = !TextUtils.isEmpty(payInfo.getExtUid());
                    if (payInfo.hasSecondNum()) {
                        if (!secretaryHelper.isPayVersionSupported(activity)) {
                            return;
                        }
                    }
                    if (secretaryHelper.jumpToClientPay(activity, payInfo, callback, extra, appType, hasUid)) {
                        notifyHostStatus();
                        payCallbacks.put(payInfo.getCallbackKey(), callback);
                        JumpCommand jumpCommand = null;
                        if ((TextUtils.isEmpty(payInfo.getExtUid()) && TextUtils.isEmpty(payInfo.getAccessOpenid()))) {
                            int clientendVersion = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 20));
                            if (clientendVersion < 1500) {
                                payInfo.unitConvert();
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 147), String.valueOf(extra));
                                BaseServiceClient serviceClient = stateManager.getDelegate();
                                if (serviceClient instanceof PluginServiceClient) {
                                    ((PluginServiceClient) serviceClient).registerClient(0);
                                    jumpCommand = new JumpCommand(activity, 27, params);
                                }
                            } else {
                                Map<String, String> params = payInfo.toMapParams();
                                params.put(StringDecoder.decode(new byte[]{}, 223), String.valueOf(extra));
                                jumpCommand = new JumpCommand(activity, 39, params);
                            }
                        } else {
                            BaseServiceClient serviceClient = stateManager.getDelegate();
                            Map<String, String> params = getPayParams(payInfo);
                            params.put(StringDecoder.decode(new byte[]{}, 59), String.valueOf(extra));
                            if (serviceClient instanceof PluginServiceClient) {
                                jumpCommand = new JumpCommand(activity, 40, params);
                            }
                        }
                        logPayInfo(payInfo);
                        CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                        ReportHelper.reportPayInfo(activity, payInfo);
                    }
                } else {
                    pendingAction = 2;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.payInfo = payInfo;
                    UnionSdkManager.this.payCallback = callback;
                    UnionSdkManager.this.payExtra = extra;
                    showProgressDialog(activity);
                }

            }
        });
    }

    /**
     * A null callback makes this do nothing; a null request, or one that fails check(), gets -3;
     * an unsupported SDK version gets -1. Valid requests register the callback under the cp
     * agreement number and, when no uid is given, take one from the host's registry entry, then
     * send jump type 49. The result comes back through onSignPayResult.
     */
    public void signPayWithCallback(final Activity activity, final SignPayInfo signPayInfo, final SignPayResultCallback callback) {
        if (callback == null) {
            return;
        }
        if (signPayInfo == null) {
            callback.onSignPayResult(-3, null);
            return;
        }
        if (activity == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    if (!signPayInfo.check()) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 171), signPayInfo.toString());
                        callback.onSignPayResult(-3, null);
                        return;
                    }
                    if (!secretaryHelper.isSdkVersionSupported(activity)) {
                        callback.onSignPayResult(-1, null);
                        return;
                    }
                    signPayCallbacks.put(signPayInfo.getCpAgreementNo(), callback);
                    if (TextUtils.isEmpty(signPayInfo.getUid())) {
                        PluginInfo entry = PluginRegistry.getInstance().findEntry(getHostPackageName());
                        if (entry != null) {
                            signPayInfo.setUid(entry.resolveKey());
                        }
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 49, signPayInfo.toMapParams());
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    pendingAction = 5;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.signPayInfo = signPayInfo;
                    UnionSdkManager.this.signPayCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Each recharge gets the next value of the static counter as transaction number: the first is
     * "0", the next "1". The callback is registered under that number before the version check, so
     * a version below 622 can report -1 through the normal dispatch and then remove the entry.
     * When not ready the request is stored as pendingAction 3.
     */
    public void rechargeWithCallback(final Activity activity, final VivoRechargeInfo info, final VivoPayCallback callback) {
        if (activity == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (isSdkReady()) {
                    pendingAction = -1;
                    info.setTransNo(String.valueOf(nextTransSequence()));
                    Map<String, String> params = info.toMapParams();
                    payCallbacks.put(info.getTransNo(), callback);
                    params.put(XorDecoder.decode(new byte[]{}, 127), String.valueOf(true));
                    if (Helpers.getAppVersionCode(activity, XorDecoder.decode(new byte[]{}, 50)) < 622) {
                        String transNo = info.getTransNo();
                        OrderResultInfo resultInfo = new OrderResultInfo.Builder().transNo(transNo).build();
                        dispatchPayResult(-1, resultInfo, payCallbacks.get(transNo));
                        payCallbacks.remove(transNo);
                        return;
                    }
                    JumpCommand jumpCommand = new JumpCommand(activity, 13, params);
                    CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), jumpCommand);
                } else {
                    pendingAction = 3;
                    UnionSdkManager.this.activity = activity;
                    UnionSdkManager.this.rechargeInfo = info;
                    UnionSdkManager.this.payCallback = callback;
                    showProgressDialog(activity);
                }
            }
        });
    }

    /**
     * Post-increment returns the current value and then advances it; it is called only from the
     * main-thread runnable in rechargeWithCallback.
     */
    private static int nextTransSequence() {
        return sequence++;
    }

    private void logPayInfo(VivoPayInfo info) {
        LOG.d(XorDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 116) + info);
    }

    /**
     * payByCp picks the key: cp order number for orders started by the game, transaction number
     * otherwise. The callback gets code 0 and is then removed.
     */
    public void onPayResult(OrderResultInfo info, boolean payByCp) {
        LOG.d(XorDecoder.decode(new byte[]{}, 165), StringDecoder.decode(new byte[]{}, 86) + info.toString());
        String key = payByCp ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(0, info, payCallbacks.get(key));
        removePayCallback(key);
    }

    /**
     * An empty or non-numeric result code becomes -100: "2" gives 2, "abc" logs the exception and
     * gives -100. The entry is removed even when no callback was found.
     */
    public void onPayResultWithCode(OrderResultInfo info, String resultCode, boolean payByCp) {
        LOG.d(XorDecoder.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 108) + info.toString()
                + XorDecoder.decode(new byte[]{}, 235) + resultCode);
        String key = payByCp ? info.getCpOrderNumber() : info.getTransNo();
        VivoPayCallback callback = payCallbacks.get(key);
        if (callback != null) {
            int result = -100;
            try {
                if (!TextUtils.isEmpty(resultCode)) {
                    result = Integer.valueOf(resultCode);
                }
            } catch (NumberFormatException e) {
                LOG.i(StringDecoder.decode(new byte[]{}, 54), e.toString());
            }
            dispatchPayResult(result, info, callback);
        }
        removePayCallback(key);
    }

    /**
     * Always reports -1; needRepair is only logged.
     */
    public void onPayCancel(OrderResultInfo info, boolean needRepair, boolean payByCp) {
        LOG.d(XorDecoder.decode(new byte[]{}, 114), XorDecoder.decode(new byte[]{}, 206) + info.toString()
                + StringDecoder.decode(new byte[]{}, 73) + needRepair);
        String key = payByCp ? info.getCpOrderNumber() : info.getTransNo();
        dispatchPayResult(-1, info, payCallbacks.get(key));
        removePayCallback(key);

    }

    /**
     * Drops the result quietly when info or callback is null, so results for unknown keys have no
     * effect; otherwise it calls back and reports the code with the transaction number.
     */
    public void dispatchPayResult(int code, OrderResultInfo info, VivoPayCallback callback) {
        if (info == null || callback == null) {
            return;
        }
        callback.onVivoPayResult(code, info);
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 132),
                new String[]{null, String.valueOf(code), info.getTransNo()});
    }

    /**
     * A login reported by the service, handled as a non-silent login so listeners are told.
     */
    public void onAccountLogin(PluginInfo pluginInfo) {
        loginAccount(pluginInfo, false, StringDecoder.decode(new byte[]{}, 59));
    }

    /**
     * Shows the assist view and sends a login command built from the saved login parameter. Only a
     * non-silent login notifies listeners with state 0 and reports an event; a silent one just
     * informs the service.
     */
    public void loginAccount(PluginInfo entry, boolean silent, String login) {
        LOG.i(XorDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 41) + silent);
        if (context == null) {
            return;
        }
        showAssistViewIfNeeded(StringDecoder.decode(new byte[]{}, 127));
        ClientLoginCommand cmd = new ClientLoginCommand();
        cmd.setCommandParams(SdkPreferences.getInstance(context).getLoginParam(), silent);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
        if (!silent) {
            dispatchAccountLogin(0, entry, -1);
            ReportHelper.reportEvent(context, XorDecoder.decode(new byte[]{}, 30),
                    new String[]{XorDecoder.decode(new byte[]{}, 50), login});
        }
    }

    /**
     * Dispatches state 1, which dispatchAccountLogin turns into onVivoAccountLoginCancel for every
     * listener, then reports an event with the username.
     */
    public void onMessageReceived(String username) {
        LOG.i(XorDecoder.decode(new byte[]{}, 93), StringDecoder.decode(new byte[]{}, 220));
        dispatchAccountLogin(1, null, -1);
        ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 91),
                new String[]{XorDecoder.decode(new byte[]{}, 97), username});
    }

    /**
     * A code of -1 means failure; any other code is passed on with the status. The callback is
     * cleared, so only the first answer is delivered.
     */
    public void onRealNameInfo(boolean status, int code) {
        if (realNameInfoCallback != null) {
            if (code == -1) {
                realNameInfoCallback.onGetRealNameInfoFailed();
            } else {
                realNameInfoCallback.onGetRealNameInfoSucc(status, code);
            }
            realNameInfoCallback = null;
        }
    }

    /**
     * One-shot: the callback is cleared after use, so later results without a new request are
     * dropped.
     */
    public void onCommunityResult(boolean status, String packageName, String version) {
        if (communityCallback != null) {
            communityCallback.onCommunityResult(status, packageName, version);
            communityCallback = null;
        }
    }

    /**
     * Unlike the one-shot callbacks, the secretary handler stays registered and receives every
     * enable result.
     */
    public void onSecretaryEnable(boolean enable, int code) {
        if (secretaryCallback != null) {
            secretaryCallback.onSecretaryEnable(enable, code);
        }
    }

    /**
     * One-shot delivery for queryVibrateStatus, whose local codes 1 and 2 also come through here.
     */
    public void onVibrateStatus(int status) {
        if (vibrateCallback != null) {
            vibrateCallback.onReceivedVibrateStatus(status);
            vibrateCallback = null;
        }
    }

    /**
     * The listener set by sendGameCommandWithListener stays until clearGameListener and receives
     * every payment info.
     */
    public void onPaymentInfo(VivoPayInfo info) {
        if (gameListener != null) {
            gameListener.onPayInfo(info);
        }
    }

    /**
     * Results without an agreement number are ignored. The code is parsed as in
     * onPayResultWithCode, with -100 for empty or non-numeric input. remove() takes the callback
     * out, so each agreement is answered at most once.
     */
    public void onSignPayResult(String code, String msg, String cpAgreementNo) {
        LOG.d(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 53) + code
                + XorDecoder.decode(new byte[]{}, 117) + msg + StringDecoder.decode(new byte[]{}, 174) + cpAgreementNo);
        if (!TextUtils.isEmpty(cpAgreementNo)) {
            int resultCode = -100;
            try {
                if (!TextUtils.isEmpty(code)) {
                    resultCode = Integer.valueOf(code);
                }
            } catch (NumberFormatException e) {
                LOG.i(XorDecoder.decode(new byte[]{}, 232), e.toString());
            }
            SignPayResultCallback callback = signPayCallbacks.remove(cpAgreementNo);
            if (callback != null) {
                callback.onSignPayResult(resultCode, msg);
            }
        }
    }

    /**
     * Status 0 or 1 is sent to account listeners as a logout carrying that status as the way; any
     * other status only resets PayLauncher flags. The assist view is hidden in every case.
     */
    public void onSignPayStatus(int status) {
        LOG.i(StringDecoder.decode(new byte[]{}, 130), XorDecoder.decode(new byte[]{}, 245) + status);
        if (status == 0 || status == 1) {
            dispatchAccountLogin(2, null, status);
        } else {
            if (secretaryHelper != null) {
                secretaryHelper.resetFlags();
            }
        }
        hideAssistView(context.getPackageName(), 0, StringDecoder.decode(new byte[]{}, 223));
    }

    /**
     * Forwards every code to the listener from sendGameCommand until clearMessageListener runs.
     */
    public void onResultCode(int code) {
        if (messageListener != null) {
            messageListener.onResult(code);
        }
    }

    /**
     * Needs a non-empty list and a miss-order registration; a set flag with no manager throws. The
     * completion is posted to the main thread, while the cache check and report run now. When this
     * is called on the main thread, hasCachedOrder therefore sees the orders before
     * sendCompleteOrders handles them.
     */
    public void onStringListEvent(final List<String> orders) {
        if (orders == null || orders.isEmpty()) {
            LOG.e(XorDecoder.decode(new byte[]{}, 251), XorDecoder.decode(new byte[]{}, 61));
            return;
        }
        if (!missOrderRegistered) {
            LOG.e(StringDecoder.decode(new byte[]{}, 218), XorDecoder.decode(new byte[]{}, 172));
            return;
        }
        if (orderManager == null) {
            throw new RuntimeException(XorDecoder.decode(new byte[]{}, 164));
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                orderManager.sendCompleteOrders(orders);
            }
        });
        StringBuilder builder = new StringBuilder();
        // Puts the separator only between items: [a, b, c] becomes a, separator, b, separator, c,
        // with none at the end.
        for (int i = 0; i < orders.size(); ) {
            builder.append(orders.get(i));
            if (++i < orders.size()) {
                builder.append(StringDecoder.decode(new byte[]{}, 155));
            }
        }
        boolean isSupported = orderManager.hasCachedOrder(orders);
        if (!TextUtils.isEmpty(builder.toString())) {
            ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 64),
                    isSupported ? StringDecoder.decode(new byte[]{}, 117) : StringDecoder.decode(new byte[]{}, 26),
                    builder.toString());
        }
    }

    /**
     * Updates the cached pair used by showAssistViewIfNeeded and stores it through SdkPreferences
     * so a later run can load it.
     */
    public void setScreenSize(int x, int y) {
        if (screenSize == null) {
            screenSize = new int[2];
        }
        screenSize[0] = x;
        screenSize[1] = y;
        SdkPreferences.getInstance(context).saveScreenSize(x, y);
    }

    /**
     * Forwards to PayLauncher, which throws nothing here but needs initSdk to have created it.
     */
    public void setSecretaryEnabled(int reason, boolean enable) {
        secretaryHelper.finishWithResult(reason, enable);
    }

    public void setSecretaryConfig(boolean gamePayEnabled, boolean sdkPayEnabled, int provider) {
        secretaryHelper.onPayStateChanged(gamePayEnabled, sdkPayEnabled, provider);
    }

    /**
     * Shared by login, cancel and logout. It first writes a boolean preference that is true only
     * for state 0 with a plugin info, using commit so the write completes before listeners run,
     * and saves the uid when info exists. Each listener then gets one event: state 0 gives a login
     * with a masked account and a nickname that falls back to the display name, state 2 gives a
     * logout with the way, and any other state gives a cancel.
     */
    private void dispatchAccountLogin(int state, PluginInfo pluginInfo, int way) {
        if (context != null) {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            boolean loggedIn = state == 0 && pluginInfo != null;
            pref.edit().putBoolean(XorDecoder.decode(new byte[]{}, 172), loggedIn).commit();
            if (pluginInfo != null) {
                SdkPreferences.getInstance(context).saveUid(pluginInfo.resolveKey());
            }
        }
        if (accountCallbacks != null) {
            Iterator<VivoAccountCallback> callbackIterator = accountCallbacks.iterator();
            while (callbackIterator.hasNext()) {
                VivoAccountCallback callback = callbackIterator.next();
                if (callback == null) {
                    continue;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 203), StringDecoder.decode(new byte[]{}, 205) + callback.toString());
                if (state == 0) {
                    String nickName = pluginInfo.getNickname();
                    if (TextUtils.isEmpty(nickName)) {
                        LOG.i(StringDecoder.decode(new byte[]{}, 241), XorDecoder.decode(new byte[]{}, 161));
                        nickName = pluginInfo.getDisplayName();
                    }
                    callback.onVivoAccountLogin(DataMasker.mask(pluginInfo.getAccount()), pluginInfo.getExtUid(), nickName);
                    // Each login also hands the plugin info to PayManager, once per listener in
                    // the loop.
                    PayManager.getInstance().applyPluginOrder(pluginInfo);
                } else if (state == 2) {
                    callback.onVivoAccountLogout(way);
                } else {
                    callback.onVivoAccountLoginCancel();
                }
            }
        }
    }

    /**
     * Keeps the callback and answers locally with 1 when not ready and 2 without pay-result
     * ability; otherwise the service replies through onVibrateStatus.
     */
    public void queryVibrateStatus(final VibrateStatusCallback callback) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                vibrateCallback = callback;
                if (!isSdkReady()) {
                    onVibrateStatus(1);
                    return;
                }
                if (!secretaryHelper.hasPayResultAbility()) {
                    onVibrateStatus(2);
                    return;
                }
                QueryVibrateEnableStatusCommand cmd = new QueryVibrateEnableStatusCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * The string parameter named context shadows the field and is passed to AuthManager as the
     * target; the listener stays until clearMessageListener.
     */
    public void sendGameCommand(BaseCommand cmd, ResultListener listener, String context) {
        messageListener = listener;
        AuthManager.getInstance().sendCommand(context, cmd);
    }

    public void clearMessageListener() {
        messageListener = null;
    }

    /**
     * Sends the cancel only when ready and pay-result ability is present; otherwise it returns
     * with no callback.
     */
    public void cancelVibrate() {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                if (!secretaryHelper.hasPayResultAbility()) {
                    LOG.w(XorDecoder.decode(new byte[]{}, 192), XorDecoder.decode(new byte[]{}, 65));
                    return;
                }
                CancelVibrateCommand cmd = new CancelVibrateCommand();
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * Same gates as cancelVibrate; the effect id is passed unchanged.
     */
    public void showCoolLight(final int effectId) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                if (!secretaryHelper.hasPayResultAbility()) {
                    LOG.w(StringDecoder.decode(new byte[]{}, 84), StringDecoder.decode(new byte[]{}, 16));
                    return;
                }
                GameVibrateCommand cmd = new GameVibrateCommand();
                cmd.setEffectID(effectId);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * Unlike the other two vibration calls, this one is gated on hasPayAbility.
     */
    public void showCoolLightLevel(final int level) {
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                if (!secretaryHelper.hasPayAbility()) {
                    LOG.w(XorDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 150));
                    return;
                }
                ShowCoolLightCommand cmd = new ShowCoolLightCommand();
                cmd.setLevel(level);
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
            }
        });
    }

    /**
     * Same as sendGameCommand, but the listener receives onPaymentInfo calls.
     */
    public void sendGameCommandWithListener(BaseCommand cmd, PayInfoCallback callback, String pkgName) {
        gameListener = callback;
        AuthManager.getInstance().sendCommand(pkgName, cmd);
    }

    public void clearGameListener() {
        gameListener = null;
    }

    /**
     * Runs only while context is null, so a second call just logs. The handler must exist before
     * the receiver and state listeners can post, and the SessionController before refreshTask or
     * checkReady use it. The session starts here only when SdkInitializer is enabled; onInitResult
     * later completes the setup.
     */
    public void initSdk(Context ctx, String gameAppId, boolean debug, VivoConfigInfo configInfo) {
        if (context != null) {
            LOG.w(StringDecoder.decode(new byte[]{}, 126), XorDecoder.decode(new byte[]{}, 80));
            return;
        }
        context = ctx.getApplicationContext();
        allowLoginPrompt = true;
        ConfigManager.getInstance().init(ctx, gameAppId, configInfo);
        selfCheckEnabled = configInfo.isSelfCheck();
        appType = configInfo.getAppType();
        hostPackageName = context.getPackageName();
        LOG.i(XorDecoder.decode(new byte[]{}, 208), XorDecoder.decode(new byte[]{}, 106) + hostPackageName);
        handler = new Handler(context.getMainLooper());
        subsystem = new GameStateTracker(context, appType);
        registerPackageReceiver();
        secretaryHelper = new PayLauncher(context);
        stateManager = new SessionController(context, gameAppId, appType);
        if (SdkInitializer.getInstance().isEnabled()) {
            stateManager.start();
        }
        registerStateListeners();
    }

    /**
     * Does nothing until initMissOrderHandler has created the manager.
     */
    public void setPushMessage(String pushMessage) {
        if (orderManager != null) {
            orderManager.handleMissOrders(pushMessage);
        }
    }

    /**
     * On the main thread, once ready, a version code of 640 or lower is answered at once with an
     * empty third argument. Otherwise the callback is stored under the transaction number,
     * replacing any earlier one, and the service replies through dispatchCallbackResult. When not
     * ready the callback is never called.
     */
    public void sendCallbackCommand(final Context ctx, final String transNo, final String appInfo, final VivoCallback callback) {
        LOG.d(XorDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 100) + transNo);
        if (ctx == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                if (Helpers.getAppVersionCode(ctx, XorDecoder.decode(new byte[]{}, 206)) <= 640) {
                    callback.onCallbackResult(transNo, XorDecoder.decode(new byte[]{}, 46), "");
                    return;
                }
                callbacks.put(transNo, callback);
                VivoUnionCommand cmd = new VivoUnionCommand();
                cmd.setCommandParams(transNo, appInfo);
                CommandClient.getInstance().sendCommandToServer(ctx.getPackageName(), cmd);
            }
        });
    }

    /**
     * The entry is removed whether or not a callback was found, so each transaction number is
     * answered once.
     */
    public void dispatchCallbackResult(String requestCode, String resultCode, String requestInfo) {
        VivoCallback callback = callbacks.get(requestCode);
        if (callback != null) {
            callback.onCallbackResult(requestCode, resultCode, requestInfo);
        }
        callbacks.remove(requestCode);
    }

    public void onMissOrder(String missOrder) {

    }

    /**
     * Without new pay API support it reports, leaves the flag false and returns without throwing;
     * a missing context or handler throws RuntimeException. When ready it registers at once and
     * keeps an earlier handler if one exists; otherwise it stores this handler and records
     * pendingAction 6 for onInitResult. The readiness check runs on the calling thread.
     */
    public void setMissOrderHandler(Context ctx, MissOrderEventHandler handler) {
        if (!secretaryHelper.supportsNewPayApi(ctx)) {
            ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 201), new String[0]);
            missOrderRegistered = false;
            LOG.e(XorDecoder.decode(new byte[]{}, 209), XorDecoder.decode(new byte[]{}, 3));
            return;
        }
        if (context == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 174));
        }
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 159));
        }

        if (isSdkReady()) {
            pendingAction = -1;
            if (missOrderHandler == null) {
                missOrderHandler = handler;
            }
            initMissOrderHandler();
        } else {
            pendingAction = 6;
            missOrderHandler = handler;
            LOG.i(XorDecoder.decode(new byte[]{}, 79), XorDecoder.decode(new byte[]{}, 164));
        }
    }

    /**
     * The readiness check runs on the calling thread; when ready, registry registration and the
     * command are posted together so the entry exists before the command is sent. When not ready,
     * the credentials and activity are stored for pendingAction 4.
     */
    public void registerLogin(Activity activity, final String account, final String password, final String token, final String extra) {
        if (context == null) {
            return;
        }
        if (isSdkReady()) {
            pendingAction = -1;
            final PluginInfo entry = new PluginInfo();
            entry.setAccount(account);
            entry.setPassword(password);
            entry.setToken(token);
            entry.setExtra(extra);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), entry, null);
                    RegisterLoginCommand cmd = new RegisterLoginCommand();
                    cmd.setCommandParams(account, password, token, extra);
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), cmd);
                }
            });
        } else {
            pendingAction = 4;
            showProgressDialog(activity);
            this.pendingAccount = account;
            this.activity = activity;
            this.pendingPassword = password;
            this.pendingToken = token;
            this.pendingExtra = extra;
        }
    }

    /**
     * Only FORUM and SECRETARY are handled; any other type does nothing.
     */
    public void openJumpType(VivoConstants.JumpType type) {
        if (type == null) {
            LOG.e(XorDecoder.decode(new byte[]{}, 102), XorDecoder.decode(new byte[]{}, 109));
            return;
        }
        if (context == null) {
            LOG.e(XorDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 44));
            return;
        }
        switch (type) {
            case FORUM:
                jumpToForum();
                break;
            case SECRETARY:
                showSecretary();
                break;
        }

    }

    /**
     * A null handler throws. The handler is always told the outcome: (false, 1) when not ready,
     * (false, 2) without order ability. Otherwise the secretary is registered and the answer comes
     * later through onSecretaryEnable. The readiness check runs on the calling thread.
     */
    public void setSecretaryHandler(final Context ctx, SecretaryHandler handler) {
        if (handler == null) {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, 25));
        }
        secretaryCallback = handler;
        boolean ready = checkReady(false);
        if (ready) {
            if (!secretaryHelper.hasOrderAbility()) {
                secretaryCallback.onSecretaryEnable(false, 2);
                return;
            }
            registerSecretary();
        } else {
            secretaryCallback.onSecretaryEnable(false, 1);
        }
    }

    /**
     * Only version codes strictly between 0 and 640 fail at once: 639 fails, while 640 and 0 both
     * send the command. The reply arrives through onRealNameInfo.
     */
    public void realNameWithCallback(final Activity activity, final VivoRealNameInfoCallback callback) {
        if (activity == null) {
            return;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!isSdkReady()) {
                    return;
                }
                realNameInfoCallback = callback;
                int version = Helpers.getAppVersionCode(activity, StringDecoder.decode(new byte[]{}, 147));
                if (version > 0 && version < 640) {
                    if (realNameInfoCallback != null) {
                        realNameInfoCallback.onGetRealNameInfoFailed();
                        realNameInfoCallback = null;
                    }
                    return;
                }
                GetRealNameInfoCommand cmd = new GetRealNameInfoCommand();
                CommandClient.getInstance().sendCommandToServer(activity.getPackageName(), cmd);
            }
        });
    }

    /**
     * Replaces any earlier dialog with one that cannot be cancelled by the user. After 3 seconds
     * it dismisses it and shows a toast if the session is still not in state 0; an init that
     * succeeds sooner dismisses it in onInitResult.
     */
    private void showProgressDialog(final Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        dismissProgressDialog(act);
        progressDialog = new ProgressDialog(act);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(Urls.getUrl(XorDecoder.decode(new byte[]{}, 145)));
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog(act);
                if (stateManager != null && stateManager.getState() != 0) {
                    Toast.makeText(context, Urls.getUrl(XorDecoder.decode(new byte[]{}, 2)), Toast.LENGTH_SHORT).show();
                }
            }
        }, 3000);
    }

    /**
     * Skips finishing activities; the dialog field keeps pointing at the dismissed dialog until
     * the next show replaces it.
     */
    private void dismissProgressDialog(Activity act) {
        if (act == null || act.isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Sends only when checkReady(false) passes, so no toast is shown.
     */
    private void showAssistView(String packageName, int width, int height, boolean landscape, String fromWhere) {
        if (checkReady(false)) {
            ShowAssitViewCommand cmd = new ShowAssitViewCommand();
            cmd.setCommandParams(width, height, landscape, fromWhere);
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    /**
     * Same readiness gate as showAssistView; the delay is passed on to the service.
     */
    private void hideAssistView(String packageName, long delay, String fromWhere) {
        if (checkReady(false)) {
            HideAssitViewCommand cmd = new HideAssitViewCommand();
            cmd.setCommandParams(delay, fromWhere);
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    /**
     * Goes ahead when the host has a registry entry, or when the version code is at least 1500 and
     * allowLoginPrompt is true. Example: no entry and version 1400 logs and returns; no entry,
     * version 1600 and the prompt allowed goes on. The view is shown only in activity state 4,
     * using the cached screen size and the top activity's full-screen state, or true when there is
     * no top activity.
     */
    private void showAssistViewIfNeeded(String info) {
        LOG.d(XorDecoder.decode(new byte[]{}, 157), XorDecoder.decode(new byte[]{}, 132));

        boolean support = PluginRegistry.getInstance().findEntry(context.getPackageName()) != null;
        boolean invoke = Helpers.getAppVersionCode(context, XorDecoder.decode(new byte[]{}, 43)) < 1500;

        if (support || !(invoke || !allowLoginPrompt)) {
            if (ActivityStateManager.getInstance().getState() == 4) {
                if (screenSize == null) {
                    screenSize = SdkPreferences.getInstance(context).getScreenSize();
                }
                Activity activity = getTopActivity();
                showAssistView(context.getPackageName(), screenSize[0], screenSize[1], activity != null ? Helpers.isFullScreen(activity) : true, info);
            }
        } else {
            LOG.i(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 139) + support
                    + StringDecoder.decode(new byte[]{}, 152) + invoke + StringDecoder.decode(new byte[]{}, 7) + allowLoginPrompt);
        }
    }

    /**
     * Hides only while the activity state is not 4, so a call that arrives after a return to state
     * 4 leaves the view up.
     */
    private void hideAssistForPackage(long delay, String fromWhere) {
        LOG.d(StringDecoder.decode(new byte[]{}, 240), XorDecoder.decode(new byte[]{}, 78) + fromWhere);
        if (ActivityStateManager.getInstance().getState() != 4) {
            hideAssistView(context.getPackageName(), delay, fromWhere);
        }
    }

    /**
     * Returns true only for session state 0. States other than 0 and 2 log a warning with a stack
     * trace and, if requested, show a toast. States 1 and 2 return false without further action,
     * and any other state also posts a session restart. Example: state 3 shows the toast, warns,
     * schedules start() and returns false. A cleared context, or a context from a package other
     * than the host, throws IllegalArgumentException.
     */
    private boolean checkReady(boolean showToast) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 29));
        }
        final int curState = stateManager.getState();

        if (curState != 2 && curState != 0) {
            if (showToast) {
                Toast.makeText(context, Urls.getUrl(XorDecoder.decode(new byte[]{}, 116)), Toast.LENGTH_SHORT).show();
            }
            LOG.w(StringDecoder.decode(new byte[]{}, 14), XorDecoder.decode(new byte[]{}, 88) + curState, new Throwable());
        }
        if (!isHostPackage(context)) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 36));
        }
        if (curState == 0 || curState == 2 || curState == 1) {
            return curState == 0;
        }
        postRunnable(new Runnable() {
            @Override
            public void run() {
                LOG.i(StringDecoder.decode(new byte[]{}, 64), XorDecoder.decode(new byte[]{}, 133) + curState);
                stateManager.start();
            }
        });
        return false;
    }

    /**
     * Posts to the main thread; before initSdk the runnable is dropped.
     */
    private void postRunnable(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }

    /**
     * Readiness check that also shows a toast.
     */
    private boolean isSdkReady() {
        return checkReady(true);
    }

    /**
     * An empty or unset host package name never matches, so this is false before initSdk.
     */
    private static boolean isHostPackage(Context ctx) {
        String packageName = getInstance().getHostPackageName();
        return !TextUtils.isEmpty(packageName) && packageName.equals(ctx.getPackageName());
    }

    private int getAppType() {
        return appType;
    }

    private String getHostPackageName() {
        return hostPackageName;
    }

    /**
     * The host package uses its own app type; any other package is looked up in CommandServer.
     */
    public static int getAppTypeOf(Context ctx, String packageName) {
        if (isHostPackage(ctx)) {
            return getInstance().getAppType();
        } else {
            return CommandServer.getInstance(ctx).getAppType(packageName);
        }
    }

    /**
     * Returns an empty string when the context is null or the host has no registry entry.
     */
    public String getAccountId() {
        PluginInfo entry = context == null ? null : PluginRegistry.getInstance().findEntry(hostPackageName);
        return entry == null ? "" : entry.getAccount();
    }

    public String getSdkUidValue() {
        return ChannelStore.getInstance(context).getChannelName();
    }

    /**
     * Fills the pay info according to appType before converting it to a map. Type 1 copies uid,
     * ext uid and token from the host's registry entry; type 2 copies its own ext uid into uid;
     * any other type only logs. The extra map entry gets the registry ext uid, which stays null
     * for types other than 1 or when there is no entry.
     */
    private Map<String, String> getPayParams(VivoPayInfo payInfo) {
        Map<String, String> params;
        String extUid = null;
        if (appType == 1) {
            PluginInfo entry = PluginRegistry.getInstance().findEntry(hostPackageName);
            if (entry != null) {
                extUid = entry.getExtUid();
                payInfo.setUid(entry.resolveKey());
                payInfo.setExtUid(entry.getExtUid());
                payInfo.setToken(entry.getToken());
            }
        } else if (appType == 2) {
            payInfo.setUid(payInfo.getExtUid());
        } else {
            LOG.e(StringDecoder.decode(new byte[]{}, 74), XorDecoder.decode(new byte[]{}, 198));
        }
        params = payInfo.toMapParams();
        params.put(StringDecoder.decode(new byte[]{}, 44), extUid);
        return params;
    }

}
