package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** One payment as the game asks for it; amounts are in fen. */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String notifyUrl;
    private String orderAmount;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String transNo;
    private String accessOpenid;
    private String cpAgreementNo;
    private String uid;
    private String secondNum;
    private boolean withHoldPay;
    private boolean pushBySdk;
    private String expireTime;
    private final Map<String, String> extraMap = new HashMap<String, String>();

    public String getProductName() { return productName; }
    public String getProductDesc() { return productDesc; }
    public String getCpOrderNo() { return cpOrderNo; }
    public String getNotifyUrl() { return notifyUrl; }
    public String getOrderAmount() { return orderAmount; }
    public String getVivoSignature() { return vivoSignature; }
    public String getAppId() { return appId; }
    public String getExtInfo() { return extInfo; }
    public String getExtUid() { return extUid; }
    public String getTransNo() { return transNo; }
    public String getAccessOpenid() { return accessOpenid; }
    public String getCpAgreementNo() { return cpAgreementNo; }
    public Map<String, String> getExtraMap() { return extraMap; }
    public boolean isWithHoldPay() { return withHoldPay; }
    public boolean hasSecondNum() { return !TextUtils.isEmpty(secondNum); }
    public void setWithHoldPay(boolean v) { withHoldPay = v; }
    public void setPushBySdk(boolean v) { pushBySdk = v; }
    public void setUid(String v) { uid = v; }
    public void setTransNo(String v) { transNo = v; }
    public void setExtUid(String v) { extUid = v; }
    public void setToken(String v) { accessOpenid = v; }

    /** The key the pay callback is kept under until the result comes back. */
    public String getCallbackKey() {
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /** Old clients take the amount in yuan: fen to "y.ff". */
    public void unitConvert() {
        try {
            long fen = Long.parseLong(orderAmount);
            orderAmount = String.format(java.util.Locale.US, "%d.%02d", fen / 100, fen % 100);
        } catch (Exception ignored) {
        }
    }

    public Map<String, String> toMapParams() {
        Map<String, String> m = new HashMap<String, String>(extraMap);
        put(m, "productName", productName);
        put(m, "productDesc", productDesc);
        put(m, "cpOrderNumber", cpOrderNo);
        put(m, "notifyUrl", notifyUrl);
        put(m, "orderAmount", orderAmount);
        put(m, "vivoSignature", vivoSignature);
        put(m, "appId", appId);
        put(m, "extInfo", extInfo);
        put(m, "extuid", extUid);
        put(m, "transNo", transNo);
        put(m, "accessOpenid", accessOpenid);
        put(m, "uid", uid);
        put(m, "expireTime", expireTime);
        m.put("pushBySdk", String.valueOf(pushBySdk));
        return m;
    }

    private static void put(Map<String, String> m, String k, String v) {
        if (v != null) {
            m.put(k, v);
        }
    }

    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String v) { info.productName = v; return this; }
        public Builder setProductDesc(String v) { info.productDesc = v; return this; }
        public Builder setCpOrderNo(String v) { info.cpOrderNo = v; return this; }
        public Builder setNotifyUrl(String v) { info.notifyUrl = v; return this; }
        public Builder setOrderAmount(String v) { info.orderAmount = v; return this; }
        public Builder setVivoSignature(String v) { info.vivoSignature = v; return this; }
        public Builder setAppId(String v) { info.appId = v; return this; }
        public Builder setExtInfo(String v) { info.extInfo = v; return this; }
        public Builder setExtUid(String v) { info.extUid = v; return this; }
        public Builder setExpireTime(String v) { info.expireTime = v; return this; }
        public Builder appendExtParams(String k, String v) { info.extraMap.put(k, v); return this; }

        public VivoPayInfo build() {
            return info;
        }
    }
}
