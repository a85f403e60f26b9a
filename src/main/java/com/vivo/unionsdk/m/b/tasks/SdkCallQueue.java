/*
 * Runs calls to an ISdkClient on the UI thread. init stores the client and posts initSdk, and
 * enqueue adds MethodInvoker calls to a queue bounded at 100. Each dispatch pass posts one task
 * that runs a single queued call and then calls dispatch again, so queued calls drain one at a
 * time in FIFO order.
 */
package com.vivo.unionsdk.m.b.tasks;

import android.content.Context;

import com.vivo.unionsdk.client.loader.SdkManager;
import com.vivo.unionsdk.open.InitCallback;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class SdkCallQueue {
    private ArrayBlockingQueue<MethodInvoker> queue = new ArrayBlockingQueue<>(100);
    private ISdkClient sdkClient;

    /**
     * Until init sets sdkClient, dispatch does nothing and calls wait in the queue. The init task
     * is handed to the UI thread before dispatch, so initSdk comes ahead of earlier queued calls.
     */
    public void init(final ISdkClient iSdkClient, final Context context, final String str, final Map<String, String> map, final SdkInitCallback sdkInitCallback, final InitCallback initCallback) {
        this.sdkClient = iSdkClient;
        SafetyTask initTask = new SafetyTask() {
            public void doTask() {
                try {
                    LOG.d(StringDecoder.decodeString(new byte[]{}, 20), StringDecoder.decodeString(new byte[]{}, 123));
                    SdkCallQueue.this.sdkClient.initSdk(context, str, map, sdkInitCallback, initCallback);
                } catch (Throwable th) {
                    LOG.e(StringDecoder.decodeString(new byte[]{}, 75), StringDecoder.decodeString(new byte[]{}, 62));
                    SdkManager.getInstance().getProxyClient().onCrash(th);
                }
            }
        };
        ThreadUtils.runOnUiThread(initTask);
        dispatch();
    }

    public void enqueue(MethodInvoker methodInvoker) {
        // offer never blocks the caller, even when 100 calls are already waiting.
        this.queue.offer(methodInvoker);
        dispatch();
    }

    private void dispatch() {
        LOG.d(StringDecoder.decodeString(new byte[]{}, 79), XorDecoder.decodeString(new byte[]{}, 15));
        if (!this.queue.isEmpty() && this.sdkClient != null) {
            LOG.d(XorDecoder.decodeString(new byte[]{}, 77), StringDecoder.decodeString(new byte[]{}, 116));
            ThreadUtils.runOnUiThread(new SafetyTask() {
                public void doTask() {
                    // The emptiness check repeats inside the task because several dispatch calls
                    // can post tasks while fewer calls remain; each task polls at most one.
                    if (!SdkCallQueue.this.queue.isEmpty()) {
                        ((MethodInvoker) SdkCallQueue.this.queue.poll()).invoke(SdkCallQueue.this.sdkClient);
                    }
                    SdkCallQueue.this.dispatch();
                }
            });
        }
    }
}
