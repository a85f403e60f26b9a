/*
 * getInstance lazily creates one shared notifier, without locking, whose dispatchResult forwards a
 * success flag to the single listener set last. setListener must be called before dispatchResult,
 * which calls the listener without a null check.
 */
package app.lifecycle2;

import app.device.codec.StringDecoder;

public class ResultNotifier {

    public static ResultNotifier instance;

    public  ResultNotifier() {
        StringDecoder.decodeString(new byte[]{}, 195);
    }

    public static ResultNotifier getInstance() {
        if(instance == null) instance  = new ResultNotifier();
        return instance;
    }

    public ResultListener listener = null;

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void dispatchResult(boolean isSuccess) {
        listener.onResponse(isSuccess);
    }

    public interface ResultListener {
        void onResponse(boolean isSuccess);
    }
}
