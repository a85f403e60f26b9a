package app.account.event;

public interface AccountEventOp {
}
