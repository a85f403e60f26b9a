package app.util;

public interface ResultListener {
    void onAgreed();
    void onDeclined();
    void onAlreadyShown();
}
