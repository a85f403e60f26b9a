package app.device.info;

public class PayOrder {
}
