package app.account.callback;

/** The promo service (app.service.ServiceBridge), told of the game activity's configuration changes. */
public interface ServiceListener {
    void requestAd(boolean request);

    void hideDialog();

    void showDialog();

    default void onConfigChanged() {
    }
}
