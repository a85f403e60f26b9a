/*
 * Runs one authentication attempt from start to verdict. startAuthentic stores the caller's
 * callback, activity and key, loads the account and token for the activity's package from
 * PluginRegistry, and copies them into the shared parameter map. It then either connects to a
 * remote plugin service, or starts PayContext at once when the dynamic client is unavailable. When
 * the service connection reports back through onResult, PayContext starts with the same stored
 * values. onVerifyOk and onVerifyFailed pass the verdict to the stored callback, report it and
 * clear the per-attempt state, while commands and ability checks go to the AIDL service or to
 * CommandClient.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PayContext;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.remote.BaseServiceClient;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class AuthManager implements BaseServiceClient.ResultListener {

    private String account;
    private String token;
    private String appId;
    private String clientKey;
    private Activity activity;
    private AuthenticCallback callback;
    private PluginServiceClient client;

    /**
     * Filled again by fillParams on each start, so the values of the latest attempt overwrite
     * earlier ones under the same keys.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * 是否正在登录
     */
    private boolean authenticating = false;
    /**
     * new Handler() binds to the Looper of the thread that first loads AuthManagerHolder, so that
     * thread needs a Looper, and the guard-release Runnable runs there.
     */
    private Handler handler = new Handler();

    private AuthManager() {
    }

    public static AuthManager getInstance() {
        return AuthManagerHolder.instance;
    }

    /**
     * The instance is built on the first getInstance call, and JVM class initialisation makes that
     * creation happen once.
     */
    public static class AuthManagerHolder {
        public static AuthManager instance = new AuthManager();
    }

    /**
     * Returns null both when no client exists and when the client has not yet bound its AIDL
     * service.
     */
    private ExecuteServiceAIDL getRemoteService() {
        if (client != null && client.getAidlService() != null) {
            return client.getAidlService();
        }
        return null;
    }

    /**
     * Yields false when the service is missing or the remote call throws, so callers cannot tell
     * "not supported" from "not reachable".
     */
    private boolean checkApkAbilityLocal(String plugin) {
        if (getRemoteService() != null) {
            boolean ret = false;
            try {
                ret = getRemoteService().checkApkAbility(plugin, null, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ret;
        }
        return false;
    }

    @Override
    public void onResult(int state) {
        // A nonzero state drops the client, so later local commands are skipped and local ability
        // checks return false, yet PayContext is still started below.
        if (state != 0) {
            client = null;
        }
        PayContext.create(callback, activity, clientKey, appId, account, token)
                .start();
    }

    private void initClient(Context context) {
        if (isRemoteAvailable()) {
            // The installed version code of the package named here is handed to the service
            // client; the connection result arrives later through onResult on this listener.
            int version = Helpers.getAppVersionCode(context, XorDecoder.decode(new byte[]{}, 111));
            client = new PluginServiceClient(context, StringDecoder.decode(new byte[]{}, 137), 1, version, this);
            client.startConnection();
            CommandClient.getInstance()
                    .init(context);
        } else {
            // A null client is what tells startAuthentic to start PayContext without waiting for a
            // connection.
            client = null;
        }
    }

    public void startAuthentic(final AuthenticCallback cb, Activity act, String key) {
        if (authenticating) {
            return;
        }
        // act must be non-null, since its package name is read here before anything else.
        LOG.d(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 21) + act.getPackageName());
        // Release the guard against repeated calls after one second
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                authenticating = false;
            }
        }, 1000);
        authenticating = true;
        this.callback = cb;
        this.activity = act;
        this.clientKey = key;
        // Must run before fillParams so the map gets this attempt's values; if the registry has no
        // entry, account and token keep whatever an earlier attempt set.
        loadAccountInfo(activity.getPackageName());
        fillParams();
        ReportHelper.reportEvent(activity, XorDecoder.decode(new byte[]{}, 80), new String[0]);
        initClient(act);
        // When the remote service is available, PayContext is started from onResult once the
        // connection answers instead of here.
        if(client == null){
            PayContext.create(cb, activity, clientKey, appId, account, token)
                    .start();
        }
    }

    private void loadAccountInfo(String pkgName) {
        PluginInfo entry = PluginRegistry.getInstance().findEntry(pkgName);
        if (entry != null) {
            account = entry.resolveKey();
            token = entry.getToken();
        }
    }

    private void sendCommandLocal(String token, BaseCommand command) {
        try {
            if (getRemoteService() != null) {
                // Does nothing if the service is not bound; a RemoteException is logged, not
                // rethrown.
                getRemoteService().doCommand(command.getCommandKey(), command.getJsonArg(), token, 4771);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 92), e);
        }
    }

    public void sendCommand(String token, BaseCommand command) {
        if (isRemoteAvailable()) {
            sendCommandLocal(token, command);
        } else {
            CommandClient.getInstance().sendCommandToServer(token, command);
        }
    }

    public Map<String, String> getParams() {
        // Hands out the live map, so callers see and can change the same entries this class fills.
        return params;
    }

    public void onVerifyOk() {
        LOG.d(StringDecoder.decode(new byte[]{}, 116), XorDecoder.decode(new byte[]{}, 28));
        if (callback != null) {
            callback.verifyOk();
        }
        // The report uses activity before resetState sets it to null, so this order is needed;
        // after the reset a second verdict finds no callback.
        ReportHelper.reportEvent(activity, StringDecoder.decode(new byte[]{}, 3), new String[]{});
        resetState();
    }

    private void fillParams() {
        params.put(XorDecoder.decode(new byte[]{}, 3), appId);
        params.put(StringDecoder.decode(new byte[]{}, 169), account);
        params.put(StringDecoder.decode(new byte[]{}, 128), token);
    }

    public void onVerifyFailed(int errMsg) {
        LOG.d(StringDecoder.decode(new byte[]{}, 157), XorDecoder.decode(new byte[]{}, 36) + errMsg);
        if (callback != null) {
            callback.verifyFailed(errMsg);
        }
        ReportHelper.reportEvent(activity, StringDecoder.decode(new byte[]{}, 72), new String[]{String.valueOf(errMsg)});
        resetState();
    }

    /**
     * The authenticating flag is not cleared here; only the delayed Runnable in startAuthentic
     * releases it.
     */
    private void resetState() {
        activity = null;
        client = null;
        callback = null;
        UnionSdkManager.getInstance().clearMessageListener();
        UnionSdkManager.getInstance().clearGameListener();
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isRemoteAvailable() {
        return DynamicClientHolder.getInstance().isAvailable();
    }

    public boolean checkApkAbility(String plugin) {
        if (isRemoteAvailable()) {
            return checkApkAbilityLocal(plugin);
        } else {
            return CommandClient.getInstance().checkApkAbility(plugin);
        }
    }
}
