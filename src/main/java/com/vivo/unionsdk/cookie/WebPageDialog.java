/*
 * Shows a web page inside a dialog and gives that page a JavaScript bridge for account login and
 * logout, payment results, anti-addiction, history clearing and cookie control. init builds the
 * views, configures the WebView, reads the action type and kill-on-back flag from params, and
 * loads the start URL. loadUrl attaches JsBridge only when isTrustedUrl accepts the URL. Every
 * bridge method except close checks currentUrl again, and loadUrl and shouldOverrideUrlLoading
 * update it as navigation goes on. onDestroy first runs handleActionType, which reports a login
 * failure or dispatches a pending pay result, then tears down the WebView.
 */
package com.vivo.unionsdk.cookie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.sdkplugin.PluginManager;
import com.vivo.sdkplugin.model.PluginInfo;
import com.vivo.sdkplugin.model.PluginRegistry;
import com.vivo.unionsdk.dynamic.stability.StabilityMonitor;
import com.vivo.unionsdk.manager.AccountManager;
import com.vivo.unionsdk.manager.CookieSyncManager;
import com.vivo.unionsdk.manager.UnionSdkManager;
import com.vivo.unionsdk.pay.PayManager;
import com.vivo.unionsdk.ui.BaseDialog;
import com.vivo.unionsdk.utils.DensityUtil;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;
import java.util.Map;

import app.device.codec.StringDecoder;
import strings.runtime.internal.codec.impl.TextDecoder;

/**
 * 内嵌网页的dialog
 */
public class WebPageDialog extends BaseDialog {

    /**
     * Created in initViews and set to null in onDestroy, so code that may run after destruction
     * goes through getWebView with a null check.
     */
    private android.webkit.WebView webView;
    private TextView errorView;
    /**
     * URL last loaded by loadUrl, with the extra parameter appended; getUrl2 returns it when
     * logout stats are reported.
     */
    private String url;
    private ProgressBar progressBar;
    /**
     * Stays -1 unless the params hold a parsable integer; handleActionType acts only on 0 and 1.
     */
    private int actionType = -1;
    /**
     * Volatile because JavascriptInterface methods run on a WebView background thread, while
     * WebViewClient callbacks write this field on the UI thread.
     */
    private volatile String currentUrl; // 当前正要加载和已经加载的url
    /**
     * Set by the bridge clearHistory call when its argument is nonzero, and consumed by the next
     * doUpdateVisitedHistory.
     */
    private boolean historyClearPending; // clear web history on next history update
    /**
     * Set by onVivoAccountLogin; in handleActionType case 0 it keeps a login failure from being
     * reported after a successful login.
     */
    private boolean accountLoggedIn; // has logged in
    /**
     * Read only in onBackPressed, once the WebView has no back history left.
     */
    private boolean killOnBack = false;

    public WebPageDialog(Activity activity, Map<String, String> params) {
        super(activity, params);
    }

    @Override
    public void init() {
        // requestWindowFeature must run before initViews calls setContentView, because Android
        // rejects window features requested after content has been added.
        super.init();
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        setupWebView();
        setActionType(params.get(StringDecoder.decode(new byte[]{}, 6)));
        loadUrl(params.get(TextDecoder.decode(new byte[]{}, 227)));
        // Boolean.parseBoolean gives true only for "true" in any letter case, so any other value
        // leaves the flag false.
        if (!TextUtils.isEmpty(params.get(TextDecoder.decode(new byte[]{}, 201)))) {
            killOnBack = Boolean.parseBoolean(params.get(StringDecoder.decode(new byte[]{}, 255)));
        }
    }

