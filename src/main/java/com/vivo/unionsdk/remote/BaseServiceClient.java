package com.vivo.unionsdk.remote;

import android.content.Context;

import com.vivo.unionsdk.cmd.BaseCommand;

/** A connection to the union service on the phone; tells its listener 0 when connected, else an error code. */
public abstract class BaseServiceClient {
    public interface ResultListener {
        void onResult(int code);
    }

    protected final Context context;
    protected final String packageName;
    protected int clientType;
    protected int orientation;
    protected ResultListener listener;

    protected BaseServiceClient(Context context, String packageName, int clientType, ResultListener listener) {
        this.context = context;
        this.packageName = packageName;
        this.clientType = clientType;
        this.listener = listener;
    }

    public void start() {
        startConnection();
    }

    public abstract void startConnection();

    public abstract void sendCommand(BaseCommand command);

    public void disconnect() {
        listener = null;
    }
}
