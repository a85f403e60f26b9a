package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the union service; Stub.asInterface takes a binder living in this process. */
public interface ISinglePayCallBack extends IInterface {
    void payResult(String transNo, boolean success, String code, String message, String extra) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        public static ISinglePayCallBack asInterface(IBinder binder) {
            return binder instanceof ISinglePayCallBack ? (ISinglePayCallBack) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
