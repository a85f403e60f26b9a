package com.paybridge;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.device.info.FeeInfo;
import app.device.info.PayManager;
import app.device.info.PayOrder;
import app.metrics.SdkCore;
import com.OOoo.oo.payment.PayBase;

/** The game's pay requests turned into orders for PayManager; the trade id listener hears each new order. */
public final class StatsReporter {
    private static PayManager.TradeIdListener tradeIdListener;

    public static void setPayResultCallback(PayManager.PayResultCallback callback) {
        PayManager.getSharedInstance().setPayResultCallback(callback);
    }

    public static void setTradeIdListener(PayManager.TradeIdListener listener) {
        tradeIdListener = listener;
    }

    public static int getDefaultPayType() {
        return PayManager.getSharedInstance().getDefaultPayType();
    }

    /** The default channel's market attribute (0 without a channel). */
    public static int getMarketType() {
        PayBase c = PayManager.getSharedInstance().getPayChannel(getDefaultPayType());
        return c == null ? 0 : c.getPayAttribute();
    }

    public static int getPayOperator() {
        return getDefaultPayType();
    }

    public static void orderPay(String itemId, int amount, int payType, String extra, String extra2) {
        PayOrder order = new PayOrder();
        order.setPayId(itemId);
        order.setRetryCount(amount);
        order.setPayType(payType);
        order.setDescription(extra);
        order.setExtraInfo(extra2);
        pay(order);
    }

    /** An order given as JSON in PayOrder's map form. */
    public static void orderPayJson(String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject o = new JSONObject(json);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String k = it.next();
                map.put(k, o.optString(k));
            }
        } catch (Exception e) {
            return;
        }
        PayOrder order = new PayOrder(map);
        if (order.getPayType() == 0) {
            order.setPayType(getDefaultPayType());
        }
        pay(order);
    }

    private static void pay(PayOrder order) {
        PayBase channel = PayManager.getSharedInstance().getPayChannel(order.getPayType());
        FeeInfo fees = channel == null ? null : channel.getFeeInfo();
        FeeInfo.FeeItem item = fees == null ? null : fees.getFeeItem(order.getPayId());
        if (item != null && order.getReturnUrl() == null) {
            order.setReturnUrl(item.getName());
        }
        String orderId = order.getPayId() + "_" + System.currentTimeMillis();
        order.setOrderId(orderId);
        order.setTradeId(orderId);
        order.setOutTradeNo(orderId);
        if (tradeIdListener != null) {
            tradeIdListener.onStart();
        }
        PayManager.getSharedInstance().pay(SdkCore.sharedInstance().getActivity(), order);
        if (tradeIdListener != null) {
            tradeIdListener.onTradeId(order);
        }
    }
}
