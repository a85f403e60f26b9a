package com.vivo.unionsdk.open;

/** A pay result: the CP's order number, the union order (trans) number, price and result code. */
public class OrderResultInfo {
    private String cpOrderNumber;
    private String transNo;
    private String productPrice;
    private int resultCode;

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder b = new Builder();
        if (payInfo != null) {
            b.cpOrderNumber(payInfo.getCpOrderNo()).transNo(payInfo.getTransNo()).productPrice(payInfo.getOrderAmount());
        }
        return b.build();
    }

    @Override
    public String toString() {
        return "OrderResultInfo{" + cpOrderNumber + "," + transNo + "," + productPrice + "," + resultCode + "}";
    }

    public static class Builder {
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder cpOrderNumber(String v) {
            info.cpOrderNumber = v;
            return this;
        }

        public Builder transNo(String v) {
            info.transNo = v;
            return this;
        }

        public Builder productPrice(String v) {
            info.productPrice = v;
            return this;
        }

        public Builder resultCode(int v) {
            info.resultCode = v;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}
