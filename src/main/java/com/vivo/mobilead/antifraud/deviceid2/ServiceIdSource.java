/*
 * Obtains an identifier by binding to an explicit service component, waiting for its binder and
 * sending one Binder transaction whose reply holds the string. The ServiceConnection built in the
 * constructor hands the binder to readId through a one-slot blocking queue. readId must therefore
 * run off the main thread, where onServiceConnected is delivered, or the wait never ends. After
 * the transaction the service is unbound and both parcels are recycled, and any failure leaves the
 * empty string.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.device.codec.XorDecoder;

public final class ServiceIdSource extends DeviceIdProvider {
    private ServiceConnection connection;
    /**
     * Capacity 1 holds the single binder per bind; put blocks if an earlier binder was never
     * taken.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);
    private Context context;

    public ServiceIdSource(Context context) {
        this.context = context;
        this.connection = new ServiceConnection() {

            @Override
            public final void onServiceConnected(ComponentName name, IBinder service) {
                try {
                    binderQueue.put(service);
                } catch (Exception ignored) {
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    @Override
    public final String readId() {
        String str;
        str = "";
        Intent intent = new Intent();
        intent.setAction(XorDecoder.decode(new byte[]{}, 33));
        intent.setComponent(new ComponentName(XorDecoder.decode(new byte[]{}, 79), XorDecoder.decode(new byte[]{}, 228)));
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not already
        // running.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // Blocks until the service connection delivers its binder.
                IBinder binder = binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(XorDecoder.decode(new byte[]{}, 64));
                    pack(binder, data, reply);
                    // If the service wrote a remote exception, readException rethrows it, so
                    // readString is skipped and str stays empty.
                    reply.readException();
                    str = reply.readString();
                } catch (Throwable ignored) {
                }
                // This runs whether or not the transaction succeeded, because the inner catch
                // swallows its errors.
                this.context.unbindService(this.connection);
                data.recycle();
                reply.recycle();
            } catch (Exception ignored) {
            }
        }
        return str;
    }

    // Remote transaction 3 returns the identifier string.
    private static void pack(IBinder binder, Parcel data, Parcel reply) throws Exception {
        // Flags 0 make the call synchronous, so reply is filled by the time transact returns.
        binder.transact(3, data, reply, 0);
    }
}
