// Stand-in for the web-view library's web view inside a scroll view: tells its listener when it is over-scrolled at the top or bottom.
package com.vivo.ic.webview;

import android.content.Context;

public class NestedScrollWebView extends CommonWebView {
    public interface OnOverScrollListener {
        void onOverScrolled(NestedScrollWebView webView, boolean isTop);
    }

    private OnOverScrollListener listener;

    public NestedScrollWebView(Context context) {
        super(context);
    }

    public void setOnOverScrollListener(OnOverScrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (listener != null && clampedY) listener.onOverScrolled(this, scrollY <= 0);
    }
}
