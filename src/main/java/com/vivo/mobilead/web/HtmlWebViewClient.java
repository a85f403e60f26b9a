package com.vivo.mobilead.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.util.VADLog;

/** The web client of the SDK's pages: web links load in the page, any other link (an app's) opens its app. */
public class HtmlWebViewClient extends WebViewClient {
    protected final Context context;
    protected final ADItemData adItemData;
    protected final boolean h5Style;

    public HtmlWebViewClient(Context context, WebView webView, View owner, boolean h5Style, boolean isAuto, ADItemData adItemData) {
        this.context = context;
        this.h5Style = h5Style;
        this.adItemData = adItemData;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            VADLog.w("HtmlWebViewClient", "no app for " + url);
        }
        return true;
    }
}
