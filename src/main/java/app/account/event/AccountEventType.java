package app.account.event;

public interface AccountEventType {
}
