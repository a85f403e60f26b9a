package app.device.info;

public class FeeInfo {
}
