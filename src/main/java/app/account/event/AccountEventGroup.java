package app.account.event;

public interface AccountEventGroup {
}
