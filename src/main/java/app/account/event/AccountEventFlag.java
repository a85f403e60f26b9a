package app.account.event;

public interface AccountEventFlag {
}
