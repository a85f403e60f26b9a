/*
 * Connects the host app to a remote plugin service over AIDL, registers callbacks with it, and
 * passes the plugin's login, cancel and payment results to UnionSdkManager on the main thread.
 * startConnection may first launch a plugin activity, then binds the service after a 100 ms delay;
 * failed binds go through retryBind, which reports code 3 once its attempts run out. When the
 * service connects, the ServiceConnection registers either the legacy callback set or the IClient
 * stub, depending on sdkVersion. After a disconnect, needsRestore makes the next connection resend
 * a reconnect command, a login-restore command and any command queued by sendCommand, in that
 * order.
 */
package com.vivo.unionsdk.remote;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.ClientReconnectRemoteCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RestoreLoginStateCommand;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class PluginServiceClient extends BaseServiceClient {
    /**
     * Set when the service connects and cleared when it disconnects, so it is null before the
     * first connection and after a disconnect.
     */
    private ExecuteServiceAIDL aidlService;
    /**
     * True once openPluginActivity has launched the activity, so retryBind does not launch it
     * again; reset when a bind succeeds or retries are given up.
     */
    private boolean activityStarted = false;
    /**
     * Counts bind attempts made inside retryBind; reset to 0 on a successful bind or after the
     * third failure.
     */
    private int reconnectAttempts;
    /**
     * Plugin version given to the constructor; values below 600 select the legacy callback
     * registration when the service connects.
     */
    private int sdkVersion = 0;
    /**
     * Set by onServiceDisconnected and cleared at the end of every onServiceConnected that gets
     * past registration.
     */
    private boolean needsRestore = false;
    /**
     * Queued by sendCommand and sent only by a connection that arrives while needsRestore is true.
     * A connection with needsRestore false leaves it queued.
     */
    private BaseCommand pendingCommand = null;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface wraps the raw binder in a proxy, so every call below is a cross-process
            // call that can throw RemoteException.
            aidlService = ExecuteServiceAIDL.Stub.asInterface(service);
            try {
                // Plugins older than 600 only support the legacy callback registration
                if (sdkVersion < 600) {
                    aidlService.registerCallBack(context.getPackageName(), accountCallback,
                            payAndRechargeCallback, context.getResources().getConfiguration().orientation,
                            singlePayCallback);
                } else {
                    // The newer path registers clientStub, so the server's replies arrive through
                    // doCommandCallback instead of the legacy callbacks; the last argument is a
                    // fixed constant.
                    aidlService.registerClient(clientStub, context.getPackageName(), clientType,
                            orientation, 4771);
                    // Passes a fresh local Binder object together with the package name.
                    aidlService.registerProcessDeath(new Binder(), context.getPackageName());
                }
            } catch (RemoteException e) {
                LOG.e(XorDecoder.decodeString(new byte[]{}, 145), XorDecoder.decodeString(new byte[]{}, 239)
                        + activityStarted + StringDecoder.decodeString(new byte[]{}, 35) + reconnectAttempts);
                // A failed registration is treated as a failed connection: retryBind rebinds, and
                // the return skips the listener and the restore steps, leaving needsRestore
                // unchanged.
                retryBind();
                e.printStackTrace();
                return;
            }

            LOG.i(XorDecoder.decodeString(new byte[]{}, 101), XorDecoder.decodeString(new byte[]{}, 79) + needsRestore);
            // The first connection only reports 0 to the listener. A reconnection after a
            // disconnect runs the restore sequence instead and does not call the listener.
            if (!needsRestore) {
                listener.onResult(0);
            } else {
                // The reconnect command goes first so the server sees this client again before the
                // restore and pending commands that follow.
                CommandClient.getInstance().sendCommandToServer(context.getPackageName(), new ClientReconnectRemoteCommand());

                // Login is restored only if the registry holds an entry for this package, such as
                // the one loginResult stores.
                PluginInfo clientInfo = PluginRegistry.getInstance().findEntry(context.getPackageName());
                if (clientInfo != null) {
                    String mismatchMsg = XorDecoder.decodeString(new byte[]{}, 126) + clientInfo.getVersion();
                    LOG.d(XorDecoder.decodeString(new byte[]{}, 40), mismatchMsg);
                    RestoreLoginStateCommand restoreCmd = new RestoreLoginStateCommand();
                    restoreCmd.setCommandPrams(clientInfo);

                    // When the entry has a key, the parent entry found by getParentKey is attached
                    // to the same restore command. A missing parent is skipped silently.
                    if (clientInfo.hasKey()) {
                        PluginInfo parentInfo = PluginRegistry.getInstance().getEntry(clientInfo.getParentKey());
                        if (parentInfo != null) {
                            String parentVersion = StringDecoder.decodeString(new byte[]{}, 73) + parentInfo.getVersion();
                            LOG.d(XorDecoder.decodeString(new byte[]{}, 221), parentVersion);
                            restoreCmd.addParentParam(parentInfo);
                        }
                    }
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), restoreCmd);
                }

                if (pendingCommand != null) {
                    CommandClient.getInstance().sendCommandToServer(context.getPackageName(), pendingCommand);
                    pendingCommand = null;
                }
            }
            // Reached from both branches, so the restore sequence runs at most once per
            // disconnect.
            needsRestore = false;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LOG.i(XorDecoder.decodeString(new byte[]{}, 108), XorDecoder.decodeString(new byte[]{}, 215) + name);
            // Dropping the proxy makes getAidlService return null until the next connection, and
            // needsRestore makes that connection restore the session.
            aidlService = null;
            needsRestore = true;
            UnionSdkManager.getInstance().checkPendingPayOrders();
        }
    };

    private IClient clientStub = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String json) {
            // Runs on a binder thread and is not posted to mainHandler. The id and JSON are passed
            // through unchanged, with the flag set to true.
            CommandClient.getInstance().onReceiveServerCommand(commandId, json, true);
        }
    };

    private IAccountCallBack accountCallback = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String accountId, String token, String openId) {
            LOG.i(XorDecoder.decodeString(new byte[]{}, 86), XorDecoder.decodeString(new byte[]{}, 110));
            // The three values are packed on the binder thread. Registration and the login
            // notification are posted together so they run in order on the main looper.
            PluginInfo pluginInfo = new PluginInfo();
            pluginInfo.setAccountId(accountId);
            pluginInfo.setToken(token);
            pluginInfo.setOpenId(openId);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Storing the entry under the package name lets onServiceConnected find it
                    // with findEntry and restore the login after a reconnect.
                    PluginRegistry.getInstance().register(context.getPackageName(), pluginInfo, null);
                    UnionSdkManager.getInstance().onAccountLogin(pluginInfo);
                }
            });
        }

        @Override
        public void loginCancel() {
            LOG.i(XorDecoder.decodeString(new byte[]{}, 8), XorDecoder.decodeString(new byte[]{}, 181));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // loginCancel and updateCancel each send one fixed message string to the
                    // manager and carry no data from the plugin.
                    UnionSdkManager.getInstance().onMessageReceived(XorDecoder.decodeString(new byte[]{}, 85));
                }
            });
        }

        @Override
        public void updateCancel() {
            LOG.i(StringDecoder.decodeString(new byte[]{}, 226), XorDecoder.decodeString(new byte[]{}, 195));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onMessageReceived(XorDecoder.decodeString(new byte[]{}, 106));
                }
            });
        }
    };

    private IPayAndRechargeCallBack payAndRechargeCallback = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String code, String message, String extra) {
            String logMsg = StringDecoder.decodeString(new byte[]{}, 42) + transNo + XorDecoder.decodeString(new byte[]{}, 22) + code;
            LOG.i(XorDecoder.decodeString(new byte[]{}, 38), logMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only transNo is kept; message and extra are ignored. equals is called on the
                    // constant, so a null code falls through to onPayResultWithCode instead of
                    // throwing.
                    OrderResultInfo result = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(result, false);
                    } else if (XorDecoder.decodeString(new byte[]{}, 84).equals(code)) {
                        UnionSdkManager.getInstance().onPayCancel(result, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(result, code, false);
                    }
                }
            });
        }

        @Override
        public void rechargeResult(final String transNo, final boolean success, final String code, String message, String extra) {
            String logMsg = StringDecoder.decodeString(new byte[]{}, 205) + code;
            LOG.i(XorDecoder.decodeString(new byte[]{}, 175), logMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        // Recharge results carry no order info. transNo is neither logged nor
                        // forwarded, and the same three-way split on success and code is applied.
                        UnionSdkManager.getInstance().onPayResult((OrderResultInfo)null, false);
                    } else if (XorDecoder.decodeString(new byte[]{}, 193).equals(code)) {
                        UnionSdkManager.getInstance().onPayCancel((OrderResultInfo)null, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode((OrderResultInfo)null, code, false);
                    }
                }
            });
        }
    };

    private ISinglePayCallBack singlePayCallback = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String code, String message, String extra) {
            String logMsg = StringDecoder.decodeString(new byte[]{}, 161) + transNo + XorDecoder.decodeString(new byte[]{}, 72) + code;
            LOG.i(XorDecoder.decodeString(new byte[]{}, 58), logMsg);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Registered only on the legacy path, and it branches the same way as
                    // payAndRechargeCallback.payResult: success, then the fixed cancel code, then
                    // any other code.
                    OrderResultInfo result = new OrderResultInfo.Builder().transNo(transNo).build();
                    if (success) {
                        UnionSdkManager.getInstance().onPayResult(result, false);
                    } else if (StringDecoder.decodeString(new byte[]{}, 66).equals(code)) {
                        UnionSdkManager.getInstance().onPayCancel(result, false, false);
                    } else {
                        UnionSdkManager.getInstance().onPayResultWithCode(result, code, false);
                    }
                }
            });
        }
    };

    /**
     * Built in the constructor on the context's main looper. The delayed bind and every callback's
     * work run through it.
     */
    private Handler mainHandler;

    public boolean isOlderThan620() {
        return sdkVersion < 620;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public ExecuteServiceAIDL getAidlService() {
        return aidlService;
    }

    public boolean isOlderThan600() {
        return sdkVersion < 600;
    }

    public PluginServiceClient(Context context, String packageName, int orientation, int connectionListener, ResultListener resultListener) {
        super(context, packageName, orientation, resultListener);
        // The int parameter named connectionListener is stored as the plugin version.
        sdkVersion = connectionListener;
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void startConnection() {
        LOG.init(LOG.LopPrefix.SDKTOAPK);
        // The activity is launched up front only when Helpers.isVivoMobile() returns false.
        // Otherwise retryBind launches it after the first failed bind.
        if (!Helpers.isVivoMobile()) {
            openPluginActivity();
        }
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean success = bindRemoteService();
                String resultMsg = XorDecoder.decodeString(new byte[]{}, 140) + sdkVersion + XorDecoder.decodeString(new byte[]{}, 202) + success;
                LOG.i(StringDecoder.decodeString(new byte[]{}, 86), resultMsg);
                // The first bind is made here, outside retryBind. If it fails and retryBind then
                // exhausts its three attempts, four binds are tried in total.
                if (!success && reconnectAttempts < 3) {
                    retryBind();
                }
            }
        }, 100L);
    }

    private boolean bindRemoteService() {
        Intent serviceIntent = new Intent(XorDecoder.decodeString(new byte[]{}, 22));
        serviceIntent.setPackage(XorDecoder.decodeString(new byte[]{}, 152));
        serviceIntent.setComponent(new ComponentName(StringDecoder.decodeString(new byte[]{}, 149), XorDecoder.decodeString(new byte[]{}, 248)));
        // BIND_AUTO_CREATE starts the service if it is not running. A true result only means the
        // bind was accepted; onServiceConnected is called later.
        int bindFlag = Context.BIND_AUTO_CREATE;
        return context.bindService(serviceIntent, serviceConnection, bindFlag);
    }

    private void openPluginActivity() {
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(XorDecoder.decodeString(new byte[]{}, 14), StringDecoder.decodeString(new byte[]{}, 190)));
            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
            // context that is not an activity.
            intent.addFlags(0x10000000);
            context.startActivity(intent);
            activityStarted = true;
        } catch (Exception e) {
            LOG.e(XorDecoder.decodeString(new byte[]{}, 210), XorDecoder.decodeString(new byte[]{}, 162));
        }
    }

    // Tries to bind up to three times, then reports failure code 3 to the listener
    private void retryBind() {
        if (!activityStarted) {
            openPluginActivity();
        }
        // Starting from 0, failed binds raise the count to 1, 2 and 3 through recursion. At 3 the
        // count is reset to 0 and the listener gets 3.
        reconnectAttempts++;
        boolean success = bindRemoteService();
        if (success) {
            activityStarted = false;
            reconnectAttempts = 0;
        } else {
            if (reconnectAttempts < 3) {
                retryBind();
            } else {
                activityStarted = false;
                reconnectAttempts = 0;
                if (listener != null) {
                    listener.onResult(3);
                }
            }
        }
    }

    public void sendCommand(BaseCommand command) {
        String cmdMsg = StringDecoder.decodeString(new byte[]{}, 35) + command;
        LOG.i(XorDecoder.decodeString(new byte[]{}, 144), cmdMsg);
        // The command waits until a reconnection delivers it. A second call before that replaces
        // the first, which is then never sent.
        pendingCommand = command;
        retryBind();
    }

    public void registerClient(int orientation) {
        try {
            // Stored on the base-class field so that onServiceConnected registers with this
            // orientation when it reconnects.
            this.orientation = orientation;
            aidlService.registerClient(clientStub, context.getPackageName(), clientType, orientation, 4771);
        } catch (Exception e) {
            LOG.e(StringDecoder.decodeString(new byte[]{}, 248), XorDecoder.decodeString(new byte[]{}, 164) + e);
        }
    }
}
