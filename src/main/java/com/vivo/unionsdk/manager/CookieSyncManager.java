/*
 * Stores encrypted cookie strings per account key and replays them into the WebView CookieManager.
 * getInstance refreshes the static application context on every call, so it must be called before
 * the other methods read appContext. saveAccountCookie encrypts a cookie string under the
 * account's resolved key and records that key as the last account. syncCookies finds the current
 * account, falling back to the last saved one, decrypts its cookie string, splits it into name and
 * value pairs and sets each on one fixed URL before flushing.
 */
package com.vivo.unionsdk.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.unionsdk.cookie.CookieHelper;
import com.vivo.unionsdk.utils.CookieEncryptUtil;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import app.device.codec.XorDecoder;

public class CookieSyncManager {

    private static Context appContext;

    public static CookieSyncManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return CookieSyncHolder.getInstance();
    }

    private CookieSyncManager() {
    }

    public static final class CookieSyncHolder {
        private static final CookieSyncManager instance = new CookieSyncManager();

        public static CookieSyncManager getInstance() {
            return instance;
        }
    }

    /**
     * Each piece is split only at its first separator, so for "a<sep>b<sep>c" the key is "a" and
     * the value is "b<sep>c". Pieces without a separator are dropped, keys are trimmed but values
     * are not, and a repeated key keeps its last value.
     */
    private static Map<String, String> parseCookieString(String cookieStr) {
        Map<String, String> cookieMap = new HashMap<>();

        if (TextUtils.isEmpty(cookieStr)) {
            return cookieMap;
        }

        String[] cookies = cookieStr.split(XorDecoder.decode(new byte[]{}, 148));
        for (String cookie : cookies) {
            if (TextUtils.isEmpty(cookie)) {
                continue;
            }
            String[] keyValue = cookie.split(StringDecoder.decode(new byte[]{}, 215), 2);
            if (keyValue.length == 2) {
                String key = keyValue[0].trim();
                String value = keyValue[1];
                cookieMap.put(key, value);
            }
        }
        return cookieMap;
    }

    public String getLastAccount(){
        return CookieEncryptUtil.getLastAccount(appContext);
    }

    public boolean saveAccountCookie(PluginInfo account, String cookieString){
        boolean ret = false;
        String key = null;
        if(account != null){
            key = account.resolveKey();
        }
        // Returns false without touching storage for a null account, an empty resolved key or an
        // empty cookie string.
        if (TextUtils.isEmpty(key) ||
                TextUtils.isEmpty(cookieString)) {
            return ret;
        }
        try{
            boolean encrypted = CookieEncryptUtil.encrypt(appContext, key, cookieString);
            // Runs even when encrypt returns false; an exception from either call is logged and
            // leaves the result false.
            CookieEncryptUtil.updateLastAccount(appContext, key);
            ret = encrypted;
        }catch (Exception e){
            LOG.i(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 11) + e.toString());
        }
        return ret;
    }

    public void syncCookies(CookieCallback callback) {
        if (callback == null) {
            return;
        }
        String accountNick = null;
        // A null result leaves accountNick null, so the callback completes at once below.
        PluginInfo pluginInfo = CookieHelper.parseUserInfo(StringDecoder.decode(new byte[]{}, 168));
        if (pluginInfo != null) {
            accountNick = pluginInfo.resolveKey();
            // An empty key falls back to the last saved account, and that account is also sent to
            // AccountManager as a command.
            if (TextUtils.isEmpty(accountNick)) {
                accountNick = CookieEncryptUtil.getLastAccount(appContext);
                LOG.i(XorDecoder.decode(new byte[]{}, 10), XorDecoder.decode(new byte[]{}, 185) + accountNick);
                AccountManager.getInstance().sendCommand(accountNick);
            }
        }
        if (TextUtils.isEmpty(accountNick)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 32));
            callback.onComplete();
            return;
        }
        // The finally block calls onComplete once, whether the cookie is applied, absent or fails
        // inside this block.
        try {
            String cookieStr = CookieEncryptUtil.decrypt(appContext, accountNick);
            if (!TextUtils.isEmpty(cookieStr)) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                final Map<String, String> cookieMap = parseCookieString(cookieStr);
                for (Map.Entry<String, String> entry : cookieMap.entrySet()) {
                    CookieManager.getInstance().setCookie(StringDecoder.decode(new byte[]{}, 21),
                            entry.getKey() + XorDecoder.decode(new byte[]{}, 108) + entry.getValue());
                }
                // flush is used only from API level 21, so on older levels the cookies are not
                // forced to storage here.
                if (Build.VERSION.SDK_INT >= 21) {
                    CookieManager.getInstance().flush();
                }
            }
        } catch (Exception e) {
            LOG.e(XorDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 80) + e.toString());
        } finally {
            callback.onComplete();
        }
    }
}
