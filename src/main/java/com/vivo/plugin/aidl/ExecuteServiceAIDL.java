package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the union service; Stub.asInterface takes a binder living in this process. */
public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String packageName, IAccountCallBack account, IPayAndRechargeCallBack pay, int orientation, ISinglePayCallBack singlePay) throws RemoteException;
    void registerClient(IClient client, String packageName, int clientType, int orientation, int sdkVersion) throws RemoteException;
    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;
    boolean checkApkAbility(String ability, String arg1, String arg2) throws RemoteException;
    void doCommand(int commandKey, String json, String packageName, int sdkVersion) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        public static ExecuteServiceAIDL asInterface(IBinder binder) {
            return binder instanceof ExecuteServiceAIDL ? (ExecuteServiceAIDL) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
