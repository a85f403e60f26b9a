package app.account.event;

public interface AccountEventTag {
}
