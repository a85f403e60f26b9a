package app.account.event.vivo;

public interface VivoErrorCallback {
    void onSuccess();
    void onError(int code, String msg);
}
