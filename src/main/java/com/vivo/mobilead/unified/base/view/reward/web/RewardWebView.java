package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;

/** The H5 page of a reward video (its landing page), reporting loading, errors and clicks to its callback. */
public class RewardWebView extends CommonWebView {
    private RewardWebViewCallback webCallback;
    private String url;
    private int from;
    private int preloadFlag = 1;
    private boolean smartH5;

    public RewardWebView(Context context) {
        super(context);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webCallback != null) {
                    webCallback.onProgress();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webCallback != null) {
                    webCallback.onFinish(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (webCallback != null && request.isForMainFrame()) {
                    webCallback.onError();
                }
            }
        });
    }

    public void setData(ADItemData adItemData, String adTag, BackUrlInfo backUrlInfo, int bgCloseOption, int direction) {
        url = adItemData == null ? null : adItemData.getLinkUrl();
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        } else if (webCallback != null) {
            webCallback.onError();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && webCallback != null && preloadFlag == 0) {
            webCallback.onClick(from, false, Constants.TriggerAction.CLICK);
        }
        return super.onTouchEvent(event);
    }

    public void setWebCallback(RewardWebViewCallback callback) {
        webCallback = callback;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    /** 1 while the page loads unseen ahead of its showing, 0 once it shows */
    public void setPreloadFlag(int preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    public void setSmartH5(boolean smartH5) {
        this.smartH5 = smartH5;
    }

    public boolean isSmartH5() {
        return smartH5;
    }

    /** the page is shown now: lets it know through its visibility event */
    public void notifyPageDisplay() {
        evaluateJavascript("document.dispatchEvent(new Event('visibilitychange'))", null);
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }
}
