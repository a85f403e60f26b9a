package app.device.order;

/** A paid order the game has taken delivery of. */
public class ConsumeRecord {
    private final String orderId;
    private final String productId;
    private final String price;
    private final int payType;
    private final String extra;

    public ConsumeRecord(String orderId, String productId, String price, int payType, String extra) {
        this.orderId = orderId;
        this.productId = productId;
        this.price = price;
        this.payType = payType;
        this.extra = extra;
    }

    public String getOrderId() { return orderId; }
    public String getProductId() { return productId; }
    public String getPrice() { return price; }
    public int getPayType() { return payType; }
    public String getExtra() { return extra; }
}
