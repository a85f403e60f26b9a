package app.account.callback;

import android.content.Context;

import app.account.event.AccountEventType;

public interface AccountListener {

    void startLogin(Context context, String mode);

    void notifyResult(int state, AccountEventType operation);

    void reportStatus(boolean verifyFlag, String source);
}
