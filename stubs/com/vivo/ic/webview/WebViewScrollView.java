// Stand-in for the web-view library's scroll view that holds a web view: it leaves vertical drags
// to the web view unless the web view is scrolled to its top or the layout above the web view shows.
package com.vivo.ic.webview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class WebViewScrollView extends ScrollView {
    private boolean webViewOnTop = true;
    private boolean recLayoutShow;

    public WebViewScrollView(Context context) {
        super(context);
    }

    public void setIsWebViewOnTop(boolean onTop) {
        this.webViewOnTop = onTop;
    }

    public void setIsRecLayoutShow(boolean show) {
        this.recLayoutShow = show;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return (webViewOnTop || recLayoutShow) && super.onInterceptTouchEvent(ev);
    }
}
