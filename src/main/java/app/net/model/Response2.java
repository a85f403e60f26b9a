package app.net.model;

// One order as the order service returns it.
public class Response2 {
    public String key;
    public String orderId;
    public String productId;
    public String productName;
    public String price;
    public int payType;
    public long orderTime;
    public String extra;

    public String getKey() {
        return key;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getPrice() {
        return price;
    }

    public int getPayType() {
        return payType;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public String getExtra() {
        return extra;
    }
}
