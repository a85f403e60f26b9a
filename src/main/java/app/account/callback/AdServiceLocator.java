package app.account.callback;

public interface AdServiceLocator {
}
