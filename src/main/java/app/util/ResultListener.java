package app.util;

public interface ResultListener {
    void onAccepted();
    void onAlreadyShown();
}
