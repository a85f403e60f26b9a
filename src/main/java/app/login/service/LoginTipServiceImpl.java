/*
 * Serves as the LoginResultService by passing each non-null callback to LoginManager's
 * addResultCallback and ignoring null ones.
 */
package app.login.service;

import com.razerdp.annotations.modules.ServiceImpl;

import app.account.callback.LoginResultService;
import app.account.event.vivo.VivoResultCallback;
import app.login.account.LoginManager;

@ServiceImpl
public class LoginTipServiceImpl implements LoginResultService {

    @Override
    public void addCallback(VivoResultCallback callback) {
        if (callback == null) {
            return;
        }
        LoginManager.getInstance().addResultCallback(callback);
    }
}
