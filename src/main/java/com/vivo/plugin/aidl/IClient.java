package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Binder interface of the union service; Stub.asInterface takes a binder living in this process. */
public interface IClient extends IInterface {
    void doCommandCallback(int commandId, String json) throws RemoteException;

    abstract class Stub extends Binder implements IClient {
        public static IClient asInterface(IBinder binder) {
            return binder instanceof IClient ? (IClient) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
