package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

import app.device.codec.StringDecoding.StringDecoder;
import app.device.codec.StringDecoding.XorDecoder;

public class MessageDispatcher  extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();
    public synchronized int getListenerCount() {
        return this.listeners.size();
    }
    public  Vector<MessageDispatcher.MessageListener> listeners = new Vector<>();
    public MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(MessageDispatcher.TAG,XorDecoder.decodeString(new byte[]{},134));
    }

    // 单例模式
    public static MessageDispatcher getInstance() {
        return InstanceHolder.getInstance();

    }


    // 从后往前依次通知监听器
    public final void notifyListeners(Message msg){

        Object[] temListeners = listeners.toArray();
        for (int i = temListeners.length - 1; i >= 0; i--){
            ((MessageDispatcher.MessageListener)temListeners[i]).handleMsg(msg);
        }

    }

    public interface MessageListener {
        void handleMsg(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(getListenerCount() > 0) {
            notifyListeners(msg);
        }else {
            Log.e(MessageDispatcher.TAG,StringDecoder.decodeString(new byte[]{},58));
        }
    }

    public static class InstanceHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return MessageDispatcher.InstanceHolder.INSTANCE;
        }
    }
}