    private void initViews() {
        // 界面初始化
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        RelativeLayout root = new RelativeLayout(activity);
        webView = new WebView(activity);
        RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // The web view fills the root; the error view added next has the same size and lies above
        // it.
        root.addView(webView, webViewParams);
        errorView = new TextView(activity);
        RelativeLayout.LayoutParams errorViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        errorViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        root.addView(errorView, errorViewParams);
        errorView.setText(StringDecoder.decode(new byte[]{}, 161));
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        errorView.setVisibility(View.GONE);
        // While the error view is shown, every touch is consumed so the page cannot handle it, and
        // lifting the finger hides the error and reloads.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getErrorView().getVisibility() == View.VISIBLE) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        getErrorView().setVisibility(View.GONE);
                        if (getWebView() != null) {
                            getWebView().reload();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Added last, so the 2dp horizontal bar sits at the top edge above both the page and the
        // error view.
        progressBar = new ProgressBar(activity, null,
                android.R.attr.progressBarStyleHorizontal);
        int progressBarHeight = DensityUtil.dip2px(activity, 2.0F);
        root.addView(progressBar, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, progressBarHeight));

        activity.setContentView(root);
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void setupWebView() {
        // webview配置
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The setCacheMode call further down replaces this one, so pages load with LOAD_NO_CACHE.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setLoadsImagesAutomatically(true); // 开启图片自动加载附加功能
        settings.setDefaultTextEncodingName(StringDecoder.decode(new byte[]{}, 170));
        settings.setAppCachePath(activity.getCacheDir().getAbsolutePath()); // 设置缓存路径
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollBarEnabled(false);  // 滚动条
        webView.setVerticalScrollBarEnabled(false);

        // These removals run before any interface is added here, so only names registered
        // elsewhere on this WebView could be affected.
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 219));
        webView.removeJavascriptInterface(StringDecoder.decode(new byte[]{}, 146));
        webView.removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 188));

        webView.setWebViewClient(new WebViewClient() { // 不调用系统浏览器
            // clearHistory is done here, after the new entry is recorded, so the page just reached
            // is the only entry kept and back navigation cannot return past it.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if (historyClearPending) {
                    if (getWebView() != null) {
                        historyClearPending = false;
                        getWebView().clearHistory();
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LOG.d(TextDecoder.decode(new byte[]{}, 217), TextDecoder.decode(new byte[]{}, 18) + url);
                getProgressBar().setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                getProgressBar().setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failure of the top-level document swaps the page and shows the error
                // view; failed images or scripts leave the page as it is.
                if (request.isForMainFrame()) {
                    view.loadUrl(StringDecoder.decode(new byte[]{}, 7));
                    getErrorView().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false for a null URL leaves the WebView to its default handling.
                if (url == null) {
                    return false;
                }
                LOG.d(TextDecoder.decode(new byte[]{}, 239), TextDecoder.decode(new byte[]{}, 37) + url);
                // Network URLs go on only if UrlHostChecker accepts them; returning true for a
                // rejected URL cancels the navigation.
                if (URLUtil.isNetworkUrl(url)) {
                    if (!UrlHostChecker.isAllowedUrl(url)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 164), TextDecoder.decode(new byte[]{}, 164));
                        return true;
                    }
                } else {
                    // A non-network URL is never loaded in the WebView; it is handed to the system
                    // as an Intent. If no activity can take it, the exception is only logged, and
                    // true is still returned.
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, 140), uri);
                        getRootActivity().startActivity(intent);
                    } catch (Exception e) {
                        LOG.d(TextDecoder.decode(new byte[]{}, 155), e.getMessage());
                    }
                    return true;
                }
                // currentUrl changes before the load starts, so bridge calls from the new page are
                // checked against its own URL.
                currentUrl = url;
                String oldUrl = view.getUrl();
                LOG.d(StringDecoder.decode(new byte[]{}, 69), TextDecoder.decode(new byte[]{}, 38) + oldUrl);

                // With no current page there is nothing to put in a header, so the URL loads
                // plainly. Otherwise the cleaned current URL goes into a header, and if building
                // it throws, the load falls back to a plain one.
                if (TextUtils.isEmpty(oldUrl)) {
                    view.loadUrl(url);
                } else {
                    HashMap<String, String> extraHeaders;
                    try {
                        String tmpUrl = UrlHelpers.getPureUrl(view.getUrl());
                        extraHeaders = new HashMap<>();
                        extraHeaders.put(StringDecoder.decode(new byte[]{}, 106), tmpUrl);
                        view.loadUrl(url, extraHeaders);
                    } catch (Exception e) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 163), TextDecoder.decode(new byte[]{}, 115), e);
                        view.loadUrl(url);
                    }
                }
                // True, because the load was already started above and the WebView must not start
                // it a second time.
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype, long contentLength) {
                // A download whose URL equals the current page means navigating there only
                // produced a file, so after handing it to the browser the WebView goes back to the
                // page before it.
                if (TextUtils.equals(url, webView.getUrl())) {
                    Helpers.openByBrowser(getBaseActivity(), url);
                    webView.goBack();
                } else {
                    Helpers.openByBrowser(getBaseActivity(), url);
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, the ProgressBar default maximum, so it is passed
                // on without scaling.
                getProgressBar().setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Null or empty URLs, non-network schemes, URLs carrying user info and hosts that contain the
     * marker string are all rejected. Otherwise the URL passes only when its host ends with an
     * entry of hosts.
     */
    private boolean isTrustedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!URLUtil.isNetworkUrl(url)) {
                return false;
            }
            String[] hosts = {};
            Uri uri = Uri.parse(url);
            if (uri.getUserInfo() == null) {
                String host = uri.getHost();
                LOG.d(TextDecoder.decode(new byte[]{}, 215), TextDecoder.decode(new byte[]{}, 225) + host);
                if (!host.contains(StringDecoder.decode(new byte[]{}, 149))) {
                    for (String h : hosts) {
                        if (host.endsWith(h)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @SuppressLint("AddJavascriptInterface")
    public void loadUrl(final String targetUrl) {
        // An empty target returns at once, without touching the WebView or currentUrl.
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        // An untrusted target drops a JavaScript interface and returns without loading, so the
        // WebView keeps whatever page it had.
        if (!isTrustedUrl(targetUrl)) {
            if (webView != null) {
                webView.removeJavascriptInterface(TextDecoder.decode(new byte[]{}, 65));
            }
            return;
        }
        if (webView != null) {
            // The bridge is attached before the load starts, so the page can call it from the
            // moment its scripts run.
            webView.addJavascriptInterface(new JsBridge(), TextDecoder.decode(new byte[]{}, 174));
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put(TextDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 170));
            // The parameter is appended before stats are reported and currentUrl is set, so both
            // see the final URL that is loaded.
            url = UrlHelpers.appendParams(targetUrl, extraParams);
            CookieHelper.reportStats(activity, url);
            currentUrl = url;
            webView.loadUrl(url);
        }
    }

    /**
     * js接口，相关实现
     */
    public class JsBridge {

        /**
         * The flag is set before anything else, so it is already true when finish leads to
         * onDestroy and handleActionType. Cookie and user info are both parsed from the same JSON.
         * Notification and finish are posted to the UI thread; the cookie is saved on a worker
         * thread, with no order kept between the two.
         */
        @JavascriptInterface
        public void onVivoAccountLogin(final String encodeJson) {
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                WebPageDialog.this.accountLoggedIn = true;
                final String cookie = CookieHelper.getCookie2(encodeJson);
                final PluginInfo pluginInfo = CookieHelper.parseUserInfo(encodeJson);
                AccountManager.getInstance().setLoginInfo(pluginInfo);
                PluginRegistry.getInstance().register(getPackageName(), pluginInfo, null);
                ThreadUtils.runOnUiThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        // Result code 0 together with pluginInfo marks success; handleActionType
                        // reports the failure case with 1 and null.
                        AccountManager.getInstance().notifyLoginResult(0, pluginInfo, -1);
                        PayManager.getInstance().setOrderInfo(encodeJson);
                        WebPageDialog.this.finish();
                    }
                });
                ThreadUtils.runOnWorkerThread(new SafetyTask() {
                    @Override
                    public void doTask() {
                        CookieSyncManager.getInstance(getActivity()).saveAccountCookie(pluginInfo, cookie);
                    }
                });
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void onVivoAccountLogout(int type) {
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                // Only type 1 does anything. clearAllCookie runs its own URL check again, and
                // stats are reported for the url field, not for currentUrl.
                if (type == 1) {
                    clearAllCookie();
                    if (getWebView() != null) {
                        CookieHelper.reportStats(getHostActivity(), getUrl2());
                    }
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        /**
         * The log line runs before the URL check, so every call is logged, trusted or not.
         */
        @JavascriptInterface
        public void doAntiAddiction(String json, boolean needLogin) {
            // 调起防沉迷接口
            LOG.i(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 158));
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                PluginManager.getInstance().antiAddiction(getParentActivity()
                        .getApplicationContext(), json, needLogin);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void close() {
            WebPageDialog.this.finish();
        }

        @JavascriptInterface
        public void onPayResult(int requestCode, String resultData, String responseCode) {
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                PayManager.getInstance().recordResult(requestCode, resultData, responseCode);
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void restartPay(String resultData, String responseCode) {
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                LOG.d(StringDecoder.decode(new byte[]{}, 239),
                        StringDecoder.decode(new byte[]{}, 101) + resultData
                                + StringDecoder.decode(new byte[]{}, 122) + responseCode);
                // resultData and responseCode are only logged; resumePay gets just the activity.
                PayManager.getInstance().resumePay(getOwnerActivity());
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void forceKillGame() {
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                Helpers.killCurrentProcess();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public String getFingerCode() {
            // The page gets an empty string both when the URL check fails and when the lookup
            // throws.
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return "";
                }
                return UnionSdkManager.getInstance().getAccountId();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
            return "";
        }

        @JavascriptInterface
        public void clearHistory(int delayTime) {
            try {
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                // Only whether the argument is zero matters; no delay is applied. Zero clears
                // history on the WebView thread through post; any other value, such as 500, sets
                // historyClearPending so history is cleared on the next doUpdateVisitedHistory.
                if (delayTime == 0) {
                    if (getWebView() != null) {
                        getWebView().post(new Runnable() {
                            @Override
                            public void run() {
                                getWebView().clearHistory();
                            }
                        });
                    }
                } else {
                    historyClearPending = true;
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void clearAllCookie() {
            try {
                // This log line also runs before the URL check.
                LOG.e(TextDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 48));
                if (!checkTrustedUrl(currentUrl)) {
                    return;
                }
                CookieHelper.clearAllCookies();
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }

        @JavascriptInterface
        public void addAccountSecretParam(String encodeJson) {
            try {
                // Calls isTrustedUrl directly, which gives the same result as checkTrustedUrl.
                if (isTrustedUrl(currentUrl)) {
                    CookieHelper.syncCookies(getContextActivity(), encodeJson);
                }
            } catch (Throwable e) {
                StabilityMonitor.getInstance().report(e, true);
            }
        }
    }

    /**
     * For "1", actionType becomes 1. For "abc", the exception is logged and actionType keeps its
     * earlier value, -1 by default. An empty or null type is skipped without a log.
     */
    private void setActionType(String type) {
        try {
            if (!TextUtils.isEmpty(type)) {
                actionType = Integer.valueOf(type);
            }
        } catch (NumberFormatException e) {
            String err = e.toString();
            LOG.i(StringDecoder.decode(new byte[]{}, 35), err);
        }
    }

    /**
     * Runs from onDestroy. Case 0 reports login failure only when no login came through the
     * bridge. Case 1 dispatches a result only while PayManager still reports a payment in
     * progress.
     */
    private void handleActionType() {
        switch (actionType) {
            case 0:
                if (!accountLoggedIn) {
                    AccountManager.getInstance().notifyLoginResult(1, null, -1);
                }
                break;
            case 1:
                if (PayManager.getInstance().isPaying()) {
                    PayManager.getInstance().dispatchResult(activity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void applyOrientation() {
        try {
            // The dialog is always forced to portrait. Checking first avoids a needless
            // setRequestedOrientation call, and any exception is only logged.
            if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } catch (Exception e) {
            String err = StringDecoder.decode(new byte[]{}, 127) + e.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 77), err);
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean result = false;
        // Back first steps through the WebView history. Only when there is none is the
        // kill-on-back flag checked and the dialog's default back handling used.
        if (getWebView() != null && getWebView().canGoBack()) {
            getWebView().goBack();
            result = true;
        }
        if (!result) {
            if (killOnBack) {
                Helpers.killCurrentProcess();
            }
            result = super.onBackPressed();
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Runs before the WebView is torn down, while actionType and accountLoggedIn still hold
        // the state of this session.
        handleActionType();
        if (webView != null) {
            webView.clearHistory();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // After this, getWebView returns null, and the null checks in bridge and touch code
            // skip their work.
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Bridge methods call this instead of isTrustedUrl; it adds nothing.
     */
    private boolean checkTrustedUrl(String url) {
        return isTrustedUrl(url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 9527) {
            if (grantResults.length > 0) {
                // do nothing
            }
        }
    }

    private ProgressBar getProgressBar() {
        return progressBar;
    }

    private TextView getErrorView() {
        return errorView;
    }

    private WebView getWebView() {
        return webView;
    }

    /**
     * These accessors all return the same activity field; anonymous and inner classes reach it
     * through them.
     */
    private Activity getActivity() {
        return activity;
    }

    private Activity getHostActivity() {
        return activity;
    }

    private Activity getContextActivity() {
        return activity;
    }

    private String getUrl2() {
        return url;
    }

    private Activity getOwnerActivity() {
        return activity;
    }

    private Activity getParentActivity() {
        return activity;
    }

    private Activity getRootActivity() {
        return activity;
    }

    private Activity getBaseActivity() {
        return activity;
    }

    /**
     * packageName is not declared in this class, so it comes from BaseDialog; onVivoAccountLogin
     * uses it to register the login info.
     */
    private String getPackageName() {
        return packageName;
    }

}
