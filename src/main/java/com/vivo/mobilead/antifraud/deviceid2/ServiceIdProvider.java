/*
 * Binds to a service named by a decoded package and class, and waits for the connection callback
 * to hand its IBinder over through a one-slot queue. It then sends a single raw Binder transaction
 * and reads a string from the reply. Android delivers onServiceConnected on the main thread while
 * getDeviceId blocks on the queue, so getDeviceId has to be called from another thread.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

/**
 * Main Purpose: Retrieve the ID code from a bound system service
 */
public final class ServiceIdProvider extends DeviceIdProvider {
    private ServiceConnection connection;
    private final Context context;
    private final LinkedBlockingQueue<IBinder> binderQueue;

    public ServiceIdProvider(Context context) {
        // Capacity 1 holds a single binder. A second put blocks until the first binder has been
        // taken.
        this.binderQueue  =  new LinkedBlockingQueue<>(1);
        this.connection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder binder) 
            { try {
                // The binder reaches the waiting getDeviceId through this queue. An interrupted
                // put is ignored, and then no binder arrives.
                ServiceIdProvider.getBinderQueue(ServiceIdProvider.this).put(binder);
            } catch (InterruptedException interruptedException) {} }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {}
        };
        this.context = context;
    }

    public static LinkedBlockingQueue getBinderQueue(ServiceIdProvider provider) {
        return provider.binderQueue;
    }

    @Override
    public final String getDeviceId() {
        Intent intent = new Intent();
        intent.setClassName(StringDecoder.decodeString(new byte[] { },249), XorDecoder.decodeString(new byte[] { },218));
        intent.setAction(StringDecoder.decodeString(new byte[] { },80));
        intent.putExtra(XorDecoder.decodeString(new byte[] { },111), this.context.getPackageName());
        // Flag value 1 is Context.BIND_AUTO_CREATE, which starts the service if it is not running.
        // A false return skips straight to the empty result.
        if (this.context.bindService(intent, this.connection, 1)) {
            try {
                // Blocks with no time limit until onServiceConnected supplies the binder.
                IBinder binder = this.binderQueue.take();
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String str;
                try {
                    // The request holds only the interface token, and transaction code 3 selects
                    // the remote call. readException rethrows an error reported by the remote side
                    // before the string is read.
                    data.writeInterfaceToken(XorDecoder.decodeString(new byte[] { },253));
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    str = reply.readString();
                } catch (Throwable throwable) {
                    // On any failure in the transaction the parcels are recycled and the service
                    // is unbound before returning "".
                    data.recycle();
                    reply.recycle();
                    this.context.unbindService(this.connection);
                    return "";
                }
                data.recycle();
                reply.recycle();
                this.context.unbindService(this.connection);
                return str;
            } catch (Exception exception) {
            }
        }
        // Also reached when bindService fails or the take is interrupted.
        return "";
    }
}
