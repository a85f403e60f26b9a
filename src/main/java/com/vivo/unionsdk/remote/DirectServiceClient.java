package com.vivo.unionsdk.remote;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.utils.LOG;

/**
 * The legacy protocol: the union service's binder is reached in this process
 * (installedService) and answers through the legacy callbacks; 3 when there is none.
 */
public class DirectServiceClient extends BaseServiceClient {
    public static ExecuteServiceAIDL installedService;
    private final Handler mainHandler;

    public DirectServiceClient(Context context, String packageName, int clientType, ResultListener listener) {
        super(context, packageName, clientType, listener);
        mainHandler = new Handler(context.getMainLooper());
    }

    @Override
    public void startConnection() {
        int code = 3;
        if (installedService != null) {
            try {
                installedService.registerCallBack(context.getPackageName(), account, pay, orientation, singlePay);
                installedService.registerClient(client, context.getPackageName(), clientType, orientation, 4771);
                code = 0;
            } catch (RemoteException e) {
                LOG.e("DirectServiceClient", "register failed", e);
            }
        }
        if (listener != null) {
            listener.onResult(code);
        }
    }

    @Override
    public void sendCommand(BaseCommand command) {
        try {
            if (installedService != null) {
                installedService.doCommand(command.getCommandKey(), command.getJsonArg(), context.getPackageName(), 4771);
            }
        } catch (RemoteException e) {
            LOG.e("DirectServiceClient", "command failed", e);
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private void payDone(String transNo, boolean success, String code) {
        OrderResultInfo result = new OrderResultInfo.Builder().transNo(transNo).build();
        if (success) {
            UnionSdkManager.getInstance().onPayResult(result, false);
        } else if ("-1".equals(code)) {
            UnionSdkManager.getInstance().onPayCancel(result, false, false);
        } else {
            UnionSdkManager.getInstance().onPayResultWithCode(result, code, false);
        }
    }

    private final IClient client = new IClient.Stub() {
        @Override
        public void doCommandCallback(int commandId, String json) {
            CommandClient.getInstance().onReceiveServerCommand(commandId, json, true);
        }
    };

    private final IAccountCallBack account = new IAccountCallBack.Stub() {
        @Override
        public void loginResult(String accountId, String token, String openId) {
            final PluginInfo info = new PluginInfo();
            info.setAccountId(accountId);
            info.setToken(token);
            info.setOpenId(openId);
            post(new Runnable() {
                @Override
                public void run() {
                    PluginRegistry.getInstance().register(context.getPackageName(), info, null);
                    UnionSdkManager.getInstance().onAccountLogin(info);
                }
            });
        }

        @Override
        public void loginCancel() {
            post(new Runnable() {
                @Override
                public void run() {
                    UnionSdkManager.getInstance().onMessageReceived("");
                }
            });
        }

        @Override
        public void updateCancel() {
            loginCancel();
        }
    };

    private final IPayAndRechargeCallBack pay = new IPayAndRechargeCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String code, String message, String extra) {
            post(new Runnable() {
                @Override
                public void run() {
                    payDone(transNo, success, code);
                }
            });
        }

        @Override
        public void rechargeResult(String transNo, boolean success, String code, String message, String extra) {
            payResult(transNo, success, code, message, extra);
        }
    };

    private final ISinglePayCallBack singlePay = new ISinglePayCallBack.Stub() {
        @Override
        public void payResult(final String transNo, final boolean success, final String code, String message, String extra) {
            post(new Runnable() {
                @Override
                public void run() {
                    payDone(transNo, success, code);
                }
            });
        }
    };
}
