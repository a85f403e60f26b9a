package app.device.order;

public class ConsumeRecord {
}
