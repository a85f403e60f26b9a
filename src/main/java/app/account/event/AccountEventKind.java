package app.account.event;

public interface AccountEventKind {
}
