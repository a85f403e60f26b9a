package com.vivo.unionsdk.cmd;

import android.content.Context;
import android.util.SparseArray;

import com.vivo.sdkplugin.callback.PayOrderCallback;
import com.vivo.sdkplugin.callback.PayResultCallback;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.remote.BaseServiceClient;
import com.vivo.unionsdk.remote.DirectServiceClient;
import com.vivo.unionsdk.remote.PluginServiceClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

/** Sends commands to the union service through the current connection and runs the commands it sends back. */
public final class CommandClient {
    /** Sent back by the service with the real-name state: "realName" (true/false) and "age" (-1 when unknown). */
    public static final int REAL_NAME_RESULT = 50204;
    private static final CommandClient INSTANCE = new CommandClient();
    private final SparseArray<Callback> callbacks = new SparseArray<Callback>();
    private Context context;
    private BaseServiceClient invoker;

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        register(new PayResultCallback());
        register(new PayOrderCallback());
        register(new Callback(REAL_NAME_RESULT) {
            @Override
            public void doExec(Context ctx, boolean remote) {
                UnionSdkManager.getInstance().onRealNameInfo(Boolean.parseBoolean(getParam("realName")),
                        Helpers.stringToInt(getParam("age"), -1));
            }
        });
    }

    private void register(Callback cb) {
        callbacks.put(cb.getCommandId(), cb);
    }

    public void onInvokerChanged(BaseServiceClient client) {
        this.invoker = client;
    }

    public void sendCommandToServer(String packageName, BaseCommand command) {
        if (invoker == null) {
            LOG.w("CommandClient", "no service for " + command);
            return;
        }
        if (invoker instanceof PluginServiceClient && ((PluginServiceClient) invoker).getAidlService() != null) {
            try {
                ((PluginServiceClient) invoker).getAidlService().doCommand(command.getCommandKey(), command.getJsonArg(), packageName, 4771);
                return;
            } catch (Exception e) {
                LOG.e("CommandClient", "command failed, reconnecting", e);
            }
        }
        invoker.sendCommand(command);
    }

    public void onReceiveServerCommand(int commandId, String json, boolean remote) {
        Callback cb = callbacks.get(commandId);
        if (cb == null) {
            LOG.w("CommandClient", "unknown command " + commandId);
            return;
        }
        try {
            cb.setParams(json);
            cb.doExec(context, remote);
        } catch (Exception e) {
            LOG.e("CommandClient", "command " + commandId + " failed", e);
        }
    }

    /** Whether the connected union service offers the named ability. */
    public boolean checkApkAbility(String ability) {
        try {
            if (invoker instanceof PluginServiceClient && ((PluginServiceClient) invoker).getAidlService() != null) {
                return ((PluginServiceClient) invoker).getAidlService().checkApkAbility(ability, null, null);
            }
            if (invoker instanceof DirectServiceClient && DirectServiceClient.installedService != null) {
                return DirectServiceClient.installedService.checkApkAbility(ability, null, null);
            }
        } catch (Exception e) {
            LOG.e("CommandClient", "ability check failed", e);
        }
        return false;
    }
}
