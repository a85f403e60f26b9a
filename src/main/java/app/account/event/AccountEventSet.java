package app.account.event;

public interface AccountEventSet {
}
