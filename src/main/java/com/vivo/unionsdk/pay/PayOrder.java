package com.vivo.unionsdk.pay;

/** The signed-in account a payment is made for: open id, OAuth code and token. */
public class PayOrder {
    private final String openId;
    private final String oauthCode;
    private final String token;

    public PayOrder(String openId, String oauthCode, String token) {
        this.openId = openId;
        this.oauthCode = oauthCode;
        this.token = token;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOauthCode() {
        return oauthCode;
    }

    public String getToken() {
        return token;
    }
}
