package app.device.info;

import java.util.HashMap;

/**
 * One purchase as the pay layer carries it. retryCount holds the price in fen and
 * returnUrl the product name, as the channels fill them; status 0 paid, 1 failed,
 * 2 cancelled, -2 not started.
 */
public class PayOrder {
    private String payId;
    private String orderId;
    private String tradeId;
    private String outTradeNo;
    private String notifyUrl;
    private String returnUrl;
    private String productName;
    private String description;
    private String extraInfo;
    private String message;
    private String statusMessage;
    private int retryCount;
    private int payType;
    private int orderState;
    private int status = -1;

    public PayOrder() {
    }

    public PayOrder(HashMap<String, String> map) {
        payId = map.get("payId");
        orderId = map.get("orderId");
        tradeId = map.get("tradeId");
        outTradeNo = map.get("outTradeNo");
        notifyUrl = map.get("notifyUrl");
        returnUrl = map.get("returnUrl");
        productName = map.get("productName");
        description = map.get("description");
        extraInfo = map.get("extraInfo");
        retryCount = parse(map.get("retryCount"));
        payType = parse(map.get("payType"));
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    public static HashMap<String, String> toMap(PayOrder o) {
        HashMap<String, String> m = new HashMap<String, String>();
        m.put("payId", o.payId);
        m.put("orderId", o.orderId);
        m.put("tradeId", o.tradeId);
        m.put("outTradeNo", o.outTradeNo);
        m.put("notifyUrl", o.notifyUrl);
        m.put("returnUrl", o.returnUrl);
        m.put("productName", o.productName);
        m.put("description", o.description);
        m.put("extraInfo", o.extraInfo);
        m.put("retryCount", String.valueOf(o.retryCount));
        m.put("payType", String.valueOf(o.payType));
        return m;
    }

    public String getPayId() { return payId; }
    public void setPayId(String v) { payId = v; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String v) { orderId = v; }
    public String getTradeId() { return tradeId; }
    public void setTradeId(String v) { tradeId = v; }
    public String getOutTradeNo() { return outTradeNo; }
    public void setOutTradeNo(String v) { outTradeNo = v; }
    public String getNotifyUrl() { return notifyUrl; }
    public void setNotifyUrl(String v) { notifyUrl = v; }
    public String getReturnUrl() { return returnUrl; }
    public void setReturnUrl(String v) { returnUrl = v; }
    public String getProductName() { return productName != null ? productName : returnUrl; }
    public void setProductName(String v) { productName = v; }
    public String getDescription() { return description; }
    public void setDescription(String v) { description = v; }
    public String getExtraInfo() { return extraInfo; }
    public void setExtraInfo(String v) { extraInfo = v; }
    public String getMessage() { return message; }
    public void setMessage(String v) { message = v; }
    public String getStatusMessage() { return statusMessage; }
    public void setStatusMessage(String v) { statusMessage = v; }
    public int getRetryCount() { return retryCount; }
    public void setRetryCount(int v) { retryCount = v; }
    public int getPayType() { return payType; }
    public void setPayType(int v) { payType = v; }
    public int getOrderState() { return orderState; }
    public void setOrderState(int v) { orderState = v; }
    public int getStatus() { return status; }
    public void setStatus(int v) { status = v; }
}
