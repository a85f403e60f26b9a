package app.device.info;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import app.account.event.vivo.VivoErrorCallback;
import app.net.model.LabeledCount;

/**
 * Singleton holding the listeners that are told about results.
 */
public class ListenerRegistry {

    public static ListenerRegistry instance;
    public CopyOnWriteArrayList<VivoErrorCallback> listeners = new CopyOnWriteArrayList<VivoErrorCallback>();

    public static ListenerRegistry getInstance() {
        if (instance == null) {
            synchronized (ListenerRegistry.class) {
                if (instance == null) {
                    instance = new ListenerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Dispatch an event to all registered listeners.
     *
     * Outcome code 0 or 2 maps to onSuccess(); anything else maps to
     * onError(-1, message). Null listener entries are skipped.
     */
    public void dispatch(LabeledCount result) {
        if (result == null) {
            return;
        }
        Iterator<VivoErrorCallback> it = listeners.iterator();
        while (it.hasNext()) {
            VivoErrorCallback listener = it.next();
            if (listener == null) {
                continue;
            }
            int code = result.getCount();
            if (code == 0 || code == 2) {
                listener.onSuccess();
            } else {
                listener.onError(-1, result.getLabel());
            }
        }
    }

    /**
     * Does nothing.
     */
    public void onResult(LabeledCount result) {
    }
}
