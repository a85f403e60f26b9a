// Stand-in for the web-view library's common web view: the framework WebView with scripts and storage on,
// that tells its callback the loading progress and knows whether the user has tapped it.
package com.vivo.ic.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vivo.mobilead.unified.base.callback.LightComponentsListener;

public class CommonWebView extends WebView {
    private LightComponentsListener callBack;
    private boolean clicked;

    public CommonWebView(Context context) {
        this(context, null);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
        }
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (callBack != null) {
                    callBack.onProgressChanged(newProgress);
                    if (newProgress >= 100) callBack.onLoadFinish();
                }
            }
        });
    }

    public void setWebCallBack(LightComponentsListener callBack) {
        this.callBack = callBack;
    }

    // whether the user has tapped the page
    public boolean isClick() {
        return clicked;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) clicked = true;
        return super.onTouchEvent(event);
    }
}
