package app.device.info;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.assets.loader.PrefsHelper;
import app.device.order.ConsumeRecord;
import app.metrics.SdkCore;
import app.net.model.Envelope;
import app.net.model.Request2;
import app.net.model.Response2;
import app.sdk.pay.callback.ResultListener;

/**
 * The order store: orders by id, paid orders the game has not taken yet, the
 * named values (order numbers per product) kept until an order is delivered, and
 * the listeners told when one is.
 */
public class SessionManager {
    private static final String ORDER_KEY = "order.";
    private static SessionManager instance;
    private final Map<String, PayOrder> orders = new LinkedHashMap<String, PayOrder>();
    private final Map<String, List<Envelope>> callbacks = new LinkedHashMap<String, List<Envelope>>();
    private final List<ResultListener> listeners = new CopyOnWriteArrayList<ResultListener>();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            instance.loadOrders();
        }
        return instance;
    }

    public synchronized void saveOrder(PayOrder order) {
        if (order != null && order.getOrderId() != null) {
            orders.put(order.getOrderId(), order);
            storeOrder(order);
        }
    }

    // Each order is kept in the prefs as well, so that unshipped ones outlive a restart.
    private static void storeOrder(PayOrder o) {
        HashMap<String, String> m = PayOrder.toMap(o);
        m.values().removeAll(Collections.singleton(null));
        m.put("status", String.valueOf(o.getStatus()));
        prefs().edit().putString(ORDER_KEY + o.getOrderId(), new JSONObject(m).toString()).apply();
    }

    private void loadOrders() {
        for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
            if (!e.getKey().startsWith(ORDER_KEY)) {
                continue;
            }
            HashMap<String, String> m = PrefsHelper.parseStringMap(String.valueOf(e.getValue()));
            if (m.containsKey("status")) {
                PayOrder o = new PayOrder(m);
                o.setStatus(Integer.parseInt(m.get("status")));
                orders.put(o.getOrderId(), o);
            }
        }
    }

    public synchronized PayOrder findOrder(String orderId) {
        return orders.get(orderId);
    }

    /** Paid orders not yet delivered, oldest first. */
    public synchronized List<Response2> fetchItemList() {
        List<Response2> list = new ArrayList<Response2>();
        for (PayOrder o : orders.values()) {
            if (o.getStatus() == 0) {
                list.add(toResponse(o));
            }
        }
        return list;
    }

    private static Response2 toResponse(PayOrder o) {
        Response2 r = new Response2();
        r.key = o.getProductName();
        r.orderId = o.getOrderId();
        r.productId = o.getPayId();
        r.productName = o.getProductName();
        r.price = String.valueOf(o.getRetryCount());
        r.payType = o.getPayType();
        r.extra = o.getExtraInfo();
        return r;
    }

    /** Delivers a paid order: it leaves the unshipped list and the listeners are told. Null when none. */
    public ConsumeRecord findConsumeRecord(String orderId) {
        PayOrder o;
        synchronized (this) {
            o = orders.get(orderId);
            if (o == null || o.getStatus() != 0) {
                return null;
            }
            o.setStatus(3);
            storeOrder(o);
        }
        Response2 response = toResponse(o);
        for (ResultListener l : listeners) {
            l.onResult(new Request2(orderId, true), response);
        }
        return new ConsumeRecord(orderId, o.getPayId(), String.valueOf(o.getRetryCount()), o.getPayType(), o.getExtraInfo());
    }

    public void addCallback(ResultListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void registerCallback(String group, Envelope envelope) {
        List<Envelope> list = callbacks.get(group);
        if (list == null) {
            list = new ArrayList<Envelope>();
            callbacks.put(group, list);
        }
        list.add(envelope);
    }

    /** The value kept under the given name in the group, or null. */
    public synchronized Envelope findCallback(String group, String name) {
        List<Envelope> list = callbacks.get(group);
        if (list != null) {
            for (Envelope e : list) {
                if (e.getName() != null && e.getName().equals(name)) {
                    return e;
                }
            }
        }
        return null;
    }

    /** Drops the entries of the group whose name or value is the given key. */
    public synchronized void removeCallback(String group, String key) {
        List<Envelope> list = callbacks.get(group);
        if (list != null) {
            for (Iterator<Envelope> it = list.iterator(); it.hasNext(); ) {
                Envelope e = it.next();
                if (key != null && (key.equals(e.getName()) || key.equals(e.getValue()))) {
                    it.remove();
                }
            }
        }
    }

    private static SharedPreferences prefs() {
        return SdkCore.sharedInstance().getContext().getSharedPreferences("pay_session", Context.MODE_PRIVATE);
    }

    public void saveStoredValue(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    /** Adds the value to the comma-separated list kept under the key. */
    public void appendStoredValue(String key, String value) {
        String old = prefs().getString(key, "");
        saveStoredValue(key, old.isEmpty() ? value : old + "," + value);
    }

    public String getStoredValue(String key) {
        return prefs().getString(key, "");
    }
}
