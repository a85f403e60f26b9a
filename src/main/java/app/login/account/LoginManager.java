/*
 * Wraps the union SDK's account login and relays its login, cancel and logout events to both the
 * caller of login and a shared callback field. It also keeps a token and a list of one-shot result
 * callbacks. addResultCallback registers a callback and schedules dispatchResult, which hands
 * every waiting callback the token and then drops it, using a stored preference when the token is
 * null or empty. agreePrivacy reports consent to the SDK once, and only after SdkCore says the
 * user agreed. All of this state sits on the instance returned by getInstance.
 */
package app.login.account;

import android.app.Activity;
import android.content.Context;

import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.concurrent.CopyOnWriteArrayList;

import app.account.event.vivo.VivoAccountCallback2;
import app.account.event.vivo.VivoResultCallback;
import app.assets.loader.LogUtils;
import app.assets.loader.MainThreadUtil;
import app.assets.loader.MmkvPrefs;
import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;
import app.metrics.SdkCore;

public class LoginManager {
    public static LoginManager instance;
    /**
     * A long-lived listener that receives every account event in addition to the callback passed
     * to each login call.
     */
    public VivoAccountCallback2 callback;
    public String token = null;
    /**
     * Holds callbacks waiting for the token, each one removed after it is called. Iteration over
     * this list runs on a snapshot, so removing entries inside the loop skips none.
     */
    public CopyOnWriteArrayList<VivoResultCallback> resultCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Set once consent has been passed to the SDK, so later agreePrivacy calls return early.
     */
    public boolean privacyAgreed = false;

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                instance = new LoginManager();
            }
        }
        return instance;
    }

    public void login(Activity activity, VivoAccountCallback2 callback) {
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 240),
                StringDecoder.decodeString(new byte[]{}, 99));
        // Each event goes first to the callback argument and then to the callback field; whichever
        // of the two is null is skipped.
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String userName, String openId, String authToken) {
                LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 115),
                        StringDecoder.decodeString(new byte[]{}, 124) + openId);
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setOpenId(openId);
                loginInfo.setAuthToken(authToken);
                loginInfo.setUserName(userName);
                if (callback != null) {
                    callback.onVivoAccountLogin(userName, openId, authToken);
                }
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.onVivoAccountLogin(userName, openId, authToken);
                }
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 42),
                        StringDecoder.decodeString(new byte[]{}, 127));
                if (callback != null) {
                    callback.onVivoAccountLoginCancel();
                }
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.onVivoAccountLoginCancel();
                }
            }

            @Override
            public void onVivoAccountLogout(int retCode) {
                LogUtils.logDebugText(StringDecoder.decodeString(new byte[]{}, 161),
                        StringDecoder.decodeString(new byte[]{}, 108) + retCode);
                if (callback != null) {
                    callback.onVivoAccountLogout(retCode);
                }
                if (LoginManager.this.callback != null) {
                    LoginManager.this.callback.onVivoAccountLogout(retCode);
                }
            }
        });
    }

    public void addResultCallback(VivoResultCallback resultCallback) {
        // A callback already in the list is not added twice, but a dispatch is still scheduled.
        if (!resultCallbacks.contains(resultCallback)) {
            resultCallbacks.add(resultCallback);
        }
        // When the stored flag is true the token is sent at once. Otherwise the Runnable reads the
        // token field only when it runs after 2000 ms, so a setToken call within that delay
        // changes what is delivered.
        if (MmkvPrefs.getBoolean(XorDecoder.decodeString(new byte[]{}, 153), false)) {
            dispatchResult(token);
        } else {
            MainThreadUtil.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    dispatchResult(token);
                }
            }, 2000L);
        }
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void dispatchResult(String token) {
        // A null or empty argument is replaced by the stored string, with "" as the default.
        this.token = token;
        if (token == null || token.isEmpty()) {
            this.token = MmkvPrefs.getString(XorDecoder.decodeString(new byte[]{}, 47), "");
        }
        if (resultCallbacks == null) {
            return;
        }
        // Every waiting callback, including ones registered by earlier calls, gets the same token
        // and is then removed, so each registration fires once.
        for (VivoResultCallback callback : resultCallbacks) {
            if (callback != null) {
                callback.onResult(this.token);
            }
            resultCallbacks.remove(callback);
        }
    }

    public void agreePrivacy(Context context) {
        if (privacyAgreed) {
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 23),
                    StringDecoder.decodeString(new byte[]{}, 202));
            return;
        }
        // SdkCore is asked again on each call until it answers true; a false answer leaves
        // privacyAgreed unset, so a later call can retry.
        boolean agreed = SdkCore.sharedInstance().isAgreed();
        LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 6),
                XorDecoder.decodeString(new byte[]{}, 98) + agreed);
        if (agreed) {
            LogUtils.logDebug(StringDecoder.decodeString(new byte[]{}, 181),
                    XorDecoder.decodeString(new byte[]{}, 64));
            privacyAgreed = true;
            VivoUnionSDK.onPrivacyAgreed(context);
        }
    }
}
