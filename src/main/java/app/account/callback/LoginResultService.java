package app.account.callback;

import app.account.event.vivo.VivoResultCallback;

/** Hands the sign-in token to callers once it is known. */
public interface LoginResultService {
    void addCallback(VivoResultCallback callback);
}
