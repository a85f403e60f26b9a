package app.device.info;

public class SessionManager {
}
