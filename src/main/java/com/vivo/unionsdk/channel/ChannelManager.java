/*
 * Keeps one process-wide copy of the app's channel info and hands it to registered
 * ChannelInfoCallback listeners. init must run first: it stores the application context and either
 * restores saved info and status from ChannelStore or starts a fresh load. The first onReadResult
 * saves and reports the info and, if listeners are waiting, asks ServerRequest about it. The
 * server's code updates status, and notifyCallbacks then delivers one result to the queued
 * listeners on the main thread and empties the list.
 */
package com.vivo.unionsdk.channel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ChannelStore;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.SendChannelInfoCommand;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHolder;
import com.vivo.unionsdk.open.ChannelInfoCallback;
import com.vivo.unionsdk.report.ReportHelper;
import com.vivo.unionsdk.utils.LOG;
import com.vivounion.ic.channelreader.NetChannelReader;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class ChannelManager implements ChannelInfoCallback {
    private Context context;
    /**
     * The value is 0 before any answer or after an unexpected code, 1 after the server answered
     * with code 1, and 2 after code 0. Only 1 is saved to ChannelStore.
     */
    private int status; // 查询渠道后的状态，0、1、2
    private AtomicBoolean channelReady; // 渠道信息是否读取完毕
    private AtomicBoolean loading; // 渠道信息是否已经请求
    /**
     * Null or empty until restored in init or set by the first accepted onReadResult. Once it is
     * non-empty, loadChannelInfo does nothing.
     */
    private String channelInfo;
    private String fallbackChannel = null;
    /**
     * Bound to the main looper, so listeners are always invoked on the main thread.
     */
    private Handler mainHandler;

    /**
     * A Vector, so adds from any thread and the main-thread loop in notifyCallbacks each lock the
     * list for every operation.
     */
    private List<ChannelInfoCallback> callbacks; // 等待渠道信息的回调

    public interface ChannelCallback {
        void onChannelResult(int status, String channelInfo);
    }

    /**
     * The instance is built when this holder class is first initialized, which gives one lazily
     * created object without explicit locking.
     */
    public static class SingletonHolder {
        private static final ChannelManager instance = new ChannelManager();

        public static ChannelManager getInstance() {
            return instance;
        }
    }

    private ChannelManager() {
        channelReady = new AtomicBoolean(false);
        loading = new AtomicBoolean(false);
        status = 0;
        fallbackChannel = null;
        mainHandler = new Handler(Looper.getMainLooper());
        callbacks = new Vector<ChannelInfoCallback>();
    }

    public static ChannelManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    /**
     * Does nothing once info is known, before init has set a context, or while a request is marked
     * as loading. Otherwise it clears channelReady so that onReadResult accepts the reader's
     * answer.
     */
    public void loadChannelInfo() {
        if (!TextUtils.isEmpty(channelInfo)) {
            return;
        }
        if (context == null) {
            return;
        }
        if (loading.get()) {
            return;
        }
        channelReady.set(false);
        loading.set(true);
        // 请求渠道信息
        NetChannelReader.getChannelInfo(context, context.getPackageName(), this);
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so an Activity passed in is not
        // held.
        this.context = context.getApplicationContext();
        // 读取上次保存的渠道信息
        this.channelInfo = ChannelStore.getInstance(this.context).getChannelInfo();
        // 如果为空，重新读取渠道
        if (TextUtils.isEmpty(channelInfo)) {
            // Starts a fresh load with this object as the callback.
            ChannelInfoLoader.loadChannel(this.context, this);
        } else {
            LOG.d(XorDecoder.decodeString(new byte[]{},185), StringDecoder.decodeString(new byte[]{},102));
            // Restored info counts as ready, so later addCallback calls go straight to the server
            // query and a later onReadResult is ignored.
            channelReady.set(true);
            // 从Store中恢复状态
            status = ChannelStore.getInstance(this.context).getStatus();
        }
    }

    /**
     * 添加回调；渠道信息已读取时立即查询渠道信息
     */
    public void addCallback(ChannelInfoCallback callback) {
        // The listener is queued first so notifyCallbacks includes it. Before the info is ready,
        // it waits for onReadResult to start the query.
        callbacks.add(callback);
        if (channelReady.get()) {
            // 服务器拒绝过时直接回调
            if (status == 1) {
                // After a server rejection no new query is made, and notifyCallbacks substitutes
                // the stored channelInfo for the value passed here.
                notifyCallbacks(fallbackChannel);
            } else {
                requestChannelInfo();
            }
        } else {
            LOG.d(StringDecoder.decodeString(new byte[]{},229), XorDecoder.decodeString(new byte[]{},246));
        }
    }


    /**
     * 向服务端查询渠道，并通知回调
     */
    private void requestChannelInfo() {
        // With no info there is nothing to query, so listeners are still released with null, which
        // notifyCallbacks turns into an empty string.
        if (TextUtils.isEmpty(channelInfo)) {
            // 当无渠道信息时也需要一个回调通知，此处返回null
            notifyCallbacks(null);
            return;
        }

        ServerRequest.requestData(context.getPackageName(), channelInfo, new ChannelCallback() {
            @Override
            public void onChannelResult(int statusCode, String actualChannel) {
                // Only the rejection code is persisted, so after a restart that restores it,
                // addCallback answers without querying.
                switch (statusCode) {
                    case 0: // 获取渠道成功
                        status = 2;
                        break;
                    case 1: // 获取渠道失败
                        status = 1;
                        ChannelStore.getInstance(context).saveStatus(status);
                        break;
                    default:
                        status = 0;
                        // 上报这种异常情况
                        ReportHelper.reportEvent(context, XorDecoder.decodeString(new byte[]{},247), new String[]{String.valueOf(statusCode)});
                        break;
                }
                // Listeners get the server's channel for every code, except that for code 1
                // notifyCallbacks replaces it with channelInfo.
                notifyCallbacks(actualChannel);
            }
        });
    }

    /**
     * 只以第一次拿到的渠道信息为准。
     */
    @Override
    public void onReadResult(String channelInfo) {
        String str = StringDecoder.decodeString(new byte[]{},97) + callbacks.size();
        LOG.d(XorDecoder.decodeString(new byte[]{},5), str);

        // Only the first result is taken. Later ones are logged and dropped, unless
        // loadChannelInfo has cleared the flag again.
        if (channelReady.get()) {
            LOG.d(StringDecoder.decodeString(new byte[]{},242), XorDecoder.decodeString(new byte[]{},215));
            return;
        }
        channelReady.set(true);
        this.channelInfo = channelInfo;
        // 保存渠道信息
        ChannelStore.getInstance(context).saveChannelInfo(channelInfo);
        // Reporting is skipped when the info is empty or when the dynamic client is disabled.
        reportChannelInfo();
        // 有回调需要通知时请求一次渠道
        if (callbacks.size() > 0) {
            requestChannelInfo();
        }
    }

    /**
     * 上报当前渠道
     */
    private void reportChannelInfo() {
        if (TextUtils.isEmpty(channelInfo)) {
            return;
        }

        if (DynamicClientHolder.getInstance().isDisabled()) {
            return;
        }

        SendChannelInfoCommand command = new SendChannelInfoCommand();
        command.setParams(channelInfo);
        CommandClient.getInstance().sendCommandToServer(context.getPackageName(), command);
        String str = XorDecoder.decodeString(new byte[]{},134) + channelInfo;
        LOG.d(StringDecoder.decodeString(new byte[]{},19), str);
    }

    /**
     * Returns without posting when no one is waiting. status and channelInfo are read when the
     * runnable runs, not when it is posted, so changes made in between affect the result.
     */
    private void notifyCallbacks(final String actualChannel) {
        if (callbacks.size() == 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String result = actualChannel;
                if (result == null) {
                    result = "";
                }
                // 被拒绝时回调已有的渠道信息
                if (status == 1) {
                    result = channelInfo;
                }

                // Listeners added after the post but before this loop are also served. clear()
                // then removes every entry, so each listener hears at most one result.
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).onReadResult(result);
                }
                callbacks.clear();
                String str = XorDecoder.decodeString(new byte[]{},99) + result;
                LOG.d(XorDecoder.decodeString(new byte[]{},180), str);
            }
        });
    }
}
