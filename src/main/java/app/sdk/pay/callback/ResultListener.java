package app.sdk.pay.callback;

import app.net.model.Request2;
import app.net.model.Response2;

/** Told when an order has been delivered to the game (secure: confirmed by the order store). */
public interface ResultListener {
    void onResult(Request2 request, Response2 response);
}
