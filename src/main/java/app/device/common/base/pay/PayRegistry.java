package app.device.common.base.pay;

/**
 * The signed-in player's paid total, when an account system keeps one; while
 * current is null the spending limit counts with its own stored usage.
 */
public class PayRegistry {
    public static PayRegistry current;
    private int paidAmount;

    public synchronized int getPaidAmount() {
        return paidAmount;
    }

    public synchronized void addPaidAmount(int amount) {
        paidAmount += amount;
    }
}
