package app.device.info;

public class PayManager {
}
