package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the union service; Stub.asInterface takes a binder living in this process. */
public interface IAccountCallBack extends IInterface {
    void loginResult(String accountId, String token, String openId) throws RemoteException;
    void loginCancel() throws RemoteException;
    void updateCancel() throws RemoteException;

    abstract class Stub extends Binder implements IAccountCallBack {
        public static IAccountCallBack asInterface(IBinder binder) {
            return binder instanceof IAccountCallBack ? (IAccountCallBack) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
