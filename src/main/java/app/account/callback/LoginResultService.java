package app.account.callback;

public interface LoginResultService {
}
