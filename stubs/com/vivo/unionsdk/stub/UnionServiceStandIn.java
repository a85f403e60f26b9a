package com.vivo.unionsdk.stub;

import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.plugin.aidl.IAccountCallBack;
import com.vivo.plugin.aidl.IClient;
import com.vivo.plugin.aidl.IPayAndRechargeCallBack;
import com.vivo.plugin.aidl.ISinglePayCallBack;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.GetRealNameInfoCommand;
import com.vivo.unionsdk.cmd.JumpCommand;
import com.vivo.unionsdk.remote.DirectServiceClient;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * Stand-in for the union service app on the phone (sign-in and billing), reached
 * in this process once install() is called. Sign-in answers with an account made
 * from the asking package; billing answers unpaid unless setPaid(true) was called;
 * the real-name query answers what setRealName gave (default: not verified).
 */
public class UnionServiceStandIn extends ExecuteServiceAIDL.Stub {
    /** Jump types of the login and pay pages, as the SDK sends them. */
    static final int LOGIN = 2;
    static final int[] PAY = {3, 27, 39, 45};

    private IAccountCallBack account;
    private IPayAndRechargeCallBack pay;
    private IClient client;
    private boolean paid;
    private boolean realName;
    private int age = -1;

    public static UnionServiceStandIn install() {
        UnionServiceStandIn s = new UnionServiceStandIn();
        DirectServiceClient.installedService = s;
        return s;
    }

    public static void uninstall() {
        DirectServiceClient.installedService = null;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setRealName(boolean realName, int age) {
        this.realName = realName;
        this.age = age;
    }

    @Override
    public void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation,
                                 ISinglePayCallBack singlePay) {
        this.account = account;
        this.pay = pay;
    }

    @Override
    public void registerClient(IClient client, String packageName, int clientType, int orientation, int sdkVersion) {
        this.client = client;
    }

    @Override
    public void registerProcessDeath(IBinder token, String packageName) {
    }

    @Override
    public boolean checkApkAbility(String ability, String arg1, String arg2) {
        return true;
    }

    @Override
    public void doCommand(int commandKey, String json, String packageName, int sdkVersion) throws RemoteException {
        JSONObject args;
        try {
            args = new JSONObject(json == null ? "{}" : json);
        } catch (Exception e) {
            return;
        }
        if (commandKey == GetRealNameInfoCommand.ID && client != null) {
            client.doCommandCallback(CommandClient.REAL_NAME_RESULT,
                    "{\"realName\":\"" + realName + "\",\"age\":\"" + age + "\"}");
            return;
        }
        if (commandKey != JumpCommand.ID) {
            return;
        }
        int type = args.optInt(JumpCommand.JUMP_TYPE, -1);
        if (type == LOGIN && account != null) {
            String id = hash(packageName);
            account.loginResult(id, "token-" + id, "open-" + id);
            return;
        }
        for (int p : PAY) {
            if (type == p && pay != null) {
                String transNo = args.optString("transNo", args.optString("cpOrderNumber", ""));
                pay.payResult(transNo, paid, paid ? "0" : "-1", "", "");
                return;
            }
        }
    }

    private static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            byte[] d = MessageDigest.getInstance("SHA-256").digest(String.valueOf(s).getBytes("UTF-8"));
            for (int i = 0; i < 8; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (Exception e) {
            return "0";
        }
    }
}
